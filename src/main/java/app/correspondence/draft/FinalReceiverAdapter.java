/*
 * Shows each recipient group of a draft as a card listing its To, Cc and Bcc titles and a
 * description. onCreateViewHolder inflates the card and collects its child views into a
 * ViewBindingHolder. onBindViewHolder fills them from the RecipientList at that position and
 * attaches RowActionListener instances, which read the row's current position on click and call
 * editCallback for a card tap or removeCallback for the remove button. The adapter keeps the
 * caller's list by reference, so removals made through the callbacks change what it shows once it
 * is notified.
 */
package app.correspondence.draft;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import databinding.ViewBindingHolder;
import views.ViewLookup;

import com.jaltetec.didgah.common.ui.ContentTextView;
import com.jaltetec.didgah.common.ui.LabelTextView;
import com.jaltetec.didgah.correspondence.R;
import com.google.android.material.card.MaterialCardView;

import java.util.ArrayList;
import java.util.List;

public final class FinalReceiverAdapter extends RecyclerView.Adapter
{
	public final ReceiverActionCallback removeCallback;

	/**
	 * Must contain only RecipientList items, because onBindViewHolder casts each one.
	 */
	public final List receivers;

	/**
	 * When null, tapping a card does nothing, since RowActionListener checks for null before
	 * calling.
	 */
	@Nullable
	public final ReceiverActionCallback editCallback;

	public FinalReceiverAdapter(ArrayList receivers, @Nullable ReceiverActionCallback editCallback, @Nullable ReceiverActionCallback removeCallback) {
		this.receivers = receivers;
		this.editCallback = editCallback;
		this.removeCallback = removeCallback;
	}

	@Override
	public final int getItemCount() {
		// A null list counts as empty, so no rows are shown and no item is ever looked up.
		if(this.receivers != null) {
			return this.receivers.size();
		}
		else {
			return 0;
		}
	}

	@Override
	public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		// The holder is always a ReceiverViewHolder because onCreateViewHolder returns only that
		// type or throws.
		ReceiverViewHolder receiverHolder = (ReceiverViewHolder) holder;
		RecipientList recipientList = (RecipientList) this.receivers.get(position);

		ViewBindingHolder binding = receiverHolder.binding;

		ContentTextView viewTo = binding.textViewReceiverTo;
		viewTo.setText(recipientList.joinTextByType(ReceiveType.TO));

		ContentTextView viewCc = binding.textViewReceiverCc;
		viewCc.setText(recipientList.joinTextByType(ReceiveType.CC));

		ContentTextView viewBcc = binding.textViewReceiverBcc;
		viewBcc.setText(recipientList.joinTextByType(ReceiveType.BCC));

		ContentTextView viewSummary = binding.textViewDescription;
		viewSummary.setText(recipientList.summary);

		/* Placeholder listener, replaced by the remove action below. */
		Button operationButton = binding.buttonRemove;
		operationButton.setOnClickListener(new NoopClickListener(0));

		// The description row also passes its label view, while the To, Cc and Bcc rows pass null
		// for it.
		ReceiverViewHolder.updateVisibility(viewTo, binding.imageViewSenderTo, null);
		ReceiverViewHolder.updateVisibility(viewCc, binding.imageViewSenderCc, null);
		ReceiverViewHolder.updateVisibility(viewBcc, binding.imageViewSenderBcc, null);
		ReceiverViewHolder.updateVisibility(viewSummary, binding.imageViewDescription, binding.textViewLabelDescription);

		// Listeners are made anew on every bind and hold the holder rather than a position, so a
		// row that shifts after an insert or removal still acts on its current item.
		receiverHolder.itemView.setOnClickListener(new RowActionListener(this, receiverHolder, 0));

		Button removeButton = receiverHolder.binding.buttonRemove;
		removeButton.setOnClickListener(new RowActionListener(this, receiverHolder, 1));
	}

	@Override
	public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		LayoutInflater inflater = LayoutInflater.from(parent.getContext());
		View view = inflater.inflate(R.layout.list_item_final_receiver, parent, false);

		// missingId always holds the ID currently being looked up, so when any lookup returns null
		// the chain falls through to the throw, which names that view; for example, a layout
		// without the Cc text view reports list_item_final_receiver__text_view_receiver_cc.
		int missingId = R.id.list_item_final_receiver__button_remove;
		Button buttonOperationView = (Button) ViewLookup.findChildViewById(missingId, view);
		if(buttonOperationView != null) {
			missingId = R.id.list_item_final_receiver__image_view_description;
			ImageView imageSubjectView = (ImageView) ViewLookup.findChildViewById(missingId, view);
			if(imageSubjectView != null) {
				missingId = R.id.list_item_final_receiver__image_view_sender_bcc;
				ImageView imageDeliverToView = (ImageView) ViewLookup.findChildViewById(missingId, view);
				if(imageDeliverToView != null) {
					missingId = R.id.list_item_final_receiver__image_view_sender_cc;
					ImageView imageCcToView = (ImageView) ViewLookup.findChildViewById(missingId, view);
					if(imageCcToView != null) {
						missingId = R.id.list_item_final_receiver__image_view_sender_to;
						ImageView imageFromView = (ImageView) ViewLookup.findChildViewById(missingId, view);
						if(imageFromView != null) {
							missingId = R.id.list_item_final_receiver__text_view_description;
							ContentTextView textSubjectView = (ContentTextView) ViewLookup.findChildViewById(missingId, view);
							if(textSubjectView != null) {
								missingId = R.id.list_item_final_receiver__text_view_label_description;
								LabelTextView textSubjectLabelView = (LabelTextView) ViewLookup.findChildViewById(missingId,
										view);
								if(textSubjectLabelView != null) {
									missingId = R.id.list_item_final_receiver__text_view_receiver_bcc;
									ContentTextView textDeliverToView = (ContentTextView) ViewLookup.findChildViewById(
											missingId, view);
									if(textDeliverToView != null) {
										missingId = R.id.list_item_final_receiver__text_view_receiver_cc;
										ContentTextView textCcToView = (ContentTextView) ViewLookup.findChildViewById(missingId,
												view);
										if(textCcToView != null) {
											missingId = R.id.list_item_final_receiver__text_view_receiver_to;
											ContentTextView textFromView =
													(ContentTextView) ViewLookup.findChildViewById(missingId, view);
											if(textFromView != null) {
												// Arguments follow the order the ViewBindingHolder
												// constructor takes, and the root is cast to
												// MaterialCardView, so the layout's root must be
												// one.
												ViewBindingHolder holder = new ViewBindingHolder(
														(MaterialCardView) view,
														buttonOperationView,
														imageSubjectView,
														imageDeliverToView,
														imageCcToView,
														imageFromView,
														textSubjectView,
														textSubjectLabelView,
														textDeliverToView,
														textCcToView,
														textFromView);
												return new ReceiverViewHolder(holder);
											}
										}
									}
								}
							}
						}
					}
				}
			}
		}

		throw new NullPointerException("Missing required view with ID: " + view.getResources()
				.getResourceName(missingId));
	}
}
