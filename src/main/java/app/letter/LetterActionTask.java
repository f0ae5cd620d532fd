/*
 * Runs one action of the letter detail screen, chosen by the actionId fixed at construction,
 * against the fragment's current state. Some actions open a confirmation dialog whose positive
 * button hands off to a click listener held by the fragment. Others start another activity, two of
 * them for a result that returns to the fragment under request codes 13 and 10. The rest start a
 * batch or open a terminate-with-comment dialog. Most cases read the fragment's activity and
 * letterDetails when perform runs, so both must be set by then.
 */
package app.letter;

import android.content.Intent;
import android.os.Bundle;

import com.jaltetec.didgah.common.configuration.Staff;
import com.jaltetec.didgah.correspondence.CorrespondenceActivity;
import com.jaltetec.didgah.correspondence.R;
import com.jaltetec.didgah.correspondence.cartable.CartableFragment;
import com.jaltetec.didgah.correspondence.draft.send.SendDraftActivity;
import com.jaltetec.didgah.correspondence.letter.LetterDetailFragment;
import com.jaltetec.didgah.correspondence.letter.forward.LetterForwardActivity;
import com.jaltetec.didgah.correspondence.tag.SelectTagActivity;

import app.cartable.letter.LetterItem;
import app.correspondence.draft.DraftAction;
import app.correspondence.draft.DraftReference;
import app.filepicker.AlertDialogFragment;
import app.tag.OwnerFlag;
import app.tag.TagTarget;
import app.tag.TagTargetType;
import app.terminate.TerminateWithCommentDialog;
import app.util.ActionCallback;
import cartable.FolderType;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Objects;

public final class LetterActionTask implements ActionCallback {
    /**
     * Selects the branch in perform: 0 and 1 are terminate confirmations, 2 is tag selection, 3 a
     * batch, 4 terminate with comment, 5 a delete confirmation, 6 forward, and any other value
     * sends the letter as a draft.
     */
    public final int actionId;
    public final LetterDetailFragment fragment;

    public LetterActionTask(LetterDetailFragment fragment, int i) {
        this.actionId = i;
        this.fragment = fragment;
    }

