/*
 * Handles the two buttons of ConfirmDialogFragment. Kind 0 sets allowCopyFiles to true on the
 * owner's model and any other kind sets it to false; both then pass that same model object to the
 * ResultCallback. The which argument is not read, so the kind given at construction alone decides
 * the answer.
 */
package app.correspondence.click;

import android.content.DialogInterface;

public final class DialogClickListener implements DialogInterface.OnClickListener {
    public final ConfirmDialogFragment owner;
    public final ResultCallback callback;
    public final int kind;

    public DialogClickListener(ConfirmDialogFragment owner, ResultCallback callback, int kind) {
        super();
        this.kind = kind;
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (this.kind) {
            case 0: {
                this.owner.model.allowCopyFiles = true;
                this.callback.onResult(this.owner.model);
                return;
            }
            default: {
                this.owner.model.allowCopyFiles = false;
                this.callback.onResult(this.owner.model);
                return;
            }
        }
    }
}
