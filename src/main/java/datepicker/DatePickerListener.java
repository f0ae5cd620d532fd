package datepicker;

/**
 * Told the day picked in a DatePickerFragment (month from 0).
 */
public interface DatePickerListener {

    void onDateSet(DatePickerFragment dialogFragment, int year, int month, int dayOfMonth);
}
