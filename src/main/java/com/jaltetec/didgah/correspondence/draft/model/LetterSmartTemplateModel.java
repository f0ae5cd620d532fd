/*
 * Describes a smart template by ID, title, file ID, global flag and code; exchange keeps only the
 * title and file ID in a new ReceiverEntry and drops the template's own ID.
 */
package com.jaltetec.didgah.correspondence.draft.model;

import app.correspondence.draft.ReceiverEntry;

import core.DataExchange;

public class LetterSmartTemplateModel implements DataExchange {
    public String ID;
    public String Title;
    public String FileID;
    public boolean Global;
    public int Code;

    @Override
    public ReceiverEntry exchange(Object... params) {
        ReceiverEntry item = new ReceiverEntry();
        item.title = Title;
        item.fileId = FileID;

        return item;
    }
}
