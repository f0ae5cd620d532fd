/*
 * Converts a letter row from a cartable listing into the list item for the folder it is shown in.
 * The caller passes that folder as a FolderType in args[0]. exchange switches on it, builds the
 * matching LetterItem subtype from this model, and sets the counterpart title, a parsed date and
 * the item's folderFlag. Null, or a folder outside the incoming, outgoing, forwarded and deleted
 * cases, gives null instead of an item.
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

import cartable.FolderType;

public class LetterItemModelV20240629 implements DataExchange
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
    public boolean Forwardable;
    public String InstanceDate;
    public String ForwardDate;
    public String SenderTitle;
    public String Receivers;
    public String PlainLetterNo;
    public boolean Deletable;

    public LetterItemModelV20240629()
    {
    }

    // The first argument is the folder type the item is shown in.
    @Override
    public LetterItem exchange(Object... args)
    {
        // With an empty args array this throws ArrayIndexOutOfBoundsException, and with a first
        // argument of another type it throws ClassCastException.
        FolderType letterType = (FolderType) args[0];
        // Needed before the switch, since switching on a null enum reference throws
        // NullPointerException.
        if (letterType == null) return null;

        switch (letterType)
        {
            case LETTER_INCOMING:
                LetterArchiveItem incoming = new LetterArchiveItem(this);
                // Only incoming rows show SenderTitle; the rest show the Receivers string.
                incoming.counterpartTitle = SenderTitle;
                incoming.sortKey = MessageUtils.parseDate(
                        InstanceDate, "IncomingLetterItem.IncomingLetterItem()");
                incoming.folderFlag = FolderType.LETTER_INCOMING;
                return incoming;

            case LETTER_OUTGOING:
                LetterItemByDate outgoing = new LetterItemByDate(this);
                outgoing.counterpartTitle = Receivers;
                outgoing.date = MessageUtils.parseDate(
                        InstanceDate, "OutgoingLetterItem.OutgoingLetterItem()");
                outgoing.folderFlag = FolderType.LETTER_OUTGOING;
                return outgoing;

            case LETTER_FORWARDED:
                ArchiveItem forwarded = new ArchiveItem(this);
                forwarded.counterpartTitle = Receivers;
                // Only the forwarded case parses ForwardDate; the other three parse InstanceDate.
                forwarded.sortKey = MessageUtils.parseDate(
                        ForwardDate, "ForwardedLetterItem.ForwardedLetterItem()");
                forwarded.folderFlag = FolderType.LETTER_FORWARDED;
                return forwarded;

            case LETTER_DELETED:
                PersonalArchiveItem deleted = new PersonalArchiveItem(this);
                deleted.counterpartTitle = Receivers;
                deleted.sortKey = MessageUtils.parseDate(
                        InstanceDate, "DeletedLetterItem.DeletedLetterItem()");
                deleted.folderFlag = FolderType.LETTER_DELETED;
                return deleted;
        }

        // Reached for any FolderType constant other than the four handled above.
        return null;
    }
}
