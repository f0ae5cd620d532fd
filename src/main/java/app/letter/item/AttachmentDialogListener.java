package app.letter.item;

import android.content.DialogInterface;

import com.jaltetec.didgah.common.configuration.Configuration;
import com.jaltetec.didgah.correspondence.message.MessageDetailFragment;

import app.correspondence.message.MessageOperationType;
import correspondence.recipient.CorrespondenceCommand;

/**
 * The buttons of the "include attachments?" dialog of a reply: answer 0 is no, 1 is yes. Either
 * way the operation then runs through the access check.
 */
public final class AttachmentDialogListener implements DialogInterface.OnClickListener {
    public final MessageDetailFragment fragment;
    public final MessageOperationType type;
    public final Configuration.AccessResult accessResult;
    public final CorrespondenceCommand command;
    public final int answer;

    public AttachmentDialogListener(MessageDetailFragment fragment, MessageOperationType type, Configuration.AccessResult accessResult, CorrespondenceCommand command, int answer) {
        this.fragment = fragment;
        this.type = type;
        this.accessResult = accessResult;
        this.command = command;
        this.answer = answer;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        fragment.runAccessCommand(answer == 1, type, accessResult, command);
    }
}
