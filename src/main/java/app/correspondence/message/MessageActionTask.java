/*
 * Starts a forward, reply or reply-to-all on the server, chosen by actionType. perform writes the
 * matching endpoint into the request parameters and sends them through an ApiRequestTask. That
 * task's MessageOperationCallback carries the same action code, and the result comes back to this
 * task.
 */
package app.correspondence.message;

import androidx.fragment.app.FragmentActivity;

import app.correspondence.click.ApiRequestTask;

import cartable.CartableCallback;
import app.cartable.MessageOperation;

import app.messaging.MessageRequest;

import com.jaltetec.didgah.common.version.ServerUrls;

public final class MessageActionTask extends MessageOperation {
    public final int actionType;

    public MessageActionTask(int actionType) {
        super(0);

        this.actionType = actionType;
    }

    @Override
    public void perform(FragmentActivity activity, CartableCallback callback, MessageRequest operationParams) {
        // Code 0 forwards and 1 replies; any other value, not only 2, replies to all.
        switch (this.actionType) {
            case 0:
                // The URL is stored on operationParams itself, so the caller's request object
                // keeps this endpoint after perform returns.
                operationParams.url = ServerUrls.baseUrl + "/message/message/forward";
                MessageOperationCallback messageForwardCallback = new MessageOperationCallback(this, callback, 0);
                new ApiRequestTask(activity, operationParams, activity, messageForwardCallback, 10)
                        .execute();
                break;
            case 1:
                operationParams.url = ServerUrls.baseUrl + "/message/message/reply";
                MessageOperationCallback messageReplyCallback = new MessageOperationCallback(this, callback, 1);
                new ApiRequestTask(activity, operationParams, activity, messageReplyCallback, 10)
                        .execute();
                break;
            default:
                operationParams.url = ServerUrls.baseUrl + "/message/message/replytoall";
                MessageOperationCallback messageReplyAllCallback = new MessageOperationCallback(this, callback, 2);
                new ApiRequestTask(activity, operationParams, activity, messageReplyAllCallback, 10)
                        .execute();
        }
    }
}
