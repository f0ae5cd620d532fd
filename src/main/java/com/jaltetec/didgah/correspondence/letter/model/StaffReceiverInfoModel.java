/*
 * A staff receiver of a forward, converted into a StaffForwardExchange, mapping the numeric flag
 * to a RecipientType and parsing the deadline.
 */
package com.jaltetec.didgah.correspondence.letter.model;

import app.log.AppLogger;

import com.jaltetec.didgah.common.configuration.Priority;

import forwarding.StaffForwardExchange;

import java.text.ParseException;
import java.util.List;

import core.DataExchange;
import util.MessageUtils;

import correspondence.recipient.RecipientType;

public class StaffReceiverInfoModel implements DataExchange
{
    public String encStaffID;
    public int priorityID;
    public int flag;
    public String deadlineDate;
    public String comments;
    public String title;
    public List<String> uploadedFilesInfo;

    public StaffReceiverInfoModel()
    {
    }

    @Override
    public StaffForwardExchange exchange(Object... args)
    {
        StaffForwardExchange staffForward = new StaffForwardExchange();
        staffForward.encStaffId = encStaffID;
        staffForward.title = title;
        // flag is 1-based on the server side
        staffForward.recipientFlag = RecipientType.values()[flag - 1];
        staffForward.comments = comments;
        staffForward.priority = new Priority(priorityID);
        // The one-argument parseDate throws a checked ParseException. It is caught and logged, so
        // deadline keeps whatever the new StaffForwardExchange held and the other fields are still
        // returned.
        try {staffForward.deadline = MessageUtils.parseDate(deadlineDate);}
        catch (ParseException t) {AppLogger.getInstance().error("StaffReceiverInfo.StaffReceiverInfo()", t);}
        return staffForward;
    }
}
