package dates;

import calendar.CalendarType;

import java.io.Serializable;

/**
 * The calendar a date picker offers its days in (Jalali unless told otherwise).
 */
public final class PickerCalendar implements Serializable {

    public final CalendarType calendarType;

    public PickerCalendar() {
        this(CalendarType.JALALI);
    }

    public PickerCalendar(CalendarType calendarType) {
        this.calendarType = calendarType;
    }
}
