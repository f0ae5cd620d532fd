/*
 * Routes a button press in a send-flow dialog to the container fragment's next send step. The
 * action code decides which step runs: a full validate-and-send pass, signing and sending, or
 * uploading attachments and then sending.
 */
package app.correspondence.draft;

import android.content.DialogInterface;

import com.jaltetec.didgah.correspondence.draft.send.SendDraftContainerFragment;

public final class DraftSendDialogClickListener implements DialogInterface.OnClickListener {

    public final SendDraftContainerFragment fragment;
    public final int action;

    public DraftSendDialogClickListener(SendDraftContainerFragment fragment, int action) {
        this.fragment = fragment;
        this.action = action;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Only case 5 and the default case pass the clicked item index through and dismiss the
        // dialog themselves. Every other case ignores which and passes -1 or fixed flags.
        // DuplicateSignatureCallback uses 1 for its "yes" button, which signs and sends, and 2 and
        // 3 for "no" and "OK", which go straight to the upload step.
        switch (action) {
            case 0:  fragment.validateAndSend(false, true, false); break;
            case 1:  fragment.signAndSend(true); break;
            case 2:  fragment.uploadAttachmentsAndSend(-1); break;
            case 3:  fragment.uploadAttachmentsAndSend(-1); break;
            case 4:  fragment.validateAndSend(false, true, false); break;
            case 5:  fragment.uploadAttachmentsAndSend(which); dialog.dismiss(); break;
            case 6:  fragment.signAndSend(true); break;
            case 7:  fragment.uploadAttachmentsAndSend(-1); break;
            case 8:  fragment.uploadAttachmentsAndSend(-1); break;
            default: fragment.uploadAttachmentsAndSend(which); dialog.dismiss(); break;
        }
    }
}
