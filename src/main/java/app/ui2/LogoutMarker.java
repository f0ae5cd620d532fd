package app.ui2;

import app.errordialog.CorrespondenceErrorDialog;

/**
 * Marks the dismiss action that forgets the stored message user and relaunches the activity
 * (error code 10).
 */
public final class LogoutMarker {

    public final CorrespondenceErrorDialog dialog;

    public LogoutMarker(CorrespondenceErrorDialog dialog) {
        this.dialog = dialog;
    }
}
