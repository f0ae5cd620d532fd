package terminate;

import app.error.ServiceException;

/**
 * Told how a terminate-with-comment request that TerminateWithCommentDialog sent has ended.
 */
public interface TerminateWithCommentListener {
    void onLetterTerminateWithCommentSucceeded();

    void onLetterTerminateWithCommentFailed(ServiceException exception);
}
