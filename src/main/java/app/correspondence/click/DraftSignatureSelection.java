package app.correspondence.click;

import com.jaltetec.didgah.common.signature.Signature;

import correspondence.recipient.StaffRecipientChip;
import app.draft.DraftRecipientChip;

/**
 * Mutable holder with no behaviour. Every field is null or false until assigned.
 */
public final class DraftSignatureSelection {

    public boolean isSelected;
    public StaffRecipientChip recipientType;
    public String title;
    public String encryptedId;
    public String encryptedInstanceId;
    public DraftRecipientChip recipient;
    public Signature signature;
}
