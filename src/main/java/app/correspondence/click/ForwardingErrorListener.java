/*
 * Relays every service error to a CartableCallback as code 3 and ignores the incoming code. Both
 * mode branches make the same call, so the mode does not change the outcome.
 */
package app.correspondence.click;

import cartable.CartableCallback;
import app.error.ServiceException;

import com.google.android.gms.internal.measurement.BaseDraftCallback;

public final class ForwardingErrorListener extends BaseDraftCallback {
    public final ForwardableFragment owner;
    public final CartableCallback listener;
    public final int mode;

    public ForwardingErrorListener(ForwardableFragment owner, CartableCallback listener, int mode) {
        super();
        this.mode = mode;
        this.owner = owner;
        this.listener = listener;
    }

    @Override
    public final void onExceptionOccurred(int code, ServiceException exception) {
        switch (this.mode) {
            case 0:
                this.listener.onExceptionOccurred(3, exception);
                return;
            default:
                this.listener.onExceptionOccurred(3, exception);
                return;
        }
    }
}
