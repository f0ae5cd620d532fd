/*
 * Request body for sending a draft: action and GUID, sender ID and title, destination secretarial,
 * a registrar check flag, subject and body, priority and security as paired ID and title, parent
 * instance, draft and frozen-object IDs, and destination letter and attachment types. References,
 * receivers and destination receivers travel as lists of the same models that convert to
 * DraftReference and DraftReceiver, together with the destination sender model.
 */
package com.jaltetec.didgah.correspondence.draft.model;

import java.util.List;

public class DraftSendRequestModel {
    public String Action;
    public String Guid;
    public String SenderID;
    public String SenderFullTitle;
    public String DestinationSecretarialID;
    public boolean CheckAddRegistrarToDestinationReceivers;
    public String Subject;
    public String Body;
    public String PriorityID;
    public String PriorityTitle;
    public String SecurityID;
    public String SecurityTitle;
    public String ParentInstanceID;
    public String OldFrozenObjectID;
    public String ParentDraftID;
    public String DestinationLetterType;
    public String AttachmentType;
    public List<DraftReferenceModel> References;
    public List<DraftReceiverModel> Receivers;
    public List<DraftReceiverModel> DestinationReceivers;
    public DraftDestinationSenderModel DestinationSender;
}
