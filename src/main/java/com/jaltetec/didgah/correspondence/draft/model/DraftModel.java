/*
 * Holds the detail view of one draft: IDs, subject, date, owner, sender and secretarial titles,
 * security, to and CC receivers for both the draft and its destination, priority, attachment and
 * body file lists with matching flags, comments, relapse state, forwarding flag and references.
 * Receivers come as display strings here, while references are ReferenceModel entries that convert
 * to ReferenceChip.
 */
package com.jaltetec.didgah.correspondence.draft.model;

import com.jaltetec.didgah.cyrotra.model.FileModel;

import java.util.List;

public class DraftModel {
    public String draftId;

    public String encDraftInstanceID;

    public String subject;

    public String date;

    public String encOwnerID;

    public int activeActions;

    public String senderTitle;

    public String lastForwardedComments;

    public String security;

    public String toReceivers;

    public String ccReceivers;

    public String destinationToReceievers;

    public String destinationCCReceivers;

    public int priorityID;

    public List<FileModel> attachments;

    public List<FileModel> bodyFiles;

    public boolean hasBodyFile;

    public boolean hasAttachmentFile;

    public String comments;

    public String registerType;

    public boolean relapsed;

    public String relapseComments;

    public boolean forwarded;

    public String secretarialTitle;

    public String letterAutographer;

    public List<ReferenceModel> references;
}
