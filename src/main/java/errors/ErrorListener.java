package errors;

import app.error.ServiceException;

/**
 * Told when a server request fails. reqId is the id the caller gave the request.
 */
public interface ErrorListener {

    void onExceptionOccurred(int reqId, ServiceException e);
}
