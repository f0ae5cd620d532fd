/*
 * Routes file-list events to a message operation fragment. Errors go to its input helper, changes
 * refresh attachment visibility, and download and view rights come from the access results stored
 * on the fragment.
 */
package app.correspondence.message;

import androidx.fragment.app.FragmentActivity;

import com.jaltetec.didgah.common.configuration.Configuration;
import com.jaltetec.didgah.common.ui.BaseActivity;
import com.jaltetec.didgah.correspondence.message.operation.MessageOperationFragment;

import app.attachment.FileInterface;

import app.error.ServiceException;

import correspondence.recipient.CorrespondenceCommand;

/**
 * Adapts MessageOperationFragment to FileInterface; every activity lookup goes through
 * fragment.getActivity().
 */
public final class MessageFileInterface extends FileInterface {

    public final MessageOperationFragment fragment;

    public MessageFileInterface(MessageOperationFragment fragment) {
        super();
        this.fragment = fragment;
    }


    @Override
    public FragmentActivity getActivity() {
        // Fragment.getActivity is null while the fragment is detached, which the two permission
        // checks test before casting.
        return this.fragment.getActivity();
    }

    @Override
    public void onError(ServiceException e) {
        MessageOperationFragment fragment = this.fragment;
        fragment.inputHelper.handleException(fragment.getActivity(), e, "MessageOperationFragment$FileInterface.onExceptionOccurred()");
    }

    @Override
    public void onFilesChanged() {
        // Any change refreshes visibility at once, whether or not files remain.
        this.fragment.updateAttachmentVisibility();
    }

    @Override
    public void onFileRemoved() {
        // Visibility is refreshed only when the removal leaves the adapter empty; removals that
        // leave files skip it.
        if (this.fragment.attachmentRecyclerView.getFileAdapter().getItemCount() == 0) {
            this.fragment.updateAttachmentVisibility();
        }
    }

    @Override
    public boolean canDownloadAttachment(boolean check) {
        // A detached fragment denies download whatever the access values are.
        if (fragment.getActivity() == null) {
            return false;
        }
        if (check) {
            // With check true, a BaseActivity access check decides; the cast throws if the activity is of
            // another type.
            return ((BaseActivity) fragment.getActivity())
                    .checkAccess(fragment.saveOrShareAttachmentAccess, CorrespondenceCommand.SaveOrShareMessageAttachment, null);
        }
        // Otherwise any saveOrShareAttachmentAccess other than HAS_NOT_ACCESS allows, null included.
        return fragment.saveOrShareAttachmentAccess != Configuration.AccessResult.HAS_NOT_ACCESS;
    }

    @Override
    public boolean canViewAttachment() {
        // Unlike downloading, viewing has no lenient path: once an activity exists, it always goes
        // through the BaseActivity check.
        if (fragment.getActivity() == null) {
            return false;
        }
        // Showing checks showAttachmentAccess, not saveOrShareAttachmentAccess.
        return ((BaseActivity) fragment.getActivity())
                .checkAccess(fragment.showAttachmentAccess, CorrespondenceCommand.ShowMessageAttachment, null);
    }
}
