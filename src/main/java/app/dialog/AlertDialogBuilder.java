package app.dialog;

import android.content.Context;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

/**
 * The builder of the app's alert dialogs: a Material alert dialog in the app theme.
 */
public class AlertDialogBuilder extends MaterialAlertDialogBuilder {

    public AlertDialogBuilder(Context context) {
        super(context);
    }
}
