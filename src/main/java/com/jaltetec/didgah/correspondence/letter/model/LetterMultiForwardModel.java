/*
 * Request to forward several letter instances at once to the same staff and staff group receivers.
 */
package com.jaltetec.didgah.correspondence.letter.model;

import java.util.List;

public class LetterMultiForwardModel
{
    public List<String> encLetterInstanceIDs;
    public List<StaffReceiverInfoModel> receivers;
    public List<ForwardStaffGroupInfoModel> StaffGroupReceivers;

    public LetterMultiForwardModel()
    {
    }
}
