/*
 * Receives the result of a script run in the editor WebView and stores the decoded text as the
 * content of the result the fragment's view model currently holds.
 */
package app.ckeditor.callback;

import android.webkit.ValueCallback;

import org.json.JSONArray;
import org.json.JSONException;

import com.jaltetec.didgah.common.ckeditor.CKEditorFragment;

public final class CKEditorContentCallback implements ValueCallback {
    public final CKEditorFragment fragment;

    public CKEditorContentCallback(CKEditorFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onReceiveValue(Object valueObj) {
        String content = (String) valueObj;
        CKEditorViewModel viewModel = fragment.viewModel;
        // Decode the JSON string literal returned by the script
        String text = content != null ? unquote(content) : null;
        CKEditorResult result = (CKEditorResult) viewModel.result.getValue();
        // With no result yet in result.getValue(), the text is dropped.
        if (result == null) return;
        result.content = text;
    }

    /**
     * Wrapping the value in brackets lets JSONArray parse it as a JSON string literal and undo its
     * escapes, so "a\nb" comes back as a, a newline, b. If parsing fails, only one leading and one
     * trailing quote are stripped.
     */
    private static String unquote(String content) {
        try {
            return new JSONArray("[" + content + "]").getString(0);
        } catch (JSONException e) {
            return content.replaceAll("^\"|\"$", "");
        }
    }
}
