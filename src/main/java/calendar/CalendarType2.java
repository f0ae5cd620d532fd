package calendar;

import date.DateFormatter;

/**
 * The date formatter of the search forms: dates in the Jalali calendar.
 */
public final class CalendarType2 {

    public static final CalendarType2 INSTANCE = new CalendarType2();

    private CalendarType2() {
    }

    public String format(long time) throws CalendarException {
        try {
            return DateFormatter.getInstance(CalendarType.JALALI).format(time);
        } catch (Exception e) {
            throw new CalendarException(e);
        }
    }
}
