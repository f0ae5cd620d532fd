/*
 * Copies the server's SendDraftConfigurationModel into fields for the send-draft screen, renaming
 * its flags and turning its list models into app lists through MessageUtils.exchangeList. The two
 * behavior codes become a ValidationLevel and a ValidationMode through their get lookups. Every
 * field except fileTokens is final, so the object is a fixed snapshot of the settings that
 * SendDraftViewModel reads while it builds the form and decides whether signing is offered.
 */
package app.correspondence.draft;

import com.jaltetec.didgah.correspondence.draft.model.SendDraftConfigurationModel;

import java.util.ArrayList;

import util.MessageUtils;

public final class SendDraftConfiguration {
    /**
     * This is the only mutable field; findItemIndex scans it for the first token of a given file
     * type.
     */
    public ArrayList<app.network.FileSelection> fileTokens;
    public final String draftGuid;
    public final String senderId;
    /**
     * initFormState reads the elements as OptionItem and matches their key against the draft's
     * priority id.
     */
    public final ArrayList priorities;
    /**
     * initFormState reads the elements as NamedItem and matches their id against the draft's
     * security id.
     */
    public final ArrayList securities;
    public final boolean bccAllowed;
    public final int maxBodyFileSizeKb;
    public final int maxAttachmentFileSizeKb;
    public final ValidationLevel duplicateSignatureBehavior;
    public final ValidationMode referenceBehavior;
    public final boolean blockForwardWithoutComments;
    public final boolean allowSignDestinationSenderOnly;
    public final boolean quotedBodyNotEditable;
    public final boolean allowSignOnForwardReply;
    public final boolean requiresDestinationSecretarial;
    public final boolean requiresLetterType;
    public final boolean requiresDestinationSender;
    /**
     * Holds the sender choices. The form's senderIndex points into this list, and its elements are
     * read as DisplayItem by key.
     */
    public final ArrayList staffs;
    public final boolean addRegistrarToDestination;
    public final boolean removeIncomingDraftOnReply;

    public SendDraftConfiguration(SendDraftConfigurationModel configurationModel) {
        requiresDestinationSecretarial = configurationModel.RequirementDestinationSecretarialInDraft;
        duplicateSignatureBehavior = ValidationLevel.get(configurationModel.SystemBehaviorAboutDuplicateSignatures);
        bccAllowed = configurationModel.BccIsAllowed;
        priorities = MessageUtils.exchangeList(configurationModel.Priorities);
        securities = MessageUtils.exchangeList(configurationModel.Securities);
        staffs = MessageUtils.exchangeList(configurationModel.Staffs);
        senderId = configurationModel.SenderID;
        draftGuid = configurationModel.DraftGuid;
        fileTokens = MessageUtils.exchangeList(configurationModel.FileTokens);
        quotedBodyNotEditable = configurationModel.QuotedDraftBodyNotEditableOnForwardAndReply;
        maxBodyFileSizeKb = configurationModel.MaxBodyFileSizeKb;
        maxAttachmentFileSizeKb = configurationModel.MaxAttachmentFileSizeKb;
        referenceBehavior = ValidationMode.get(configurationModel.SystemBehaviorAboutLetterReferenceInDraft);
        allowSignOnForwardReply = configurationModel.AllowDraftSignOnForwardAndReply;
        removeIncomingDraftOnReply = configurationModel.RemoveIncomingDraftFromFolderOnReply;
        requiresDestinationSender = configurationModel.RequirementDestinationSenderAndDestinationLetterReceiversInDraft;
        requiresLetterType = configurationModel.RequirementLetterTypeInDraft;
        blockForwardWithoutComments = configurationModel.DontAllowDraftForwardingOrSendingWithoutComments;
        allowSignDestinationSenderOnly = configurationModel.AllowDraftSignOnlyForDestinationSender;
        addRegistrarToDestination = configurationModel.CheckAddRegistrarToDestinationReceivers;
        boolean ignored = configurationModel.HasAccessToSetReferenceManually;
    }
}
