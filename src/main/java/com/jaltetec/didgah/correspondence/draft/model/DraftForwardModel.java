/*
 * Carries the receiver secretarial, receiver staff, signature and draft instance IDs for a
 * forward, plus two comment strings.
 */
package com.jaltetec.didgah.correspondence.draft.model;

public class DraftForwardModel {
    public String encReceiverSecretarialID;

    public String encReceiverStaffID;

    public String encSignatureID;

    public String encDraftInstanceID;

    public String comments;

    public String receiverComments;
}
