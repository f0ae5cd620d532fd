package androidx.biometric;

import com.jaltetec.didgah.correspondence.base.model.AttachAndDetachTagsModel;
import com.jaltetec.didgah.correspondence.letter.model.LetterSingleForwardModel;

import java.util.ArrayList;
import java.util.List;

import app.tag.MessageEntry;
import util.MessageUtils;

/**
 * A four-value request holder of the letter screens (an app class, not part of androidx.biometric;
 * the name is the one the app's files use):
 * <ul>
 * <li>single forward: o = letter instance id, p = staff receivers, q = staff-group (other)
 * receivers, r = tracking status id; {@link #toSingleForwardModel()} gives the request body;</li>
 * <li>tag change set: o = tags, p = tag targets, q = owner id, r = owner flag; {@link #toAttachAndDetachTagsModel()} gives
 * the request body;</li>
 * <li>terminate form: o = letter instance ids, p = comments, q = show public, r = terminate
 * thread.</li>
 * </ul>
 */
public final class LetterRequestData {

    public Object o;
    public Object p;
    public Object q;
    public Object r;

    public LetterRequestData() {
    }

    public LetterRequestData(Object o, Object p, Object q, Object r) {
        this.o = o;
        this.p = p;
        this.q = q;
        this.r = r;
    }

    /**
     * The single-forward request body; receivers go through their exchange.
     */
    public LetterSingleForwardModel toSingleForwardModel() {
        LetterSingleForwardModel model = new LetterSingleForwardModel();
        model.encLetterInstanceID = (String) o;
        model.receivers = MessageUtils.exchangeList((List) p);
        model.StaffGroupReceivers = MessageUtils.exchangeList((List) q);
        model.trackingStatusID = (Integer) r;
        return model;
    }

    /**
     * The attach (or detach) body of a tag change set: the tags' ids for the owner, on each target.
     */
    public AttachAndDetachTagsModel toAttachAndDetachTagsModel() {
        AttachAndDetachTagsModel model = new AttachAndDetachTagsModel();
        model.OwnerId = (String) q;
        model.OwnerFlag = app.tag.OwnerFlag.getValue((app.tag.OwnerFlag) r);
        ArrayList<String> tagIds = new ArrayList<>();
        if (o != null) {
            for (Object tag : (List) o) {
                tagIds.add(((MessageEntry) tag).id);
            }
        }
        model.TagIds = tagIds;
        model.TagTarget = MessageUtils.exchangeList((List) p);
        return model;
    }
}
