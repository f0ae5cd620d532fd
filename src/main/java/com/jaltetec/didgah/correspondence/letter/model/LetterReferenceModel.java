/*
 * One reference of a letter, converted into a SyncRecord.
 */
package com.jaltetec.didgah.correspondence.letter.model;

import app.letter.SyncRecord;

import core.DataExchange;
import util.MessageUtils;

public class LetterReferenceModel implements DataExchange
{
    public String encReferenceId;
    public String referenceNo;
    public String date;
    public int referenceIcon;
    public String type;
    public boolean allowOpening;

    public LetterReferenceModel()
    {
    }

    /**
     * Copies each field across one to one, except date, which is parsed by the two-argument
     * parseDate that needs no ParseException handling; args is ignored.
     */
    @Override
    public SyncRecord exchange(Object... args)
    {
        SyncRecord record = new SyncRecord();
        record.encReferenceId = encReferenceId;
        record.referenceNo = referenceNo;
        record.referenceIcon = referenceIcon;
        record.date = MessageUtils.parseDate(
                date, "LetterReference.LetterReference()");
        record.type = type;
        record.allowOpening = allowOpening;
        return record;
    }
}
