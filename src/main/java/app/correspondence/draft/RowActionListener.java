/*
 * Turns a tap on a final-receiver row into an adapter callback. Kind 0 calls editCallback with the
 * row's RecipientList, and any other kind calls removeCallback with the row's position.
 */
package app.correspondence.draft;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class RowActionListener implements View.OnClickListener
{
	public final int actionKind;
	public final FinalReceiverAdapter holderOwner;
	public final ReceiverViewHolder holder;

	public RowActionListener(FinalReceiverAdapter holderOwner, ReceiverViewHolder holder, int actionKind) {
		this.actionKind = actionKind;
		this.holderOwner = holderOwner;
		this.holder = holder;
	}

	@Override
	public final void onClick(View view) {
		ReceiverActionCallback callback;
		Object boxedPosition;
		// A row already removed, as on a second quick tap, has no position.
		if(this.holder.getAdapterPosition() == RecyclerView.NO_POSITION) {
			return;
		}
		switch(this.actionKind) {
			case 0:
				callback = this.holderOwner.editCallback;
				if(callback != null) {
					// Here boxedPosition holds the list item itself rather than a position, read
					// at the current adapter position.
					boxedPosition = this.holderOwner.receivers.get(this.holder.getAdapterPosition());
					callback.accept(boxedPosition);
				}

				break;
			default:
				callback = this.holderOwner.removeCallback;
				if(callback != null) {
					// The int position is boxed to an Integer, which ReceiverActionCallback
					// unboxes.
					boxedPosition = this.holder.getAdapterPosition();
					callback.accept(boxedPosition);
				}
		}

	}
}
