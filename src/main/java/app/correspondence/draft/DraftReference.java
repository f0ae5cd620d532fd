/*
 * Describes one reference attached to a draft and converts it into a DraftReferenceModel through
 * exchange. The four-argument constructor marks the reference as a registered letter with access,
 * while the empty one leaves every field at its default. Equality and hashing rest only on
 * referenceObjectId, so references to the same object match in sets and lookups whatever their
 * other fields hold.
 */
package app.correspondence.draft;

import com.jaltetec.didgah.correspondence.draft.model.DraftReferenceModel;

import java.io.Serializable;
import java.util.Objects;

import app.letter.LetterType;
import core.DataExchange;
import util.MessageUtils;

public final class DraftReference implements Serializable, DataExchange {

    /**
     * Starts null; SendDraftViewModel gives each reference passed to it a placeholder recipient
     * here.
     */
    public DraftRecipient referenceType;
    public String referenceNo;
    public ReferenceObjectType objectType;
    public boolean hasAccess;
    public long referenceDate;
    public String referenceObjectId;
    public LetterType letterType;

    public DraftReference(String referenceNo, long referenceDate, String referenceObjectId, LetterType letterType) {
        objectType = ReferenceObjectType.REGISTERED_LETTER;
        hasAccess = true;
        this.referenceNo = referenceNo;
        this.referenceDate = referenceDate;
        this.referenceObjectId = referenceObjectId;
        this.letterType = letterType;
    }

    public DraftReference() {
    }

    @Override
    public Object exchange(Object[] args) {
        // args is not read. A null referenceType, objectType or letterType leaves the matching
        // model field unset, and a default-constructed reference sends referenceDate 0 through
        // formatDate.
        DraftReferenceModel result = new DraftReferenceModel();
        if (referenceType != null)
            result.ReferenceTypeId = referenceType.key;
        result.ReferenceNo = referenceNo;
        result.ReferenceDate = MessageUtils.formatDate(referenceDate);
        if (objectType != null)
            result.ReferenceObjectType = objectType.getValue();
        result.ReferenceObjectId = referenceObjectId;
        result.HasAccess = hasAccess;
        if (letterType != null)
            result.LetterType = letterType.getStringValue();
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (DraftReference.class != obj.getClass())
            return false;
        DraftReference that = (DraftReference) obj;
        // Two references whose ids are both null count as equal.
        return Objects.equals(referenceObjectId, that.referenceObjectId);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(referenceObjectId);
    }
}
