/*
 * Connects a MessageDetailFragment to the file list. Each access question reads the fragment's
 * stored attachment access results through its activity, which must be a BaseActivity. Errors go
 * to the fragment's utils with a tag naming this listener. A storage permission request is kept on
 * the fragment while the permission is asked for.
 */
package app.letter.item;

import androidx.fragment.app.FragmentActivity;

import com.jaltetec.didgah.common.configuration.Configuration;
import com.jaltetec.didgah.common.ui.BaseActivity;
import com.jaltetec.didgah.correspondence.message.MessageDetailFragment;

import app.attachment.FileInterface;
import app.error.ServiceException;
import app.network.PermissionRequest;
import correspondence.recipient.CorrespondenceCommand;

/**
 * The file-list host of the message detail screen: its attachments are shown and saved under
 * the message attachment accesses. Every check answers false while the fragment has no activity.
 */
public final class AttachmentListener extends FileInterface {
    /**
     * The request code passed with the storage permission request below, so its answer can be
     * matched to this request.
     */
    public static final int STORAGE_PERMISSION_REQUEST_CODE = 11;

    public final MessageDetailFragment fragment;

    public AttachmentListener(MessageDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final FragmentActivity getActivity() {
        return fragment.getActivity();
    }

    @Override
    public final void onError(ServiceException exception) {
        fragment.utils.handleException(fragment.getActivity(), exception, "MessageDetailFragment$FileInterface.onExceptionOccurred()");
    }

    @Override
    public final boolean canViewAttachment() {
        if (fragment.getActivity() == null) {
            return false;
        }
        // The cast throws ClassCastException if the fragment sits in an activity that is not a
        // BaseActivity; checkAccess gets the stored result and the command being asked for.
        return ((BaseActivity) fragment.getActivity()).checkAccess(fragment.showAttachmentAccess, CorrespondenceCommand.ShowMessageAttachment, null);
    }

    @Override
    public final boolean canDownloadAttachment(boolean check) {
        if (fragment.getActivity() == null) {
            return false;
        }
        if (check) {
            return ((BaseActivity) fragment.getActivity()).checkAccess(fragment.saveOrShareAttachmentAccess, CorrespondenceCommand.SaveOrShareMessageAttachment, null);
        }
        // Without a check, only an explicit HAS_NOT_ACCESS disables download; any other stored
        // value, null included, leaves the button enabled.
        return fragment.saveOrShareAttachmentAccess != Configuration.AccessResult.HAS_NOT_ACCESS;
    }

    @Override
    public final void requestStoragePermission(PermissionRequest request) {
        // The request waits on the fragment until the permission answer comes back.
        fragment.permissionRequest = request;
        fragment.requestPermissions(STORAGE_PERMISSION_REQUEST_CODE, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"});
    }
}
