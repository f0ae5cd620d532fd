/*
 * Holds the data of a message being composed: subject, body, parent message and instance ids, to,
 * cc and bcc receivers, uploaded file info, attachments and read-receipt request.
 */
package com.jaltetec.didgah.correspondence.message.model;

import com.jaltetec.didgah.cyrotra.model.FileModel;

import java.util.List;

public class MessageCreateModel {
    public String encMessageGuid;
    public String subject;
    public String body;
    public String encParentMessageID;
    public String encParentInstanceID;
    public List<UserInfoModel> toReceivers;
    public List<UserInfoModel> ccReceivers;
    public List<UserInfoModel> bccReceivers;
    public List<String> uploadedFilesInfo;
    public List<FileModel> attachments;
    public boolean requestReadReceipt;
}
