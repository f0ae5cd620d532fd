/*
 * Yes/no dialog with the copy-extensions message that records the answer on the given
 * DraftIdentifier. Yes and No each get a DialogClickListener, kind 0 and kind 1, sharing one
 * callback. These set allowCopyFiles to true or false and then pass the model on. A tap outside
 * the dialog can also close it.
 */
package app.correspondence.click;

import app.filepicker.AlertDialogFragment;

import com.jaltetec.didgah.correspondence.R;

public final class ConfirmDialogFragment extends AlertDialogFragment {
    public final DraftIdentifier model;

    public ConfirmDialogFragment(DraftIdentifier model, ResultCallback callback) {
        super();
        this.model = model;
        messageRes = R.string.dialog_copy_extensions_message;
        message = null;
        DialogClickListener positiveListener = new DialogClickListener(this, callback, 0);
        positiveTextRes = R.string.dialog__positive_button_title_yes;
        positiveText = null;
        this.positiveListener = positiveListener;
        DialogClickListener negativeListener = new DialogClickListener(this, callback, 1);
        negativeTextRes = R.string.dialog__negative_button_title_no;
        negativeText = null;
        this.negativeListener = negativeListener;
        cancelableOutside = true;
    }
}
