/*
 * Holds a message being composed: user ID and title, parent IDs, subject, title and body, the
 * three receiver lists with their typed text, attachments, file tokens, uploaded files, the body
 * file with its flag, and the read-receipt choice.
 */
package app.correspondence.message;

import java.util.ArrayList;
import java.util.List;

import app.network.FileSelection;

public final class MessageDraft {
    public String encUserId;
    public String userTitle;
    public String subject;
    public String parentInstanceId;
    public String parentMessageId;
    public String body;
    public String messageGuid;
    public List attachments;
    public String title;

    public List fileTokens;

    public FileSelection bodyFile;
    public boolean hasBodyFile;

    public ArrayList toReceivers;
    public ArrayList ccReceivers;
    public ArrayList bccReceivers;
    public String toText;
    public String ccText;
    public String bccText;
    public boolean requestReadReceipt;
    public List uploadedFiles;
}
