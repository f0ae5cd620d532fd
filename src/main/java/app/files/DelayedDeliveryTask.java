package app.files;

import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.internal.measurement.i4_2;

import app.filepicker.AddFileBottomSheet;
import app.network.NetworkException;
import app.resources.Strings;
import app.util.FileInfo;

/**
 * Work posted to the main thread by the file screens. Kind 4: an upload failed and, when the
 * network is the cause, the user is told so (other failures go to the upload's callback). Kind 6:
 * a camera photo had no size yet, so its delivery to the picker host is tried again.
 */
public final class DelayedDeliveryTask implements Runnable {
    public final int kind;
    public final FragmentActivity activity;
    public final UploadAttachmentTask task;
    public final Exception exception;
    public final FileInfo fileInfo;
    public final i4_2 host;

    public DelayedDeliveryTask(UploadAttachmentTask task, Exception exception, FragmentActivity activity, int kind) {
        this.kind = kind;
        this.task = task;
        this.exception = exception;
        this.activity = activity;
        this.fileInfo = null;
        this.host = null;
    }

    public DelayedDeliveryTask(FragmentActivity activity, FileInfo fileInfo, i4_2 host, int kind) {
        this.kind = kind;
        this.activity = activity;
        this.fileInfo = fileInfo;
        this.host = host;
        this.task = null;
        this.exception = null;
    }

    @Override
    public void run() {
        switch (kind) {
            case 4:
                if (activity == null || activity.isFinishing()) {
                    return;
                }
                if (exception instanceof NetworkException) {
                    Toast.makeText(activity, Strings.dialog_upload_attachment__network_error, Toast.LENGTH_LONG).show();
                }
                return;
            default:
                AddFileBottomSheet.resolveAndDeliver(activity, fileInfo, host);
                return;
        }
    }
}
