package app.errordialog;

/**
 * Carries the error dialog that a dismiss action restarts the app for.
 */
public final class DialogHolder {

    public final CorrespondenceErrorDialog dialog;

    public DialogHolder(CorrespondenceErrorDialog dialog) {
        this.dialog = dialog;
    }
}
