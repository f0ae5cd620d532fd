/*
 * Holds one letter row from a personal archive listing and converts it into the list item that
 * matches its folder. exchange tests FolderFlag against the typeValue of the incoming, outgoing,
 * forwarded and deleted folder types in that order. For the first match it builds the matching
 * LetterItem subtype from this model and fills in a counterpart title and a parsed InstanceDate.
 * Any other flag value yields null, so callers must allow for a missing item.
 */
package com.jaltetec.didgah.correspondence.letter.model;

import com.jaltetec.didgah.correspondence.base.model.TagModel;

import app.cartable.letter.ArchiveItem;
import app.cartable.letter.LetterArchiveItem;
import app.cartable.letter.LetterItem;
import app.cartable.letter.LetterItemByDate;
import app.cartable.letter.PersonalArchiveItem;

import java.util.List;

import core.DataExchange;
import util.MessageUtils;

import cartable.FolderItem;
import cartable.FolderType;

public class BriefPersonalLetterArchiveModelV20240629 implements DataExchange
{
    public String LetterInstanceId;
    public String LetterId;
    public String Subject;
    public boolean HasBeenRead;
    public boolean HasBeenForwarded;
    public boolean IsCC;
    public boolean HasBodyFile;
    public boolean HasAttachmentFile;
    public boolean IsReplyable;
    public List<TagModel> Tags;
    public String LetterNo;
    public int LetterType;
    public int PriorityId;
    public boolean Terminatable;
    public boolean Terminated;
    public boolean Forwardable;
    public String InstanceDate;
    public String SenderTitle;
    public String Receivers;
    public String PlainLetterNo;
    public boolean Deletable;
    public boolean Deleted;
    /**
     * Only the four folder values tested in exchange produce an item; other values make exchange
     * return null.
     */
    public int FolderFlag;

    public BriefPersonalLetterArchiveModelV20240629()
    {
    }

    // Builds the list item that matches the archive folder of this letter.
    @Override
    public LetterItem exchange(Object... args)
    {
        if (FolderFlag == FolderItem.typeValue(FolderType.LETTER_INCOMING))
        {
            LetterArchiveItem item = new LetterArchiveItem(this);
            // Incoming rows show the sender as counterpart, while the other three branches show
            // Receivers.
            item.counterpartTitle = SenderTitle;
            // The two-argument parseDate needs no ParseException handling here, and the parsed
            // value is stored as the sort key.
            item.sortKey = MessageUtils.parseDate(
                    InstanceDate, "IncomingLetterItem.IncomingLetterItem()");
            return item;
        }

        if (FolderFlag == FolderItem.typeValue(FolderType.LETTER_OUTGOING))
        {
            LetterItemByDate item = new LetterItemByDate(this);
            item.counterpartTitle = Receivers;
            item.date = MessageUtils.parseDate(
                    InstanceDate, "OutgoingLetterItem.OutgoingLetterItem()");
            return item;
        }

        if (FolderFlag == FolderItem.typeValue(FolderType.LETTER_FORWARDED))
        {
            ArchiveItem item = new ArchiveItem(this);
            item.counterpartTitle = Receivers;
            // Forwarded rows sort by InstanceDate, because this model has no separate forward date
            // field.
            item.sortKey = MessageUtils.parseDate(
                    InstanceDate, "ForwardedLetterItem.ForwardedLetterItem()");
            return item;
        }

        if (FolderFlag == FolderItem.typeValue(FolderType.LETTER_DELETED))
        {
            PersonalArchiveItem item = new PersonalArchiveItem(this);
            item.counterpartTitle = Receivers;
            item.sortKey = MessageUtils.parseDate(
                    InstanceDate, "DeletedLetterItem.DeletedLetterItem()");
            return item;
        }

        // Reached when FolderFlag matches none of the four folder values; the args parameter is
        // not read anywhere here.
        return null;
    }
}
