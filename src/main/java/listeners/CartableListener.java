package listeners;

import app.terminate.TerminateWithCommentCallback;

/**
 * The cartable's side of a "terminate with note" of letters (TerminateWithCommentCallback).
 */
public interface CartableListener extends TerminateWithCommentCallback {
}
