package app.messaging;

/**
 * A forward or reply of a message: the action's URL and the message it starts from.
 */
public class MessageRequest {
    public Object url;
    public boolean copyAttachment;
    public Object messageId;
    public Object messageInstanceId;
}
