/*
 * Sets the static SmartFile.dismissed flag whenever a dialog closes; UploadAttachmentTask attaches
 * it to its progress dialog.
 */
package app.files;

import android.content.DialogInterface;

public final class ProgressDismissListener implements DialogInterface.OnDismissListener {

    public ProgressDismissListener() {
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        SmartFile.dismissed = true;
    }

}
