/*
 * Wraps any of four letter model types as a list item ordered newest first by sortKey. compareItem
 * sorts against other ArchiveItems and DateHeaderItems by time, and hands every other item type to
 * LetterItem.compareItem.
 */
package app.cartable.letter;

import com.jaltetec.didgah.correspondence.letter.model.BriefPersonalLetterArchiveModel;
import com.jaltetec.didgah.correspondence.letter.model.BriefPersonalLetterArchiveModelV20240629;
import com.jaltetec.didgah.correspondence.letter.model.LetterItemModel;
import com.jaltetec.didgah.correspondence.letter.model.LetterItemModelV20240629;

import app.selection.ListItem;
import cartable.DateHeaderItem;

final public class ArchiveItem extends LetterItem {

	/**
	 * getTime returns this value and the ordering below reads it. It stays 0 until a caller
	 * assigns it.
	 */
	public long sortKey;

	public String title;

	public ArchiveItem(LetterItemModel item) {
		super(item);
	}

	public ArchiveItem(LetterItemModelV20240629 item) {
		super(item);
	}

	public ArchiveItem(BriefPersonalLetterArchiveModel item) {
		super(item);
	}

	public ArchiveItem(BriefPersonalLetterArchiveModelV20240629 item) {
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

		if(other instanceof ArchiveItem) {
			// The arguments are swapped to give descending order. With this at 200 and other at
			// 100, compare(100, 200) is -1, so the newer item sorts first.
			return Long.compare(((ArchiveItem) other).getTime(), thisItemCompareValue);
		}

		if(other instanceof DateHeaderItem) {
			return Long.compare(((DateHeaderItem) other).timeMillis, thisItemCompareValue);
		}

		// A LetterArchiveItem or PersonalArchiveItem lands here, so sortKey is not compared for
		// those mixes.
		return super.compareItem(other);
	}

	@Override
	public final long getTime() {
		return sortKey;
	}
}
