/*
 * Passes every service error to a CartableCallback as code 6, whatever code arrives and whatever
 * mode was given. Both switch branches make the same call, and the exception is passed through
 * unchanged.
 */
package app.correspondence.click;

import cartable.CartableCallback;
import app.error.ServiceException;

import com.google.android.gms.internal.measurement.BaseDraftCallback;

public final class ErrorForwarder extends BaseDraftCallback {
    public final CartableCallback listener;
    public final int mode;

    public ErrorForwarder(CartableCallback listener, int mode) {
        super();
        this.mode = mode;
        this.listener = listener;
    }

    @Override
    public final void onExceptionOccurred(int code, ServiceException exception) {
        switch (this.mode) {
            case 0:
                this.listener.onExceptionOccurred(6, exception);
                return;
            default:
                this.listener.onExceptionOccurred(6, exception);
                return;
        }
    }
}
