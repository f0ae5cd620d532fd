/*
 * Adapts one of four letter model types into a list entry sorted newest first by a caller-set
 * sortKey. Comparison against other LetterArchiveItems and DateHeaderItems uses time in reverse;
 * anything else falls back to LetterItem.compareItem.
 */
package app.cartable.letter;

import com.jaltetec.didgah.correspondence.letter.model.BriefPersonalLetterArchiveModel;
import com.jaltetec.didgah.correspondence.letter.model.BriefPersonalLetterArchiveModelV20240629;
import com.jaltetec.didgah.correspondence.letter.model.LetterItemModel;
import com.jaltetec.didgah.correspondence.letter.model.LetterItemModelV20240629;

import app.selection.ListItem;
import cartable.DateHeaderItem;

final public class LetterArchiveItem extends LetterItem {

	/**
	 * Read through getTime by the comparison below. It is 0 until assigned.
	 */
	public long sortKey;

	public String title;

	public LetterArchiveItem(LetterItemModel item) {
		super(item);
	}

	public LetterArchiveItem(LetterItemModelV20240629 item) {
		super(item);
	}

	public LetterArchiveItem(BriefPersonalLetterArchiveModel item) {
		super(item);
	}

	public LetterArchiveItem(BriefPersonalLetterArchiveModelV20240629 item) {
		super(item);
	}

	@Override
	public final int compareTo(Object o) {
		return this.compareItem((ListItem) o);
	}

	// descending by time
	@Override
	public final int compareItem(ListItem other) {

		final long thisItemCompareValue = this.getTime();

		if(other instanceof LetterArchiveItem) {
			// Reversed operands give descending order: this at 50 and other at 80 gives
			// compare(80, 50) = 1, so the newer other item comes first.
			return Long.compare(((LetterArchiveItem) other).getTime(), thisItemCompareValue);
		}

		if(other instanceof DateHeaderItem) {
			return Long.compare(((DateHeaderItem) other).timeMillis, thisItemCompareValue);
		}

		// ArchiveItem and PersonalArchiveItem also reach this fallback, so their sortKey is not
		// compared here.
		return super.compareItem(other);
	}

	@Override
	public final long getTime() {
		return sortKey;
	}
}
