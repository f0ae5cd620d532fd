package app.datepicker.ui;

import dates.PickerCalendar;

import datepicker.DatePickerFragment;
import datepicker.DatePickerListener;

/**
 * The date picker of the archive search form: a DatePickerFragment that also records the calendar
 * it was asked for.
 */
public class DatePickerDialogFragment extends DatePickerFragment {

    public PickerCalendar calendar;

    public static DatePickerDialogFragment newInstance(DatePickerListener listener, int year, int month, int dayOfMonth, PickerCalendar calendar) {
        DatePickerDialogFragment fragment = new DatePickerDialogFragment();
        fragment.listener = listener;
        fragment.year = year;
        fragment.month = month;
        fragment.dayOfMonth = dayOfMonth;
        fragment.calendar = calendar;
        return fragment;
    }
}
