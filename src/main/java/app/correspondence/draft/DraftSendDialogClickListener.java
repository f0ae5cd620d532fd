package app.correspondence.draft;

import android.content.DialogInterface;

import com.jaltetec.didgah.correspondence.draft.send.SendDraftContainerFragment;

/**
 * Routes a dialog button press to the send fragment by the action code fixed at construction.
 * Codes 1 and 6 continue sending, and 0 and 4 submit.
 */
public final class DraftSendDialogClickListener implements DialogInterface.OnClickListener {

    public final SendDraftContainerFragment fragment;
    public final int action;

    public DraftSendDialogClickListener(SendDraftContainerFragment fragment, int action) {
        this.fragment = fragment;
        this.action = action;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (action) {
            case 0:  fragment.submit(false, true, false); break;
            case 1:  fragment.proceedSending(true); break;
            case 2:  fragment.onOptionSelected(-1); break;
            case 3:  fragment.onOptionSelected(-1); break;
            case 4:  fragment.submit(false, true, false); break;
            // Only the list-choice codes forward the tapped index and dismiss the dialog
            // themselves. The others pass -1.
            case 5:  fragment.onOptionSelected(which); dialog.dismiss(); break;
            case 6:  fragment.proceedSending(true); break;
            case 7:  fragment.onOptionSelected(-1); break;
            case 8:  fragment.onOptionSelected(-1); break;
            default: fragment.onOptionSelected(which); dialog.dismiss(); break;
        }
    }
}
