/*
 * Turns one row of a draft folder listing into the list item type for that folder. exchange reads
 * the folder from its first argument, picks a DraftItem2 subtype for it and passes this model to
 * that subtype's constructor. It then sets the note line: the sender for incoming drafts and the
 * receivers for the registered, outgoing and deleted folders.
 */
package com.jaltetec.didgah.correspondence.draft.model;

import cartable.FolderType;

import cartable.draft.DefaultDraftItem;
import cartable.draft.DraftItem;
import cartable.draft.DraftItem2;
import cartable.draft.FlaggedDraftItem;
import cartable.draft.LockedDraftItem;

import core.DataExchange;

public class DraftItemModel implements DataExchange {
    public int icon;
    public int activeActions;
    public String encDraftInstanceID;
    public String subject;
    public String sender;
    public String receivers;
    public String date;
    public int priorityID;
    public boolean unread;
    public int attachmentType;

    @Override
    public DraftItem2 exchange(Object... params) {
        // params[0] must be a FolderType: calling with no arguments throws
        // ArrayIndexOutOfBoundsException and an argument of another type throws
        // ClassCastException.
        FolderType cartableId = (FolderType) (params[0]);
        if (cartableId == null) {
            return null;
        }

        DraftItem2 item = null;

        // Any FolderType not listed here skips every case and returns null, the same result as a
        // null folder.
        switch (cartableId) {
            case DRAFT_INCOMING:
                DefaultDraftItem defaultDraftItem = new DefaultDraftItem(this);
                defaultDraftItem.note = this.sender;
                item = defaultDraftItem;
                break;
            case DRAFT_REGISTERED:
                FlaggedDraftItem flaggedDraftItem = new FlaggedDraftItem(this);
                flaggedDraftItem.note = this.receivers;
                item = flaggedDraftItem;
                break;
            case DRAFT_OUTGOING:
                LockedDraftItem lockedDraftItem = new LockedDraftItem(this);
                lockedDraftItem.note = this.receivers;
                item = lockedDraftItem;
                break;
            case DRAFT_DELETED:
                DraftItem draftItem = new DraftItem(this);
                draftItem.note = this.receivers;
                item = draftItem;
                break;
        }

        return item;
    }
}
