/*
 * A single-select chip for a draft recipient. Chips are equal by id and ordered by title, and the
 * constant hashCode stays consistent with id equality.
 */
package app.draft;

import com.jaltetec.didgah.chipsview.ChipItem;
import com.jaltetec.didgah.chipsview.SelectMode;

public final class DraftRecipientChip extends ChipItem implements Comparable {

	public String id;
	public String title;

	@Override
	public final boolean equals(Object o) {
		return o instanceof DraftRecipientChip && ((DraftRecipientChip) o).id.equals(this.id);
	}

	@Override
	public final SelectMode getSelectMode() {
		return SelectMode.SINGLE;
	}

	@Override
	public final String getTitle() {
		return this.title;
	}

	@Override
	public final int hashCode() {
		return 0;
	}

	@Override
	public final int compareTo(Object o) {
		return this.title.compareTo(((DraftRecipientChip) o).title);
	}
}
