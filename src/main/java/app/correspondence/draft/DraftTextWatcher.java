package app.correspondence.draft;

import android.text.Editable;
import android.text.TextWatcher;

import com.jaltetec.didgah.correspondence.draft.send.SendDraftFragment;

/**
 * Copies one send-form field into the form state after each edit: mode 0 the receiver comment,
 * 1 the subject, any other the description.
 */
public final class DraftTextWatcher implements TextWatcher {

	public final SendDraftFragment fragment;
	public final int mode;

	public DraftTextWatcher(SendDraftFragment fragment, int switchingCase) {
		this.mode = switchingCase;
		this.fragment = fragment;
	}

	@Override
	public final void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
	}

	@Override
	public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {
	}

	@Override
	public final void afterTextChanged(Editable editable) {
		switch (mode) {
			case 0: {
				// The receiver comment and the subject are stored trimmed; the description is
				// kept exactly as typed.
				String text = editable.toString().trim();
				SendDraftViewModel viewModel = fragment.viewModel;
				DraftViewState state = viewModel.formState;
				// Edits made before the form state exists are dropped, not buffered.
				if (state == null) {
					return;
				}
				state.receiverComment = text;
				break;
			}
			case 1: {
				String text = editable.toString().trim();
				SendDraftViewModel viewModel = fragment.viewModel;
				DraftViewState state = viewModel.formState;
				if (state == null) {
					return;
				}
				state.subject = text;
				break;
			}
			default: {
				String editContent = editable.toString();
				SendDraftViewModel viewModel = fragment.viewModel;
				DraftViewState state = viewModel.formState;
				if (state == null) {
					return;
				}
				state.description = editContent;
				break;
			}
		}
	}
}
