/*
 * One entry of a letter's history, converted into a QueueItem for display.
 */
package com.jaltetec.didgah.correspondence.letter.model;

import com.jaltetec.didgah.common.configuration.Priority;

import app.letter.QueueItem;

import core.DataExchange;
import util.MessageUtils;

public class LetterHistoryInfoModel implements DataExchange
{
    public String senderTitle;
    public String deadlineDate;
    public String instanceDate;
    public String comment;
    public int priorityID;
    public boolean hasAttachment;
    public int type;

    @Override
    public QueueItem exchange(Object... args)
    {
        QueueItem item = new QueueItem();
        item.hasAttachment = hasAttachment;
        item.title = senderTitle;
        item.description = comment;
        // Both dates go through the two-argument parseDate, which needs no ParseException handling
        // in this method.
        item.instanceDate = MessageUtils.parseDate(
                instanceDate, "LetterHistoryInfo.LetterHistoryInfo():instanceDate");
        item.deadlineDate = MessageUtils.parseDate(
                deadlineDate, "LetterHistoryInfo.LetterHistoryInfo():priority");
        // The raw priorityID is wrapped in a new Priority object, and type is passed through
        // unchanged as an int.
        item.priority = new Priority(priorityID);
        item.type = type;
        return item;
    }
}
