/*
 * Holds a snapshot of a DraftModel, copied field by field in the constructor and read by the draft
 * screen and its handlers. Every field is final except priority. The date is parsed to a long, and
 * the body file and attachment lists are built by MessageUtils.exchangeList, tagged BODY_FILE and
 * ATTACHMENT.
 */
package app.draft;

import com.jaltetec.didgah.common.configuration.Priority;
import com.jaltetec.didgah.correspondence.draft.model.DraftModel;

import app.files.FileKind;
import util.MessageUtils;

import java.util.ArrayList;

public final class DraftInfo {

	/**
	 * Copied from encDraftInstanceID. Used as the id in tag targets, mark-unread items and
	 * follow-up requests.
	 */
	public final String draftInstanceId;
	public final String subject;
	public final String comments;
	public final int activeActions;
	public final boolean relapsed;
	public final String relapseComments;
	public final boolean forwarded;
	public final String lastForwardedComments;
	public final String ownerId;
	public final String senderTitle;
	public final String toReceivers;
	public final String ccReceivers;
	public final String security;
	public Priority priority;
	public final long date;
	public final String letterAutographer;
	public final String secretarialTitle;
	public final String registerType;
	public final String destinationToReceivers;
	public final String destinationCCReceivers;
	public final ArrayList bodyFiles;
	public final ArrayList attachments;
	/**
	 * Paired with draftInstanceId whenever a DraftIdentifier is built.
	 */
	public final String draftId;

	/**
	 * These flags are copied from the model, not derived from bodyFiles or attachments.
	 * DraftActionHandler uses them to decide whether forward/reply needs confirmation.
	 */
	public final boolean hasBodyFile;
	public final boolean hasAttachmentFile;

	public DraftInfo(DraftModel draft) {
		this.draftInstanceId = draft.encDraftInstanceID;
		this.subject = draft.subject;
		this.comments = draft.comments;
		this.activeActions = draft.activeActions;
		this.relapsed = draft.relapsed;
		this.relapseComments = draft.relapseComments;
		this.forwarded = draft.forwarded;
		this.lastForwardedComments = draft.lastForwardedComments;
		this.ownerId = draft.encOwnerID;
		this.senderTitle = draft.senderTitle;
		this.toReceivers = draft.toReceivers;
		this.ccReceivers = draft.ccReceivers;
		this.security = draft.security;

		this.priority = new Priority(draft.priorityID);

		// The second argument is a label passed along with the raw date to parseDate.
		this.date = MessageUtils.parseDate(draft.date, "Draft.Draft()");
		this.letterAutographer = draft.letterAutographer;
		this.secretarialTitle = draft.secretarialTitle;
		this.registerType = draft.registerType;
		this.destinationToReceivers = draft.destinationToReceievers;
		this.destinationCCReceivers = draft.destinationCCReceivers;

		MessageUtils.exchangeList(draft.references);
		this.bodyFiles = MessageUtils.exchangeList(draft.bodyFiles, FileKind.BODY_FILE);
		this.attachments = MessageUtils.exchangeList(draft.attachments, FileKind.ATTACHMENT);
		this.draftId = draft.draftId;

		this.hasBodyFile = draft.hasBodyFile;
		this.hasAttachmentFile = draft.hasAttachmentFile;
	}
}
