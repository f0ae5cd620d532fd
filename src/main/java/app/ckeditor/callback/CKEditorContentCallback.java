package app.ckeditor.callback;

import android.webkit.ValueCallback;

import com.jaltetec.didgah.common.ckeditor.CKEditorFragment;

public final class CKEditorContentCallback implements ValueCallback {
    public final CKEditorFragment fragment;

    public CKEditorContentCallback(CKEditorFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onReceiveValue(Object valueObj) {
        // Null content stays null instead of being unquoted.
        String content = (String) valueObj;
        CKEditorViewModel viewModel = fragment.viewModel;
        // Strip the quotes around the script result
        String text = content != null ? content.replaceAll("^\"|\"$", "") : null;
        CKEditorResult result = (CKEditorResult) viewModel.result.getValue();
        // With no result yet in result.d(), the text is dropped.
        if (result == null) return;
        result.content = text;
    }
}
