/*
 * Models one letter row in a cartable list and starts the background tasks that act on selected
 * letters. The two older server models pack type, read, forwarded and CC state into one condition
 * code, which setCondition decodes, and they pack file presence into an attachment code. The
 * V20240629 models carry those flags directly, along with letterId, plainLetterNo and tags. Only
 * the archive models set deleted, terminated and folderFlag. The static helpers turn item lists
 * into instance-id lists and hand them to PersonalArchiveTask, LetterTerminateTask or
 * LetterMarkTask.
 */
package app.cartable.letter;

import android.content.Context;

import androidx.biometric.LetterRequestData;
import androidx.fragment.app.FragmentActivity;

import app.documentmanager.config.DocumentManagerConfig;
import app.letter.LetterSource;
import app.letter.LetterType;
import app.selection.ListItem;
import app.selection.LoadingItem;

import com.jaltetec.didgah.correspondence.letter.model.BriefPersonalLetterArchiveModel;
import com.jaltetec.didgah.correspondence.letter.model.BriefPersonalLetterArchiveModelV20240629;
import com.jaltetec.didgah.correspondence.letter.model.LetterItemModel;
import com.jaltetec.didgah.correspondence.letter.model.LetterItemModelV20240629;
import com.google.android.gms.internal.measurement.BaseLetterCallback;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import cartable.FolderType;
import app.error.ServiceException;
import app.tag.MessageEntry;
import util.MessageUtils;

/**
 * A field that the chosen model does not carry keeps its Java default of false, 0 or null. For
 * example, tags stays null for both older models.
 */
public class LetterItem implements Serializable, ListItem {

    /**
     * This is the only field that equals compares, and it is the value getInstanceIds collects for
     * every task request.
     */
    public String letterInstanceId;
    public boolean forwardable;
    public boolean terminatable;
    public boolean deletable;
    public boolean deleted;
    public boolean terminated;
    /**
     * Only the two archive constructors set this; otherwise it is null.
     */
    public FolderType folderFlag;
    public int priorityId;
    public boolean hasAttachmentFile;
    public boolean hasBodyFile;
    public String subject;
    public boolean hasBeenRead;
    public List<MessageEntry> tags;
    public boolean replyable;
    public boolean isCc;
    public boolean hasBeenForwarded;
    /**
     * The older models leave this null when their condition code is outside 1 to 24, and the view
     * holder then falls back to its generic letter icon.
     */
    public LetterType letterType;
    public String letterId;
    public String plainLetterNo;
    /**
     * The other side of the letter: its sender when incoming, its receivers otherwise.
     */
    public String counterpartTitle;

    /**
     * Leaves every field at its default, so the caller must fill them.
     */
    public LetterItem() {
    }

    public LetterItem(LetterItemModel model) {
        this.letterInstanceId = model.encLetterInstanceID;
        this.forwardable = model.forwardable;
        this.terminatable = model.terminatable;
        this.deletable = model.deletable;
        this.priorityId = model.priorityID;
        this.subject = model.subject;
        // Code 1 marks an attachment, 2 a body file and 3 both; any other value leaves both flags
        // false. For example, 3 sets both flags, so the view holder shows the combined icon.
        switch (model.attachmentType) {
            case 1:
                this.hasAttachmentFile = true;
                break;
            case 2:
                this.hasBodyFile = true;
                break;
            case 3:
                this.hasAttachmentFile = true;
                this.hasBodyFile = true;
                break;
        }
        // This model carries type, read, forwarded and CC state only as one code, which
        // setCondition decodes here.
        setCondition(model.letterCondition);
    }

