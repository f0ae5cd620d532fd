package callback;

import app.error.ServiceException;
import app.log.AppLogger;
import errors.ErrorListener;

/**
 * Error listener of a background preference write; a failure is only logged.
 */
public final class ResultCallback implements ErrorListener {

    public final int kind;

    public ResultCallback(int kind) {
        this.kind = kind;
    }

    @Override
    public void onExceptionOccurred(int reqId, ServiceException e) {
        AppLogger.getInstance().logException("ResultCallback(" + kind + ").onExceptionOccurred()", e);
    }
}
