package app.date;

import android.content.Context;

import calendar.CalendarType;

/**
 * Shows times to the user in a calendar (Jalali unless told otherwise): dates, date and time, and
 * the list's display date. A time that cannot be shown gives an empty text.
 */
public final class DateFormatter {

    public final CalendarType calendarType;

    private DateFormatter(CalendarType calendarType) {
        this.calendarType = calendarType;
    }

    public static DateFormatter getInstance(CalendarType calendarType) {
        return new DateFormatter(calendarType == null ? CalendarType.JALALI : calendarType);
    }

    /**
     * The formatter the app shows dates with.
     */
    public static DateFormatter getInstance(Context context) {
        return getInstance(CalendarType.JALALI);
    }

    /**
     * The date of time.
     */
    public String format(long time) {
        try {
            return date.DateFormatter.getInstance(calendarType).formatDate(time);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * The date and time of time.
     */
    public String format(Context context, long time) {
        try {
            return date.DateFormatter.getInstance(calendarType).formatDateTime(context, time);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * A list row's date: the time of day for today's items, the date otherwise.
     */
    public String getDisplayDate(Context context, long time) {
        java.util.Calendar now = java.util.Calendar.getInstance();
        java.util.Calendar then = java.util.Calendar.getInstance();
        then.setTimeInMillis(time);
        if (now.get(java.util.Calendar.YEAR) == then.get(java.util.Calendar.YEAR)
                && now.get(java.util.Calendar.DAY_OF_YEAR) == then.get(java.util.Calendar.DAY_OF_YEAR))
            return android.text.format.DateFormat.getTimeFormat(context).format(then.getTime());
        return format(time);
    }
}
