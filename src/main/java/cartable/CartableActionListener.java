/*
 * Turns an action chosen on the cartable screen into the launch of another activity. Type 0 opens
 * the message composer, and every other type opens the draft sender. The fragment supplies the
 * context for the Intent and also makes the startActivity call.
 */
package cartable;

import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.jaltetec.didgah.correspondence.cartable.CartableFragment;
import com.jaltetec.didgah.correspondence.draft.send.SendDraftActivity;
import com.jaltetec.didgah.correspondence.message.operation.MessageOperationActivity;

import app.correspondence.draft.DraftAction;
import app.util.ActionCallback;
import app.correspondence.message.MessageOperationType;

public final class CartableActionListener implements ActionCallback
{
    public final int type;
    public final CartableFragment fragment;
    public CartableActionListener(CartableFragment fragment, int type)
    {
        this.type = type;
        this.fragment = fragment;
    }

    private void openSendDraft(CartableFragment fragment)
    {
        FragmentActivity activity = fragment.getActivity();
        // Only the "key_action" extra is set on this Intent, carrying DraftAction.SEND to the
        // draft sender.
        fragment.startActivity(new Intent(activity, SendDraftActivity.class).putExtra("key_action", DraftAction.SEND));
    }

    private void openCreateMessage(CartableFragment fragment)
    {
        FragmentActivity activity = fragment.getActivity();
        Intent intent = new Intent(activity, MessageOperationActivity.class);
        // The operation type is passed as an ordinal rather than as the constant, so reordering
        // the MessageOperationType constants changes which operation the receiver decodes.
        intent.putExtra("key_operation_type", MessageOperationType.TYPE_CREATE.ordinal());
        fragment.startActivity(intent);
    }

    @Override
    public final void perform()
    {
        // Any type other than 0, including a negative value, falls through to the draft sender.
        switch (type)
        {
            case 0:
                openCreateMessage(this.fragment);
                return;
            default:
                openSendDraft(this.fragment);
                return;
        }
    }
}
