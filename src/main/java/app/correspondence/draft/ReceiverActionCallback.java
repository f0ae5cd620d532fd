/*
 * Handles the recipient card actions of FinalReceiversFragment. Kind 0 receives a RecipientList
 * and opens the add fragment with it, and any other kind receives an Integer index and removes
 * that entry.
 */
package app.correspondence.draft;

import app.function.Callback;

import com.jaltetec.didgah.correspondence.draft.send.FinalReceiversFragment;

import java.util.ArrayList;

public final class ReceiverActionCallback implements Callback
{
	public final int actionKind;
	public final FinalReceiversFragment fragment;

	public ReceiverActionCallback(FinalReceiversFragment fragment, int actionKind) {
		this.actionKind = actionKind;
		this.fragment = fragment;
	}

	@Override
	public final void accept(Object paramObj) {
		FinalReceiversFragment f;
		int i;
		switch(this.actionKind) {
			default:
				i = ((Integer) paramObj).intValue();
				f = this.fragment;

				DraftViewState state = f.viewModel.formState;
				if(state != null) {
					ArrayList list = state.recipientList;
					if(list != null) {
						// Marks the form required after a removal; notifyItemRemoved still runs
						// when no state or list exists.
						list.remove(i);
						state.required = true;
					}
				}

				f.adapter.notifyItemRemoved(i);
				break;
			case 0:
				f = this.fragment;
				f.openAddFragment((RecipientList) paramObj);
				break;
		}
	}
}
