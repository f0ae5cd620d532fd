/*
 * Copies an indicator's ID, integer type and title one-to-one into a new DraftDestination;
 * exchange ignores its parameters, and DraftIndicatorsModel groups a list of these under one
 * secretarial ID.
 */
package com.jaltetec.didgah.correspondence.draft.model;

import app.callbacks.DraftDestination;

import core.DataExchange;

public class DraftIndicatorModel implements DataExchange {
    public String encId;
    public int type;
    public String title;

    @Override
    public DraftDestination exchange(Object... params) {
        DraftDestination item = new DraftDestination();
        item.title = this.title;
        item.id = this.encId;
        item.type = this.type;

        return item;
    }
}
