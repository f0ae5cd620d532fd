/*
 * Describes a security option by ID, title and order; exchange drops the order and maps the ID and
 * title to a new NamedItem's id and name.
 */
package com.jaltetec.didgah.correspondence.draft.model;

import app.correspondence.draft.NamedItem;

import core.DataExchange;

public class DraftSecurityModel implements DataExchange {
    public String ID;
    public String Title;
    public int OrderIndex;

    @Override
    public NamedItem exchange(Object... params) {
        NamedItem item = new NamedItem();
        item.id = ID;
        item.name = Title;

        return item;
    }
}
