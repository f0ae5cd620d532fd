package app.datepicker.ui;

import datepicker.DatePickerListener;

/**
 * Told the day picked in a date picker (DatePickerListener, under the name the archive search
 * form implements).
 */
public interface DateSetListener extends DatePickerListener {
}
