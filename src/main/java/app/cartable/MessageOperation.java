package app.cartable;

import androidx.fragment.app.FragmentActivity;

import app.correspondence.message.MessageResponse;
import app.messaging.MessageRequest;
import cartable.CartableCallback;

/**
 * How the message form gets its starting content: a new message, or the server's prefilled reply,
 * reply to all or forward. perform stores the result in messageResponse and then calls
 * callback.setSelectedIndex(1); failures go to callback.onExceptionOccurred.
 */
public abstract class MessageOperation {
    public final int kind;
    public MessageResponse messageResponse;

    public MessageOperation(int kind) {
        this.kind = kind;
    }

    public abstract void perform(FragmentActivity activity, CartableCallback callback, MessageRequest operationParams);
}
