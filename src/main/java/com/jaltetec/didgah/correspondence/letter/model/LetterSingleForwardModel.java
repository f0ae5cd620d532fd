/*
 * Request to forward one letter instance to staff and staff group receivers; trackingStatusID
 * stays null when unset.
 */
package com.jaltetec.didgah.correspondence.letter.model;

import java.util.List;

public class LetterSingleForwardModel
{
    public String encLetterInstanceID;
    public List<StaffReceiverInfoModel> receivers;
    public Integer trackingStatusID;
    public List<ForwardStaffGroupInfoModel> StaffGroupReceivers;

    public LetterSingleForwardModel()
    {
    }
}
