package app.base;

import app.correspondence.message.MessageResponse;

/**
 * Keeps the message response a request built, for the screen to read when it is told.
 */
public class ResponseHolder {
    public MessageResponse response;
}
