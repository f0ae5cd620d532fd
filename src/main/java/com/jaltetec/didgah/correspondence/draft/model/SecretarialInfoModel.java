/*
 * Maps a secretarial's ID and title straight onto a DraftRecipientChip; exchange ignores its
 * parameters and returns a new chip on each call.
 */
package com.jaltetec.didgah.correspondence.draft.model;

import app.draft.DraftRecipientChip;

import core.DataExchange;

public class SecretarialInfoModel implements DataExchange {

    public String encID;
    public String title;

    @Override
    public DraftRecipientChip exchange(Object... params) {
        DraftRecipientChip item = new DraftRecipientChip();
        item.id = this.encID;
        item.title = this.title;

        return item;
    }
}
