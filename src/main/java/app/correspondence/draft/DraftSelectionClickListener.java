/*
 * Opens a single-choice picker dialog when one of the draft form's selector fields is tapped. The
 * fragment owns the title arrays and the observer rebuilds them. The shared view state supplies
 * the currently checked row. Each dialog reports the choice through a DialogChoiceListener with
 * its own code.
 */
package app.correspondence.draft;

import android.view.View;

import com.jaltetec.didgah.correspondence.draft.send.SendDraftFragment;

import app.filepicker.AlertDialogFragment;
import util.MessageUtils;

public final class DraftSelectionClickListener implements View.OnClickListener {

    /**
     * Read at click time, not at construction time, so the dialog preselects whatever index the
     * view state holds when the user taps.
     */
    public final DraftViewState viewState;
    public final int action;
    public final SendDraftFragment fragment;

    public DraftSelectionClickListener(SendDraftFragment fragment, DraftViewState viewState, int action) {
        this.fragment = fragment;
        this.viewState = viewState;
        this.action = action;
    }

    @Override
    public void onClick(View view) {
        SendDraftFragment frag = fragment;
        // Click codes map to pickers as follows: 0 for letter type, 1 for sender, 2 for attachment
        // type, 3 for security, and any other value for priority. The DialogChoiceListener codes
        // differ from these: letter type 1, sender 3, attachment type 2, security 4, priority 5.
        switch (action) {
            case 0:
                // Every case does nothing when getActivity() is null.
                if (frag.getActivity() == null) break;

                // The keyboard is hidden before the dialog is shown, so an open text field's
                // keyboard does not stay over the picker.
                MessageUtils.hideKeyboard(frag.getActivity());
                AlertDialogFragment letterTypeDialog = new AlertDialogFragment();
                letterTypeDialog.singleChoice = true;
                // The title array must already have been built by the observer; the second
                // argument marks the initially checked row, and a negative index leaves no row
                // checked only if AlertDialogFragment treats it that way.
                letterTypeDialog.setSingleChoiceItems(frag.letterTypeTitles, viewState.letterTypeIndex,
                        new DialogChoiceListener(frag, 1));
                letterTypeDialog.show(frag.getActivity().getSupportFragmentManager(), "tag_dialog_select_letter_type");
                break;

            case 1:
                if (frag.getActivity() == null) break;

                MessageUtils.hideKeyboard(frag.getActivity());
                AlertDialogFragment senderDialog = new AlertDialogFragment();
                senderDialog.singleChoice = true;
                senderDialog.setSingleChoiceItems(frag.senderTitles, viewState.senderIndex,
                        new DialogChoiceListener(frag, 3));
                senderDialog.show(frag.getActivity().getSupportFragmentManager(), "tag_dialog_select_sender");
                break;

            case 2:
                if (frag.getActivity() == null) break;

                MessageUtils.hideKeyboard(frag.getActivity());
                AlertDialogFragment attachDialog = new AlertDialogFragment();
                attachDialog.singleChoice = true;
                attachDialog.setSingleChoiceItems(frag.attachmentTypeTitles, viewState.attachmentTypeIndex,
                        new DialogChoiceListener(frag, 2));
                attachDialog.show(frag.getActivity().getSupportFragmentManager(), "tag_dialog_select_attachment_type");
                break;

            case 3:
                if (frag.getActivity() == null) break;

                MessageUtils.hideKeyboard(frag.getActivity());
                AlertDialogFragment securityDialog = new AlertDialogFragment();
                securityDialog.singleChoice = true;
                securityDialog.setSingleChoiceItems(frag.securityTitles, viewState.securityIndex,
                        new DialogChoiceListener(frag, 4));
                securityDialog.show(frag.getActivity().getSupportFragmentManager(), "tag_dialog_select_security");
                break;

            // Also handles any unexpected action value, so an unknown code opens the priority
            // picker rather than doing nothing.
            default:
                if (frag.getActivity() == null) break;

                MessageUtils.hideKeyboard(frag.getActivity());
                AlertDialogFragment priorityDialog = new AlertDialogFragment();
                priorityDialog.singleChoice = true;
                priorityDialog.setSingleChoiceItems(frag.priorityTitles, viewState.priorityIndex,
                        new DialogChoiceListener(frag, 5));
                priorityDialog.show(frag.getActivity().getSupportFragmentManager(), "tag_dialog_select_priority");
                break;
        }
    }
}
