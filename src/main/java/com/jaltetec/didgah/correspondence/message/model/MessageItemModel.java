/*
 * Holds the summary fields of one message (ids, subject, date, sender, receivers, attachment,
 * read-receipt and read flags). Through exchange it turns itself into the UI item for the
 * FolderType passed as the first parameter. Incoming gives a SenderMessageItem carrying
 * senderTitle as its sender name, deleted a LegacyMessageItem and outgoing a LegacyMessageItem2,
 * each wrapping this model.
 */
package com.jaltetec.didgah.correspondence.message.model;

import core.DataExchange;

import app.correspondence.ui.LegacyMessageItem;
import app.correspondence.ui.LegacyMessageItem2;
import app.correspondence.ui.MessageItem;
import app.correspondence.ui.SenderMessageItem;

import cartable.FolderType;

public class MessageItemModel implements DataExchange {

    public String encMessageID;
    public String encMessageInstanceID;
    public String encMessageGuid;
    public String subject;
    public String date;
    public String senderTitle;
    public String browseToReceiverList;
    public String attachedObject;
    public boolean hasAttachment;
    public boolean requestReadReceipt;
    public boolean readed;

    @Override
    public MessageItem exchange(Object... params) {
        // A null first parameter, or any folder type other than the three handled below, gives
        // null; params must hold at least one element and that element must be a FolderType.
        if (params[0] == null)
            return null;

        switch ((FolderType) params[0]) {

            case MESSAGE_INCOMING:
                SenderMessageItem incoming = new SenderMessageItem(this);
                incoming.senderName = senderTitle;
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
