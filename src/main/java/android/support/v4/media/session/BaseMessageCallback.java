package android.support.v4.media.session;

import java.util.ArrayList;
import java.util.List;

import app.correspondence.message.MessageResponse;
import app.error.ServiceException;
import errors.ErrorListener;
import app.message.Message;

/**
 * The app's callback base for message screens, message requests and file uploads (an app class,
 * not part of the support library; the name is the one the app's files use). A request or an
 * upload holds one of these and calls the method for its result; each listener overrides the ones
 * it needs, the others do nothing.
 */
public abstract class BaseMessageCallback implements ErrorListener {

    public BaseMessageCallback() {
    }

    /**
     * A batch request with this id finished.
     */
    public void onMessageSent(int requestId) {
    }

    public void onMessagesDeleted() {
    }

    /**
     * Message loaded (and marked read).
     */
    public void onMessageLoaded(Message message) {
    }

    /**
     * Forward/reply/reply-all initial data of a message.
     */
    public void onMessageOperationInfoLoaded(MessageResponse response) {
    }

    /**
     * A page of message list items for the request.
     */
    public void onMessagePageLoaded(int requestId, ArrayList items) {
    }

    public void onMessagesMarkedRead() {
    }

    public void onMessagesMarkedUnread() {
    }

    /**
     * Upload progress of request id, 0..1; -1 when the size is unknown.
     */
    public void onUploadProgress(int id, float progress) {
    }

    /**
     * The uploaded files' server names of request id; null when nothing was uploaded.
     */
    public void onUploadFinished(int id, List fileNames) {
    }

    /**
     * True when the upload of request id has been cancelled.
     */
    public boolean isUploadCancelled(int id) {
        return false;
    }

    /**
     * The upload failed.
     */
    public void onUploadFailed(Exception exception) {
    }

    /**
     * A request with this code failed.
     */
    public void onExceptionOccurred(int requestCode, ServiceException exception) {
    }
}
