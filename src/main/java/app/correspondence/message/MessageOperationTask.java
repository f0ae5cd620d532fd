/*
 * Prepares a message operation. With a DocumentManagerConfigV7 it loads the operation data through
 * an ApiRequestTask built with this task and the callback. With any other config it sets an empty
 * response at once and moves the callback to index 1.
 */
package app.correspondence.message;

import androidx.fragment.app.FragmentActivity;

import app.correspondence.click.ApiRequestTask;

import app.messaging.MessageRequest;

import cartable.CartableCallback;
import app.cartable.MessageOperation;

import app.documentmanager.config.DocumentManagerConfig;
import app.documentmanager.config.DocumentManagerConfigV7;

import java.util.ArrayList;

public final class MessageOperationTask extends MessageOperation {

    public final DocumentManagerConfig viewModel;

    public MessageOperationTask(DocumentManagerConfig viewModel) {
        super(0);
        this.viewModel = viewModel;
    }

    @Override
    public void perform(FragmentActivity activity, CartableCallback callback, MessageRequest operationParams) {
        if (this.viewModel instanceof DocumentManagerConfigV7) {
            new ApiRequestTask(this, activity, activity, callback).execute();
        } else {
            // A null viewModel also lands here; only attachments is filled, as an empty list, and
            // every other response field stays null.
            MessageResponse currentMessage = new MessageResponse();
            currentMessage.attachments = new ArrayList();
            this.messageResponse = currentMessage;
            callback.setSelectedIndex(1);
        }
    }
}
