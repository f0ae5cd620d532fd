package terminate;

import app.error.ServiceException;
import app.terminate.TerminateWithCommentCallback;

/**
 * Told how a terminate-with-comment request that TerminateWithCommentDialog sent has ended: the
 * letter detail's form of the dialog's TerminateWithCommentCallback (LetterCallback kind 3 calls
 * onTerminateDone and onTerminateWithCommentFailed, which come here).
 */
public interface TerminateWithCommentListener extends TerminateWithCommentCallback {
    void onLetterTerminateWithCommentSucceeded();

    void onLetterTerminateWithCommentFailed(ServiceException exception);

    @Override
    default void onTerminateDone() {
        onLetterTerminateWithCommentSucceeded();
    }

    @Override
    default void onTerminateWithCommentFailed(ServiceException e) {
        onLetterTerminateWithCommentFailed(e);
    }
}