    /**
     * Every flag and the letter type arrive directly, so nothing is decoded; the tags are turned
     * into MessageEntry items by MessageUtils.exchangeList.
     */
    public LetterItem(LetterItemModelV20240629 model) {
        this.letterInstanceId = model.LetterInstanceId;
        this.forwardable = model.Forwardable;
        this.terminatable = model.Terminatable;
        this.deletable = model.Deletable;
        this.priorityId = model.PriorityId;
        this.letterType = LetterType.get(model.LetterType);
        this.letterId = model.LetterId;
        this.plainLetterNo = model.PlainLetterNo;
        this.subject = model.Subject;
        this.hasBeenRead = model.HasBeenRead;
        this.hasBeenForwarded = model.HasBeenForwarded;
        this.isCc = model.IsCC;
        this.hasAttachmentFile = model.HasAttachmentFile;
        this.hasBodyFile = model.HasBodyFile;
        this.tags = MessageUtils.exchangeList(model.Tags);
        this.replyable = model.IsReplyable;
    }

    /**
     * Decodes the same way as the LetterItemModel constructor and also fills the archive-only
     * deleted, terminated and folder fields.
     */
    public LetterItem(BriefPersonalLetterArchiveModel model) {
        this.letterInstanceId = model.EncLetterInstanceID;
        this.forwardable = model.Forwardable;
        this.terminatable = model.Terminatable;
        this.deletable = model.Deletable;
        this.deleted = model.Deleted;
        this.terminated = model.Terminated;
        this.priorityId = model.PriorityID;
        this.subject = model.Subject;
        this.folderFlag = FolderType.get(model.FolderFlag);
        // The attachment code follows the same rule: 1, 2 or 3, and any other value sets neither
        // flag.
        switch (model.attachmentType) {
            case 1:
                this.hasAttachmentFile = true;
                break;
            case 2:
                this.hasBodyFile = true;
                break;
            case 3:
                this.hasAttachmentFile = true;
                this.hasBodyFile = true;
                break;
        }
        setCondition(model.LetterCondition);
    }

    /**
     * Archive counterpart of the V20240629 constructor that also fills deleted, terminated and
     * folderFlag.
     */
    public LetterItem(BriefPersonalLetterArchiveModelV20240629 model) {
        this.letterInstanceId = model.LetterInstanceId;
        this.forwardable = model.Forwardable;
        this.terminatable = model.Terminatable;
        this.deletable = model.Deletable;
        this.deleted = model.Deleted;
        this.terminated = model.Terminated;
        this.hasBeenForwarded = model.HasBeenForwarded;
        this.hasBeenRead = model.HasBeenRead;
        this.isCc = model.IsCC;
        this.letterId = model.LetterId;
        this.priorityId = model.PriorityId;
        this.plainLetterNo = model.PlainLetterNo;
        this.letterType = LetterType.get(model.LetterType);
        this.subject = model.Subject;
        this.folderFlag = FolderType.get(model.FolderFlag);
        this.hasBodyFile = model.HasBodyFile;
        this.hasAttachmentFile = model.HasAttachmentFile;
        this.tags = MessageUtils.exchangeList(model.Tags);
        this.replyable = model.IsReplyable;
    }

    /**
     * Items are equal when their letterInstanceId values match, whatever their subclass. A
     * LetterItemByDate therefore equals a plain LetterItem with the same id. A null id on o throws
     * NullPointerException, while a null id on this item only yields false.
     */
    @Override
    public final boolean equals(Object o) {
        return o instanceof LetterItem && ((LetterItem) o).letterInstanceId.equals(this.letterInstanceId);
    }

    /**
     * Every item returns the same constant, so equal items always share a hash. HashSet and
     * HashMap lookups still match items through equals.
     */
    @Override
    public final int hashCode() {
        return 0;
    }

    /**
     * A base item has no time and reports -1; LetterItemByDate returns its date instead.
     */
    public long getTime() {
        return -1;
    }

    /**
     * Because the method is final, every LetterItem and every subclass reports this same constant.
     */
    @Override
    public final int getType() {
        return 3;
    }

