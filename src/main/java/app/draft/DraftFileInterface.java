/*
 * Adapts DraftDetailFragment to FileInterface so that shared file code can check access, name
 * files and request storage permission for draft body files and attachments. Each access answer
 * comes from an AccessResult field that the fragment holds, and every can* method returns false
 * while the fragment has no activity. Errors and permission callbacks are handed back to the
 * fragment.
 */
package app.draft;

import android.Manifest;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.jaltetec.didgah.common.configuration.Command;
import com.jaltetec.didgah.common.configuration.Configuration;
import com.jaltetec.didgah.common.ui.BaseActivity;
import com.jaltetec.didgah.correspondence.draft.DraftDetailFragment;

import app.attachment.FileInterface;
import app.files.BodyFile;
import app.files.DownloadableFile;
import app.network.PermissionRequest;
import app.error.ServiceException;

import correspondence.recipient.CorrespondenceCommand;

public final class DraftFileInterface extends FileInterface {

	public final DraftDetailFragment fragment;

	public DraftFileInterface(DraftDetailFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final FragmentActivity getActivity() {
		return this.fragment.getActivity();
	}

	@Override
	public final void onError(ServiceException e) {
		this.fragment.activityHelper.handleError(this.fragment.getActivity(), e, "DraftDetailFragment$FileInterface.onExceptionOccurred()");
	}

	@Override
	public final Command getBodyFileCommand() {
		return CorrespondenceCommand.SaveOrShareDraftBodyFile;
	}

	@Override
	public final Configuration.AccessResult getAccessResult() {
		// Returns the save-or-share body file access, not the view access.
		return this.fragment.saveOrShareBodyFileAccess;
	}

	@Override
	public final boolean canViewBodyFile() {
		DraftDetailFragment fragment = this.fragment;
		if (fragment.getActivity() == null) {
			return false;
		}
		return ((BaseActivity) fragment.getActivity()).checkAccess(fragment.showBodyFileAccess, CorrespondenceCommand.ShowDraftBodyFile, null);
	}

	@Override
	public final String getFilePath(DownloadableFile file, int index) {
		if (file instanceof BodyFile) {
			// A body file is named from at most the first four space-separated words of the
			// subject plus a 1-based index. For example, subject "Annual budget review for next
			// year" with index 0 gives "Annual budget review for_1", and "Memo" with index 2 gives
			// "Memo_3".
			String[] words = this.fragment.draftDetail.subject.split(" ");
			int numberOfWordsToKeep = Math.min(words.length, 4);
			String[] wordsToKeep = new String[numberOfWordsToKeep];
			System.arraycopy(words, 0, wordsToKeep, 0, numberOfWordsToKeep);
			return TextUtils.join(" ", wordsToKeep).concat("_" + (index + 1));
		}
		else {
			// Attachments and other files keep their own fileName.
			return file.fileName;
		}
	}

	@Override
	public final boolean canDownloadBodyFile(boolean check) {
		DraftDetailFragment fragment = this.fragment;
		if (fragment.getActivity() == null) {
			return false;
		}
		// With check true, checkAccess decides. Otherwise the answer is true unless
		// access is HAS_NOT_ACCESS.
		if (check) {
			return ((BaseActivity) fragment.getActivity()).checkAccess(fragment.saveOrShareBodyFileAccess, CorrespondenceCommand.SaveOrShareDraftBodyFile, null);
		}
		return fragment.saveOrShareBodyFileAccess != Configuration.AccessResult.HAS_NOT_ACCESS;
	}

	@Override
	public final boolean canDownloadAttachment(boolean check) {
		DraftDetailFragment fragment = this.fragment;
		if (fragment.getActivity() == null) {
			return false;
		}
		if (check) {
			return ((BaseActivity) fragment.getActivity()).checkAccess(fragment.saveOrShareAttachmentAccess, CorrespondenceCommand.SaveOrShareDraftAttachment, null);
		}
		return fragment.saveOrShareAttachmentAccess != Configuration.AccessResult.HAS_NOT_ACCESS;
	}

	@Override
	public final void requestStoragePermission(PermissionRequest callback) {
		DraftDetailFragment fragment = this.fragment;
		// The callback is stored before asking, so the fragment's permission result handler can
		// reach it. Request code 1 is used.
		fragment.permissionRequest = callback;
		fragment.requestPermissions(1, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE});
	}

	@Override
	public final boolean canViewAttachment() {
		DraftDetailFragment fragment = this.fragment;
		if (fragment.getActivity() == null) {
			return false;
		}
		return ((BaseActivity) fragment.getActivity()).checkAccess(fragment.showAttachmentAccess, CorrespondenceCommand.ShowDraftAttachment, null);
	}
}
