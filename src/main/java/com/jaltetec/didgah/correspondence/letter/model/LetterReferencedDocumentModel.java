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
        item.code = referencedDocumentType;
        item.key = encReferenceId;
        item.type = referenceNo;
        item.source = subject;
        item.size = MessageUtils.parseDate(
                date, "LetterReferencedDocument.LetterReferencedDocument()");
        item.pending = allowOpening;
        return item;
    }
}
