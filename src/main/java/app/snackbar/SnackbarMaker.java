package app.snackbar;

import android.view.View;

import com.google.android.material.snackbar.Snackbar;

/**
 * Snackbars of the app: a long one with the text.
 */
public final class SnackbarMaker {

    private SnackbarMaker() {
    }

    public static Snackbar make(int textResId, View view) {
        return Snackbar.make(view, textResId, Snackbar.LENGTH_LONG);
    }
}
