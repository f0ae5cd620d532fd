/*
 * Answers per-command access questions for the document manager module. Each override pairs
 * SystemModule.DOCUMENT_MANAGER with one CorrespondenceCommand and hands both, with the caller's
 * subscription type, to the inherited checkSubscriptionType. The AccessResult it gets back is
 * returned unchanged. No state is kept beyond what the constructor passes to the superclass, so
 * the checks can be called in any order. A new check needs its own override naming the matching
 * command constant. If the wrong constant is named, the answer will be the one for a different
 * command.
 */
package correspondence.recipient;

import com.jaltetec.didgah.common.configuration.Configuration;
import com.jaltetec.didgah.common.version.SystemModule;

import session.SubscriptionType;

public final class DocumentManagerAccessPolicy extends CorrespondenceConfiguration {

    /**
     * Only forwards the configuration to the superclass; this class adds no fields of its own.
     */
    public DocumentManagerAccessPolicy(Configuration configuration) {
        super(configuration);
    }

    /**
     * Reply to one message: the ReplyMessage command goes to checkSubscriptionType under
     * DOCUMENT_MANAGER.
     */
    @Override
    public Configuration.AccessResult checkReplyMessageAccess(SubscriptionType subscriptionType) {
        return checkSubscriptionType(SystemModule.DOCUMENT_MANAGER, subscriptionType, CorrespondenceCommand.ReplyMessage);
    }

    /**
     * Reply to all recipients: uses the separate ReplyToAllMessage command, so it can be allowed
     * independently of a plain reply.
     */
    @Override
    public Configuration.AccessResult checkReplyToAllMessageAccess(SubscriptionType subscriptionType) {
        return checkSubscriptionType(SystemModule.DOCUMENT_MANAGER, subscriptionType, CorrespondenceCommand.ReplyToAllMessage);
    }

    /**
     * Saving or sharing a draft attachment is checked through the SaveOrShareDraftAttachment
     * command.
     */
    @Override
    public Configuration.AccessResult checkSaveOrShareDraftAttachmentAccess(SubscriptionType subscriptionType) {
        return checkSubscriptionType(SystemModule.DOCUMENT_MANAGER, subscriptionType, CorrespondenceCommand.SaveOrShareDraftAttachment);
    }

    /**
     * Saving or sharing a draft's body file maps to SaveOrShareDraftBodyFile, kept apart from
     * draft attachments.
     */
    @Override
    public Configuration.AccessResult checkSaveOrShareDraftBodyFileAccess(SubscriptionType subscriptionType) {
        return checkSubscriptionType(SystemModule.DOCUMENT_MANAGER, subscriptionType, CorrespondenceCommand.SaveOrShareDraftBodyFile);
    }

    /**
     * Letter attachments use SaveOrShareLetterAttachment, distinct from the draft variant.
     */
    @Override
    public Configuration.AccessResult checkSaveOrShareLetterAttachmentAccess(SubscriptionType subscriptionType) {
        return checkSubscriptionType(SystemModule.DOCUMENT_MANAGER, subscriptionType, CorrespondenceCommand.SaveOrShareLetterAttachment);
    }

    /**
     * Letter body files use SaveOrShareLetterBodyFile.
     */
    @Override
    public Configuration.AccessResult checkSaveOrShareLetterBodyFileAccess(SubscriptionType subscriptionType) {
        return checkSubscriptionType(SystemModule.DOCUMENT_MANAGER, subscriptionType, CorrespondenceCommand.SaveOrShareLetterBodyFile);
    }

    /**
     * Message attachments use SaveOrShareMessageAttachment; there is no body-file variant for
     * messages here.
     */
    @Override
    public Configuration.AccessResult checkSaveOrShareMessageAttachmentAccess(SubscriptionType subscriptionType) {
        return checkSubscriptionType(SystemModule.DOCUMENT_MANAGER, subscriptionType, CorrespondenceCommand.SaveOrShareMessageAttachment);
    }

    /**
     * Sending a draft is checked with the SendDraft command.
     */
    @Override
    public Configuration.AccessResult checkSendDraftAccess(SubscriptionType subscriptionType) {
        return checkSubscriptionType(SystemModule.DOCUMENT_MANAGER, subscriptionType, CorrespondenceCommand.SendDraft);
    }

    /**
     * Toggling a draft's read state maps to SetDraftReadOrUnread; one command covers both
     * directions.
     */
    @Override
    public Configuration.AccessResult checkSetDraftReadOrUnreadAccess(SubscriptionType subscriptionType) {
        return checkSubscriptionType(SystemModule.DOCUMENT_MANAGER, subscriptionType, CorrespondenceCommand.SetDraftReadOrUnread);
    }

