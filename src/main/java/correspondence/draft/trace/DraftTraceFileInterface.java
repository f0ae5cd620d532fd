/*
 * Adapts the draft trace info fragment to the FileInterface contract, so shared file code can ask
 * what the user may do with a draft's body file and attachments. Each can* method returns false
 * while the fragment has no activity. Otherwise it consults the fragment's access results, either
 * through BaseActivity.checkAccess with the matching draft command or, for downloads without a
 * check, by direct comparison. Body file names come from the draft subject, errors go to the
 * fragment's activity helper, and storage permission is requested through the fragment, which
 * keeps the pending request.
 */
package correspondence.draft.trace;

import android.Manifest;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import app.attachment.FileInterface;

import app.files.BodyFile;
import app.files.DownloadableFile;
import app.network.PermissionRequest;
import com.jaltetec.didgah.common.configuration.Command;
import com.jaltetec.didgah.common.configuration.Configuration;
import com.jaltetec.didgah.common.ui.BaseActivity;
import correspondence.recipient.CorrespondenceCommand;
import com.jaltetec.didgah.correspondence.draft.tracetree.DraftTraceInstanceInfoFragment;

import app.error.ServiceException;

public final class DraftTraceFileInterface extends FileInterface {

    /**
     * Supplies every access value, the subject used for names, the error helper and the slot for
     * the pending permission request.
     */
    public final DraftTraceInstanceInfoFragment fragment;

    public DraftTraceFileInterface(DraftTraceInstanceInfoFragment fragment) {

        this.fragment = fragment;
    }

    @Override
    public final boolean canViewBodyFile() {

        if (fragment.getActivity() == null) return false;

        // The host activity must be a BaseActivity, or the cast fails.
        return ((BaseActivity) fragment.getActivity()).checkAccess(fragment.showBodyFileAccess, CorrespondenceCommand.ShowDraftBodyFile, null);
    }

    @Override
    public final boolean canViewAttachment() {

        if (fragment.getActivity() == null) return false;

        return ((BaseActivity) fragment.getActivity()).checkAccess(fragment.showAttachmentAccess, CorrespondenceCommand.ShowDraftAttachment, null);
    }

    @Override
    public final boolean canDownloadBodyFile(boolean check) {

        if (fragment.getActivity() == null) return false;

        // With check true, the activity's checkAccess for the save-or-share command decides. Otherwise
        // only HAS_NOT_ACCESS denies.
        if (check) {
            return ((BaseActivity) fragment.getActivity()).checkAccess(fragment.saveOrShareBodyFileAccess, CorrespondenceCommand.SaveOrShareDraftBodyFile, null);
        }
        return fragment.saveOrShareBodyFileAccess != Configuration.AccessResult.HAS_NOT_ACCESS;
    }

    @Override
    public final boolean canDownloadAttachment(boolean check) {

        if (fragment.getActivity() == null) return false;

        // Same two modes as the body file case, using the attachment access field and the
        // SaveOrShareDraftAttachment command.
        if (check) {
            return ((BaseActivity) fragment.getActivity()).checkAccess(fragment.saveOrShareAttachmentAccess, CorrespondenceCommand.SaveOrShareDraftAttachment, null);
        }

        return fragment.saveOrShareAttachmentAccess != Configuration.AccessResult.HAS_NOT_ACCESS;
    }

    @Override
    public final FragmentActivity getActivity() {

        return fragment.getActivity();
    }

    @Override
    public final Configuration.AccessResult getAccessResult() {

        return fragment.saveOrShareBodyFileAccess;
    }

    @Override
    public final String getFilePath(DownloadableFile file, int index) {

        if (file instanceof BodyFile) {
            // Body files are named after the first four words of the title
            String[] splitTitle = fragment.draftTraceInstanceInfo.subject.split(" ");
            // Math.min keeps short subjects intact: a one-word subject such as Report gives a
            // one-element array and, for index 0, the result Report_1.
            String[] title = new String[Math.min(splitTitle.length, 4)];
            System.arraycopy(splitTitle, 0, title, 0, title.length);

            String sam = TextUtils.join(" ", title);
            // The index is zero-based while the suffix starts at 1, so subject Annual budget
            // review for next year with index 2 gives Annual budget review for_3.
            return sam.concat(("_" + (index + 1)));
        }
        return file.fileName;
    }

    @Override
    public final void onError(ServiceException exception) {

        fragment.activityHelper.handleException(fragment.getActivity(), exception, "DraftTraceInstanceInfoFragment$FileInterface.onExceptionOccurred()");
    }

    @Override
    public final void requestStoragePermission(PermissionRequest permissionRequest) {

        // Saved before asking, so the fragment already holds the request when the permission
        // result is delivered back to it.
        fragment.permissionRequest = permissionRequest;
        fragment.requestPermissions(
                2,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE});
    }

    @Override
    public final Command getBodyFileCommand() {

        return CorrespondenceCommand.SaveOrShareDraftBodyFile;
    }
}
