/*
 * Carries out a message-detail menu action for the message the fragment shows. The action is
 * dropped when the fragment has no activity or no loaded message. Action 0 opens the tag picker
 * with this message as its only target. Action 1 sends a one-item mark-as-unread batch with the
 * fragment's fileUploadListener as callback. Any other value asks to confirm a delete.
 */
package app.letter.item;

import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.jaltetec.didgah.correspondence.CorrespondenceActivity;
import com.jaltetec.didgah.correspondence.R;
import com.jaltetec.didgah.correspondence.cartable.CartableFragment;
import com.jaltetec.didgah.correspondence.message.MessageDetailFragment;
import com.jaltetec.didgah.correspondence.tag.SelectTagActivity;

import app.correspondence.ui.MessageItem;
import app.filepicker.AlertDialogFragment;
import app.message.Message;
import app.tag.OwnerFlag;
import app.tag.TagTarget;
import app.tag.TagTargetType;
import app.util.ActionCallback;
import cartable.FolderType;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Runs one message-detail menu action once its access is granted: 0 set tags, 1 mark as unread,
 * 2 delete (after a confirmation dialog whose positive button is the fragment).
 */
public final class MenuActionCallback implements ActionCallback {
    public final MessageDetailFragment fragment;
    public final int action;

    public MenuActionCallback(MessageDetailFragment fragment, int action) {
        this.fragment = fragment;
        this.action = action;
    }

    @Override
    public final void perform() {
        MessageDetailFragment fragment = this.fragment;
        FragmentActivity activity = fragment.getActivity();
        Message message = fragment.message;
        // The activity is null once the fragment is detached, and the message is null before it
        // has loaded; in both cases nothing happens and nothing is reported.
        if (activity == null || message == null) {
            return;
        }
        switch (action) {
            case 0: {
                // The tag picker answers under request code 7 with "key_selected_tags".
                Intent intent = new Intent(activity, SelectTagActivity.class);
                ArrayList tagTargets = new ArrayList<>(1);
                tagTargets.add(new TagTarget(FolderType.MESSAGE_INCOMING, message.encMessageInstanceId, TagTargetType.MESSAGE_INSTANCE));
                intent.putExtra("key_tag_targets", tagTargets);
                // The current tags go as the preselection; a null list passes the cast, but a
                // non-null list that is not Serializable throws here.
                intent.putExtra("key_selected_tags", (Serializable) fragment.tags);
                // key_staff is added only when the host is a CorrespondenceActivity that holds a
                // cartable fragment; otherwise the picker gets no staff.
                CartableFragment cartableFragment = activity instanceof CorrespondenceActivity ? ((CorrespondenceActivity) activity).cartableFragment : null;
                if (cartableFragment != null) {
                    intent.putExtra("key_staff", cartableFragment.currentStaff);
                }
                intent.putExtra("key_owner_flag", OwnerFlag.STAFF);
                intent.putExtra("key_is_filter_mode", false);
                fragment.startActivityForResult(intent, 7);
                return;
            }
            case 1: {
                // The batch call takes list items, so the shown message is wrapped as a single
                // MessageItem carrying its encrypted message and instance ids.
                MessageItem item = new MessageItem();
                item.encId = message.encMessageId;
                item.encInstanceId = message.encMessageInstanceId;
                ArrayList items = new ArrayList<>(1);
                items.add(item);
                MessageItem.markItemsBatch(activity, fragment.fileUploadListener, items);
                return;
            }
            // Every action value other than 0 and 1 ends up here, as delete.
            default: {
                AlertDialogFragment dialog = new AlertDialogFragment();
                dialog.message = fragment.getString(R.string.fragment_message_detail__delete_dialog_message);
                dialog.positiveText = fragment.getString(R.string.yes);
                // Yes is answered by the fragment's own click listener, so the delete itself runs
                // there and not in this callback.
                dialog.positiveListener = fragment;
                dialog.negativeText = fragment.getString(R.string.no);
                dialog.negativeListener = null;
                // The tag lets a recreated fragment find the dialog and attach itself again.
                dialog.show(activity.getSupportFragmentManager(), "delete_tag");
                return;
            }
        }
    }
}
