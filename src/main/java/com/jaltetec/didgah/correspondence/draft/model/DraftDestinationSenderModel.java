/*
 * Holds a destination sender's ID and full title; exchange ignores its parameters and hands this
 * whole model to a new SenderChipItem.
 */
package com.jaltetec.didgah.correspondence.draft.model;

import app.correspondence.draft.SenderChipItem;

import core.DataExchange;

public class DraftDestinationSenderModel implements DataExchange {
    public String ID;

    public String FullTitle;

    @Override
    public SenderChipItem exchange(Object... params) {
        return new SenderChipItem(this);
    }
}
