/*
 * Maps a reference type's ID and title to a DraftRecipient's key and title; DraftReferenceModel
 * builds the same shape but leaves the title null.
 */
package com.jaltetec.didgah.correspondence.draft.model;

import app.correspondence.draft.DraftRecipient;

import core.DataExchange;

public class LetterReferenceTypeModel implements DataExchange {

    public String ID;
    public String Title;

    @Override
    public DraftRecipient exchange(Object... params) {
        DraftRecipient item = new DraftRecipient();
        item.key = ID;
        item.title = Title;

        return item;
    }
}
