/*
 * Carries the signature, receiver secretarial, receiver staff and draft instance IDs for a reply,
 * two comment strings and a nullable copy-attachments flag.
 */
package com.jaltetec.didgah.correspondence.draft.model;

public class DraftReplyModel {

    public String encSignatureID;

    public String encReceiverSecretarialID;

    public String encReceiverStaffID;

    public String encDraftInstanceID;

    public String comments;

    public String receiverComments;

    public Boolean copyAttachments;

}
