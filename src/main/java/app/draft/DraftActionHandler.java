/*
 * Runs the action picked on the draft detail screen against the fragment's current draft, reading
 * shared state from DraftDetailFragment: draftDetail, draftPermissions, draftService and the host
 * activity. perform() either starts an activity whose result returns to the fragment by request
 * code, shows a dialog that reports back to the fragment, or opens forward/reply directly. The
 * default branch can defer that opening: it builds a second handler and gives it to a
 * ConfirmDialogFragment as its ResultCallback, and onResult finishes the job. Most branches
 * dereference fragment.draftDetail without a null check, so the draft must be loaded before
 * perform runs.
 */
package app.draft;

import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import app.correspondence.click.ConfirmDialogFragment;
import app.correspondence.click.DraftIdentifier;
import app.correspondence.click.ResultCallback;
import app.correspondence.draft.DraftAction;
import app.filepicker.AlertDialogFragment;
import app.tag.OwnerFlag;
import app.tag.TagTarget;
import app.tag.TagTargetType;
import app.util.ActionCallback;

import com.jaltetec.didgah.common.configuration.Staff;
import com.jaltetec.didgah.correspondence.CorrespondenceActivity;
import com.jaltetec.didgah.correspondence.R;
import com.jaltetec.didgah.correspondence.cartable.CartableFragment;
import com.jaltetec.didgah.correspondence.draft.DraftDetailFragment;
import com.jaltetec.didgah.correspondence.draft.forwardreply.DraftForwardReplyActivity;
import com.jaltetec.didgah.correspondence.draft.send.SendDraftActivity;
import com.jaltetec.didgah.correspondence.tag.SelectTagActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Objects;

import cartable.CorrespondenceHost;
import cartable.FolderItem;
import cartable.FolderType;
import cartable.draft.DraftItem2;

/**
 * Runs one draft action chosen by mode: 0 tags, 1 marks unread at once, 2 forwards, 3 asks before
 * deleting, and any other value opens forward/reply.
 */
public final class DraftActionHandler implements ActionCallback, ResultCallback {

	/**
	 * Selects the branch in perform. The handler built in the default branch uses 5, but only its
	 * onResult is used, not perform.
	 */
	public final int mode;
	public final DraftDetailFragment fragment;

	public DraftActionHandler(DraftDetailFragment fragment, int mode) {
		this.mode = mode;
		this.fragment = fragment;
	}

