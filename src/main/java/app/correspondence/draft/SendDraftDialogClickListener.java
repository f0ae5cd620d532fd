/*
 * Dialog button listener that resumes sending through the container fragment, passing on the save
 * flag given at construction.
 */
package app.correspondence.draft;

import android.content.DialogInterface;

import com.jaltetec.didgah.correspondence.draft.send.SendDraftContainerFragment;

public final class SendDraftDialogClickListener implements DialogInterface.OnClickListener {
    public final int type;
    public final SendDraftContainerFragment fragment;
    public final boolean save;

    public SendDraftDialogClickListener(SendDraftContainerFragment fragment, boolean save, int id) {
        type = id;
        this.fragment = fragment;
        this.save = save;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int id) {
        // Both branches make the same call with false for the first two flags, so neither type nor
        // the clicked button id changes what happens.
        switch (type) {
            case 0:
                fragment.validateAndSend(false, false, save);
                break;
            default:
                fragment.validateAndSend(false, false, save);
                break;
        }
    }
}
