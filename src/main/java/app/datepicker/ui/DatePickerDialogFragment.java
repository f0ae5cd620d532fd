package app.datepicker.ui;

import dates.PickerCalendar;

import datepicker.DatePickerFragment;
import datepicker.DatePickerListener;

/**
 * The date picker of the archive search forms: a DatePickerFragment that offers the days of the
 * calendar it is handed.
 */
public class DatePickerDialogFragment extends DatePickerFragment {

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
