package app.bridge;

import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.internal.measurement.BaseLetterCallback;

import app.config.FlagFactory;
import app.filepicker.AddFileBottomSheet;
import app.network.ApiClient;
import app.network.LabelState;
import app.network.NetworkException;
import app.resources.Strings;
import app.util.FileInfo;
import app.files.UploadAttachmentTask;

import com.jaltetec.didgah.correspondence.draft.send.SendDraftContainerFragment;

import java.util.ArrayList;

/**
 * Work posted to the main thread by the file screens, picked by kind. Kind 3: starts the upload
 * of the send form's files (the kind is also the upload's request id); the upload reports to the
 * fragment's task callback, which closes the progress dialog and goes on with
 * checkSignatureAndSend. The server's upload address and whether it takes chunks come from the
 * common version controller, as for the other uploads. Kind 4: an upload failed and, when the
 * network is the cause, the user is told so (other failures go to the upload's callback). Kind 6:
 * a camera photo had no size yet, so its delivery to the picker host is tried again.
 */
public final class DelayedDeliveryTask implements Runnable {

    public final int kind;
    public final SendDraftContainerFragment fragment;
    public final String cookie;
    public final ArrayList files;
    public final FragmentActivity activity;
    public final UploadAttachmentTask task;
    public final Exception exception;
    public final FileInfo fileInfo;
    public final BaseLetterCallback host;

    public DelayedDeliveryTask(SendDraftContainerFragment fragment, String cookie, ArrayList files, int kind) {
        this.kind = kind;
        this.fragment = fragment;
        this.cookie = cookie;
        this.files = files;
        this.activity = null;
        this.task = null;
        this.exception = null;
        this.fileInfo = null;
        this.host = null;
    }

    public DelayedDeliveryTask(UploadAttachmentTask task, Exception exception, FragmentActivity activity, int kind) {
        this.kind = kind;
        this.task = task;
        this.exception = exception;
        this.activity = activity;
        this.fragment = null;
        this.cookie = null;
        this.files = null;
        this.fileInfo = null;
        this.host = null;
    }

    public DelayedDeliveryTask(FragmentActivity activity, FileInfo fileInfo, BaseLetterCallback host, int kind) {
        this.kind = kind;
        this.activity = activity;
        this.fileInfo = fileInfo;
        this.host = host;
        this.fragment = null;
        this.cookie = null;
        this.files = null;
        this.task = null;
        this.exception = null;
    }

    @Override
    public void run() {
        switch (kind) {
            case 3: {
                FragmentActivity activity = fragment.getActivity();
                // Nothing is uploaded once the fragment has left its activity.
                if (activity == null)
                    return;
                FlagFactory factory = FlagFactory.getCommonVersionController(activity.getApplication());
                LabelState state = new LabelState(factory.getUploadUrl(), 0, factory.isSupported());
                ApiClient.getInstance(activity).uploadFiles(kind, activity, cookie, files, fragment._taskCallback, state);
                return;
            }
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
