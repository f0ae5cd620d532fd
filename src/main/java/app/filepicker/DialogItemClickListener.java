/*
 * Forwards a list-row click in AlertDialogFragment's dialog to the stored DialogInterface
 * listener, with the row position as which, then always dismisses the dialog, even for a
 * single-choice list.
 */
package app.filepicker;

import android.content.DialogInterface;
import android.view.View;
import android.widget.AdapterView;

public final class DialogItemClickListener implements AdapterView.OnItemClickListener
{
    // region Fields

    public final AlertDialogFragment dialog;
    public final DialogInterface.OnClickListener onClickListener;

    // endregion


    // region Constructor

    public DialogItemClickListener(AlertDialogFragment dialog, DialogInterface.OnClickListener onClickListener)
    {
        this.dialog = dialog;
        this.onClickListener = onClickListener;
    }

    // endregion


    // region Methods

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        AlertDialogFragment dialog = this.dialog;
        DialogInterface.OnClickListener onClickListener = this.onClickListener;

        if (onClickListener != null)
        {
            // position is the row index in the list view, so with a header row it would be shifted
            // by one.
            onClickListener.onClick(dialog.alertDialog, position);
        }
        dialog.alertDialog.dismiss();
    }

    // endregion
}