    /**
     * Toggling a letter's read state maps to SetLetterReadOrUnread.
     */
    @Override
    public Configuration.AccessResult checkSetLetterReadOrUnreadAccess(SubscriptionType subscriptionType) {
        return checkSubscriptionType(SystemModule.DOCUMENT_MANAGER, subscriptionType, CorrespondenceCommand.SetLetterReadOrUnread);
    }

    /**
     * Toggling a message's read state maps to SetMessageReadOrUnread.
     */
    @Override
    public Configuration.AccessResult checkSetMessageReadOrUnreadAccess(SubscriptionType subscriptionType) {
        return checkSubscriptionType(SystemModule.DOCUMENT_MANAGER, subscriptionType, CorrespondenceCommand.SetMessageReadOrUnread);
    }

    /**
     * Viewing a draft attachment uses ShowDraftAttachment, separate from saving or sharing it.
     */
    @Override
    public Configuration.AccessResult checkShowDraftAttachmentAccess(SubscriptionType subscriptionType) {
        return checkSubscriptionType(SystemModule.DOCUMENT_MANAGER, subscriptionType, CorrespondenceCommand.ShowDraftAttachment);
    }

    /**
     * Viewing a draft body file uses ShowDraftBodyFile.
     */
    @Override
    public Configuration.AccessResult checkShowDraftBodyFileAccess(SubscriptionType subscriptionType) {
        return checkSubscriptionType(SystemModule.DOCUMENT_MANAGER, subscriptionType, CorrespondenceCommand.ShowDraftBodyFile);
    }

    /**
     * Opening the draft cartable maps to ShowDraftCartable.
     */
    @Override
    public Configuration.AccessResult checkShowDraftCartableAccess(SubscriptionType subscriptionType) {
        return checkSubscriptionType(SystemModule.DOCUMENT_MANAGER, subscriptionType, CorrespondenceCommand.ShowDraftCartable);
    }

    /**
     * Viewing draft details maps to ShowDraftDetails.
     */
    @Override
    public Configuration.AccessResult checkShowDraftDetailsAccess(SubscriptionType subscriptionType) {
        return checkSubscriptionType(SystemModule.DOCUMENT_MANAGER, subscriptionType, CorrespondenceCommand.ShowDraftDetails);
    }

    /**
     * Viewing one draft reference's details maps to ShowDraftReferenceDetails.
     */
    @Override
    public Configuration.AccessResult checkShowDraftReferenceDetailsAccess(SubscriptionType subscriptionType) {
        return checkSubscriptionType(SystemModule.DOCUMENT_MANAGER, subscriptionType, CorrespondenceCommand.ShowDraftReferenceDetails);
    }

    /**
     * Listing a draft's references maps to ShowDraftReferenceList, checked apart from the details
     * view.
     */
    @Override
    public Configuration.AccessResult checkShowDraftReferenceListAccess(SubscriptionType subscriptionType) {
        return checkSubscriptionType(SystemModule.DOCUMENT_MANAGER, subscriptionType, CorrespondenceCommand.ShowDraftReferenceList);
    }

    /**
     * Draft trace details map to ShowDraftTraceDetails.
     */
    @Override
    public Configuration.AccessResult checkShowDraftTraceDetailsAccess(SubscriptionType subscriptionType) {
        return checkSubscriptionType(SystemModule.DOCUMENT_MANAGER, subscriptionType, CorrespondenceCommand.ShowDraftTraceDetails);
    }

    /**
     * Per-person draft trace details map to ShowDraftTraceOfPersonDetails.
     */
    @Override
    public Configuration.AccessResult checkShowDraftTraceOfPersonDetailsAccess(SubscriptionType subscriptionType) {
        return checkSubscriptionType(SystemModule.DOCUMENT_MANAGER, subscriptionType, CorrespondenceCommand.ShowDraftTraceOfPersonDetails);
    }

    /**
     * The draft trace view itself maps to ShowDraftTrace.
     */
    @Override
    public Configuration.AccessResult checkShowDraftTraceAccess(SubscriptionType subscriptionType) {
        return checkSubscriptionType(SystemModule.DOCUMENT_MANAGER, subscriptionType, CorrespondenceCommand.ShowDraftTrace);
    }

