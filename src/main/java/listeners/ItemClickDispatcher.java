package listeners;

import android.content.DialogInterface;

import app.terminate.TerminateWithCommentDialog;

/**
 * Item click of a choice dialog; kind picks the action. Kind 4: the chosen hot key (quick phrase)
 * is appended to the terminate dialog's comment.
 */
public final class ItemClickDispatcher implements DialogInterface.OnClickListener {

    public final int kind;
    public final Object target;
    public final Object items;

    public ItemClickDispatcher(int kind, Object target, Object items) {
        this.kind = kind;
        this.target = target;
        this.items = items;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (kind) {
            case 4:
            default: {
                String[] hotKeys = (String[]) items;
                ((TerminateWithCommentDialog) target).commentEditText.append(hotKeys[which]);
                break;
            }
        }
    }
}
