/*
 * Holds the views of one final-receiver card: the card root and a remove button. For To, Cc, Bcc
 * and the description it holds an image view and a content text. It also holds the label for the
 * description. The constructor only stores each argument in the field of the same name.
 */
package databinding;

import android.widget.Button;
import android.widget.ImageView;

import com.google.android.material.card.MaterialCardView;
import com.jaltetec.didgah.common.ui.ContentTextView;
import com.jaltetec.didgah.common.ui.LabelTextView;

/**
 * View binding of list_item_final_receiver, one card per final-receiver group. The views follow
 * the layout's ids in alphabetical order, as the constructor takes them.
 */
public class ViewBindingHolder {

    public final MaterialCardView root;
    public final Button buttonRemove;
    public final ImageView imageViewDescription;
    public final ImageView imageViewSenderBcc;
    public final ImageView imageViewSenderCc;
    public final ImageView imageViewSenderTo;
    public final ContentTextView textViewDescription;
    public final LabelTextView textViewLabelDescription;
    public final ContentTextView textViewReceiverBcc;
    public final ContentTextView textViewReceiverCc;
    public final ContentTextView textViewReceiverTo;

    /**
     * Callers must pass views in exactly this parameter order. Several parameters share a type:
     * four ImageViews, and the ContentTextViews for description, Bcc, Cc and To. Swapping two of
     * them still compiles but binds the wrong view.
     */
    public ViewBindingHolder(MaterialCardView root, Button buttonRemove, ImageView imageViewDescription,
                             ImageView imageViewSenderBcc, ImageView imageViewSenderCc, ImageView imageViewSenderTo,
                             ContentTextView textViewDescription, LabelTextView textViewLabelDescription,
                             ContentTextView textViewReceiverBcc, ContentTextView textViewReceiverCc,
                             ContentTextView textViewReceiverTo) {
        this.root = root;
        this.buttonRemove = buttonRemove;
        this.imageViewDescription = imageViewDescription;
        this.imageViewSenderBcc = imageViewSenderBcc;
        this.imageViewSenderCc = imageViewSenderCc;
        this.imageViewSenderTo = imageViewSenderTo;
        this.textViewDescription = textViewDescription;
        this.textViewLabelDescription = textViewLabelDescription;
        this.textViewReceiverBcc = textViewReceiverBcc;
        this.textViewReceiverCc = textViewReceiverCc;
        this.textViewReceiverTo = textViewReceiverTo;
    }
}
