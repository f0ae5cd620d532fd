/*
 * One staff member found in a staff group during a receiver check, converted into a ForwardTarget
 * for forwarding.
 */
package com.jaltetec.didgah.correspondence.letter.model;

import forwarding.ForwardTarget;

import core.DataExchange;

public class IncomingResponseForCheckStaffGroupReceiversBeforeForwardModel implements DataExchange
{
    public String StaffTitle;
    public String encStaffGroupID;
    public String encStaffID;

    public IncomingResponseForCheckStaffGroupReceiversBeforeForwardModel()
    {
    }

    /**
     * Only StaffTitle is copied to the target; encStaffGroupID and encStaffID are not carried
     * over, and args is ignored.
     */
    @Override
    public ForwardTarget exchange(Object... args)
    {
        ForwardTarget forwardTarget = new ForwardTarget();
        forwardTarget.staffTitle = StaffTitle;
        return forwardTarget;
    }
}
