/*
 * Routes WebView console output for the editor page: every message is written to the app log with
 * its text, line number and source. An error raised by the one source named at construction also
 * shows a long toast on the fragment's activity.
 */
package app.ckeditor.callback;

import android.text.TextUtils;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.widget.Toast;

import com.jaltetec.didgah.common.ckeditor.CKEditorFragment;

import app.log.AppLogger;

import r3.CommonStrings;

public final class CKEditorConsoleClient extends WebChromeClient {
    public final CKEditorFragment fragment;
    public final String sourceId;

    public CKEditorConsoleClient(CKEditorFragment fragment, String sourceId) {
        this.fragment = fragment;
        this.sourceId = sourceId;
    }

    @Override
    public final boolean onConsoleMessage(ConsoleMessage message) {
        CKEditorFragment fragment = this.fragment;
        AppLogger
            .getInstance()
            .log("WebView", message.message() + ", " + message.lineNumber() + ", " + message.sourceId());
        // Only errors from the source given at construction show a toast, and only while
        // fragment.getActivity() is non-null.
        if (
            fragment.getActivity() != null &&
                message.messageLevel() == ConsoleMessage.MessageLevel.ERROR &&
                TextUtils.equals(sourceId, message.sourceId())) {
            Toast.makeText(fragment.getActivity(), CommonStrings.fragment_ckeditor_error_ck_not_available, Toast.LENGTH_LONG).show();
        }
        // Returning true tells WebView the message was handled, so it adds no default console
        // logging of its own.
        return true;
    }
}
