package app.terminate;

import app.error.ServiceException;

/**
 * Told how a "terminate with note" ended.
 */
public interface TerminateWithCommentCallback {

    void onTerminateDone();

    void onTerminateWithCommentFailed(ServiceException e);
}
