/*
 * Chip handler on the send-draft form, with three roles chosen by mode. Mode 0 is the default user
 * field, mode 1 the sender field, and any other mode the secretarial signature field. Adding or
 * removing a chip sets or clears the matching form-state field. The sender field also rechecks
 * sign availability, and removing its chip clears the to, cc and bcc chips. Searches in modes 1
 * and 2 start a loader with the typed text and report to the fragment's callbackDispatcher.
 */
package app.correspondence.draft;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import app.callbacks.DraftRequestCallback;
import chips.BaseTagHandler;
import com.jaltetec.didgah.chipsview.ChipItem;
import com.jaltetec.didgah.correspondence.draft.send.SendDraftFragment;
import correspondence.recipient.StaffRecipientChip;

public final class SendDraftCallback extends BaseTagHandler {
	public final SendDraftFragment fragment;
	public final int mode;

	public SendDraftCallback(SendDraftFragment fragment, int switchingCase) {
		super();
		this.mode = switchingCase;
		this.fragment = fragment;
	}

	@Override
	public void onSearch(@Nullable CharSequence constraint) {
		switch (mode) {
			case 0: {
				// The default user field starts no search.
				break;
			}
			case 1: {
				SendDraftFragment fragment1 = fragment;
				if (fragment1.getActivity() == null) {
					return;
				}
				// The request codes 7 and 0 are passed as given, and the dispatcher receives the
				// results.
				new DraftDestinationLoader(fragment1.getActivity(), (String) constraint, fragment1.getActivity(), fragment1.callbackDispatcher, 7, 0).execute();
				break;
			}
			case 2: {
				SendDraftFragment fragment2 = fragment;
				if (fragment2.getActivity() == null) {
					return;
				}
				// Mode 2 searches through DraftRequestCallback with code 1; modes above 2 fall
				// through the switch and start nothing.
				new DraftRequestCallback(fragment2.getActivity(), (String) constraint, fragment2.getActivity(), fragment2.callbackDispatcher, 1).execute();
				break;
			}
		}
	}

	@Override
	public final void onChipRemoved(ChipItem chip) {
		switch (mode) {
			case 0: {
				SendDraftViewModel viewModel = fragment.viewModel;
				DraftViewState state = viewModel.formState;
				if (state == null) {
					return;
				}
				state.defaultUser = null;
				break;
			}
			case 1: {
				SendDraftViewModel viewModel = fragment.viewModel;
				DraftViewState state = viewModel.formState;
				// Unlike the other fields, the sender field does not return early when form state
				// is null: sign availability is still rechecked and the receiver chips are still
				// cleared.
				if (state != null) {
					state.selectedItem = null;
				}
				viewModel.updateSignAvailability();

				// Removing the sender empties all three receiver chip fields, whatever they held.
				fragment.binding.toChips.clear();
				fragment.binding.ccChips.clear();
				fragment.binding.bccChips.clear();
				break;
			}
			default: {
				SendDraftViewModel viewModel = fragment.viewModel;
				DraftViewState state = viewModel.formState;
				if (state == null) {
					return;
				}
				state.signatureItem = null;
				break;
			}
		}
	}

	@Override
	public Fragment getFragment() {
		switch (mode) {
			case 0: {
				// Modes 0 and 1 return their own fragment; other modes fall back to the base
				// handler.
				return fragment;
			}
			case 1: {
				return fragment;
			}
			default: {
				return super.getFragment();
			}
		}
	}

	@Override
	public final void onChipAdded(ChipItem chip) {
		switch (mode) {
			case 0: {
				SendDraftViewModel viewModel = fragment.viewModel;
				StaffRecipientChip recipient = (StaffRecipientChip) chip;
				DraftViewState state = viewModel.formState;
				if (state == null) {
					return;
				}
				state.defaultUser = recipient;
				break;
			}
			case 1: {
				SendDraftViewModel viewModel = fragment.viewModel;
				SenderChipItem selection = (SenderChipItem) chip;
				DraftViewState state = viewModel.formState;
				// The sender is stored only when form state exists, but availability is rechecked
				// either way.
				if (state != null) {
					state.selectedItem = selection;
				}
				viewModel.updateSignAvailability();
				break;
			}
			default: {
				SendDraftViewModel viewModel = fragment.viewModel;
				SecretarialChipItem selection = (SecretarialChipItem) chip;
				DraftViewState state = viewModel.formState;
				if (state == null) {
					return;
				}
				state.signatureItem = selection;
				break;
			}
		}
	}
}
