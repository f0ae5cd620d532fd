/*
 * A tracking status option, mapped into an ErrorInfo with Id as the code and title as the message.
 */
package com.jaltetec.didgah.correspondence.letter.model;

import forwarding.ErrorInfo;

import core.DataExchange;

public class TrackingStatusModel implements DataExchange
{
    public String title;
    public int Id;

    public TrackingStatusModel()
    {
    }

    /**
     * args is ignored, and each call builds a fresh ErrorInfo.
     */
    @Override
    public ErrorInfo exchange(Object... args)
    {
        ErrorInfo info = new ErrorInfo();
        info.code = Id;
        info.message = title;
        return info;
    }
}
