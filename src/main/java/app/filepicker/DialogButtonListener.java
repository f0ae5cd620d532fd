/*
 * Handles a click on an AlertDialogFragment button: it calls the stored DialogInterface listener,
 * if any, with the fragment's alertDialog and which=0, then always dismisses that dialog. Every id
 * takes the same steps.
 */
package app.filepicker;

import android.content.DialogInterface;
import android.view.View;

public final class DialogButtonListener implements View.OnClickListener
{
    // region Fields

    public final AlertDialogFragment dialog;
    public final DialogInterface.OnClickListener onClickListener;
    public final int id;

    // endregion


    // region Constructor

    public DialogButtonListener(AlertDialogFragment dialog, DialogInterface.OnClickListener onClickListener, int id)
    {
        this.id = id;
        this.dialog = dialog;
        this.onClickListener = onClickListener;
    }

    // endregion


    // region Methods

    @Override
    public void onClick(View v)
    {
        switch (id)
        {
            case 0:
            {
                AlertDialogFragment dialog = this.dialog;
                DialogInterface.OnClickListener onClickListener = this.onClickListener;

                if (onClickListener != null)
                {
                    // which is 0 here, not DialogInterface.BUTTON_POSITIVE, so callbacks that test
                    // the button constant won't match.
                    onClickListener.onClick(dialog.alertDialog, 0);
                }
                // Dismissal follows the callback and also happens with no listener, so the dialog
                // closes on every click.
                dialog.alertDialog.dismiss();
                break;
            }

            default:
            {
                AlertDialogFragment dialog = this.dialog;
                DialogInterface.OnClickListener onClickListener = this.onClickListener;

                if (onClickListener != null)
                {
                    onClickListener.onClick(dialog.alertDialog, 0);
                }
                dialog.alertDialog.dismiss();
                break;
            }
        }
    }

    // endregion
}
