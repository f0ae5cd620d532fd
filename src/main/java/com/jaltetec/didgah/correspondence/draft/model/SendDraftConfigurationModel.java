/*
 * Holds the settings and option lists needed to compose and send a draft: security, priority and
 * staff lists, the draft GUID, permission and requirement flags, the reference and
 * duplicate-signature behaviour settings, file size limits, license flags, the TIFF body display
 * mode and file tokens. DraftForwardReplyInitialDataModel nests it as DraftSendInitialData, and
 * several of its flags repeat the fields of DraftConfigurationModel as primitives that default to
 * false.
 */
package com.jaltetec.didgah.correspondence.draft.model;

import com.jaltetec.didgah.common.network.model.FileTokenModel;

import java.util.List;

public class SendDraftConfigurationModel {

    /**
     * The list elements convert through exchange, securities to NamedItem, priorities to
     * OptionItem and staffs to DisplayItem.
     */
    public List<DraftSecurityModel> Securities;

    public List<DraftPriorityModel> Priorities;

    public List<DraftStaffModel> Staffs;

    public String DraftGuid;

    public boolean SendDraftJustForOneReceiver;

    public boolean AllowDraftLetterInfoPlacement;

    public boolean AllowDraftSignOnForwardAndReply;

    public boolean QuotedDraftBodyNotEditableOnForwardAndReply;

    public boolean RemoveIncomingDraftFromFolderOnReply;

    public boolean HasAccessToSetReferenceManually;

    public boolean PreventLetterOrDraftSubmissionWithoutShams;

    public boolean DontAllowDraftForwardingOrSendingWithoutComments;

    public boolean CheckAddRegistrarToDestinationReceivers;

    public String SystemBehaviorAboutLetterReferenceInDraft;

    public String SenderID;

    public int SystemBehaviorAboutDuplicateSignatures;

    public int MaxBodyFileSizeKb;

    public int MaxAttachmentFileSizeKb;

    public boolean HasRetrievedLetterLicense;

    public boolean SmartFileLicenseActivation;

    public boolean ShowInconmingInformation;

    public boolean BccIsAllowed;

    public boolean RequirementLetterTypeInDraft;

    public boolean RequirementDestinationSecretarialInDraft;

    public boolean RequirementDestinationSenderAndDestinationLetterReceiversInDraft;

    public boolean AllowDraftSignOnlyForDestinationSender;

    public String TiffBodyFilesDisplayMode;

    public List<FileTokenModel> FileTokens;
}
