package cartable.draft;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import app.selection.ListItem;
import app.selection.LoadingItem;
import util.MessageUtils;
import app.error.ServiceException;

import com.jaltetec.didgah.correspondence.draft.model.DraftItemModel;
import com.jaltetec.didgah.correspondence.draft.model.DraftItemModelV20240629;
import com.google.android.gms.internal.measurement.BaseDraftCallback;

import java.util.ArrayList;
import java.util.List;

import cartable.DateHeaderItem;

/**
 * A cartable row for a draft, built from either model version. Subclasses decide whether forward
 * and reply are allowed.
 */
public class DraftItem2 implements ListItem {

    public String encDraftInstanceId;
    public long date;
    public int icon;
    public int priorityId;
    public String subject;
    public boolean hasBeenRead;
    public int activeActions;
    public boolean hasBodyFile;
    public boolean hasAttachmentFile;
    public List tags;
    public String draftId;

    /**
     * From this model the tags and draftId stay null. The read flag is the inverse of unread.
     */
    public DraftItem2(@NonNull DraftItemModel draftItemModel) {
        this.encDraftInstanceId = draftItemModel.encDraftInstanceID;
        this.date = MessageUtils.parseDate(draftItemModel.date, "DraftItem.DraftItem()");
        this.icon = draftItemModel.icon;
        this.priorityId = draftItemModel.priorityID;
        this.subject = draftItemModel.subject;
        this.hasBeenRead = !draftItemModel.unread;
        this.activeActions = draftItemModel.activeActions;

        int attachmentType = draftItemModel.attachmentType;
        // 1 means attachment only, 2 body only, 3 both. Any other value leaves both flags false.
        switch (attachmentType) {
            case 1: {
                this.hasAttachmentFile = true;
                break;
            }
            case 2: {
                this.hasBodyFile = true;
                break;
            }
            case 3: {
                this.hasBodyFile = true;
                this.hasAttachmentFile = true;
                break;
            }
        }
    }

    public DraftItem2(@NonNull DraftItemModelV20240629 draftItemModel) {
        this.encDraftInstanceId = draftItemModel.DraftInstanceId;
        this.date = MessageUtils.parseDate(draftItemModel.Date, "DraftItem.DraftItem()");
        this.icon = draftItemModel.Icon;
        this.priorityId = draftItemModel.PriorityId;
        this.subject = draftItemModel.Subject;
        this.activeActions = draftItemModel.ActiveActions;
        this.hasBeenRead = draftItemModel.HasBeenRead;
        this.hasAttachmentFile = draftItemModel.HasAttachmentFile;
        this.hasBodyFile = draftItemModel.HasBodyFile;
        this.tags = MessageUtils.exchangeList(draftItemModel.Tags);
        this.draftId = draftItemModel.DraftId;
    }

    public DraftItem2() {
    }

    /**
     * Keeps list order. Every element must be a DraftItem2 or the cast throws.
     */
    public static ArrayList<String> extractInstanceIds(List draftItems) {
        ArrayList<String> instanceIds = new ArrayList<>();
        for (DraftItem2 draftItem : (List<DraftItem2>) draftItems) {
            instanceIds.add(draftItem.encDraftInstanceId);
        }

        return instanceIds;
    }

    /**
     * A null list reports an error with code -1. An empty list reports success through onDraftsMarkedUnread with no
     * request sent. Otherwise the constructor with the callback second is used, which sets mode 0.
     */
    public static void markDraftItemsUnread(int requestCode, FragmentActivity activity, BaseDraftCallback callback, @Nullable List draftItems) {
        if (draftItems == null) {
            callback.onExceptionOccurred(requestCode, new ServiceException("Draft items is null.", -1));
            return;
        }

        if (draftItems.isEmpty()) {
            callback.onDraftsMarkedUnread();
            return;
        }

        // Convert items to request body
        ArrayList<String> instanceIds = extractInstanceIds(draftItems);
        new DraftBatchRequest(activity, callback, requestCode, activity, instanceIds).execute();
    }

    @Override
    public final int getType() {
        return 3;
    }

    public boolean canForward() {
        return this instanceof DefaultDraftItem;
    }

    public boolean canReply() {
        return this instanceof DefaultDraftItem;
    }

    @Override
    public final boolean equals(Object anObject) {
        // Identity rests only on encDraftInstanceId, and the other item's id must be non-null.
        return anObject instanceof DraftItem2 && ((DraftItem2) anObject).encDraftInstanceId.equals(this.encDraftInstanceId);
    }

    @Override
    public final int compareTo(@NonNull Object o) {
        ListItem listItem = (ListItem) o;
        if (listItem instanceof DraftItem2) {
            return Long.compare(((DraftItem2) listItem).date, this.date);
        } else if (listItem instanceof DateHeaderItem) {
            return Long.compare(((DateHeaderItem) listItem).timeMillis, this.date);
        } else if (listItem instanceof LoadingItem) {
            return -1;
        } else {
            return 0;
        }
    }

    @Override
    public final int hashCode() {
        // A constant hash stays consistent with the id-based equals.
        return 0;
    }
}
