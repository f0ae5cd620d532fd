/*
 * Trace details for one letter instance: status and owning flag, sender and owner, instance,
 * forward, deadline, view and terminate dates as strings, comments, notes and attachments.
 */
package com.jaltetec.didgah.correspondence.letter.model;

import com.jaltetec.didgah.cyrotra.model.FileModel;

import java.util.List;

public class LetterTraceInstanceInfoModel
{
    public String status;
    public String owningFlag;
    public String senderTitle;
    public String instanceDate;
    public String forwardDate;
    public String deadlineDate;
    public String viewDate;
    public String terminateDate;
    public String ownerTitle;
    public int priorityID;
    public String forwardedFullName;
    public String toReceiverList;
    public String comments;
    public String ownerNote;
    public List<FileModel> attachments;

    public LetterTraceInstanceInfoModel()
    {
    }
}
