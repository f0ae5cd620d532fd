/*
 * Connects the draft's body-file list to SendDraftFragment, mirroring the attachment callback. It
 * supplies the activity, routes service errors to the fragment's error handler, decides which
 * removed files need a server delete, and gates viewing on the bodyFileAccess check. Each add or
 * removal sets hasDeliveryNote on any form state and then calls updateSignAvailability, so the
 * view model is asked to update after every change to the file set.
 */
package app.correspondence.draft;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import app.callbacks.DispatchRunnable;
import app.util.FileInfo;
import app.attachment.FileInterface;
import app.files.DownloadableFile;
import app.files.RemovableBodyFile;
import app.files.SmartFile;
import app.error.ServiceException;
import correspondence.recipient.CorrespondenceCommand;

import com.jaltetec.didgah.common.ui.BaseActivity;
import com.jaltetec.didgah.correspondence.draft.send.SendDraftFragment;

public final class SendDraftFileCallback extends FileInterface
{
	public final SendDraftFragment fragment;

	public SendDraftFileCallback(SendDraftFragment fragment) {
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

		// The delayed runnable is posted only while the list is not visible.
		if(f.binding.bodyFileRecyclerView.getVisibility() != View.VISIBLE) {
			f.binding.bodyFileRecyclerView.postDelayed(new DispatchRunnable(7, this), 200L);
		}

		SendDraftViewModel viewModel = f.viewModel;
		DraftViewState state = viewModel.formState;
		if(state != null) {
			state.hasDeliveryNote = true;
		}

		// Runs even when there is no form state, after the flag has been set.
		viewModel.updateSignAvailability();
	}

	@Override
	public final boolean canViewBodyFile() {
		if(this.fragment.getActivity() == null) {
			return false;
		}
		else {
			SendDraftFragment f = this.fragment;
			return ((BaseActivity) f.getActivity()).checkAccess(f.bodyFileAccess, CorrespondenceCommand.ShowDraftBodyFile, null);
		}
	}

	@Override
	public final boolean shouldDeleteFromServer(DownloadableFile downloadableFileData) {
		// Returns true for a RemovableBodyFile or for a SmartFile backed by file info with a uri,
		// and false for anything else, such as a SmartFile with a null uri.
		if(!(downloadableFileData instanceof RemovableBodyFile)) {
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

		// An empty adapter hides the list.
		if(f.binding.bodyFileRecyclerView.getFileAdapter().getItemCount() == 0) {
			f.binding.bodyFileRecyclerView.setVisibility(View.GONE);
		}

		SendDraftViewModel viewModel = f.viewModel;
		DraftViewState state = viewModel.formState;

		if(state != null) {
			state.hasDeliveryNote = true;
		}

		viewModel.updateSignAvailability();
	}
}
