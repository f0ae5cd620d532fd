/*
 * Gathers the starting state for forwarding or replying to a draft: destination secretarial and
 * sender, letter type, subject, body, priority and security IDs, parent and frozen-object links,
 * references, receiver lists, a receivers-changed flag, quoted body, attachment type and file
 * tokens. DraftSendInitialData nests a SendDraftConfigurationModel, so the same object also brings
 * the security, priority and staff option lists and the send settings that go with them.
 */
package com.jaltetec.didgah.correspondence.draft.model;

import com.jaltetec.didgah.common.network.model.FileTokenModel;

import java.util.List;

public class DraftForwardReplyInitialDataModel {

    public DraftDestinationSecretarialModel DestinationSecretarial;

    // region draft info
    public String DestinationLetterType;
    public boolean HasSecurityAccess;
    public String Subject;
    public String Body;
    public String PriorityID;
    public String SecurityID;

    public String ParentInstanceID;
    public String ParentDraftID;
    public String OldFrozenObjectID;
    // endregion

    public DraftDestinationSenderModel DestinationSender;
    public List<DraftReferenceModel> References;
    public List<DraftReceiverModel> Receivers;
    public List<DraftReceiverModel> DestinationReceivers;
    public boolean ReceiversHasChanged;
    public String QuotedBody;
    public String AttachmentType;
    public List<FileTokenModel> FileTokens;
    public SendDraftConfigurationModel DraftSendInitialData;
}
