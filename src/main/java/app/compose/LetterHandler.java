package app.compose;

import android.support.v4.media.session.BaseMessageCallback;

import androidx.fragment.app.FragmentActivity;

import app.correspondence.message.MessageDraft;
import app.error.ServiceException;

/**
 * Holds a message draft while its new attachments upload; UploadAttachmentTask then sends the
 * draft with session as the send callback. An upload failure goes to session too.
 */
public final class LetterHandler extends BaseMessageCallback {
    public final MessageDraft draft;
    public final FragmentActivity activity;
    public final BaseMessageCallback session;

    public LetterHandler(MessageDraft draft, FragmentActivity activity, BaseMessageCallback session) {
        this.draft = draft;
        this.activity = activity;
        this.session = session;
    }

    @Override
    public final void onExceptionOccurred(int requestId, ServiceException exception) {
        session.onExceptionOccurred(requestId, exception);
    }
}
