/*
 * A document referenced by a letter, converted into a StoredItem.
 */
package com.jaltetec.didgah.correspondence.letter.model;

import app.letter.StoredItem;

import core.DataExchange;
import util.MessageUtils;

public class LetterReferencedDocumentModel implements DataExchange
{
    public String encReferenceId;
    public int referencedDocumentType;
    public String referenceNo;
    public String date;
    public String subject;
    public String type;
    public boolean allowOpening;

    @Override
    public StoredItem exchange(Object... args)
    {
        StoredItem item = new StoredItem();
        item.documentType = referencedDocumentType;
        item.encReferenceId = encReferenceId;
        item.referenceNo = referenceNo;
        item.subject = subject;
        item.date = MessageUtils.parseDate(
                date, "LetterReferencedDocument.LetterReferencedDocument()");
        item.allowOpening = allowOpening;
        return item;
    }
}
