package app.correspondence.draft;

import android.view.View;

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
		switch(this.actionKind) {
			case 0:
				callback = this.holderOwner.removeCallback;
				if(callback != null) {
					boxedPosition = this.holderOwner.receivers.get(this.holder.getAdapterPosition());
					callback.accept(boxedPosition);
				}

				break;
			default:
				callback = this.holderOwner.editCallback;
				if(callback != null) {
					boxedPosition = this.holder.getAdapterPosition();
					callback.accept(boxedPosition);
				}
		}

	}
}
