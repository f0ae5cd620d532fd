/*
 * Filter criteria for a personal letter archive search: an instance date range, number, sender,
 * receiver and subject filters, integer folder and search flags.
 */
package com.jaltetec.didgah.correspondence.letter.model;

public class BriefPersonalLetterArchiveRequestModel
{
    public String encPartitionId;
    public String fromInstanceDate;
    public String toInstanceDate;
    public String letterNo;
    public String incomingNo;
    public String senderTitle;
    public String receiverTitle;
    public String letterSubject;
    public int folderFlag;
    public int searchFlag;
    public String encFolderId;

    public BriefPersonalLetterArchiveRequestModel()
    {
    }
}
