package app.letter.item;

import android.content.Intent;

import com.jaltetec.didgah.correspondence.message.MessageDetailFragment;
import com.jaltetec.didgah.correspondence.message.operation.MessageOperationActivity;

import app.correspondence.message.MessageOperationType;
import app.message.Message;
import app.util.ActionCallback;

/**
 * Runs once access to a reply, reply-to-all or forward of the shown message is granted: opens
 * MessageOperationActivity for it under request code 5, which the detail screen answers with a
 * refresh.
 */
public final class AccessCallback implements ActionCallback {
    public final MessageDetailFragment fragment;
    public final boolean showAttachment;
    public final MessageOperationType type;

    public AccessCallback(MessageDetailFragment fragment, boolean showAttachment, MessageOperationType type) {
        this.fragment = fragment;
        this.showAttachment = showAttachment;
        this.type = type;
    }

    @Override
    public final void perform() {
        MessageDetailFragment fragment = this.fragment;
        Message message = fragment.message;
        if (fragment.getActivity() == null || message == null) {
            return;
        }
        // The extras are the ones CartableMessagePresenter.startMessageOperation sends for a
        // list item.
        Intent intent = new Intent(fragment.getActivity(), MessageOperationActivity.class);
        intent.putExtra("key_enc_message_id", message.encMessageId);
        intent.putExtra("key_enc_message_instance_id", message.encMessageInstanceId);
        intent.putExtra("key_show_attachment", showAttachment);
        intent.putExtra("key_operation_type", type.ordinal());
        fragment.startActivityForResult(intent, 5);
    }
}
