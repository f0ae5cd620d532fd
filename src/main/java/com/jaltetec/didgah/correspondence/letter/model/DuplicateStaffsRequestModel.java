/*
 * Request asking which receivers of one letter instance are duplicates, for individual staff and
 * for staff groups.
 */
package com.jaltetec.didgah.correspondence.letter.model;

import java.util.List;

public class DuplicateStaffsRequestModel
{
    public String encLetterInstanceID;
    public List<String> encReceiverIDs;
    public List<String> encStaffGroupReceiverIDs;

    public DuplicateStaffsRequestModel(String encLetterInstanceID, List<String> encReceiverIDs, List<String> encStaffGroupReceiverIDs)
    {
        // The lists are stored by reference, so later changes the caller makes to them show up in
        // this request.
        this.encLetterInstanceID = encLetterInstanceID;
        this.encReceiverIDs = encReceiverIDs;
        this.encStaffGroupReceiverIDs = encStaffGroupReceiverIDs;
    }
}
