package app.message;

import java.io.Serializable;
import java.util.List;

/**
 * One message as GET /message/message returns it; the date is in milliseconds.
 */
public class Message implements Serializable {
    public String senderTitle;
    public String toReceivers;
    public String ccReceivers;
    public String bccReceivers;
    public String body;
    public String encMessageId;
    public String encMessageInstanceId;
    public String subject;
    public long date;
    public List attachments;
}
