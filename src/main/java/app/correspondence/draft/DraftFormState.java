/*
 * Plain mutable holder for one draft's form values: sender, properties, recipients, subject, body,
 * references and the send mode, plus the ids that link it to an earlier draft or instance. It has
 * no behaviour; whoever builds it fills the public fields directly.
 */
package app.correspondence.draft;

import java.util.ArrayList;
import java.util.List;

public final class DraftFormState {

    public String draftGuid;
    public DisplayItem sender;
    public NamedItem securityLevel;
    public OptionItem priority;
    public AttachmentTypeOption attachmentType;
    public DraftReceiver recipient;
    public SenderChipItem selectedItem;
    public LetterType letterType;
    public SecretarialChipItem signatureItem;
    public boolean addRegistrarToDestination;
    public String subject;
    public String body;
    public List references;
    public ArrayList destinationReceivers;
    public DraftAction sendMode;
    public String oldFrozenObjectId;
    public String parentDraftId;
    public String parentInstanceId;
}
