/*
 * Maps a staff entry onto a new DisplayItem, with the ID as key, the short title as label and the
 * full title as value; Guid is not carried across.
 */
package com.jaltetec.didgah.correspondence.draft.model;

import app.correspondence.draft.DisplayItem;

import core.DataExchange;

public class DraftStaffModel implements DataExchange {
    public String ID;
    public String Title;
    public String FullTitle;
    public String Guid;

    @Override
    public DisplayItem exchange(Object... params) {
        DisplayItem item = new DisplayItem();
        item.key = ID;
        item.label = Title;
        item.value = FullTitle;

        return item;
    }
}
