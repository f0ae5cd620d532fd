/*
 * Holds a personal archive letter built from any of four model types, ordered newest first by
 * sortKey. Against another PersonalArchiveItem or a DateHeaderItem it compares times in reverse;
 * every other item type goes to LetterItem.compareItem.
 */
package app.cartable.letter;

import com.jaltetec.didgah.correspondence.letter.model.BriefPersonalLetterArchiveModel;
import com.jaltetec.didgah.correspondence.letter.model.BriefPersonalLetterArchiveModelV20240629;
import com.jaltetec.didgah.correspondence.letter.model.LetterItemModel;
import com.jaltetec.didgah.correspondence.letter.model.LetterItemModelV20240629;

import app.selection.ListItem;
import cartable.DateHeaderItem;

final public class PersonalArchiveItem extends LetterItem {

	/**
	 * Returned by getTime and drives the ordering below. It defaults to 0 until a caller sets it.
	 */
	public long sortKey;

	public String title;

	public PersonalArchiveItem(LetterItemModel item) {
		super(item);
	}

	public PersonalArchiveItem(BriefPersonalLetterArchiveModel item) {
		super(item);
	}

	public PersonalArchiveItem(LetterItemModelV20240629 item) {
		super(item);
	}

	public PersonalArchiveItem(BriefPersonalLetterArchiveModelV20240629 item) {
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

		if(other instanceof PersonalArchiveItem) {
			// Swapping the operands reverses the order. For this at 300 and other at 300 the
			// result is 0, and for other at 400 it is 1, placing the other item first.
			return Long.compare(((PersonalArchiveItem) other).getTime(), thisItemCompareValue);
		}

		if(other instanceof DateHeaderItem) {
			return Long.compare(((DateHeaderItem) other).timeMillis, thisItemCompareValue);
		}

		// ArchiveItem and LetterArchiveItem fall through to here as well, so sortKey is not
		// compared between those classes.
		return super.compareItem(other);
	}

	@Override
	public final long getTime() {
		return sortKey;
	}
}
