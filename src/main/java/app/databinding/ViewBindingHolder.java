package app.databinding;

import android.widget.Button;
import android.widget.ImageView;

import com.google.android.material.card.MaterialCardView;
import com.jaltetec.didgah.common.ui.ContentTextView;
import com.jaltetec.didgah.common.ui.LabelTextView;

/**
 * The list_item_final_receiver binding of databinding.ViewBindingHolder, under the package the
 * adapter builds it from.
 */
public class ViewBindingHolder extends databinding.ViewBindingHolder {

    public ViewBindingHolder(MaterialCardView root, Button buttonRemove, ImageView imageViewDescription,
                             ImageView imageViewSenderBcc, ImageView imageViewSenderCc, ImageView imageViewSenderTo,
                             ContentTextView textViewDescription, LabelTextView textViewLabelDescription,
                             ContentTextView textViewReceiverBcc, ContentTextView textViewReceiverCc,
                             ContentTextView textViewReceiverTo) {
        super(root, buttonRemove, imageViewDescription, imageViewSenderBcc, imageViewSenderCc, imageViewSenderTo,
                textViewDescription, textViewLabelDescription, textViewReceiverBcc, textViewReceiverCc, textViewReceiverTo);
    }
}
