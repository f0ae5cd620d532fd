package app.letter.item;

import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.jaltetec.didgah.correspondence.R;
import com.jaltetec.didgah.correspondence.message.MessageDetailFragment;

import android.support.v4.media.session.BaseMessageCallback;

import app.error.ServiceException;
import app.filepicker.ActivityHolder;
import app.letter.RequestCallback;
import app.tag.TagTargetType;
import app.message.Message;
import cartable.CorrespondenceHost;

/**
 * Results of the message-detail requests: onMessageLoaded the fetched message, onMessagesMarkedUnread mark-as-unread done, onMessagesDeleted delete
 * done, and their errors.
 */
public final class FileUploadListener extends BaseMessageCallback {
    public final MessageDetailFragment fragment;

    public FileUploadListener(MessageDetailFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * The message arrived. Where tags are shared (migrated data, document sharing on) its tags are
     * fetched next and the screen binds when they come (FragmentCallback type 1); otherwise it
     * binds now.
     */
    @Override
    public final void onMessageLoaded(Message message) {
        MessageDetailFragment fragment = this.fragment;
        fragment.message = message;
        FragmentActivity activity = fragment.getActivity();
        if (activity != null && fragment.hasMigrated && fragment.correspondenceCache != null && fragment.correspondenceCache.isDocumentSharing()) {
            ActivityHolder reference = new ActivityHolder(message.encMessageInstanceId, TagTargetType.MESSAGE_INSTANCE, 16, false);
            new RequestCallback(activity, reference, activity, fragment.fragmentListener, 1).execute();
            return;
        }
        fragment.bindView();
    }

    @Override
    public final void onMessagesMarkedUnread() {
        // The row stays and shows as unread (clearSelection, as for a letter); the detail pane
        // closes.
        MessageDetailFragment fragment = this.fragment;
        if (fragment.getActivity() == null) {
            return;
        }
        Toast.makeText(fragment.getActivity(), R.string.fragment_message_detail__mark_as_unread_done, Toast.LENGTH_SHORT).show();
        if (fragment.correspondenceHost != null) {
            fragment.correspondenceHost.clearSelection();
        }
    }

    @Override
    public final void onMessagesDeleted() {
        done(R.string.fragment_message_detail__delete_done);
    }

    /**
     * The message left the list (deleted): restoreState removes its row and closes the detail.
     */
    public final void done(int messageRes) {
        MessageDetailFragment fragment = this.fragment;
        if (fragment.getActivity() == null) {
            return;
        }
        Toast.makeText(fragment.getActivity(), messageRes, Toast.LENGTH_SHORT).show();
        CorrespondenceHost host = fragment.correspondenceHost;
        if (host != null) {
            host.restoreState();
        }
    }

    @Override
    public final void onExceptionOccurred(int code, ServiceException exception) {
        MessageDetailFragment fragment = this.fragment;
        if (fragment.progressBar != null) {
            fragment.progressBar.hide();
        }
        fragment.utils.handleException(fragment.getActivity(), exception, "MessageDetailFragment$MessageCallback.onExceptionOccurred():" + code);
    }
}
