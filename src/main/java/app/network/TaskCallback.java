/*
 * Single upload and download callback whose integer kind decides both the target's type and what
 * each event does. Kinds 0 and 1 feed a FileTask. Kinds 2 and 5 drive a progress dialog on a
 * send-draft or forward-receivers fragment. Kind 3 serves a DownloadTask and kind 4 serves an
 * UploadAttachmentTask. Cancellation is polled through isUploadCancelled.
 */
package app.network;

import android.os.Handler;
import android.os.Looper;

import app.error.ServiceException;
import app.filelist.ProgressUpdater;
import app.filepicker.ProgressDialogFragment;
import app.files.DownloadTask;
import app.files.SmartFile;
import app.files.UploadAttachmentTask;
import forwarding.ForwardRecipientInfo;

import com.jaltetec.didgah.correspondence.draft.send.SendDraftContainerFragment;
import com.jaltetec.didgah.correspondence.letter.forward.LetterForwardReceiversFragment;

import java.util.ArrayList;
import java.util.List;

public final class TaskCallback extends android.support.v4.media.session.BaseMessageCallback {
    public final Object target;
    public final int kind;

    public TaskCallback(int kind, Object target) {
        super();
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onUploadProgress(int id, float progress) {
        int kind = this.kind;
        Object target = this.target;
        switch (kind) {
            case 0:
                // Progress is boxed into a one-element Float array because
                // FileTask.onProgressUpdate casts its values to Float[] and reads element 0.
                FileTask.sendProgressOne(((FileTask)target), new Float[]{Float.valueOf(progress)});
                return;
            case 1:
                FileTask.sendProgressTwo(((FileTask)target), new Float[]{Float.valueOf(progress)});
                return;
            case 2:
                ((SendDraftContainerFragment)target).uploadProgressDialog.setProgressValue(((int)(progress * 100f)));
                return;
            case 3:
                ((DownloadTask)target).callback.onProgress(progress);
                return;
            case 4:
                // Posting to the main looper runs ProgressUpdater on the UI thread, whichever
                // thread reports the progress.
                new Handler(Looper.getMainLooper()).post(new ProgressUpdater(this, progress, 1));
                return;
            default:
                ((LetterForwardReceiversFragment)target).uploadDialog.setProgressValue(((int)(progress * 100f)));
                return;
        }
    }

    @Override
    public void onUploadFinished(int id, List files) {
        switch (this.kind) {
            // Kinds 0 and 1 only store the list, and FileTask.onPostExecute delivers it later on
            // the main thread. Kind 3, and any kind not listed, does nothing here.
            case 0:
                ((FileTask)this.target).result = files;
                return;
            case 1:
                ((FileTask)this.target).result = files;
                return;
            case 2: {
                SendDraftContainerFragment f = (SendDraftContainerFragment)this.target;
                try {
                    // Any exception from dismissing, including one from a null dialog reference,
                    // is swallowed so checkSignatureAndSend still runs.
                    f.uploadProgressDialog.dismiss();
                }
                catch(Exception e) {
                }

                f.checkSignatureAndSend();
                return;
            }
            case 4:
                ((UploadAttachmentTask)this.target).files = files;
                return;
            case 5:
                LetterForwardReceiversFragment f0 = (LetterForwardReceiversFragment)this.target;
                ArrayList receiverGroups = f0.receiverGroups;
                // A detached fragment drops the result. Otherwise the returned tokens go to the
                // group at uploadIndex and the next group is started. With uploadIndex 0, group 0
                // gets the tokens and uploadAttachmentsAndSend is called with 1 and the same id.
                if(f0.getActivity() != null) {
                    ((ForwardRecipientInfo) receiverGroups.get(f0.uploadIndex)).tokens = files;
                    if(f0.uploadIndex < receiverGroups.size()) {
                        f0.uploadAttachmentsAndSend(true, f0.uploadIndex + 1, id);
                    }
                }

                return;
        }
    }

    /**
     * Only valid when target is a DownloadTask (kind 3). A cancelled or failed download removes
     * the owner's partial local copy.
     */
    public void retry() {
        DownloadTask ownerTask = (DownloadTask)this.target;
        ownerTask.owner.deleteLocalFile(ownerTask.application);
    }

    @Override
    public final boolean isUploadCancelled(int id) {
        switch (this.kind) {
            case 0:
                return ((FileTask)this.target).callback.isUploadCancelled(id);
            case 1:
                return ((FileTask)this.target).callback.isUploadCancelled(id);
            case 2: {
                ProgressDialogFragment dialog = ((SendDraftContainerFragment)this.target).uploadProgressDialog;
                // For the dialog kinds, a missing or hidden progress dialog counts as cancelled.
                if(dialog == null || !dialog.isProgressDialogShowing()) {
                    return true;
                }

                return false;
            }
            case 3:
                return ((DownloadTask)this.target).callback.isCancelled();
            case 4:
                // Kind 4 reads a static flag on SmartFile, so one value answers for every kind-4
                // upload at once.
                return SmartFile.dismissed;
            default: {
                ProgressDialogFragment uploadDialog = ((LetterForwardReceiversFragment)this.target).uploadDialog;
                if(uploadDialog == null || !uploadDialog.isProgressDialogShowing()) {
                    return true;
                }

                return false;
            }
        }
    }

    @Override
    public void onUploadFailed(Exception exception) {
        switch (this.kind) {
            // Kinds 0 and 1 only record the error for onPostExecute; kind 3 does nothing here.
            case 0:
                ((FileTask)this.target).exception = exception;
                return;
            case 1:
                ((FileTask)this.target).exception = exception;
                return;
            case 2: {
                SendDraftContainerFragment f = (SendDraftContainerFragment)this.target;
                try {
                    f.uploadProgressDialog.dismiss();
                }
                catch(Exception e) {
                }

                // The dialog is closed first. handleError then gets the activity, the wrapped
                // error and a label naming where the error came from.
                f.dataHolder.handleError(f.getActivity(), new ServiceException(exception), "SendDraftContainerFragment$FileCallback.onException()");
                return;
            }
            case 4:
                ((UploadAttachmentTask)this.target).error = exception;
                return;
            case 5:
                LetterForwardReceiversFragment f0 = (LetterForwardReceiversFragment)this.target;
                try {
                    // Unlike kind 2, this branch checks that the dialog exists and is showing
                    // before dismissing it; any exception is still swallowed.
                    if(f0.uploadDialog != null && f0.uploadDialog.isProgressDialogShowing()) {
                        f0.uploadDialog.dismiss();
                    }
                }
                catch(Exception e) {
                }

                f0.stateRefresher.handleError(f0.getActivity(), new ServiceException(exception), "LetterForwardReceiversFragment$FileCallback.onException()");
        }
    }
}