    /**
     * Viewing a letter attachment maps to ShowLetterAttachment.
     */
    @Override
    public Configuration.AccessResult checkShowLetterAttachmentAccess(SubscriptionType subscriptionType) {
        return checkSubscriptionType(SystemModule.DOCUMENT_MANAGER, subscriptionType, CorrespondenceCommand.ShowLetterAttachment);
    }

    /**
     * Viewing a letter body file maps to ShowLetterBodyFile.
     */
    @Override
    public Configuration.AccessResult checkShowLetterBodyFileAccess(SubscriptionType subscriptionType) {
        return checkSubscriptionType(SystemModule.DOCUMENT_MANAGER, subscriptionType, CorrespondenceCommand.ShowLetterBodyFile);
    }

    /**
     * Opening the letter cartable maps to ShowLetterCartable.
     */
    @Override
    public Configuration.AccessResult checkShowLetterCartableAccess(SubscriptionType subscriptionType) {
        return checkSubscriptionType(SystemModule.DOCUMENT_MANAGER, subscriptionType, CorrespondenceCommand.ShowLetterCartable);
    }

    /**
     * Viewing letter details maps to ShowLetterDetails.
     */
    @Override
    public Configuration.AccessResult checkShowLetterDetailsAccess(SubscriptionType subscriptionType) {
        return checkSubscriptionType(SystemModule.DOCUMENT_MANAGER, subscriptionType, CorrespondenceCommand.ShowLetterDetails);
    }

    /**
     * Viewing letter history maps to ShowLetterHistory.
     */
    @Override
    public Configuration.AccessResult checkShowLetterHistoryAccess(SubscriptionType subscriptionType) {
        return checkSubscriptionType(SystemModule.DOCUMENT_MANAGER, subscriptionType, CorrespondenceCommand.ShowLetterHistory);
    }

    /**
     * Viewing the personal archive of letters maps to ShowLetterPersonalArchive.
     */
    @Override
    public Configuration.AccessResult checkShowLetterPersonalArchiveAccess(SubscriptionType subscriptionType) {
        return checkSubscriptionType(SystemModule.DOCUMENT_MANAGER, subscriptionType, CorrespondenceCommand.ShowLetterPersonalArchive);
    }

    /**
     * Details of one letter precedent map to ShowLetterPrecedentDetails.
     */
    @Override
    public Configuration.AccessResult checkShowLetterPrecedentDetailsAccess(SubscriptionType subscriptionType) {
        return checkSubscriptionType(SystemModule.DOCUMENT_MANAGER, subscriptionType, CorrespondenceCommand.ShowLetterPrecedentDetails);
    }

    /**
     * The precedent list maps to ShowLetterPrecedentList.
     */
    @Override
    public Configuration.AccessResult checkShowLetterPrecedentListAccess(SubscriptionType subscriptionType) {
        return checkSubscriptionType(SystemModule.DOCUMENT_MANAGER, subscriptionType, CorrespondenceCommand.ShowLetterPrecedentList);
    }

    /**
     * Details of one letter reference map to ShowLetterReferenceDetails.
     */
    @Override
    public Configuration.AccessResult checkShowLetterReferenceDetailsAccess(SubscriptionType subscriptionType) {
        return checkSubscriptionType(SystemModule.DOCUMENT_MANAGER, subscriptionType, CorrespondenceCommand.ShowLetterReferenceDetails);
    }

    /**
     * The letter reference list maps to ShowLetterReferenceList.
     */
    @Override
    public Configuration.AccessResult checkShowLetterReferenceListAccess(SubscriptionType subscriptionType) {
        return checkSubscriptionType(SystemModule.DOCUMENT_MANAGER, subscriptionType, CorrespondenceCommand.ShowLetterReferenceList);
    }

    /**
     * The letter trace view maps to ShowLetterTrace.
     */
    @Override
    public Configuration.AccessResult checkShowLetterTraceAccess(SubscriptionType subscriptionType) {
        return checkSubscriptionType(SystemModule.DOCUMENT_MANAGER, subscriptionType, CorrespondenceCommand.ShowLetterTrace);
    }

    /**
     * Letter trace details map to ShowLetterTraceDetails.
     */
    @Override
    public Configuration.AccessResult checkShowLetterTraceDetailsAccess(SubscriptionType subscriptionType) {
        return checkSubscriptionType(SystemModule.DOCUMENT_MANAGER, subscriptionType, CorrespondenceCommand.ShowLetterTraceDetails);
    }

    /**
     * Per-person letter trace details map to ShowLetterTraceOfPersonDetails.
     */
    @Override
    public Configuration.AccessResult checkShowLetterTraceOfPersonDetailsAccess(SubscriptionType subscriptionType) {
        return checkSubscriptionType(SystemModule.DOCUMENT_MANAGER, subscriptionType, CorrespondenceCommand.ShowLetterTraceOfPersonDetails);
    }

