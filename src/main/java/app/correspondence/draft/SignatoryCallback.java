/*
 * Handles one receiver chip field on the send-draft form; its ReceiveType marks each receiver it
 * adds. Added chips become single-entry recipient lists in the form state, removed ones are taken
 * out of every list, and both set required. Search and the more action need a signatory chip
 * first; without one they hide the keyboard and show a toast. With one, search loads receivers for
 * the first signatory's sender, and more opens the final receivers screen.
 */
package app.correspondence.draft;

import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import chips.BaseTagHandler;
import com.jaltetec.didgah.chipsview.ChipItem;
import com.jaltetec.didgah.correspondence.R;
import com.jaltetec.didgah.correspondence.draft.send.FinalReceiversFragment;
import com.jaltetec.didgah.correspondence.draft.send.SendDraftFragment;
import util.MessageUtils;

import java.util.ArrayList;

public final class SignatoryCallback extends BaseTagHandler {

	public final SendDraftFragment fragment;
	public final int mode;
	public final ReceiveType type;

	public SignatoryCallback(SendDraftFragment fragment, int switchingCase, ReceiveType type) {
		this.fragment = fragment;
		this.mode = switchingCase;
		this.type = type;
	}

	@Override
	public final void onChipAdded(ChipItem chip) {
		SendDraftViewModel viewModel = fragment.viewModel;
		ReceiverChip item = (ReceiverChip) chip;
		DraftViewState state = viewModel.formState;
		// With no form state, the added chip is not recorded.
		if (state != null) {
			if (state.recipientList == null) {
				state.recipientList = new ArrayList<>();
			}
			DraftReceiver receiver = new DraftReceiver(item, type);
			boolean exists = false;
			ArrayList<RecipientList> list = state.recipientList;
			for (RecipientList recipientList : list) {
				// Duplicates are found with contains, so they depend on DraftReceiver's equals and
				// are checked across every list.
				if (recipientList.entries != null && recipientList.entries.contains(receiver)) {
					exists = true;
					break;
				}
			}
			if (!exists) {
				RecipientList recipientList = new RecipientList();
				recipientList.entries = new ArrayList<>();
				recipientList.entries.add(receiver);
				state.recipientList.add(recipientList);
				// Required is set only when a new receiver was added, not when the receiver was
				// already present.
				state.required = true;
			}
		}
	}

	@Override
	public final void onChipRemoved(ChipItem chipItem) {
		SendDraftViewModel viewModel = fragment.viewModel;
		ReceiverChip item = (ReceiverChip) chipItem;
		DraftViewState state = viewModel.formState;
		if (state == null) {
			return;
		}
		if (state.recipientList == null) {
			// An empty list is created so the loop below simply does nothing when there are no
			// lists yet.
			state.recipientList = new ArrayList<>();
		}
		DraftReceiver receiver = new DraftReceiver(item, type);
		// remove the receiver from every recipient list and drop the lists left empty
		for (int i = state.recipientList.size() - 1; i >= 0 ; i--) {
			// The loop walks from the end, so remove(i) never shifts a list that is still to be
			// checked. With lists [a] and [b, c], removing a empties and drops index 0 after index
			// 1 was already checked.
			if (state.recipientList.get(i).entries != null) {
				state.recipientList.get(i).entries.remove(receiver);
			}
			if (MessageUtils.isEmpty(state.recipientList.get(i).entries)) {
				state.recipientList.remove(i);
			}
		}
		// Required is set even when no list held the receiver.
		state.required = true;
	}

	@Override
	public final void onSearch(@Nullable CharSequence constraint) {
		String keyword = (String) constraint;
		SendDraftFragment fragment1 = fragment;
		if (fragment1.getActivity() == null) {
			return;
		}
		if (MessageUtils.isEmpty(fragment1.binding.signatoryChips.getTokens())) {
			MessageUtils.hideKeyboard(fragment1.getActivity());
			Toast.makeText(fragment1.getActivity(), R.string.fragment_draft_send__message_signatory_not_selected, Toast.LENGTH_LONG).show();
			return;
		}
		// Only the first signatory chip's sender is used, and this field's mode becomes the
		// request code for callbackDispatcher.
		new ReceiverLoader(fragment1.getActivity(), ((SenderChipItem) fragment1.binding.signatoryChips.getTokens().get(0)).senderId, keyword, fragment1.getActivity(), fragment1.callbackDispatcher, mode).execute();
	}

	@Override
	public final boolean onMoreClicked() {
		SendDraftFragment fragment1 = fragment;
		if (fragment1.getActivity() == null) {
			// Every path returns true.
			return true;
		}
		if (MessageUtils.isEmpty(fragment1.binding.signatoryChips.getTokens())) {
			MessageUtils.hideKeyboard(fragment1.getActivity());
			Toast.makeText(fragment1.getActivity(), R.string.fragment_draft_send__message_signatory_not_selected, Toast.LENGTH_LONG).show();
			return true;
		}

		FragmentManager fragmentManager;
		FragmentTransaction fragmentTransaction;
		fragmentManager = fragment1.getActivity().getSupportFragmentManager();
		fragmentTransaction = fragmentManager.beginTransaction();
		fragmentTransaction.replace(R.id.activity_send_draft__container, new FinalReceiversFragment(), "tag_fragment_final_receivers");
		// The form is put on the back stack, so Back returns to it from the final receivers
		// screen.
		fragmentTransaction.addToBackStack(null);
		fragmentTransaction.commit();

		return true;
	}
}
