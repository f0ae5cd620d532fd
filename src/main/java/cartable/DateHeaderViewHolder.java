package cartable;

import android.view.View;
import android.widget.TextView;

import com.jaltetec.didgah.correspondence.R;

import java.util.Calendar;
import java.util.GregorianCalendar;

import calendar.CalendarType;
import date.DateConversionException;
import date.DateFormatter;
import app.selection.DetailHolder;

/**
 * The view holder to display a date header.
 */
public final class DateHeaderViewHolder extends DetailHolder
{
    public final TextView dateText;

    /**
     * Constructor of {@link DateHeaderViewHolder}
     *
     * @param itemView The view.
     */
    public DateHeaderViewHolder(
            View itemView)
    {
        super(itemView, null);

        dateText = (TextView) itemView.findViewById(R.id.list_item_header__text_view_date);
    }

    /**
     * Shows the header's date as today, yesterday or a formatted date.
     *
     * @param emailItem The {@link DateHeaderItem}.
     */
    public void bindDate(DateHeaderItem emailItem, CalendarType calendarType)
    {
        Calendar todayCalendar = Calendar.getInstance();
        Calendar itemCalendar = Calendar.getInstance();
        itemCalendar.setTimeInMillis(emailItem.timeMillis);
        // Today is taken from the clock at bind time, so a header can change from today to
        // yesterday on a later bind.
        boolean isToday = DateHeaderItem.isSameDay(todayCalendar, itemCalendar);

        if (isToday) {
            dateText.setText(R.string.list_item_header__date_today);
        } else {
            GregorianCalendar yesterdayCalendar = new GregorianCalendar();
            // Calendar.add rolls over month and year boundaries, so this works on the 1st of a
            // month.
            yesterdayCalendar.add(Calendar.DAY_OF_MONTH, -1);
            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(emailItem.timeMillis);
            boolean isYesterday = DateHeaderItem.isSameDay(yesterdayCalendar, c);

            if (isYesterday) {
                dateText.setText(R.string.list_item_header__date_yesterday);
            } else {
                try {
                    // A non-positive time leaves the previous text in place, including text from
                    // a recycled row. A formatting failure clears the text.
                    if (emailItem.timeMillis > 0) {
                        dateText.setText(DateFormatter.getInstance(calendarType).format(emailItem.timeMillis));
                    }
                } catch (DateConversionException exception) {
                    dateText.setText("");
                }
            }
        }
    }
}
