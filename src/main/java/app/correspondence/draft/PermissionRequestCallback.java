/*
 * kind, fixed at construction, selects the target for every method: 0 is SendDraftFragment, 1 is
 * LetterForwardFragment, and any other value is MessageOperationFragment. Each method casts
 * fragment to that class, so the two must match or the cast throws. Permission requests are
 * forwarded with request code 504 in all three cases. A picked file goes to the draft's body-file
 * or attachment list, the forward screen's attachment list or the operation screen's adapter, and
 * camera image uris are stored on the matching fragment.
 */
package app.correspondence.draft;

import android.net.Uri;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.util.FileInfo;
import util.MessageUtils;
import app.correspondence.click.ApiRequestTask;
import app.filelist.FileAdapter;
import app.files.SmartFile;
import app.network.DialogStyle;
import app.network.FileType;
import app.controller.CallbackAdapter;

import com.jaltetec.didgah.common.ui.PermissionFragment;
import com.jaltetec.didgah.correspondence.draft.send.SendDraftFragment;
import com.jaltetec.didgah.correspondence.letter.forward.LetterForwardFragment;
import com.jaltetec.didgah.correspondence.message.operation.MessageOperationFragment;
import com.jaltetec.didgah.cyrotra.view.FileRecyclerView;
import com.google.android.gms.internal.measurement.BaseLetterCallback;

import java.util.ArrayList;

/* Routes permission, picked-file and camera callbacks to one of three fragments, chosen by kind. */
public final class PermissionRequestCallback extends BaseLetterCallback
{
	public final PermissionFragment fragment;

	public final int kind;

	public PermissionRequestCallback(PermissionFragment fragment, final int kind) {
		super();

		this.kind = kind;
		this.fragment = fragment;
	}

	@Override
	public final void onPermissionsRequired(String[] permissions) {
		switch(this.kind) {
			case 0:
				((SendDraftFragment) fragment).requestPermissions(
						504,
						permissions
				);
				break;
			case 1:
				((LetterForwardFragment) fragment).requestPermissions(
						504,
						permissions
				);
				break;
			default:
				((MessageOperationFragment) fragment).requestPermissions(
						504,
						permissions
				);
				break;
		}

	}

	@Override
	public final void onFilePicked(FileInfo fileInfo) {
		switch(kind) {
			case 0: {
				// Kind 0 passes fileInfo on without the null check that the other kinds make.
				ArrayList files = MessageUtils.asArrayList(fileInfo);
				SendDraftFragment draftFragment = (SendDraftFragment) this.fragment;

				SendDraftViewModel vm = draftFragment.viewModel;
				int pos = 0;

				// pendingSignature sends the file to the body-file list, otherwise to the
				// attachment list. The size limit in KB (addFiles' first argument) comes from the
				// form's file token, then from the configuration, then 0 for no limit.
				if(vm.pendingSignature) {
					FileRecyclerView rv = draftFragment.binding.bodyFileRecyclerView;
					int offset = vm.findItemIndex(FileType.BODY_FILE);
					if(offset == -1) {
						if(vm.getConfiguration() != null) {
							offset = vm.getConfiguration().maxBodyFileSizeKb;
						}
						else {
							offset = pos;
						}
					}

					rv.addFiles(offset, files);
				}
				else {
					FileRecyclerView rv = draftFragment.binding.attachmentRecyclerView;
					int offset = vm.findItemIndex(FileType.ATTACHMENT);
					if(offset == -1) {
						if(vm.getConfiguration() != null) {
							offset = vm.getConfiguration().maxAttachmentFileSizeKb;
						}
						else {
							offset = pos;
						}
					}

					rv.addFiles(offset, files);
				}

				break;
			}
			case 1:
				if(fileInfo != null) {
					LetterForwardFragment forwardFragment = (LetterForwardFragment) this.fragment;

					FileRecyclerView rv = forwardFragment.attachmentsRecyclerView;
					int pos = 0;
					// The file token's position is used only when its type is ATTACHMENT; any
					// other token, or none, leaves pos at 0.
					if(forwardFragment.fileToken != null && forwardFragment.fileToken.type == FileType.ATTACHMENT) {
						pos = forwardFragment.fileToken.position;
					}

					rv.addFiles(pos, MessageUtils.asArrayList(fileInfo));
				}

				break;
			default:
				if(fileInfo != null) {
					MessageOperationFragment operationFragment = (MessageOperationFragment) this.fragment;

					FileRecyclerView rv = operationFragment.attachmentRecyclerView;
					FileAdapter adapter = rv.fileAdapter;
					// Without an adapter the pick is dropped; otherwise the file is wrapped as a
					// SmartFile and appended, and the list scrolls to the new last row at index
					// itemCount - 1.
					if(adapter != null) {
						SmartFile smartFile = new SmartFile(fileInfo);
						adapter.addFile(smartFile);
						rv.smoothScrollToPosition(rv.fileAdapter.getItemCount() - 1);
					}
				}

				break;
		}

	}

	@Override
	public void onSmartFileChosen() {
		// Only kind 0 reacts; the other fragments ignore this event.
		switch(kind) {
			default:
				break;
			case 0:
				SendDraftFragment draftFragment = (SendDraftFragment) this.fragment;

				// A detached fragment has no activity to run the request or show the dialog, so
				// the pick is ignored.
				if(draftFragment.getActivity() == null) {
					return;
				}

				// The smart templates are fetched once; later picks reuse the loaded list.
				boolean templatesMissing = MessageUtils.isEmpty(draftFragment.viewModel.smartTemplates);

				if(templatesMissing) {
					SendDraftViewModel vm = draftFragment.viewModel;
					String selectedStaffId = vm.getSelectedStaffId();
					// Without a selected staff id no request is made and no dialog appears.
					if(selectedStaffId != null) {
						FragmentActivity activity = draftFragment.getActivity();
						CallbackAdapter taskInterface = draftFragment.callbackAdapter;
						// The activity fills two argument slots, the fragment's callbackAdapter is
						// passed as the task interface, and 1 is the final argument.
						ApiRequestTask task = new ApiRequestTask(
								activity,
								DialogStyle.DISMISS_AUTOMATICALLY,
								selectedStaffId,
								activity,
								taskInterface,
								1
						);

						task.execute();
					}
				}
				else {
					// With templates already loaded the dialog opens at once, without starting a
					// task.
					SendDraftFragment.showSmartTemplateDialog(draftFragment);
				}

				break;
		}

	}

	@Override
	public final void setCameraImageUri(Uri uri) {
		switch(kind) {
			case 0:
				((SendDraftFragment) fragment).viewModel.uri = uri;
				break;
			case 1:
				((LetterForwardFragment) fragment).attachmentUri = uri;
				break;
			default:
				((MessageOperationFragment) fragment).cameraImageUri = uri;
				break;
		}
	}

	@Override
	@Nullable
	public final Fragment getHostFragment() {
		// Returns the same object as fragment, cast to the class that kind names, so a mismatch
		// throws here too.
		SendDraftFragment f;
		switch(this.kind) {
			case 0:
				f = (SendDraftFragment) fragment;
				return f;
			case 1:
				return (LetterForwardFragment) fragment;
			default:
				return (MessageOperationFragment) fragment;
		}
	}
}
