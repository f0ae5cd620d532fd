/*
 * Full details of one letter instance: numbers and dates as strings, sender and receivers, summary
 * and subject, attachment, last forward and body file lists, and flags for which actions the user
 * may take on it.
 */
package com.jaltetec.didgah.correspondence.letter.model;

import com.jaltetec.didgah.cyrotra.model.FileModel;

import java.util.List;

public class LetterModel
{
    public String encLetterInstanceID;
    public String letterNo;
    public String plainLetterNo;
    public String letterDate;
    public String security;
    public String senderTitle;
    public String incomingDate;
    public String incomingNumber;
    public String trackingNo;
    public String summery;
    public List<FileModel> attachments;
    public String subject;
    public String receivers;
    public List<FileModel> lastForwardedAttachments;
    public String lastforwardedComments;
    public int priorityID;
    public String letterId;
    /**
     * These four flags, plus isReplyable, are separate booleans, so each action is allowed or
     * refused on its own.
     */
    public boolean isDeletable;
    public boolean isUndeletable;
    public boolean isTerminatable;
    public boolean isForwardable;
    public boolean isReplyable;
    public String registrationDate;
    public String registrarUserTitle;
    public String letterAutographer;
    public String encOwnerID;
    public int type;
    public String letterType;
    public List<FileModel> bodyFiles;

    public LetterModel()
    {
    }
}
