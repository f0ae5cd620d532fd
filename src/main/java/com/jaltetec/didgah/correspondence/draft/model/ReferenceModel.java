/*
 * Converts a reference from a draft's detail view into a ReferenceChip, copying the type, number
 * and icon and parsing the date through MessageUtils.parseDate. Unlike DraftReferenceModel, the
 * type here stays a plain string instead of a wrapped recipient.
 */
package com.jaltetec.didgah.correspondence.draft.model;

import draftinfo.ReferenceChip;

import core.DataExchange;
import util.MessageUtils;

public class ReferenceModel implements DataExchange {
    public String referenceType;
    public String referenceNo;
    public String referenceDate;
    public int referenceIcon;

    @Override
    public ReferenceChip exchange(Object... params) {
        ReferenceChip referenceChip = new ReferenceChip();
        referenceChip.referenceType = this.referenceType;
        referenceChip.referenceNo = this.referenceNo;
        // The label string goes to parseDate with the raw date, as in DraftReferenceModel.
        referenceChip.referenceDate = MessageUtils.parseDate(this.referenceDate, "Reference.Reference()");
        referenceChip.referenceIcon = this.referenceIcon;
        return referenceChip;
    }
}
