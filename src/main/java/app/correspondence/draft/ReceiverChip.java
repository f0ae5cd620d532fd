/*
 * Receiver chip holding a key, a title and a ReceiverType. STAFF chips get the person background
 * and the green icon; any other type, null included, gets the related-organization background and
 * the red icon. Selection is single.
 */
package app.correspondence.draft;

import android.text.TextUtils;

import com.jaltetec.didgah.chipsview.ChipItem;
import com.jaltetec.didgah.chipsview.SelectMode;
import com.jaltetec.didgah.correspondence.R;

public final class ReceiverChip extends ChipItem {
	public String key;
	public String title;
	//enumeration
	public ReceiverType type;

	public ReceiverChip() {
	}

	public ReceiverChip(String key, String title, ReceiverType type) {
		this.key = key;
		this.title = title;
		//enumeration
		this.type = type;
	}

	@Override
	public final int getBackgroundResource() {
		return this.type == ReceiverType.STAFF ?
				R.drawable.chip_background_invitee_person
				:
				R.drawable.chip_background_invitee_related_organization_people;
	}

	@Override
	public final boolean equals(Object object) {
		if (object instanceof ReceiverChip) {
			// Chips match by key alone, so two chips with the same key but different titles or
			// types are equal, and a null key equals only another null key.
			return TextUtils.equals(this.key, ((ReceiverChip) object).key/*id*/);
		}
		return false;
	}

	@Override
	public final SelectMode getSelectMode() {
		return SelectMode.SINGLE;
	}

	@Override
	public final int getIconResource() {
		return this.type == ReceiverType.STAFF ?
				R.drawable.ic_dropdown_green_person
				:
				R.drawable.ic_dropdown_red_person;
	}

	@Override
	public final String getTitle() {
		return this.title;
	}
}
