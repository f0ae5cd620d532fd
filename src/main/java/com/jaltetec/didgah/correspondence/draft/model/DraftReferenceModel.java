/*
 * Converts a reference entry into a DraftReference. The reference number and object ID are copied,
 * the date is parsed by MessageUtils.parseDate, object type and letter type are resolved from
 * their strings, and the access flag is copied. The reference type is wrapped as a DraftRecipient
 * only when an ID is present. DraftSendRequestModel sends lists of this model.
 */
package com.jaltetec.didgah.correspondence.draft.model;

import app.correspondence.draft.DraftRecipient;
import app.correspondence.draft.DraftReference;

import core.DataExchange;
import util.MessageUtils;

public class DraftReferenceModel implements DataExchange {

    public String ReferenceTypeId;
    public String ReferenceNo;
    public String ReferenceDate;
    public String ReferenceObjectType;
    public String ReferenceObjectId;
    public boolean HasAccess;
    public String LetterType;

    @Override
    public DraftReference exchange(Object... params) {
        DraftReference item = new DraftReference();
        item.objectType = app.correspondence.draft.ReferenceObjectType.REGISTERED_LETTER;
        item.hasAccess = true;
        DraftRecipient referenceType = null;
        // A null ReferenceTypeId leaves referenceType null; otherwise the new DraftRecipient holds
        // only the ID as its key, with a null title.
        if (this.ReferenceTypeId != null) {
            referenceType = new DraftRecipient();
            referenceType.key = ReferenceTypeId;
            referenceType.title = null;
        }
        item.referenceType = referenceType;
        item.referenceNo = this.ReferenceNo;
        // The second argument is a label passed to MessageUtils.parseDate along with the raw date
        // string.
        item.referenceDate = MessageUtils.parseDate(ReferenceDate, "DraftReference.DraftReference()");
        item.referenceObjectId = this.ReferenceObjectId;
        // qualified because the fields of the same names hide the types
        item.objectType = app.correspondence.draft.ReferenceObjectType.get(ReferenceObjectType);
        item.hasAccess = HasAccess;
        // LetterType is also fully qualified, because the String field of that name obscures the
        // simple type name in this expression.
        item.letterType = app.letter.LetterType.get(LetterType);

        return item;
    }
}
