package app.messageactions;

import errors.ErrorListener;

/**
 * Result of the message actions: marked as read, or another message request done.
 */
public interface MessageActionCallback extends ErrorListener {
    void onMarkedAsRead();

    void onMessageRequestDone();
}