	@Override
	public void perform() {
		DraftDetailFragment fragment = this.fragment;
		switch (mode) {
			case 0: {
				Intent intent = new Intent(fragment.getActivity(), SelectTagActivity.class);
				// The host is cast to CorrespondenceActivity twice below, so it must be that
				// activity or the cast throws.
				CorrespondenceHost host = fragment.correspondenceActivity;
				CartableFragment cartableFragment = ((CorrespondenceActivity) host).cartableFragment;
				// Stays null when no cartable fragment is attached. The key_staff extra then falls
				// back to looking up the draft owner through draftService.
				Staff staff = null;
				if (cartableFragment != null) {
					staff = cartableFragment.currentStaff;
				}
				// Stays null without a cartable or current folder, and the tag target then uses
				// DRAFT_INCOMING.
				FolderType folderType = null;
				CartableFragment currentCartable = ((CorrespondenceActivity) host).cartableFragment;
				if (currentCartable != null) {
					FolderItem folder = currentCartable.currentFolder;
					if (folder != null) {
						folderType = folder.folderType;
					}
				}
				intent.putExtra("key_selected_tags", (Serializable) fragment.selectedTags);
				DraftInfo draftDetail = fragment.draftDetail;
				TagTarget target = new TagTarget(
						folderType == null ? FolderType.DRAFT_INCOMING : folderType,
						draftDetail.draftInstanceId,
						TagTargetType.DRAFT_INSTANCE
				);
				// The one target is wrapped unmodifiable before it goes into the intent, so the
				// tag screen gets a fixed single-element list.
				ArrayList targets = new ArrayList<>(1);
				targets.add(Objects.requireNonNull(target));
				intent.putExtra("key_tag_targets", (Serializable) Collections.unmodifiableList(targets));
				intent.putExtra("key_staff", staff == null ? fragment.draftService.findStaff(fragment.draftDetail.ownerId) : staff);
				intent.putExtra("key_owner_flag", OwnerFlag.STAFF);
				intent.putExtra("key_is_filter_mode", false);
				// Request code 2 lets the fragment tell the tag selection result apart from the
				// forward screens, which use 0.
				fragment.startActivityForResult(intent, 2);
				break;
			}
			case 1: {
				DraftInfo draftDetail = fragment.draftDetail;
				FragmentActivity activity = fragment.getActivity();
				DraftItem2 item = new DraftItem2();
				item.encDraftInstanceId = draftDetail.draftInstanceId;
				ArrayList items = new ArrayList<>();
				items.add(item);
				// Marks the draft unread without confirmation. The list holds only this instance id, and the
				// result goes to draftCallback.
				DraftItem2.markDraftItemsUnread(5, activity, fragment.draftCallback, items);
				break;
			}
			case 2: {
				Intent intent;
				// With document signing, SendDraftActivity gets the FORWARD action and a draft
				// id/instance id pair. Otherwise DraftForwardReplyActivity gets the instance id,
				// the owner id and key_mode 1.
				if (fragment.draftPermissions.isDocumentSigning()) {
					intent = new Intent(fragment.getActivity(), SendDraftActivity.class);
					intent.putExtra("key_action", DraftAction.FORWARD);
					DraftInfo draftDetail = fragment.draftDetail;
					intent.putExtra("key_forward_reply_initial_data_request", new DraftIdentifier(draftDetail.draftId, draftDetail.draftInstanceId));
				}
				else {
					intent = new Intent(fragment.getActivity(), DraftForwardReplyActivity.class);
					intent.putExtra("key_draft_id", fragment.draftDetail.draftInstanceId);
					intent.putExtra("key_staff_id", fragment.draftDetail.ownerId);
					intent.putExtra("key_mode", 1);
				}
				fragment.startActivityForResult(intent, 0);
				break;
			}
			case 3: {
				AlertDialogFragment dialog = new AlertDialogFragment();
				dialog.title = fragment.getActivity().getResources().getString(R.string.fragment_draft_detail_delete_title);
				dialog.message = fragment.getActivity().getResources()
						.getString(R.string.fragment_draft_detail_acceptance_delete_dialog_message);
				dialog.messageRes = 0;
				dialog.negativeText = fragment.getActivity().getResources()
						.getString(R.string.fragment_draft_detail_acceptance_delete_dialog_no);
				// No negative listener, so only the Yes choice reaches code, through the fragment
				// as positiveListener.
				dialog.negativeListener = null;
				dialog.positiveText = fragment.getActivity().getResources()
						.getString(R.string.fragment_draft_detail_acceptance_delete_dialog_yes);
				dialog.positiveListener = fragment;
				dialog.show(fragment.getActivity().getSupportFragmentManager(), "delete_tag");
				break;
			}
			default: {
				// Only with document signing and a draft that carries a body file or attachment
				// does the user confirm first. For example, hasBodyFile false and
				// hasAttachmentFile true still shows the dialog.
				if (fragment.draftPermissions.isDocumentSigning()) {
					DraftInfo draftDetail = fragment.draftDetail;
					if (draftDetail.hasBodyFile || draftDetail.hasAttachmentFile) {
						// Ask for confirmation first when the draft carries files
						new ConfirmDialogFragment(
								new DraftIdentifier(draftDetail.draftId, draftDetail.draftInstanceId),
								new DraftActionHandler(fragment, 5)
						).show(fragment.getActivity().getSupportFragmentManager(), "");
						// Returning here keeps the direct openForwardReply below from running. The
						// dialog's callback, onResult, opens it instead.
						return;
					}
				}
				DraftInfo draftDetail = fragment.draftDetail;
				fragment.openForwardReply(new DraftIdentifier(draftDetail.draftId, draftDetail.draftInstanceId));
			}
		}
	}

	@Override
	public void onResult(DraftIdentifier res) {
		// Called by ConfirmDialogFragment with the identifier it was given in perform.
		fragment.openForwardReply(res);
	}
}
