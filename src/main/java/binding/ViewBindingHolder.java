/*
 * Keeps direct references to the views of one inflated layout so that screen code can read each
 * view without looking it up again. The constructor only stores the eleven references it is given;
 * it inflates, looks up and checks nothing, so whoever builds the holder must pass views from that
 * same inflated root.
 */
package binding;

import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.jaltetec.didgah.chipsview.TokenCompleteTextView;
import com.jaltetec.didgah.common.ui.CustomEditText;
import com.jaltetec.didgah.common.ui.LabelTextView;

/**
 * View binding of fragment_add_final_receivers: the To, Cc and Bcc chip inputs with their labels,
 * the Bcc icon and divider (hidden when Bcc is not allowed) and the receiver comment.
 */
public final class ViewBindingHolder {

    /**
     * The outermost view of the layout, the one a fragment returns as its content.
     */
    public final ConstraintLayout root;
    public final TokenCompleteTextView chipsBcc;
    public final TokenCompleteTextView chipsCc;
    public final TokenCompleteTextView chipsTo;
    public final ImageView imageBcc;
    public final LabelTextView labelBcc;
    public final LabelTextView labelCc;
    public final LabelTextView labelTo;
    public final LabelTextView labelToSubject;
    public final CustomEditText textToSubject;
    /**
     * Hidden together with imageBcc and labelBcc when the screen does not allow Bcc.
     */
    public final View dividerBcc;

    public ViewBindingHolder(ConstraintLayout root, TokenCompleteTextView chipsBcc, TokenCompleteTextView chipsCc,
                             TokenCompleteTextView chipsTo, ImageView imageBcc, LabelTextView labelBcc,
                             LabelTextView labelCc, LabelTextView labelTo, LabelTextView labelToSubject,
                             CustomEditText textToSubject, View dividerBcc) {
        this.root = root;
        this.chipsBcc = chipsBcc;
        this.chipsCc = chipsCc;
        this.chipsTo = chipsTo;
        this.imageBcc = imageBcc;
        this.labelBcc = labelBcc;
        this.labelCc = labelCc;
        this.labelTo = labelTo;
        this.labelToSubject = labelToSubject;
        this.textToSubject = textToSubject;
        this.dividerBcc = dividerBcc;
    }
}
