/*
 * Converts a letter row from a cartable listing into the list item for the folder it is shown in.
 * The caller passes that folder as a FolderType in the first argument. exchange switches on it,
 * builds a LetterItem subtype from this model, sets a counterpart title and a parsed date, and
 * records the folder in the item's folderFlag. A null folder, or any folder other than the four
 * letter folders, gives null.
 */
package com.jaltetec.didgah.correspondence.letter.model;

import app.cartable.letter.ArchiveItem;
import app.cartable.letter.LetterArchiveItem;
import app.cartable.letter.LetterItem;
import app.cartable.letter.LetterItemByDate;
import app.cartable.letter.PersonalArchiveItem;

import core.DataExchange;
import util.MessageUtils;

import cartable.FolderType;

public class LetterItemModel implements DataExchange
{
    public String encLetterInstanceID;
    public int letterCondition;
    public String forwardDate;
    public String letterNo;
    public String type;
    public int priorityID;
    public String subject;
    public String senderTitle;
    public boolean forwardable;
    public String receivers;
    public String instanceDate;
    public boolean deletable;
    public int attachmentType;
    public boolean terminatable;
    public boolean undeletable;

    public LetterItemModel()
    {
    }

    // The first argument is the folder type the item is shown in.
    @Override
    public LetterItem exchange(Object... args)
    {
        // An empty args array throws ArrayIndexOutOfBoundsException here, and a first argument
        // that is not a FolderType throws ClassCastException.
        FolderType letterType = (FolderType) args[0];
        // Checked before the switch because switching on a null enum reference throws
        // NullPointerException.
        if (letterType == null) return null;

        switch (letterType)
        {
            case LETTER_INCOMING:
                LetterArchiveItem incoming = new LetterArchiveItem(this);
                // Incoming rows show the sender, while the other three cases show the receivers
                // string.
                incoming.counterpartTitle = senderTitle;
                incoming.sortKey = MessageUtils.parseDate(
                        instanceDate, "IncomingLetterItem.IncomingLetterItem()");
                incoming.folderFlag = FolderType.LETTER_INCOMING;
                return incoming;

            case LETTER_OUTGOING:
                LetterItemByDate outgoing = new LetterItemByDate(this);
                outgoing.counterpartTitle = receivers;
                outgoing.date = MessageUtils.parseDate(
                        instanceDate, "OutgoingLetterItem.OutgoingLetterItem()");
                outgoing.folderFlag = FolderType.LETTER_OUTGOING;
                return outgoing;

            case LETTER_FORWARDED:
                ArchiveItem forworded = new ArchiveItem(this);
                forworded.counterpartTitle = receivers;
                // Forwarded rows sort by forwardDate, while every other case uses instanceDate.
                forworded.sortKey = MessageUtils.parseDate(
                        forwardDate, "ForwardedLetterItem.ForwardedLetterItem()");
                forworded.folderFlag = FolderType.LETTER_FORWARDED;
                return forworded;

            case LETTER_DELETED:
                PersonalArchiveItem deleted = new PersonalArchiveItem(this);
                deleted.counterpartTitle = receivers;
                deleted.sortKey = MessageUtils.parseDate(
                        instanceDate, "DeletedLetterItem.DeletedLetterItem()");
                deleted.folderFlag = FolderType.LETTER_DELETED;
                return deleted;
        }

        // Reached for any FolderType constant other than the four handled cases.
        return null;
    }
}
