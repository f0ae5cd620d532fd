/*
 * Carries the receiver secretarial and staff IDs and a comment for a reply.
 */
package com.jaltetec.didgah.correspondence.draft.model;

public class DraftReplyPrimaryInfoModel {
    public String encReceieverSecretarialID;
    public String encReceiverStaffID;
    public String comments;

}
