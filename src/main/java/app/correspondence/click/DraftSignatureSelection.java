package app.correspondence.click;

import com.jaltetec.didgah.common.signature.Signature;

import correspondence.recipient.StaffRecipientChip;
import app.draft.DraftRecipientChip;

/**
 * Mutable holder grouping a draft instance, receiver, secretarial chip, signature and comment
 * texts, plus a flag for copying attachments.
 */
public final class DraftSignatureSelection {

    public boolean copyAttachments;
    public StaffRecipientChip receiver;
    public String draftInstanceId;
    public String receiverComments;
    public String comments;
    public DraftRecipientChip secretarial;
    public Signature signature;
}
