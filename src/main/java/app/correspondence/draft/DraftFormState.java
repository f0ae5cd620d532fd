package app.correspondence.draft;

import java.util.ArrayList;
import java.util.List;

/**
 * Mutable holder for the values gathered from the send form. Every reference field starts as null
 * until it is set.
 */
public final class DraftFormState {

    public String title;
    public DisplayItem sender;
    public NamedItem securityLevel;
    public OptionItem priority;
    public AttachmentTypeOption attachmentType;
    public DraftReceiver recipient;
    public SenderChipItem selectedItem;
    public LetterType letterType;
    public SecretarialChipItem signatureItem;
    public boolean confidential;
    public String notes;
    public String referenceNumber;
    public List remarks;
    public ArrayList fileList;
    public DraftAction sendMode;
    public String keywords;
    public String ccText;
    public String bccText;
}
