/*
 * Handles a click on a draft detail option. Mode 0 opens the reference list and any other mode
 * opens the trace. Each opens only through the activity's checkAccess with the access result given
 * at construction, and SupplementaryInfoLauncher carries the data to show. Nothing happens while
 * the fragment has no activity.
 */
package app.draft;

import android.view.View;

import com.jaltetec.didgah.common.configuration.Configuration;
import com.jaltetec.didgah.common.ui.BaseActivity;
import com.jaltetec.didgah.correspondence.draft.DraftDetailFragment;

import app.letter.SupplementaryInfoLauncher;

import correspondence.recipient.CorrespondenceCommand;

import java.io.Serializable;

public final class DraftOptionClickListener implements View.OnClickListener {

	public final int mode;
	public final DraftDetailFragment fragment;
	public final Configuration.AccessResult accessResult;

	public DraftOptionClickListener(DraftDetailFragment fragment, Configuration.AccessResult accessResult, int mode) {
		this.mode = mode;
		this.fragment = fragment;
		this.accessResult = accessResult;
	}

	@Override
	public final void onClick(View view) {
		switch (mode) {
			case 0: {
				DraftDetailFragment fragment = this.fragment;
				Serializable references = (Serializable) fragment.draftSteps;
				// Detail access is worked out before launching, so the launcher can gate opening a
				// single reference with ShowDraftReferenceDetails.
				Configuration.AccessResult detailsAccess = fragment.draftService.checkShowDraftReferenceDetailsAccess(fragment.session);
				if (fragment.getActivity() != null) {
					BaseActivity activity = (BaseActivity) fragment.getActivity();
					activity.checkAccess(
							this.accessResult,
							CorrespondenceCommand.ShowDraftReferenceList,
							new SupplementaryInfoLauncher(fragment, 1, detailsAccess, CorrespondenceCommand.ShowDraftReferenceDetails, references, 1)
					);
				}
				break;
			}
			default: {
				DraftDetailFragment fragment = this.fragment;
				if (fragment.getActivity() != null) {
					BaseActivity activity = (BaseActivity) fragment.getActivity();
					// The trace launch passes -1 with no detail access or command, and the loaded
					// trackingTarget as its data.
					activity.checkAccess(
							this.accessResult,
							CorrespondenceCommand.ShowDraftTrace,
							new SupplementaryInfoLauncher(fragment, -1, null, null, fragment.trackingTarget, 1)
					);
				}
			}
		}
	}
}
