/*
 * Describes a priority by ID, title, color, deadline warning interval and order; exchange keeps
 * only the ID and title, as the key and label of a new OptionItem.
 */
package com.jaltetec.didgah.correspondence.draft.model;

import app.correspondence.draft.OptionItem;

import core.DataExchange;

public class DraftPriorityModel implements DataExchange {
    public String ID;
    public String Title;
    public String Color;
    public int DeadlineWarningInterval;
    public int OrderIndex;

    @Override
    public OptionItem exchange(Object... params) {
        OptionItem item = new OptionItem();
        item.key = ID;
        item.label = Title;

        return item;
    }
}
