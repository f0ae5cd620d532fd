/*
 * Holds a destination secretarial's ID and title; exchange ignores its parameters and hands this
 * whole model to a new SecretarialChipItem.
 */
package com.jaltetec.didgah.correspondence.draft.model;

import app.correspondence.draft.SecretarialChipItem;

import core.DataExchange;

public class DraftDestinationSecretarialModel implements DataExchange {
    public String ID;
    public String Title;

    @Override
    public SecretarialChipItem exchange(Object... params) {
        return new SecretarialChipItem(this);
    }
}
