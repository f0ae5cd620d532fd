/*
 * Handles the final receivers chip field. A search starts a ReceiverLoader for the sender of the
 * form's selected item with the typed keyword, and results go to the fragment's listener. Adding
 * or removing a chip only marks the fragment's data as changed.
 */
package app.correspondence.draft;

import androidx.annotation.Nullable;

import chips.BaseTagHandler;
import com.jaltetec.didgah.chipsview.ChipItem;
import com.jaltetec.didgah.correspondence.draft.send.AddFinalReceiversFragment;

public final class FinalReceiversCallback extends BaseTagHandler {
	public final AddFinalReceiversFragment fragment;
	public final int mode;

	public FinalReceiversCallback(AddFinalReceiversFragment fragment, int switchingCase) {
		super();
		this.fragment = fragment;
		this.mode = switchingCase;
	}

	@Override
	public final void onSearch(@Nullable CharSequence constraint) {
		String keyword = (String) constraint;
		AddFinalReceiversFragment fragment1 = fragment;
		if (fragment1.getActivity() == null) {
			return;
		}
		DraftViewState state = fragment1.viewModel.formState;
		// No search runs until the form state exists and a sender item is selected.
		if (state == null || state.selectedItem == null) {
			return;
		}
		// The mode is passed as the request code, so the listener can tell which field's search
		// returned.
		new ReceiverLoader(fragment1.getActivity(), (state != null ? state.selectedItem : null).senderId, keyword, fragment1.getActivity(), fragment1.listener, mode).execute();
	}

	@Override
	public final void onChipRemoved(ChipItem chipItem) {
		fragment.dataChanged = true;
	}

	@Override
	public final void onChipAdded(ChipItem chipItem) {
		fragment.dataChanged = true;
	}
}