    /**
     * Viewing a message attachment maps to ShowMessageAttachment.
     */
    @Override
    public Configuration.AccessResult checkShowMessageAttachmentAccess(SubscriptionType subscriptionType) {
        return checkSubscriptionType(SystemModule.DOCUMENT_MANAGER, subscriptionType, CorrespondenceCommand.ShowMessageAttachment);
    }

    /**
     * Opening the message cartable maps to ShowMessageCartable.
     */
    @Override
    public Configuration.AccessResult checkShowMessageCartableAccess(SubscriptionType subscriptionType) {
        return checkSubscriptionType(SystemModule.DOCUMENT_MANAGER, subscriptionType, CorrespondenceCommand.ShowMessageCartable);
    }

    /**
     * Viewing message details maps to ShowMessageDetails.
     */
    @Override
    public Configuration.AccessResult checkShowMessageDetailsAccess(SubscriptionType subscriptionType) {
        return checkSubscriptionType(SystemModule.DOCUMENT_MANAGER, subscriptionType, CorrespondenceCommand.ShowMessageDetails);
    }

    /**
     * Trace details of a pending letter use their own command, ShowPendingLetterTraceDetails, not
     * the general letter trace one.
     */
    @Override
    public Configuration.AccessResult checkShowPendingLetterTraceDetailsAccess(SubscriptionType subscriptionType) {
        return checkSubscriptionType(SystemModule.DOCUMENT_MANAGER, subscriptionType, CorrespondenceCommand.ShowPendingLetterTraceDetails);
    }

    /**
     * Attaching and detaching tags share the single AttachAndDetachTag command.
     */
    @Override
    public Configuration.AccessResult checkAttachAndDetachTagAccess(SubscriptionType subscriptionType) {
        return checkSubscriptionType(SystemModule.DOCUMENT_MANAGER, subscriptionType, CorrespondenceCommand.AttachAndDetachTag);
    }

    /**
     * Signing a letter maps to SignLetter.
     */
    @Override
    public Configuration.AccessResult checkSignLetterAccess(SubscriptionType subscriptionType) {
        return checkSubscriptionType(SystemModule.DOCUMENT_MANAGER, subscriptionType, CorrespondenceCommand.SignLetter);
    }

    /**
     * Converting a draft into an internal letter maps to ConvertDraftToInternalLetter.
     */
    @Override
    public Configuration.AccessResult checkConvertDraftToInternalLetterAccess(SubscriptionType subscriptionType) {
        return checkSubscriptionType(SystemModule.DOCUMENT_MANAGER, subscriptionType, CorrespondenceCommand.ConvertDraftToInternalLetter);
    }

    /**
     * Terminating a letter maps to TerminateLetter.
     */
    @Override
    public Configuration.AccessResult checkTerminateLetterAccess(SubscriptionType subscriptionType) {
        return checkSubscriptionType(SystemModule.DOCUMENT_MANAGER, subscriptionType, CorrespondenceCommand.TerminateLetter);
    }

    /**
     * Converting a draft into an outgoing letter maps to ConvertDraftToOutgoingLetter.
     */
    @Override
    public Configuration.AccessResult checkConvertDraftToOutgoingLetterAccess(SubscriptionType subscriptionType) {
        return checkSubscriptionType(SystemModule.DOCUMENT_MANAGER, subscriptionType, CorrespondenceCommand.ConvertDraftToOutgoingLetter);
    }

    /**
     * Termination by chain has its own command, TerminateLetterByChain, apart from plain
     * termination.
     */
    @Override
    public Configuration.AccessResult checkTerminateLetterByChainAccess(SubscriptionType subscriptionType) {
        return checkSubscriptionType(SystemModule.DOCUMENT_MANAGER, subscriptionType, CorrespondenceCommand.TerminateLetterByChain);
    }

    /**
     * Converting a draft into a pending letter maps to ConvertDraftToPendingLetter.
     */
    @Override
    public Configuration.AccessResult checkConvertDraftToPendingLetterAccess(SubscriptionType subscriptionType) {
        return checkSubscriptionType(SystemModule.DOCUMENT_MANAGER, subscriptionType, CorrespondenceCommand.ConvertDraftToPendingLetter);
    }

