/*
 * Receives the outcome of a forward, reply or reply-to-all request. On success it stores the
 * response on the target task and moves the cartable callback to index 1. On error it passes the
 * message type and exception straight to the cartable callback. All three action codes take the
 * same path in both methods.
 */
package app.correspondence.message;

import cartable.CartableCallback;
import app.cartable.MessageOperation;
import app.error.ServiceException;

public final class MessageOperationCallback extends android.support.v4.media.session.BaseMessageCallback {

    public final int actionType;
    public final MessageOperation target;
    public final CartableCallback callback;

    public MessageOperationCallback(MessageOperation target, CartableCallback callback, int actionType) {
        super();

        this.actionType = actionType;
        this.target = target;
        this.callback = callback;
    }


    @Override
    public void onMessageOperationInfoLoaded(MessageResponse messageResponse) {
        // The target must be a MessageActionTask; any other MessageOperation makes the cast throw
        // ClassCastException.
        switch (this.actionType) {
            case 0:
                ((MessageActionTask) this.target).messageResponse = messageResponse;
                callback.setSelectedIndex(1);
                break;
            case 1:
                ((MessageActionTask) this.target).messageResponse = messageResponse;
                callback.setSelectedIndex(1);
                break;
            default:
                ((MessageActionTask) this.target).messageResponse = messageResponse;
                callback.setSelectedIndex(1);
        }
    }

    @Override
    public void onExceptionOccurred(int messageType, ServiceException serviceException) {
        // Errors are neither wrapped nor retagged; the original message type is kept.
        switch (this.actionType) {
            case 0:
                callback.onExceptionOccurred(messageType, serviceException);
                break;
            case 1:
                callback.onExceptionOccurred(messageType, serviceException);
                break;
            default:
                callback.onExceptionOccurred(messageType, serviceException);
        }
    }
}
