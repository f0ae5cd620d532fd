/*
 * Mutable snapshot of the send form's current selections and contents, held by the view model as
 * formState and read again on each render. The index fields point into the fragment's picker title
 * arrays, where a negative value means nothing is selected.
 */
package app.correspondence.draft;

import java.util.ArrayList;
import java.util.List;

import app.files.DownloadableFile;
import correspondence.recipient.StaffRecipientChip;

public final class DraftViewState {

    public int senderIndex;
    public int securityIndex;
    public int priorityIndex;
    public int attachmentTypeIndex;
    public StaffRecipientChip defaultUser;
    public String subject;
    public SenderChipItem selectedItem;
    /**
     * Indexes letterTypeTitles, whose first entry is "none" when a letter type is not required, so
     * the same index maps to different types depending on that setting.
     */
    public int letterTypeIndex;
    public SecretarialChipItem signatureItem;
    public ArrayList<RecipientList> recipientList;
    public boolean addRegistrarToDestination;
    public String receiverComment;
    public String description;
    /**
     * May start null; the observer replaces null file lists with empty ones before binding them to
     * adapters.
     */
    public List<DownloadableFile> bodyFiles;
    public List<DownloadableFile> attachments;
    public boolean required;
    public boolean hasDeliveryNote;
    public boolean hasCopyFlag;
    public boolean hasReplyDate;
    public List<DraftReference> extraItems;
    public String quotedText;
    public boolean editable;
    public String oldFrozenObjectId;
    public String parentDraftId;
    public String parentInstanceId;
    /**
     * Set when an invalid receiver was dropped; the observer shows one toast and clears it.
     */
    public boolean receiverRemoved;
}
