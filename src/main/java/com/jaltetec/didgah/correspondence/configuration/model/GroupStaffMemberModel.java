/*
 * Turns a group staff member into a StaffRecipientChip, with encID as the chip key and FullTitle
 * as its title. Any exchange parameters are ignored.
 */
package com.jaltetec.didgah.correspondence.configuration.model;

import core.DataExchange;

import correspondence.recipient.StaffRecipientChip;

public class GroupStaffMemberModel implements DataExchange {
    public String encID;
    public String FullTitle;

    @Override
    public StaffRecipientChip exchange(Object... params) {
        final StaffRecipientChip chip = new StaffRecipientChip();
        chip.key = this.encID;
        chip.title = this.FullTitle;
        return chip;
    }
}