    @Override
    public final void perform() {
        int i = this.actionId;
        LetterDetailFragment letterDetailFragment = this.fragment;
        Staff staff = null;
        switch (i) {
            case 0:
                // Cases 0 and 1 build the same confirmation and differ only in the positive
                // listener and the fragment-manager tag.
                AlertDialogFragment alertDialogFragment = new AlertDialogFragment();
                alertDialogFragment.message = letterDetailFragment.getActivity().getResources().getString(R.string.fragment_letter_detail_acceptance_terminate_dialog_message);
                alertDialogFragment.messageRes = 0;
                alertDialogFragment.negativeText = letterDetailFragment.getActivity().getResources().getString(R.string.fragment_letter_detail_acceptance_terminate_dialog_no);
                alertDialogFragment.negativeListener = null;
                alertDialogFragment.positiveText = letterDetailFragment.getActivity().getResources().getString(R.string.fragment_letter_detail_acceptance_terminate_dialog_yes);
                alertDialogFragment.positiveListener = letterDetailFragment.terminateThreadClick;
                // Requires a non-null getActivity(), because resources and the fragment manager
                // are both read from it.
                alertDialogFragment.show(letterDetailFragment.getActivity().getSupportFragmentManager(), "terminate_thread_tag");
                return;
            case 1:
                AlertDialogFragment alertDialogFragment2 = new AlertDialogFragment();
                alertDialogFragment2.message = letterDetailFragment.getActivity().getResources().getString(R.string.fragment_letter_detail_acceptance_terminate_dialog_message);
                alertDialogFragment2.messageRes = 0;
                alertDialogFragment2.negativeText = letterDetailFragment.getActivity().getResources().getString(R.string.fragment_letter_detail_acceptance_terminate_dialog_no);
                alertDialogFragment2.negativeListener = null;
                alertDialogFragment2.positiveText = letterDetailFragment.getActivity().getResources().getString(R.string.fragment_letter_detail_acceptance_terminate_dialog_yes);
                // Confirming here runs terminateSimpleClick instead of case 0's
                // terminateThreadClick.
                alertDialogFragment2.positiveListener = letterDetailFragment.terminateSimpleClick;
                alertDialogFragment2.show(letterDetailFragment.getActivity().getSupportFragmentManager(), "terminate_simple_tag");
                return;
            case 2:
                // host must be a CorrespondenceActivity; staff is taken from the cartable's
                // current staff when that fragment exists.
                CartableFragment cartableFragment = ((CorrespondenceActivity) letterDetailFragment.host).cartableFragment;
                if (cartableFragment != null) {
                    staff = cartableFragment.currentStaff;
                }
                Intent intent = new Intent(letterDetailFragment.getActivity(), SelectTagActivity.class);
                LetterInfo letterInfo = letterDetailFragment.letterDetails;
                TagTarget[] tagTargetArr = new TagTarget[1];
                FolderType folderFlag = letterDetailFragment.folderFlag;
                // Without a folder flag, the tag target falls back to the incoming letter folder.
                if (folderFlag == null) {
                    folderFlag = FolderType.LETTER_INCOMING;
                }
                tagTargetArr[0] = new TagTarget(folderFlag, letterInfo.instanceId, TagTargetType.LETTER_INSTANCE);
                ArrayList tagTargets = new ArrayList<>(1);
                tagTargets.add(Objects.requireNonNull(tagTargetArr[0]));
                // The single target travels as an unmodifiable one-element list, cast to
                // Serializable for the intent.
                intent.putExtra("key_tag_targets", (Serializable) Collections.unmodifiableList(tagTargets));
                intent.putExtra("key_selected_tags", (Serializable) letterDetailFragment.selectedTags);
                // When no cartable staff is available, the staff is looked up from the letter's
                // owner id.
                if (staff == null) {
                    staff = letterDetailFragment.letterService.findStaff(letterInfo.ownerId);
                }
                intent.putExtra("key_staff", staff);
                intent.putExtra("key_owner_flag", OwnerFlag.STAFF);
                // Filter mode is off, and the picker's answer comes back to the fragment under
                // request code 13.
                intent.putExtra("key_is_filter_mode", false);
                letterDetailFragment.startActivityForResult(intent, 13);
                return;
            case 3:
                LetterInfo letterInfo2 = letterDetailFragment.letterDetails;
                // The letter's action list starts a batch whose results go to the fragment's
                // commentListener.
                LetterItem.startBatch(letterDetailFragment.getActivity(), letterDetailFragment.commentListener, letterInfo2.buildActionList());
                return;
            case 4:
                // buildActionList returns an ArrayList. The bundle gets a copy, not the list
                // itself.
                ArrayList arrayList = letterDetailFragment.letterDetails.buildActionList();
                // The bundle receives a fresh copy of the action list, and the dialog reports back
                // to the fragment itself through callback.
                TerminateWithCommentDialog terminateWithCommentDialog = new TerminateWithCommentDialog();
                Bundle bundle = new Bundle();
                bundle.putSerializable("key_letter_items", new ArrayList(arrayList));
                terminateWithCommentDialog.setArguments(bundle);
                terminateWithCommentDialog.callback = letterDetailFragment;
                terminateWithCommentDialog.show(letterDetailFragment.getActivity().getSupportFragmentManager(), "terminateWithCommentTag");
                return;
            case 5:
                AlertDialogFragment alertDialogFragment3 = new AlertDialogFragment();
                // Unlike cases 0 and 1, this dialog also sets a title, and confirming it runs
                // deleteTagClick.
                alertDialogFragment3.title = letterDetailFragment.getActivity().getResources().getString(R.string.fragment_cartable_delete_letter_dialog__title);
                alertDialogFragment3.message = letterDetailFragment.getActivity().getResources().getString(R.string.fragment_cartable_acceptance_delete_letter_dialog_message);
                alertDialogFragment3.messageRes = 0;
                alertDialogFragment3.negativeText = letterDetailFragment.getActivity().getResources().getString(R.string.fragment_cartable_acceptance_delete_letter_dialog_no);
                alertDialogFragment3.negativeListener = null;
                alertDialogFragment3.positiveText = letterDetailFragment.getActivity().getResources().getString(R.string.fragment_cartable_acceptance_delete_letter_dialog_yes);
                alertDialogFragment3.positiveListener = letterDetailFragment.deleteTagClick;
                alertDialogFragment3.show(letterDetailFragment.getActivity().getSupportFragmentManager(), "delete_tag");
                return;
            case 6:
                Intent intent2 = new Intent(letterDetailFragment.getActivity(), LetterForwardActivity.class);
                // Forward takes a one-element array holding the instance id and passes the owner
                // as the staff id; its result returns under request code 10.
                intent2.putExtra("key_letter_ids", new String[]{letterDetailFragment.letterDetails.instanceId});
                intent2.putExtra("key_staff_id", letterDetailFragment.letterDetails.ownerId);
                letterDetailFragment.startActivityForResult(intent2, 10);
                return;
            default:
                LetterInfo letterInfo3 = letterDetailFragment.letterDetails;
                // Any other actionId builds a draft reference from the letter's plain number,
                // date, id and type.
                DraftReference draftReference = new DraftReference(letterInfo3.plainLetterNo, letterInfo3.letterDate, letterInfo3.letterId, letterInfo3.type);
                Intent intent3 = new Intent(letterDetailFragment.getActivity(), SendDraftActivity.class);
                intent3.putExtra("key_action", DraftAction.SEND);
                ArrayList draftReferences = new ArrayList<>(1);
                draftReferences.add(Objects.requireNonNull(draftReference));
                intent3.putExtra("key_draft_reference", (Serializable) Collections.unmodifiableList(draftReferences));
                // Started without asking for a result, unlike the tag and forward screens.
                letterDetailFragment.startActivity(intent3);
                return;
        }
    }
}
