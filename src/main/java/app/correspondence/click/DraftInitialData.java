/*
 * Mutable holder for a draft's forward or reply starting values; DraftOperationTask copies each
 * field from the server's initial-data model, then passes the holder to the file loader callback
 * or straight to the view model.
 */
package app.correspondence.click;

import app.correspondence.draft.AttachmentTypeOption;
import app.correspondence.draft.LetterType;
import app.correspondence.draft.SecretarialChipItem;
import app.correspondence.draft.SendDraftConfiguration;
import app.correspondence.draft.SenderChipItem;

import java.util.ArrayList;

public final class DraftInitialData {

    public SendDraftConfiguration sendConfiguration;
    public String subject;
    public String securityId;
    public String priorityId;
    public AttachmentTypeOption attachmentType;
    /**
     * Raw lists built by MessageUtils.exchangeList from the model, like destinationReceivers and
     * references; their element types are not fixed here.
     */
    public ArrayList receivers;
    public SenderChipItem destinationSender;
    public LetterType destinationLetterType;
    public SecretarialChipItem destinationSecretarial;
    public ArrayList destinationReceivers;
    public String body;
    public String quotedBody;
    public ArrayList references;
    public boolean hasSecurityAccess;
    public String oldFrozenObjectId;
    public String parentDraftId;
    public String parentInstanceId;
    public boolean receiversHaveChanged;
}
