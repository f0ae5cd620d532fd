/*
 * Adds a timestamp to LetterItem so that letters sort newest first, both among themselves and
 * against date headers.
 */
package app.cartable.letter;

import app.selection.ListItem;

import com.jaltetec.didgah.correspondence.letter.model.BriefPersonalLetterArchiveModel;
import com.jaltetec.didgah.correspondence.letter.model.BriefPersonalLetterArchiveModelV20240629;
import com.jaltetec.didgah.correspondence.letter.model.LetterItemModel;
import com.jaltetec.didgah.correspondence.letter.model.LetterItemModelV20240629;

import cartable.DateHeaderItem;

public final class LetterItemByDate extends LetterItem {

    /**
     * No constructor sets this, so it stays 0 until assigned. getTime returns it and compareItem
     * sorts on it.
     */
    public long date;
    public String subject5;

    public LetterItemByDate(LetterItemModel model) {
        super(model);

        // no op
    }

    public LetterItemByDate(LetterItemModelV20240629 model) {
        super(model);

        // no op
    }

    public LetterItemByDate(BriefPersonalLetterArchiveModel model) {
        super(model);

        // no op
    }

    public LetterItemByDate(BriefPersonalLetterArchiveModelV20240629 model) {
        super(model);

        // no op
    }

    @Override
    public final long getTime() {
        return date;
    }

    @Override
    public final int compareItem(ListItem list) {
        // The other item's date is the first argument, which makes the order descending. With this
        // date at 100 and the other at 200, Long.compare(200, 100) is 1, so this item goes after
        // the newer one.
        if (list instanceof LetterItemByDate)
            return Long.compare(((LetterItemByDate) list).date, date);
        // Date headers are compared on timeMillis in the same descending order, and any other item
        // falls back to the LetterItem rule.
        if (list instanceof DateHeaderItem)
            return Long.compare(((DateHeaderItem) list).timeMillis, date);
        return super.compareItem(list);
    }

    @Override
    public final int compareTo(Object obj) {
        return compareItem((ListItem) obj);
    }
}
