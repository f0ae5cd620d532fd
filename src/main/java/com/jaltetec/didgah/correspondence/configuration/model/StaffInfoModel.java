/*
 * Wraps this staff record as a StaffRecipientChip by passing the whole model to the chip's
 * constructor. Exchange parameters go unused.
 */
package com.jaltetec.didgah.correspondence.configuration.model;

import core.DataExchange;

import correspondence.recipient.StaffRecipientChip;

public class StaffInfoModel implements DataExchange {
    public String encID;
    public String encSecretarialID;
    public String title;

    @Override
    public StaffRecipientChip exchange(Object... params) {
        return new StaffRecipientChip(this);
    }
}
