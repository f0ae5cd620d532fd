/*
 * Connects the shared body-file and attachment download flow to the letter detail fragment. It
 * answers the flow's questions from the fragment's fields: which command and access result apply,
 * whether viewing or saving is allowed, and what name a file gets. It also routes errors and
 * storage permission requests back to the fragment. Access fields are read at each call, so
 * changes the fragment makes later take effect on the next check.
 */
package app.letter;

import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.jaltetec.didgah.common.configuration.Command;
import com.jaltetec.didgah.common.configuration.Configuration;
import com.jaltetec.didgah.common.ui.BaseActivity;
import com.jaltetec.didgah.correspondence.letter.LetterDetailFragment;

import app.correspondence.file.BodyFileDownloadLogger;
import app.error.ServiceException;
import app.files.BodyFile;
import app.files.DownloadableFile;
import app.network.PermissionRequest;
import correspondence.recipient.CorrespondenceCommand;

/**
 * File callbacks for the letter detail screen. Every access check answers false while getActivity() is null.
 */
public final class LetterFileInterface extends BodyFileDownloadLogger {
    public final LetterDetailFragment fragment;

    public LetterFileInterface(LetterDetailFragment letterDetailFragment) {
        this.fragment = letterDetailFragment;
    }

    @Override
    public final FragmentActivity getActivity() {
        // Returns null once the fragment is detached, which is why each check below tests it
        // before casting to BaseActivity.
        return this.fragment.getActivity();
    }

    @Override
    public final void onError(ServiceException serviceException) {
        LetterDetailFragment letterDetailFragment = this.fragment;
        // Errors are shown by the fragment's errorHandler, with a fixed log tag.
        letterDetailFragment.errorHandler.showError(letterDetailFragment.getActivity(), serviceException, "LetterDetailFragment$FileInterface.onExceptionOccurred()");
    }

    @Override
    public final Command getBodyFileCommand() {
        return CorrespondenceCommand.SaveOrShareLetterBodyFile;
    }

    @Override
    public final Configuration.AccessResult getAccessResult() {
        // Returns the fragment's save-or-share body file access as it stands at the moment of the
        // call.
        return this.fragment.saveOrShareBodyFileAccess;
    }

    @Override
    public final boolean canViewBodyFile() {
        LetterDetailFragment letterDetailFragment = this.fragment;
        if (letterDetailFragment.getActivity() == null) {
            return false;
        }
        // The activity's checkAccess decides, using the show-body-file access and command with
        // null as the third argument.
        return ((BaseActivity) letterDetailFragment.getActivity()).checkAccess(letterDetailFragment.showBodyFileAccess, CorrespondenceCommand.ShowLetterBodyFile, null);
    }

    @Override
    public final String getFilePath(DownloadableFile downloadableFile, int i) {
        if (downloadableFile instanceof BodyFile) {
            // Body files are named after the first words of the subject plus a running number
            String[] split = this.fragment.letterDetails.subject.split(" ");
            // For example, the subject "annual budget review for next year" at index 0 gives
            // "annual budget review for_1"; a two-word subject keeps both of its words.
            int min = Math.min(split.length, 4);
            String[] strArr = new String[min];
            System.arraycopy(split, 0, strArr, 0, min);
            return TextUtils.join(" ", strArr).concat("_" + (i + 1));
        }
        // Files other than body files keep their own fileName unchanged.
        return downloadableFile.fileName;
    }

    @Override
    public final boolean canDownloadBodyFile(boolean check) {
        LetterDetailFragment letterDetailFragment = this.fragment;
        if (letterDetailFragment.getActivity() != null) {
            boolean allowed;
            // With check true, the activity's checkAccess decides. Otherwise any result except
            // HAS_NOT_ACCESS allows saving or sharing.
            if (check) {
                allowed = ((BaseActivity) letterDetailFragment.getActivity()).checkAccess(letterDetailFragment.saveOrShareBodyFileAccess, CorrespondenceCommand.SaveOrShareLetterBodyFile, null);
            } else {
                allowed = letterDetailFragment.saveOrShareBodyFileAccess != Configuration.AccessResult.HAS_NOT_ACCESS;
            }
            return allowed;
        }
        return false;
    }

    @Override
    public final boolean canDownloadAttachment(boolean check) {
        LetterDetailFragment letterDetailFragment = this.fragment;
        if (letterDetailFragment.getActivity() != null) {
            boolean allowed;
            // This is the same rule as for body files, but checked against saveOrShareAttachmentAccess and the
            // attachment command.
            if (check) {
                allowed = ((BaseActivity) letterDetailFragment.getActivity()).checkAccess(letterDetailFragment.saveOrShareAttachmentAccess, CorrespondenceCommand.SaveOrShareLetterAttachment, null);
            } else {
                allowed = letterDetailFragment.saveOrShareAttachmentAccess != Configuration.AccessResult.HAS_NOT_ACCESS;
            }
            return allowed;
        }
        return false;
    }

    @Override
    public final void requestStoragePermission(PermissionRequest permissionRequest) {
        LetterDetailFragment letterDetailFragment = this.fragment;
        // The pending request is stored on the fragment before the system prompt appears, under
        // request code 11.
        letterDetailFragment.permissionRequest = permissionRequest;
        letterDetailFragment.requestPermissions(11, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"});
    }

    @Override
    public final boolean canViewAttachment() {
        LetterDetailFragment letterDetailFragment = this.fragment;
        if (letterDetailFragment.getActivity() == null) {
            return false;
        }
        // Same pattern as canViewBodyFile, but with the attachment access and the show-attachment
        // command.
        return ((BaseActivity) letterDetailFragment.getActivity()).checkAccess(letterDetailFragment.showAttachmentAccess, CorrespondenceCommand.ShowLetterAttachment, null);
    }
}
