/*
 * Holds one letter row from a personal archive listing and turns it into the list item for its
 * folder. exchange compares FolderFlag with the typeValue of four folder types in turn. For the
 * first match it builds a LetterItem subtype from this model and sets a counterpart title and a
 * parsed date on it. A flag that matches none of the four gives null, and the forwarded case also
 * writes to the model's own ForwardDate.
 */
package com.jaltetec.didgah.correspondence.letter.model;

import app.cartable.letter.ArchiveItem;
import app.cartable.letter.LetterArchiveItem;
import app.cartable.letter.LetterItem;
import app.cartable.letter.LetterItemByDate;
import app.cartable.letter.PersonalArchiveItem;

import core.DataExchange;
import util.MessageUtils;

import cartable.FolderItem;
import cartable.FolderType;

public class BriefPersonalLetterArchiveModel implements DataExchange
{
    public String EncLetterInstanceID;
    public int LetterCondition;
    public String ForwardDate;
    public String LetterNo;
    public String Type;
    public int PriorityID;
    public String Subject;
    public String OwnerTitle;
    public String SenderTitle;
    public String Receivers;
    public String InstanceDate;
    public boolean Deletable;
    /**
     * Compared against FolderItem.typeValue results in exchange; only the incoming, outgoing,
     * forwarded and deleted values produce an item.
     */
    public int FolderFlag;
    public String EncFolderId;
    public String FolderTitle;
    public boolean Terminated;
    public boolean Forwardable;
    public boolean Terminatable;
    public int attachmentType;
    public boolean Deleted;
    public boolean Undeletable;

    public BriefPersonalLetterArchiveModel()
    {
    }

    // Builds the list item that matches the archive folder of this letter.
    @Override
    public LetterItem exchange(Object... args)
    {
        // Incoming rows show SenderTitle as the counterpart, and every other branch shows the
        // Receivers string.
        if (FolderFlag == FolderItem.typeValue(FolderType.LETTER_INCOMING))
        {
            LetterArchiveItem item = new LetterArchiveItem(this);
            item.counterpartTitle = SenderTitle;
            // This parseDate overload is called outside any try block, so it throws no checked
            // ParseException, and its result becomes the sort key.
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
            // In the archive the instance date is the forward date.
            ForwardDate = InstanceDate;
            // The assignment above runs before the ArchiveItem is built from this model, so the
            // model it receives already has ForwardDate equal to InstanceDate; the change stays on
            // the model after exchange returns.
            ArchiveItem item = new ArchiveItem(this);
            item.counterpartTitle = Receivers;
            item.sortKey = MessageUtils.parseDate(
                    ForwardDate, "ForwardedLetterItem.ForwardedLetterItem()");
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

        // Reached when FolderFlag equals none of the four folder values; args is never read.
        return null;
    }
}