    /**
     * A negative result places this item before any LoadingItem, and every other comparison is a
     * tie. LetterItemByDate sorts by date and falls back to this rule.
     */
    public int compareItem(ListItem listItem) {
        if (listItem instanceof LoadingItem) return -1;

        return 0;
    }

    /**
     * The argument is cast to ListItem, so anything else throws ClassCastException.
     */
    @Override
    public int compareTo(Object obj) {
        return compareItem((ListItem) obj);
    }

    // Maps the combined condition code to letter type, read, forwarded and CC state
    public final void setCondition(int condition) {
        // The codes run in blocks of four: 1–4 are incoming, 5–8 internal and 9–12 outgoing, and
        // 13–24 repeat that pattern with isCc true. Within each block the first two codes are
        // forwarded and the last two are not; odd codes are unread and even codes are read. For
        // example, 14 means incoming, read, forwarded and CC. A code outside 1 to 24 changes
        // nothing.
        switch (condition) {
            case 1:
                letterType = LetterType.INCOMING;
                hasBeenRead = false;
                hasBeenForwarded = true;
                isCc = false;
                break;
            case 2:
                letterType = LetterType.INCOMING;
                hasBeenRead = true;
                hasBeenForwarded = true;
                isCc = false;
                break;
            case 3:
                letterType = LetterType.INCOMING;
                hasBeenRead = false;
                hasBeenForwarded = false;
                isCc = false;
                break;
            case 4:
                letterType = LetterType.INCOMING;
                hasBeenRead = true;
                hasBeenForwarded = false;
                isCc = false;
                break;
            case 5:
                letterType = LetterType.INTERNAL;
                hasBeenRead = false;
                hasBeenForwarded = true;
                isCc = false;
                break;
            case 6:
                letterType = LetterType.INTERNAL;
                hasBeenRead = true;
                hasBeenForwarded = true;
                isCc = false;
                break;
            case 7:
                letterType = LetterType.INTERNAL;
                hasBeenRead = false;
                hasBeenForwarded = false;
                isCc = false;
                break;
            case 8:
                letterType = LetterType.INTERNAL;
                hasBeenRead = true;
                hasBeenForwarded = false;
                isCc = false;
                break;
            case 9:
                letterType = LetterType.OUTGOING;
                hasBeenRead = false;
                hasBeenForwarded = true;
                isCc = false;
                break;
            case 10:
                letterType = LetterType.OUTGOING;
                hasBeenRead = true;
                hasBeenForwarded = true;
                isCc = false;
                break;
            case 11:
                letterType = LetterType.OUTGOING;
                hasBeenRead = false;
                hasBeenForwarded = false;
                isCc = false;
                break;
            case 12:
                letterType = LetterType.OUTGOING;
                hasBeenRead = true;
                hasBeenForwarded = false;
                isCc = false;
                break;
            case 13:
                letterType = LetterType.INCOMING;
                hasBeenRead = false;
                hasBeenForwarded = true;
                isCc = true;
                break;
            case 14:
                letterType = LetterType.INCOMING;
                hasBeenRead = true;
                hasBeenForwarded = true;
                isCc = true;
                break;
            case 15:
                letterType = LetterType.INCOMING;
                hasBeenRead = false;
                hasBeenForwarded = false;
                isCc = true;
                break;
            case 16:
                letterType = LetterType.INCOMING;
                hasBeenRead = true;
                hasBeenForwarded = false;
                isCc = true;
                break;
            case 17:
                letterType = LetterType.INTERNAL;
                hasBeenRead = false;
                hasBeenForwarded = true;
                isCc = true;
                break;
            case 18:
                letterType = LetterType.INTERNAL;
                hasBeenRead = true;
                hasBeenForwarded = true;
                isCc = true;
                break;
            case 19:
                letterType = LetterType.INTERNAL;
                hasBeenRead = false;
                hasBeenForwarded = false;
                isCc = true;
                break;
            case 20:
                letterType = LetterType.INTERNAL;
                hasBeenRead = true;
                hasBeenForwarded = false;
                isCc = true;
                break;
            case 21:
                letterType = LetterType.OUTGOING;
                hasBeenRead = false;
                hasBeenForwarded = true;
                isCc = true;
                break;
            case 22:
                letterType = LetterType.OUTGOING;
                hasBeenRead = true;
                hasBeenForwarded = true;
                isCc = true;
                break;
            case 23:
                letterType = LetterType.OUTGOING;
                hasBeenRead = false;
                hasBeenForwarded = false;
                isCc = true;
                break;
            case 24:
                letterType = LetterType.OUTGOING;
                hasBeenRead = true;
                hasBeenForwarded = false;
                isCc = true;
                break;
        }
    }

