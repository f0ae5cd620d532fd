package app.error;

/**
 * The name some callers give to ServiceException. It adds nothing: the error fields and
 * AsyncOperationException.ServerError are ServiceException's own.
 */
public class AsyncOperationException extends ServiceException {

    public AsyncOperationException(Exception exception) {
        super(exception);
    }

    public AsyncOperationException(String body, int code) {
        super(body, code);
    }
}
