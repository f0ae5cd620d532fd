package callback;

import app.error.ServiceException;

/**
 * Receives the result of a cached-or-fetched lookup (ObjectRequest): the parsed object, which is
 * null when nothing was cached, or the error.
 */
public abstract class BaseCallback {

    public final int kind;

    public BaseCallback(int kind) {
        this.kind = kind;
    }

    public abstract void onSuccess(int requestId, Object result);

    public abstract void onExceptionOccurred(int requestId, ServiceException e);
}
