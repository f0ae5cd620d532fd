/*
 * Holds one traced draft instance: owner note and flag, instance and view dates, subject,
 * priority, comments, attachment and body file lists, and relapse comments.
 */
package com.jaltetec.didgah.correspondence.draft.model;

import com.jaltetec.didgah.cyrotra.model.FileModel;

import java.util.List;

public class DraftTraceInstanceInfoModel {

    public String ownerNote;

    public String owningFlag;

    public String instanceDate;

    public String viewDate;

    public String subject;

    public int priorityID;

    public String comments;

    public List<FileModel> attachments;

    public List<FileModel> bodyFiles;

    public String relapseComments;
}
