/*
 * Turns the selected letter items into a single Intent. Kind 0 sends them as draft references to
 * SendDraftActivity. Any other kind opens SelectTagActivity with one tag target per item, started
 * for a result. Both paths cast each element of items to LetterItem.
 */
package app.cartable.letter;

import android.content.Intent;

import androidx.fragment.app.Fragment;

import app.util.ActionCallback;
import app.correspondence.draft.DraftAction;
import app.correspondence.draft.DraftReference;

import com.jaltetec.didgah.correspondence.cartable.CartableFragment;
import com.jaltetec.didgah.correspondence.draft.send.SendDraftActivity;
import com.jaltetec.didgah.correspondence.tag.SelectTagActivity;

import app.tag.OwnerFlag;
import app.tag.TagTarget;
import app.tag.TagTargetType;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public final class DraftSendAction implements ActionCallback {

	public final int kind;
	public final LetterCartableController owner;
	/**
	 * This is a raw list. Any element that is not a LetterItem throws ClassCastException in the
	 * loops.
	 */
	public final List items;

	public DraftSendAction(LetterCartableController owner, ArrayList items, int kind) {
		this.kind = kind;
		this.owner = owner;
		this.items = items;
	}

	@Override
	public final void perform() {
		switch(kind) {
			case 0: {
				Fragment host = owner.fragment;

				// draft references
				ArrayList<DraftReference> references = new ArrayList<>();
				for(Object obj2 : items) {
					LetterItem letterItem = (LetterItem)obj2;
					// getTime is resolved per subclass, so for the archive item types it is their
					// sortKey.
					references.add(new DraftReference(letterItem.plainLetterNo, letterItem.getTime(),
					 letterItem.letterId, letterItem.letterType));
				}

				// Started from the activity, not the fragment, so no result is delivered back
				// here.
				Intent intent = new Intent(host.getActivity(), SendDraftActivity.class);
				intent.putExtra("key_action", (Serializable)DraftAction.SEND);
				intent.putExtra("key_draft_reference", references);
				host.getActivity().startActivity(intent);
				break;
			}
			default: {
				CartableFragment cartableFragment = owner.fragment;

				// tag targets
				ArrayList<TagTarget> tagTargets = new ArrayList<>();
				for(Object obj : (List<LetterItem>)items) {
					LetterItem letterItem = (LetterItem)obj;
					tagTargets
					 .add(new TagTarget(cartableFragment.rootType, letterItem.letterInstanceId,
					  TagTargetType.LETTER_INSTANCE));
				}

				Intent intent = new Intent(cartableFragment.getActivity(), SelectTagActivity.class);
				intent.putExtra("key_tag_targets", tagTargets);
				intent.putExtra("key_staff", cartableFragment.currentStaff);
				intent.putExtra("key_owner_flag", (Serializable)OwnerFlag.STAFF);
				// Current tags are preselected only for a single target. With several items no
				// key_selected_tags extra is sent.
				if(tagTargets.size() == 1) {
					intent
					 .putExtra("key_selected_tags",
					  (Serializable)((LetterItem)items.get(0)).tags);
				}
				intent.putExtra("key_is_filter_mode", false);
				// Started from the fragment with request code 6, so the result arrives in that
				// fragment's onActivityResult under that code.
				cartableFragment.startActivityForResult(intent, 6);
				break;
			}
		}
	}
}
