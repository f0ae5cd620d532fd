package app.letter;

import app.tag.MessageEntry;

import cartable.FolderType;

import correspondence.recipient.PartitionQueryLoader;

import java.io.Serializable;
import java.util.List;

/**
 * The criteria of a personal archive letter search. Empty texts and null values mean "any"; a
 * date of 0 means no bound.
 */
public final class LetterSource implements Serializable {

    public String subject;
    public String letterNo;
    public String incomingNo;
    public String senderTitle;
    public String receiverTitle;
    /**
     * A letter folder to search in, or null for all of them.
     */
    public FolderType folderType;
    public FilterState filterState = FilterState.ALL;
    public PartitionQueryLoader partition;
    public List<MessageEntry> tags;
    public long fromDate;
    public long toDate;
}
