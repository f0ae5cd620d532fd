/*
 * Plain holder for a viewer name, view date, body, target letter number and target letter date,
 * all kept as strings.
 */
package com.jaltetec.didgah.correspondence.base.model;

public class TracePendingLetterInfoModel
{
    public String viewerUserFullName;
    public String viewDate;
    public String body;
    public String targetLetterNo;
    public String targetLettterDate;

    public TracePendingLetterInfoModel()
    {
    }
}
