/*
 * Holds a loaded message: receivers, body, parent and message IDs, subject, attachments and body
 * file. It is either converted from a server MessageResponseModel or created empty and filled by
 * the caller.
 */
package app.correspondence.message;

import com.jaltetec.didgah.correspondence.message.model.MessageResponseModel;

import java.util.ArrayList;

import app.files.FileKind;
import app.network.FileSelection;

import util.MessageUtils;

public final class MessageResponse {

    public ArrayList toReceivers;
    public ArrayList ccReceivers;
    public ArrayList bccReceivers;
    public String body;
    public String encParentInstanceId;
    public String encParentMessageId;
    public String encMessageGuid;
    public String title;
    public String subject;
    public String userTitle;
    public String encUserId;
    public ArrayList attachments;
    public FileSelection bodyFile;
    public String toText;
    public String ccText;
    public String bccText;
    public ArrayList items;

    /**
     * title, userTitle, encUserId, the three text fields and items are not copied and stay null;
     * attachments become removable files.
     */
    public MessageResponse(MessageResponseModel response) {
        this.toReceivers = MessageUtils.exchangeList(response.toReceivers);
        this.ccReceivers = MessageUtils.exchangeList(response.ccReceivers);
        this.bccReceivers = MessageUtils.exchangeList(response.bccReceivers);
        this.body = response.body;
        this.encParentInstanceId = response.encParentInstanceID;
        this.encParentMessageId = response.encParentMessageID;
        this.encMessageGuid = response.encMessageGuid;
        this.subject = response.subject;
        this.attachments = MessageUtils.exchangeList(response.attachments, FileKind.ATTACHMENT_REMOVABLE);
        // Only the first file token becomes the body file; with no tokens bodyFile stays null.
        if (!MessageUtils.isEmpty(response.fileTokens)) {
            this.bodyFile = new FileSelection(response.fileTokens.get(0));
        }
    }

    public MessageResponse() {
    }

}
