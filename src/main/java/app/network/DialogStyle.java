package app.network;

/**
 * How AsyncTask2 handles its progress dialog: shown or not when the task starts, dismissed when
 * the task ends or only when it fails (on success the caller goes on with the dialog showing).
 */
public enum DialogStyle {
    DISMISS_AUTOMATICALLY(true, true),
    DISMISS_AUTOMATICALLY_WITHOUT_SHOWING(false, true),
    DISMISS_AUTOMATICALLY_ONLY_ON_ERROR(true, false),
    DISMISS_AUTOMATICALLY_ONLY_ON_ERROR_WITHOUT_SHOWING(false, false);

    public final boolean show;
    public final boolean dismissOnSuccess;

    DialogStyle(boolean show, boolean dismissOnSuccess) {
        this.show = show;
        this.dismissOnSuccess = dismissOnSuccess;
    }
}
