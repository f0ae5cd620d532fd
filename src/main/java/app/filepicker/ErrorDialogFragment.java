package app.filepicker;

import android.content.DialogInterface;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;

import app.error.ServiceException;

/**
 * The alert dialog ServerErrorHandler shows for a server error. It keeps the error, so the
 * listeners can be rebuilt for it after the activity is recreated (updateErrorDialogListeners).
 */
public class ErrorDialogFragment extends AlertDialogFragment {

    public ServiceException exception;
    /**
     * The shown dialog; null until the dialog has started.
     */
    public AlertDialog dialog;

    @Override
    public void onStart() {
        super.onStart();
        dialog = alertDialog;
    }

    /**
     * Sets the positive listener; a shown dialog's button gets it at once.
     */
    public final void setPositiveListener(DialogInterface.OnClickListener listener) {
        positiveListener = listener;
        if (dialog != null) {
            Button button = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
            if (button != null) {
                button.setOnClickListener(new DialogButtonListener(this, listener, 0));
            }
        }
    }
}
