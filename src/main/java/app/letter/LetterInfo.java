/*
 * Builds a flat copy of one letter from a LetterModel. Plain fields are copied as they are, the
 * three dates are parsed to long values, the file lists are converted with a file kind, and the
 * numeric type is mapped to a LetterType. buildActionList then reduces the letter to a one-item
 * list of LetterItem that carries only the instance id and the terminatable flag.
 */
package app.letter;

import com.jaltetec.didgah.common.configuration.Priority;
import com.jaltetec.didgah.correspondence.letter.model.LetterModel;

import app.cartable.letter.LetterItem;
import app.files.FileKind;
import util.MessageUtils;

import java.util.ArrayList;

public final class LetterInfo
{
    public final String instanceId;
    public final long registrationDate;
    /**
     * The only field that is not final, so priority can be replaced after construction. Every
     * other field keeps the value taken from the model.
     */
    public Priority priority;

    public final long incomingDate;
    public final String registrarUserTitle;
    public final String trackingNo;
    public final String letterNo;
    public final String ownerId;
    public final String plainLetterNo;
    public final long letterDate;

    /**
     * The three file lists are raw lists filled by MessageUtils.exchangeList. The constructor tags
     * body files with FileKind.BODY_FILE and both attachment lists with FileKind.ATTACHMENT.
     */
    public final ArrayList bodyFiles;
    public final ArrayList attachments;

    public final String letterAutographer;
    public final boolean isForwardable;
    public final boolean isTerminatable;

    public final boolean isReplyable;
    public final String incomingNumber;
    public final String subject;
    public final String senderTitle;
    public final String receivers;
    public final String letterType;
    public final String letterId;
    public final String security;
    public final boolean isDeletable;
    public final String summary;
    public final String lastForwardedComments;
    public final ArrayList lastForwardedAttachments;
    /**
     * May be null, because LetterType.get(int) returns null for a model type outside 0, 1, 2 and
     * 4, for example 3.
     */
    public final LetterType type;

    public LetterInfo(LetterModel letterModel)
    {
        this.instanceId = letterModel.encLetterInstanceID;
        this.senderTitle = letterModel.senderTitle;
        this.registrarUserTitle = letterModel.registrarUserTitle;
        this.receivers = letterModel.receivers;
        this.incomingNumber = letterModel.incomingNumber;
        // Each date is converted to a long by parseDate, and each call passes its own tag naming
        // the field along with the raw value.
        this.incomingDate = MessageUtils.parseDate(letterModel.incomingDate, "Letter.Letter():incomingDate");
        this.registrationDate = MessageUtils.parseDate(letterModel.registrationDate, "Letter.Letter():registrationDate");
        this.letterAutographer = letterModel.letterAutographer;
        this.priority = new Priority(letterModel.priorityID);
        this.security = letterModel.security;
        this.letterNo = letterModel.letterNo;
        this.letterId = letterModel.letterId;
        this.trackingNo = letterModel.trackingNo;
        this.letterType = letterModel.letterType;
        this.letterDate = MessageUtils.parseDate(letterModel.letterDate, "Letter.Letter():letterDate");
        // Read from the model's summery field; the value is copied unchanged.
        this.summary = letterModel.summery;
        this.subject = letterModel.subject;
        this.lastForwardedComments = letterModel.lastforwardedComments;
        this.lastForwardedAttachments = MessageUtils.exchangeList(letterModel.lastForwardedAttachments, FileKind.ATTACHMENT);
        this.bodyFiles = MessageUtils.exchangeList(letterModel.bodyFiles, FileKind.BODY_FILE);
        this.attachments = MessageUtils.exchangeList(letterModel.attachments, FileKind.ATTACHMENT);
        this.isForwardable = letterModel.isForwardable;
        this.isTerminatable = letterModel.isTerminatable;
        this.isDeletable = letterModel.isDeletable;
        this.ownerId = letterModel.encOwnerID;
        this.type = LetterType.get(letterModel.type);
        this.plainLetterNo = letterModel.plainLetterNo;
        this.isReplyable = letterModel.isReplyable;
    }

    /**
     * Wraps this letter in a new list holding exactly one LetterItem, with only letterInstanceId
     * and terminatable set. A fresh list is built on each call, so a caller's changes do not reach
     * later calls.
     */
    public final ArrayList buildActionList()
    {
        LetterItem letterItem = new LetterItem();
        letterItem.letterInstanceId = this.instanceId;
        letterItem.terminatable = this.isTerminatable;
        ArrayList<LetterItem> arrayList = new ArrayList<>();
        arrayList.add(letterItem);
        return arrayList;
    }
}
