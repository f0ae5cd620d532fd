/*
 * Filter criteria for a paged archive search; FolderFlag and SearchFlag are Integer and may stay
 * null, while pageNo and pageSize default to zero.
 */
package com.jaltetec.didgah.correspondence.letter.model;

import java.util.List;

public class BriefPersonalLetterArchiveRequestModelV20240629
{
    public String PartitionId;
    public String FromInstanceDate;
    public String ToInstanceDate;
    public String Subject;
    public String LetterNo;
    public String IncomingNo;
    public String SenderTitle;
    public String ReceiverTitle;
    public List<String> TagIds;
    public Integer FolderFlag;
    public Integer SearchFlag;

    public int pageNo;
    public int pageSize;
}
