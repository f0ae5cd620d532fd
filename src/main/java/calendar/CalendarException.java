package calendar;

/**
 * A date that cannot be shown in the chosen calendar.
 */
public class CalendarException extends Exception {

    public CalendarException(Throwable cause) {
        super(cause);
    }
}