    /**
     * mode is passed through unchanged, and fragmentActivity fills two constructor slots in both
     * branches.
     */
    public static void startAction(int requestCode, FragmentActivity fragmentActivity, BaseLetterCallback resultCallback, LetterSource letterSource, int mode, DocumentManagerConfig documentManagerConfig) {
        // The new and the older cartable API use different PersonalArchiveTask constructors, told apart
        // only by argument order.
        if (documentManagerConfig.isNewCartableApi()) {
            new PersonalArchiveTask(fragmentActivity, fragmentActivity, letterSource, mode, resultCallback, requestCode).execute();
        } else {
            new PersonalArchiveTask(fragmentActivity, mode, fragmentActivity, letterSource, resultCallback, requestCode).execute();
        }
    }

    /**
     * Ids are collected in list order, with duplicates and null ids kept. An empty list gives an
     * empty result, and the list itself must not be null because it is iterated.
     */
    public static ArrayList<String> getInstanceIds(List<LetterItem> items) {
        ArrayList<String> ids = new ArrayList<>();
        for (LetterItem item : items) {
            ids.add(item.letterInstanceId);
        }
        return ids;
    }

    /**
     * Drops the letters that are not terminatable and sends the remaining instance ids, together
     * with form, notify and showPublic, to a LetterTerminateTask.
     */
    public static void startTerminate(int requestCode, Context context, BaseLetterCallback resultCallback, List<LetterItem> items, String form, boolean notify, boolean showPublic) {
        List<LetterItem> terminatableItems = null;
        if (items != null) {
            // terminatableItems is the same list object, so the removals below change the caller's
            // list in place. For example, three items with one that is not terminatable leave the
            // caller holding two.
            terminatableItems = items;
            Iterator<LetterItem> iterator = items.iterator();
            while (iterator.hasNext()) {
                if (!iterator.next().terminatable) {
                    iterator.remove();
                }
            }
        }
        // If every item was removed, an empty id list is still sent to the task.
        ArrayList<String> ids = getInstanceIds(terminatableItems);
        LetterRequestData draftData = new LetterRequestData();
        draftData.o = ids;
        draftData.p = form;
        draftData.q = notify;
        draftData.r = showPublic;
        // showPublic goes into the request data and also straight to the task, and context fills
        // two constructor slots.
        new LetterTerminateTask(context, context, draftData, resultCallback, requestCode, showPublic).execute();
    }

    /**
     * Only a non-empty list starts a LetterMarkTask with mode 1; a null or empty list is answered
     * on resultCallback at once.
     */
    public static void startBatch(FragmentActivity fragmentActivity, BaseLetterCallback resultCallback, List<LetterItem> list) {
        if (list == null) {
            // A null list is reported as an exception with code 4, carrying a ServiceException
            // with code -1.
            resultCallback.onExceptionOccurred(4, new ServiceException("Letter items is null.", -1));
        } else if (list.isEmpty()) {
            // With nothing to mark, completion is reported directly.
            resultCallback.onLettersMarkedUnread();
        } else {
            ArrayList<String> instanceIds = getInstanceIds(list);
            new LetterMarkTask(fragmentActivity, resultCallback, fragmentActivity, instanceIds, 1).execute();
        }
    }
}
