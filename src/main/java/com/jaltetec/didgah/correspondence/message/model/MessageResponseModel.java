/*
 * Holds a message as returned for further editing: attachments, guid, subject, body, parent
 * message and instance ids, to, cc and bcc receiver lists, and file tokens.
 */
package com.jaltetec.didgah.correspondence.message.model;

import com.jaltetec.didgah.common.network.model.FileTokenModel;
import com.jaltetec.didgah.cyrotra.model.FileModel;

import java.util.ArrayList;
import java.util.List;

public class MessageResponseModel {

    public List<FileModel> attachments;
    public String encMessageGuid;
    public String subject;
    public String body;
    public String encParentMessageID;
    public String encParentInstanceID;
    public List<UserInfoModel> toReceivers;
    public List<UserInfoModel> ccReceivers;
    public List<UserInfoModel> bccReceivers;
    public ArrayList<FileTokenModel> fileTokens;
}
