package app.correspondence.message;

import androidx.fragment.app.FragmentActivity;

import com.jaltetec.didgah.common.configuration.Configuration;
import com.jaltetec.didgah.common.ui.BaseActivity;
import com.jaltetec.didgah.correspondence.message.operation.MessageOperationFragment;

import app.attachment.FileInterface;

import app.exception.ServiceException;

import correspondence.recipient.CorrespondenceCommand;

/**
 * Adapts MessageOperationFragment to FileInterface; every activity lookup goes through
 * fragment.B().
 */
public final class MessageFileInterface extends FileInterface {

    public final MessageOperationFragment fragment;

    public MessageFileInterface(MessageOperationFragment fragment) {
        super();
        this.fragment = fragment;
    }


    @Override
    public FragmentActivity getActivity() {
        return this.fragment.B();
    }

    @Override
    public void onFileError(ServiceException e) {
        MessageOperationFragment fragment = this.fragment;
        fragment.inputHelper.handleException(fragment.B(), e, "MessageOperationFragment$FileInterface.onExceptionOccurred()");
    }

    @Override
    public void refreshAttachments() {
        this.fragment.updateAttachments();
    }

    @Override
    public void checkEmptyAttachments() {
        // Refreshes only when the adapter holds no files.
        if (this.fragment.attachmentRecyclerView.getFileAdapter().getFileCount() == 0) {
            this.fragment.updateAttachments();
        }
    }

    @Override
    public boolean saveOrShareAttachment(boolean share) {
        // No activity means no access.
        if (fragment.B() == null) {
            return false;
        }
        if (share) {
            // Sharing needs a BaseActivity access check; the cast throws if the activity is of
            // another type.
            return ((BaseActivity) fragment.B())
                    .checkAccess(fragment.accessResult, CorrespondenceCommand.SaveOrShareMessageAttachment, null);
        }
        // Saving is allowed for any accessResult other than HAS_NOT_ACCESS, null included.
        return fragment.accessResult != Configuration.AccessResult.HAS_NOT_ACCESS;
    }

    @Override
    public boolean showAttachment() {
        if (fragment.B() == null) {
            return false;
        }
        // Showing checks extraAccessResult, not accessResult.
        return ((BaseActivity) fragment.B())
                .checkAccess(fragment.extraAccessResult, CorrespondenceCommand.ShowMessageAttachment, null);
    }
}