    /**
     * Termination by note has its own command, TerminateLetterByNote.
     */
    @Override
    public Configuration.AccessResult checkTerminateLetterByNoteAccess(SubscriptionType subscriptionType) {
        return checkSubscriptionType(SystemModule.DOCUMENT_MANAGER, subscriptionType, CorrespondenceCommand.TerminateLetterByNote);
    }

    /**
     * Creating a new message maps to CreateNewMessage.
     */
    @Override
    public Configuration.AccessResult checkCreateNewMessageAccess(SubscriptionType subscriptionType) {
        return checkSubscriptionType(SystemModule.DOCUMENT_MANAGER, subscriptionType, CorrespondenceCommand.CreateNewMessage);
    }

    /**
     * Looking up tags by reference info maps to GetTagByReferenceInfo.
     */
    @Override
    public Configuration.AccessResult checkGetTagByReferenceInfoAccess(SubscriptionType subscriptionType) {
        return checkSubscriptionType(SystemModule.DOCUMENT_MANAGER, subscriptionType, CorrespondenceCommand.GetTagByReferenceInfo);
    }

    /**
     * Deleting a draft maps to DeleteDraft.
     */
    @Override
    public Configuration.AccessResult checkDeleteDraftAccess(SubscriptionType subscriptionType) {
        return checkSubscriptionType(SystemModule.DOCUMENT_MANAGER, subscriptionType, CorrespondenceCommand.DeleteDraft);
    }

    /**
     * Deleting a letter maps to DeleteLetter.
     */
    @Override
    public Configuration.AccessResult checkDeleteLetterAccess(SubscriptionType subscriptionType) {
        return checkSubscriptionType(SystemModule.DOCUMENT_MANAGER, subscriptionType, CorrespondenceCommand.DeleteLetter);
    }

    /**
     * Deleting a message maps to DeleteMessage.
     */
    @Override
    public Configuration.AccessResult checkDeleteMessageAccess(SubscriptionType subscriptionType) {
        return checkSubscriptionType(SystemModule.DOCUMENT_MANAGER, subscriptionType, CorrespondenceCommand.DeleteMessage);
    }

    /**
     * The draft cartable time-period setting is gated by DraftCartableTimePeriod.
     */
    @Override
    public Configuration.AccessResult checkDraftCartableTimePeriodAccess(SubscriptionType subscriptionType) {
        return checkSubscriptionType(SystemModule.DOCUMENT_MANAGER, subscriptionType, CorrespondenceCommand.DraftCartableTimePeriod);
    }

    /**
     * Forwarding a draft maps to ForwardDraft.
     */
    @Override
    public Configuration.AccessResult checkForwardDraftAccess(SubscriptionType subscriptionType) {
        return checkSubscriptionType(SystemModule.DOCUMENT_MANAGER, subscriptionType, CorrespondenceCommand.ForwardDraft);
    }

    /**
     * Forwarding a letter maps to ForwardLetter.
     */
    @Override
    public Configuration.AccessResult checkForwardLetterAccess(SubscriptionType subscriptionType) {
        return checkSubscriptionType(SystemModule.DOCUMENT_MANAGER, subscriptionType, CorrespondenceCommand.ForwardLetter);
    }

    /**
     * Forwarding a message maps to ForwardMessage.
     */
    @Override
    public Configuration.AccessResult checkForwardMessageAccess(SubscriptionType subscriptionType) {
        return checkSubscriptionType(SystemModule.DOCUMENT_MANAGER, subscriptionType, CorrespondenceCommand.ForwardMessage);
    }

    /**
     * The letter cartable time-period setting is gated by LetterCartableTimePeriod.
     */
    @Override
    public Configuration.AccessResult checkLetterCartableTimePeriodAccess(SubscriptionType subscriptionType) {
        return checkSubscriptionType(SystemModule.DOCUMENT_MANAGER, subscriptionType, CorrespondenceCommand.LetterCartableTimePeriod);
    }

    /**
     * The message cartable time-period setting is gated by MessageCartableTimePeriod.
     */
    @Override
    public Configuration.AccessResult checkMessageCartableTimePeriodAccess(SubscriptionType subscriptionType) {
        return checkSubscriptionType(SystemModule.DOCUMENT_MANAGER, subscriptionType, CorrespondenceCommand.MessageCartableTimePeriod);
    }

    /**
     * Replying to a draft maps to ReplyDraft, separate from the message reply checks.
     */
    @Override
    public Configuration.AccessResult checkReplyDraftAccess(SubscriptionType subscriptionType) {
        return checkSubscriptionType(SystemModule.DOCUMENT_MANAGER, subscriptionType, CorrespondenceCommand.ReplyDraft);
    }

}
