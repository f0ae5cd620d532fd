/*
 * A list item that marks one day. Its time is taken from a letter, archive, draft or message item
 * and moved to 23:59:59 of that day, in the default time zone. compareTo measures other items'
 * times against that value. equals treats two headers on the same day as the same. isSameDay
 * compares calendar days and is used when a header's date is shown.
 */
package cartable;

import cartable.draft.DraftItem2;
import app.cartable.letter.ArchiveItem;
import app.cartable.letter.LetterArchiveItem;
import app.cartable.letter.LetterItemByDate;
import app.cartable.letter.PersonalArchiveItem;
import app.correspondence.ui.MessageItem;
import app.selection.ListItem;

import java.util.Calendar;

public final class DateHeaderItem implements ListItem
{
    /**
     * Last second of the header's day, in epoch milliseconds.
     */
    public final long timeMillis;

    public DateHeaderItem(ListItem item)
    {
        Calendar calendar = Calendar.getInstance();
        // Unsupported types, and null, fall through every instanceof check and keep 0, so the
        // header lands on the day of the epoch in local time.
        long timeInMillis = 0;

        if (item instanceof LetterArchiveItem) {
            timeInMillis = ((LetterArchiveItem) item).sortKey;
        } else if (item instanceof LetterItemByDate) {
            timeInMillis = ((LetterItemByDate) item).date;
        } else if (item instanceof ArchiveItem) {
            timeInMillis = ((ArchiveItem) item).sortKey;
        } else if (item instanceof PersonalArchiveItem) {
            timeInMillis = ((PersonalArchiveItem) item).sortKey;
        } else if (item instanceof DraftItem2) {
            timeInMillis = ((DraftItem2) item).date;
        } else if (item instanceof MessageItem) {
            timeInMillis = ((MessageItem) item).dateMillis;
        }

        // Calendar.getInstance uses the default time zone, so the day boundary is local time, not
        // UTC.
        calendar.setTimeInMillis(timeInMillis);
        // Milliseconds are reset. For example, an item at 09:15:00.250 gives 23:59:59.000 on
        // the same day.
        calendar.set(Calendar.HOUR_OF_DAY, 23);
        calendar.set(Calendar.MINUTE, 59);
        calendar.set(Calendar.SECOND, 59);
        calendar.set(Calendar.MILLISECOND, 0);

        timeMillis = calendar.getTimeInMillis();
    }

    @Override
    public int getType()
    {
        return 1;
    }

    @Override
    public int compareTo(Object o)
    {
        // The sign comes from the argument's time against this header's. A same-day item at 09:15
        // gives -1, and another header for the same day gives 0.
        int compare = 0;
        // A null argument passes every instanceof test and yields 0; an object that is not a
        // ListItem makes this cast throw ClassCastException.
        ListItem item = (ListItem) o;

        if (item instanceof LetterArchiveItem) {
            compare = Long.compare(((LetterArchiveItem) item).sortKey, timeMillis);
        } else if (item instanceof LetterItemByDate) {
            compare = Long.compare(((LetterItemByDate) item).date, timeMillis);
        } else if (item instanceof ArchiveItem) {
            compare = Long.compare(((ArchiveItem) item).sortKey, timeMillis);
        } else if (item instanceof PersonalArchiveItem) {
            compare = Long.compare(((PersonalArchiveItem) item).sortKey, timeMillis);
        } else if (item instanceof DraftItem2) {
            compare = Long.compare(((DraftItem2) item).date, timeMillis);
        } else if (item instanceof MessageItem) {
            compare = Long.compare(((MessageItem) item).dateMillis, timeMillis);
        } else if (item instanceof DateHeaderItem) {
            compare = Long.compare(((DateHeaderItem) item).timeMillis, timeMillis);
        }

        // Types not listed above compare as equal to the header.
        return compare;
    }

    @Override
    public boolean equals(Object obj)
    {
        // Two headers built from different items on the same local day normalize to one time and
        // so are equal.
        return obj instanceof DateHeaderItem && ((DateHeaderItem) obj).timeMillis == timeMillis;
    }

    @Override
    public int hashCode()
    {
        // A constant hash stays consistent with equals, but it puts every header in the same hash
        // bucket.
        return 0;
    }

    /**
     * Compare two calendars
     *
     * @param cal1 the first calendar to compare
     * @param cal2 the second calendar to compare
     * @return whether both fall on the same day.
     */
    public static boolean isSameDay(
            Calendar cal1,
            Calendar cal2)
    {
        // Year, month and day of month are read in each calendar's own time zone. Two calendars in
        // different zones can therefore disagree even for the same instant.
        return cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR) &&
                cal1.get(Calendar.MONTH) == cal2.get(Calendar.MONTH) &&
                cal1.get(Calendar.DATE) == cal2.get(Calendar.DATE);
    }
}
