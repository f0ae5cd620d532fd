/*
 * Forward settings for one staff group receiver: priority, flag, deadline, comments and uploaded
 * file entries.
 */
package com.jaltetec.didgah.correspondence.letter.model;

import java.util.List;

public class ForwardStaffGroupInfoModel
{
    public String encStaffGroupID;
    public int priorityID;
    public int flag;
    public String deadlineDate;
    public String comments;
    public List<String> uploadedFilesInfo;

    public ForwardStaffGroupInfoModel()
    {
    }
}
