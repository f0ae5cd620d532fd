/*
 * Adapts the attachment callback contract to a LetterTraceInstanceInfoFragment. Errors go to the
 * fragment's helper, and file paths are taken from the file itself. Access checks read the
 * fragment's two access fields and pass them to the hosting BaseActivity's checkAccess. A storage
 * permission request is parked on the fragment before permission is asked for.
 */
package app.correspondence.trace;

import androidx.fragment.app.FragmentActivity;

import app.files.DownloadableFile;
import app.attachment.FileInterface;
import app.network.PermissionRequest;
import app.error.ServiceException;

import com.jaltetec.didgah.common.configuration.Configuration;
import com.jaltetec.didgah.common.ui.BaseActivity;
import com.jaltetec.didgah.correspondence.letter.tracetree.LetterTraceInstanceInfoFragment;
import correspondence.recipient.CorrespondenceCommand;

/**
 * Connects attachment actions to the owning trace instance fragment; every access check returns
 * false while the fragment's getActivity() is null.
 */
public final class TraceInstanceFileCallbacks extends FileInterface {

    public final LetterTraceInstanceInfoFragment fragment;

    public TraceInstanceFileCallbacks(LetterTraceInstanceInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onError(ServiceException exception) {
        LetterTraceInstanceInfoFragment traceInstanceInfoFragment =
                this.fragment;
        traceInstanceInfoFragment.helper.showError(traceInstanceInfoFragment.getActivity(), exception,
                "LetterTraceInstanceInfoFragment$FileInterface.onExceptionOccurred()");
    }

    @Override
    public final String getFilePath(DownloadableFile file, int index) {
        // The index argument is ignored, so every file maps to its own fileName regardless of
        // position.
        return file.fileName;
    }

    @Override
    public final boolean canViewAttachment() {
        if (this.fragment.getActivity() == null) {
            return false;
        }
        Configuration.AccessResult showAttachmentAccess = this.fragment.showAttachmentAccess;
        // Viewing uses the fragment's showAttachmentAccess, while saving and sharing use
        // saveOrShareAttachmentAccess.
        return ((BaseActivity) this.fragment.getActivity()).checkAccess(showAttachmentAccess, CorrespondenceCommand.ShowLetterAttachment, null);
    }

    @Override
    public final boolean canDownloadAttachment(boolean check) {
        boolean booleanValue;
        if (this.fragment.getActivity() == null) {
            return false;
        }
        // Without check, the answer is a plain comparison: any access result other than
        // HAS_NOT_ACCESS counts as allowed and checkAccess is not called. With check, the decision
        // goes through checkAccess with SaveOrShareLetterAttachment.
        if (!check) {
            Configuration.AccessResult saveOrShareAttachmentAccess = this.fragment.saveOrShareAttachmentAccess;
            booleanValue = saveOrShareAttachmentAccess != Configuration.AccessResult.HAS_NOT_ACCESS;
        } else {
            Configuration.AccessResult saveOrShareAttachmentAccess = this.fragment.saveOrShareAttachmentAccess;
            booleanValue = ((BaseActivity) this.fragment.getActivity()).checkAccess(saveOrShareAttachmentAccess, CorrespondenceCommand.SaveOrShareLetterAttachment, null);
        }
        return booleanValue;
    }

    @Override
    public final void requestStoragePermission(PermissionRequest permissionRequest) {
        LetterTraceInstanceInfoFragment traceInstanceInfoFragment =
                this.fragment;
        // The pending request is kept on the fragment, replacing any earlier one, before
        // requestPermissions is called with code 2 for WRITE_EXTERNAL_STORAGE.
        traceInstanceInfoFragment.permissionRequest = permissionRequest;
        String[] strArr = {"android.permission.WRITE_EXTERNAL_STORAGE"};
        traceInstanceInfoFragment.requestPermissions(2, strArr);
    }

    @Override
    public final FragmentActivity getActivity() {
        // Returns null whenever the fragment is not attached, the same condition that makes the
        // access checks return false.
        return this.fragment.getActivity();
    }
}
