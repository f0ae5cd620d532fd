/*
 * Applies a choice from a single-choice dialog to the draft form held by SendDraftFragment, with
 * choiceKind fixed at construction deciding which field changes. Kinds 1 and 10 set the letter
 * type, 2 and 9 the attachment type, 4 and 7 the security level, and 5 and 8 the priority. Kinds 3
 * and 6 hand the pick to onListItemSelected, and 0 or any other kind to onDialogItemSelected. Each
 * branch dismisses the dialog after acting.
 */
package app.correspondence.draft;

import android.content.DialogInterface;

import com.jaltetec.didgah.correspondence.draft.send.SendDraftFragment;

public final class DialogChoiceListener implements DialogInterface.OnClickListener
{
	public final int choiceKind;
	public final SendDraftFragment fragment;

	public DialogChoiceListener(SendDraftFragment fragment, int choiceKind) {
		this.choiceKind = choiceKind;
		this.fragment = fragment;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		SendDraftFragment f;
		// Branches that set a field write which into formState only when a form state exists, but
		// refresh the label in either case, so the screen can show a choice the state does not
		// hold.
		switch(this.choiceKind) {
			default:
				f = this.fragment;
				f.onDialogItemSelected(which);
				dialog.dismiss();
				break;
			case 0:
				f = this.fragment;
				f.onDialogItemSelected(which);
				dialog.dismiss();
				break;
			case 1:
				f = this.fragment;
				DraftViewState state = f.viewModel.formState;
				if(state != null) {
					state.letterTypeIndex = which;
				}

				f.binding.textViewLetterType.setText(f.letterTypeTitles[which]);

				dialog.dismiss();
				break;
			case 2:
				f = this.fragment;
				DraftViewState state2 = f.viewModel.formState;
				if(state2 != null) {
					state2.attachmentTypeIndex = which;
				}

				f.binding.textViewAttachmentType.setText(f.attachmentTypeTitles[which]);

				dialog.dismiss();
				break;
			case 3:
				f = this.fragment;
				f.onListItemSelected(which);
				dialog.dismiss();
				break;
			case 4:
				f = this.fragment;
				DraftViewState state3 = f.viewModel.formState;
				if(state3 != null) {
					state3.securityIndex = which;
				}

				f.binding.textViewSecurity.setText(f.securityTitles[which]);

				dialog.dismiss();
				break;
			case 5:
				f = this.fragment;
				DraftViewState state4 = f.viewModel.formState;
				if(state4 != null) {
					state4.priorityIndex = which;
				}

				// Example: kind 5 with which 2 stores priorityIndex 2 and shows priorityTitles[2];
				// which must be a valid index of the matching title array or the lookup throws.
				f.binding.textViewPriority.setText(f.priorityTitles[which]);

				dialog.dismiss();
				break;
			case 6:
				f = this.fragment;
				f.onListItemSelected(which);
				dialog.dismiss();
				break;
			case 7:
				f = this.fragment;
				DraftViewState state5 = f.viewModel.formState;
				if(state5 != null) {
					state5.securityIndex = which;
				}

				f.binding.textViewSecurity.setText(f.securityTitles[which]);

				dialog.dismiss();
				break;
			case 8:
				f = this.fragment;
				DraftViewState state6 = f.viewModel.formState;
				if(state6 != null) {
					state6.priorityIndex = which;
				}

				f.binding.textViewPriority.setText(f.priorityTitles[which]);

				dialog.dismiss();
				break;
			case 9:
				f = this.fragment;
				DraftViewState state7 = f.viewModel.formState;
				if(state7 != null) {
					state7.attachmentTypeIndex = which;
				}

				f.binding.textViewAttachmentType.setText(f.attachmentTypeTitles[which]);

				dialog.dismiss();
				break;
			case 10:
				f = this.fragment;
				DraftViewState state8 = f.viewModel.formState;
				if(state8 != null) {
					state8.letterTypeIndex = which;
				}

				f.binding.textViewLetterType.setText(f.letterTypeTitles[which]);

				dialog.dismiss();
				break;
		}

	}
}
