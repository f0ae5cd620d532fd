/*
 * Response pairing an integer reference code with the receiver check result for a forward.
 */
package com.jaltetec.didgah.correspondence.letter.model;

public class DuplicateStaffsAndStaffGroupsResponseModel
{
    public int referenceCode;
    public IncomingResponseForCheckReceiversBeforeForwardModel returnValue;

    public DuplicateStaffsAndStaffGroupsResponseModel()
    {
    }
}
