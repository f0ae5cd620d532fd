/*
 * Receives the results of draft service requests for DraftDetailFragment, stores each result into
 * the fragment's fields and starts the next step. onDraftLoaded stores the draft, recomputes
 * hasMigrated in mode 2, then starts a request with code 4. onDraftReferencesLoaded either starts
 * a tag request with code 7 or refreshes the views. onExceptionOccurred routes failures by request
 * code: codes 4 and 3 continue the same way the success path would, and any other code stops and
 * reports.
 */
package app.draft;

import app.callbacks.DraftRequestCallback;

import android.text.TextUtils;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.jaltetec.didgah.common.configuration.Configuration;
import com.jaltetec.didgah.correspondence.CorrespondenceActivity;
import com.jaltetec.didgah.correspondence.R;
import com.jaltetec.didgah.correspondence.cartable.model.FolderListModel;
import com.jaltetec.didgah.correspondence.draft.DraftDetailFragment;
import com.google.android.gms.internal.measurement.BaseFileCallback;
import com.google.android.gms.internal.measurement.BaseDraftCallback;

import app.letter.RequestCallback;
import app.filepicker.ActivityHolder;
import app.tag.TagTargetType;
import app.error.ServiceException;
import util.MessageUtils;

import correspondence.draft.trace.DraftTraceNode;

import cartable.CorrespondenceHost;
import cartable.FolderState;

import java.util.ArrayList;

public final class DraftCallback extends BaseDraftCallback {

	public final DraftDetailFragment fragment;

	public DraftCallback(DraftDetailFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onDraftsDeleted() {
		DraftDetailFragment fragment = this.fragment;
		// A detached fragment or missing host gets neither the toast nor the restoreState call.
		if (fragment.getActivity() == null || fragment.correspondenceActivity == null) {
			return;
		}
		Toast.makeText(
				fragment.getActivity(),
				fragment.getActivity().getResources().getString(R.string.fragment_draft_detail_draft_delete_single),
				Toast.LENGTH_SHORT
		).show();
		((CorrespondenceActivity) fragment.correspondenceActivity).restoreState();
	}

	@Override
	public final void onDraftLoaded(DraftInfo response) {
		DraftDetailFragment fragment = this.fragment;
		fragment.draftDetail = response;
		// hasMigrated is recomputed only in mode 2; in other modes it keeps its previous value.
		if (fragment.mode == 2) {
			FolderListModel folderListModel = BaseFileCallback.readFolderList(fragment.getContext());
			boolean hasMigrated = false;
			if (folderListModel != null) {
				// Only the staff list is kept; the UserFolders exchange result is discarded.
				ArrayList staffs = MessageUtils.exchangeList(folderListModel.Staffs);
				MessageUtils.exchangeList(folderListModel.UserFolders, folderListModel.IsUserMigrated);
				String ownerId = fragment.draftDetail.ownerId;
				// Take the flag of the staff entry that owns the draft
				boolean migrated = false;
				if (staffs != null) {
					// The first staff whose name equals ownerId decides, and migrated stays false
					// when none matches. For example, staffs [A(false), B(true)] with ownerId "B"
					// gives hasMigrated true.
					for (int i = 0; i < staffs.size(); i++) {
						FolderState state = (FolderState) staffs.get(i);
						if (TextUtils.equals(state.name, ownerId)) {
							migrated = state.migrated;
							break;
						}
					}
				}
				if (migrated) {
					hasMigrated = true;
				}
			}
			fragment.hasMigrated = hasMigrated;
		}

		// If detached, the draft is still stored but no follow-up request starts.
		if (fragment.getActivity() == null) {
			return;
		}
		FragmentActivity activity = fragment.getActivity();
		// Request code 4. If it fails, onExceptionOccurred runs runDraftTask, as
		// onDraftReferenceOpened and onDraftTraceLoaded do on success.
		new DraftRequestCallback(
				activity,
				fragment.draftDetail.draftInstanceId,
				activity,
				fragment.draftCallback,
				4
		).execute();
	}

	@Override
	public final void onDraftReferenceOpened(DraftInfo response) {
		DraftDetailFragment fragment = this.fragment;
		fragment.draftDetail = response;
		DraftDetailFragment.runDraftTask(fragment);
	}

	@Override
	public final void onDraftReferencesLoaded(ArrayList response) {
		DraftDetailFragment fragment = this.fragment;
		fragment.draftSteps = response;
		// The tag request runs only when all four checks pass. For example, an editable, migrated
		// draft with sharing permission but only partial tag access just refreshes the views.
		if (fragment.isEditable() &&
				fragment.hasMigrated &&
				fragment.draftPermissions.isDocumentSharing() &&
				fragment.draftService.checkGetTagByReferenceInfoAccess(fragment.session) == Configuration.AccessResult.HAS_FULL_ACCESS)
		{
			if (fragment.getActivity() == null) {
				return;
			}
			FragmentActivity activity = fragment.getActivity();
			// Request code 7, with the result going to the fragment's updateListener.
			new RequestCallback(
					activity,
					new ActivityHolder(fragment.draftDetail.draftInstanceId, TagTargetType.DRAFT_INSTANCE, 16, false),
					activity,
					fragment.updateListener,
					7
			).execute();
		}
		else {
			fragment.updateViews();
		}
	}

	@Override
	public final void onDraftTraceLoaded(DraftTraceNode result) {
		DraftDetailFragment fragment = this.fragment;
		fragment.trackingTarget = result;
		DraftDetailFragment.runDraftTask(fragment);
	}

	@Override
	public final void onDraftsMarkedUnread() {
		CorrespondenceHost correspondenceActivity = this.fragment.correspondenceActivity;
		if (correspondenceActivity != null) {
			((CorrespondenceActivity) correspondenceActivity).clearSelection();
		}
	}

	@Override
	public final void onExceptionOccurred(int error, ServiceException e) {
		DraftDetailFragment fragment = this.fragment;
		switch (error) {
			case 4:
				DraftDetailFragment.runDraftTask(fragment);
				break;
			case 3:
				// Same condition as in onDraftReferencesLoaded; change both together.
				if (fragment.isEditable() &&
						fragment.hasMigrated &&
						fragment.draftPermissions.isDocumentSharing() &&
						fragment.draftService.checkGetTagByReferenceInfoAccess(fragment.session) == Configuration.AccessResult.HAS_FULL_ACCESS)
				{
					if (fragment.getActivity() == null) {
						return;
					}
					FragmentActivity activity = fragment.getActivity();
					new RequestCallback(
							activity,
							new ActivityHolder(fragment.draftDetail.draftInstanceId, TagTargetType.DRAFT_INSTANCE, 16, false),
							activity,
							fragment.updateListener,
							7
					).execute();
				}
				else {
					fragment.updateViews();
				}
				break;
			default:
				// Any other code stops the chain: the progress bar is hidden and the error is
				// reported with a tag that includes the code.
				fragment.progressBar.hide();
				fragment.activityHelper.handleError(fragment.getActivity(), e, "DraftDetailFragment$DraftCallback.onExceptionOccurred:" + error);

		}
	}
}
