/*
 * Holds a loaded message for display: attachments, ids, subject, date, sender, body, and the to,
 * cc and bcc receivers each kept as one string.
 */
package com.jaltetec.didgah.correspondence.message.model;

import com.jaltetec.didgah.cyrotra.model.FileModel;

import java.util.List;

public class MessageModel {

    public List<FileModel> attachments;
    public String encMessageID;
    public String encMessageInstanceID;
    public String encMessageGuid;
    public String subject;
    public String date;
    public String senderTitle;
    public String toReceiversList;
    public String ccReceiversList;
    public String bccReceiversList;
    public String body;
}
