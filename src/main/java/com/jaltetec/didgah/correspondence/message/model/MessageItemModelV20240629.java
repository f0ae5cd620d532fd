/*
 * Holds a message summary in capitalized fields (ids, guid, subject, date, sender, receivers,
 * tags, read and attachment flags) and turns itself into a UI item through exchange. The first
 * parameter, a FolderType, picks the item. Incoming gives a SenderMessageItem with SenderTitle as
 * its sender name, deleted a LegacyMessageItem and outgoing a LegacyMessageItem2, each wrapping
 * this model.
 */
package com.jaltetec.didgah.correspondence.message.model;

import com.jaltetec.didgah.correspondence.base.model.TagModel;

import java.util.List;

import core.DataExchange;

import app.correspondence.ui.LegacyMessageItem;
import app.correspondence.ui.LegacyMessageItem2;
import app.correspondence.ui.MessageItem;
import app.correspondence.ui.SenderMessageItem;

import cartable.FolderType;

public class MessageItemModelV20240629 implements DataExchange {

    public String MessageId;

    public String MessageInstanceId;

    public String MessageGuid;

    public String Subject;

    public String Date;

    public String SenderTitle;

    public String Receivers;

    public List<TagModel> Tags;

    public boolean HasBeenRead;

    public boolean HasAttachmentFile;

    @Override
    public MessageItem exchange(Object... params) {
        // A null folder type, or any folder other than the three cases below, yields null; an
        // empty params array throws ArrayIndexOutOfBoundsException.
        if (params[0] == null)
            return null;

        switch ((FolderType) params[0]) {

            case MESSAGE_INCOMING:
                SenderMessageItem incoming = new SenderMessageItem(this);
                incoming.senderName = this.SenderTitle;
                return incoming;

            case MESSAGE_DELETED:
                return new LegacyMessageItem(this);

            case MESSAGE_OUTGOING:
                return new LegacyMessageItem2(this);

            default:
                return null;
        }
    }
}
