/*
 * Result of checking receivers before a forward: a nullable integer result, receiver IDs, and the
 * staff found inside staff groups.
 */
package com.jaltetec.didgah.correspondence.letter.model;

import java.util.List;

public class IncomingResponseForCheckReceiversBeforeForwardModel
{
    public Integer CheckReceiverResult;

    public List<String> encReceiverIDs;
    public List<IncomingResponseForCheckStaffGroupReceiversBeforeForwardModel> staffsInStaffGroups;

    public IncomingResponseForCheckReceiversBeforeForwardModel()
    {
    }
}
