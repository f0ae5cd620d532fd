/*
 * Identifies a message and its instance, with an attachment-copy flag.
 */
package com.jaltetec.didgah.correspondence.message.model;

public class MessageRequestModel {
    public String encMessageID;
    public String encMessageInstanceID;
    public boolean copyAttachment;
}
