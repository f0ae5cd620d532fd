/*
 * Connects the draft's attachment list to SendDraftFragment. It supplies the host activity,
 * reports service errors through the fragment's error handler, decides which removed files also
 * need a server delete, and gates viewing on the attachmentAccess check. Adding or removing a file
 * sets hasReplyDate on the form state when one exists.
 */
package app.correspondence.draft;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import app.callbacks.DispatchRunnable;
import app.util.FileInfo;
import app.attachment.FileInterface;
import app.files.DownloadableFile;
import app.files.RemovableAttachment;
import app.files.SmartFile;
import app.error.ServiceException;
import correspondence.recipient.CorrespondenceCommand;

import com.jaltetec.didgah.common.ui.BaseActivity;
import com.jaltetec.didgah.correspondence.draft.send.SendDraftFragment;

public final class LetterAttachmentCallback extends FileInterface
{
	public final SendDraftFragment fragment;

	public LetterAttachmentCallback(SendDraftFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	@Nullable
	public final FragmentActivity getActivity() {
		return this.fragment.getActivity();
	}

	@Override
	public final void onError(ServiceException e) {
		SendDraftFragment f = this.fragment;
		f.errorHandler.handleErrorCommon(f.getActivity(), e, "SendDraftFragment$FileInterface.onExceptionOccurred()");
	}

	@Override
	public final void onFileAdded() {
		SendDraftFragment f = this.fragment;

		// Only a hidden list schedules the runnable, 200 ms later; a list that is already visible
		// is left alone.
		if(f.binding.attachmentRecyclerView.getVisibility() != View.VISIBLE) {
			f.binding.attachmentRecyclerView.postDelayed(new DispatchRunnable(8, this), 200L);
		}

		DraftViewState state = f.viewModel.formState;
		if(state != null) {
			state.hasReplyDate = true;
		}
	}

	@Override
	public final boolean shouldDeleteFromServer(DownloadableFile downloadableFileData) {
		// A RemovableAttachment always returns true, a SmartFile only when it has file info with a
		// uri, and any other type returns false; for example, a SmartFile whose file is null gives
		// false.
		if(!(downloadableFileData instanceof RemovableAttachment)) {
			if(downloadableFileData instanceof SmartFile) {
				FileInfo fileInfo = ((SmartFile) downloadableFileData).file;
				if(fileInfo == null || fileInfo.uri == null) {
					return false;
				}
			}
			else {
				return false;
			}
		}

		return true;
	}

	@Override
	public final String getFilePath(DownloadableFile downloadableFileData, int position) {
		return downloadableFileData.fileName;
	}

	@Override
	public final void onFileRemoved() {
		SendDraftFragment f = this.fragment;

		// Hides the list once the adapter holds no files.
		if(f.binding.attachmentRecyclerView.getFileAdapter().getItemCount() == 0) {
			f.binding.attachmentRecyclerView.setVisibility(View.GONE);
		}

		DraftViewState state = f.viewModel.formState;
		if(state != null) {
			state.hasReplyDate = true;
		}
	}

	@Override
	public final boolean canViewAttachment() {
		if(this.fragment.getActivity() == null) {
			return false;
		}
		else {
			SendDraftFragment f = this.fragment;
			// Assumes the host activity is a BaseActivity; otherwise the cast throws.
			return ((BaseActivity) f.getActivity()).checkAccess(f.attachmentAccess, CorrespondenceCommand.ShowDraftAttachment, null);
		}
	}
}
