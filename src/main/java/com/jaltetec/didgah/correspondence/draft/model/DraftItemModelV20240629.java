/*
 * Maps a draft folder listing row to a list item, as DraftItemModel does, but for a row shape with
 * capitalized fields, separate instance and draft IDs, read, attachment and body-file flags, and a
 * tag list. exchange chooses the DraftItem2 subtype from the FolderType in its first argument and
 * passes this model to its constructor. The note is set to Sender for incoming drafts and to
 * Receivers for the other three folders.
 */
package com.jaltetec.didgah.correspondence.draft.model;

import com.jaltetec.didgah.correspondence.base.model.TagModel;

import java.util.List;

import cartable.FolderType;

import cartable.draft.DefaultDraftItem;
import cartable.draft.DraftItem;
import cartable.draft.DraftItem2;
import cartable.draft.FlaggedDraftItem;
import cartable.draft.LockedDraftItem;

import core.DataExchange;

public class DraftItemModelV20240629 implements DataExchange {
    public int Icon;
    public int ActiveActions;
    public String DraftInstanceId;
    public String DraftId;
    public String Subject;
    public String Sender;
    public String Receivers;
    public String Date;
    public int PriorityId;
    public boolean HasBeenRead;
    public boolean HasAttachmentFile;
    public boolean HasBodyFile;
    public List<TagModel> Tags;

    @Override
    public DraftItem2 exchange(Object... params) {
        // The first argument must be a FolderType; calling with no arguments throws
        // ArrayIndexOutOfBoundsException, and a null folder returns null before the switch, which
        // would otherwise throw on a null enum.
        FolderType cartableId = (FolderType) (params[0]);
        if (cartableId == null) {
            return null;
        }

        DraftItem2 item = null;

        // Folders other than these four leave item null, so callers must handle a null result here
        // as well.
        switch (cartableId) {
            case DRAFT_INCOMING:
                DefaultDraftItem defaultDraftItem = new DefaultDraftItem(this);
                defaultDraftItem.note = this.Sender;
                item = defaultDraftItem;
                break;
            case DRAFT_REGISTERED:
                FlaggedDraftItem flaggedDraftItem = new FlaggedDraftItem(this);
                flaggedDraftItem.note = this.Receivers;
                item = flaggedDraftItem;
                break;
            case DRAFT_OUTGOING:
                LockedDraftItem lockedDraftItem = new LockedDraftItem(this);
                lockedDraftItem.note = this.Receivers;
                item = lockedDraftItem;
                break;
            case DRAFT_DELETED:
                DraftItem draftItem = new DraftItem(this);
                draftItem.note = this.Receivers;
                item = draftItem;
                break;
        }

        return item;
    }
}
