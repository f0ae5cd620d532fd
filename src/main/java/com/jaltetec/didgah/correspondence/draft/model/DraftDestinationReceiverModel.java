/*
 * Maps a destination receiver's ID, type code and full title onto a ReceiverChip, resolving the
 * type string through ReceiverType.get; exchange ignores its parameters and builds a new chip on
 * each call.
 */
package com.jaltetec.didgah.correspondence.draft.model;

import app.correspondence.draft.ReceiverChip;
import app.correspondence.draft.ReceiverType;

import core.DataExchange;

public class DraftDestinationReceiverModel implements DataExchange {
    public String ID;

    public String Type;

    public String FullTitle;

    @Override
    public ReceiverChip exchange(Object... params) {
        ReceiverChip chipItem = new ReceiverChip();
        chipItem.key = ID;
        chipItem.title = FullTitle;
        chipItem.type = ReceiverType.get(Type);
        return chipItem;
    }
}
