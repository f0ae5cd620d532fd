package calendar;

/**
 * The calendar in which dates are shown and picked.
 */
public enum CalendarType {
    JALALI,
    GREGORIAN
}
