/*
 * When run, scrolls a YearPickerView so the row at position sits offset below the top edge, then
 * asks for a new layout.
 */
package app.datepicker.ui;

import com.jaltetec.datetimepicker.date.YearPickerView;

import lombok.AllArgsConstructor;

@AllArgsConstructor
public final class YearScrollRunnable implements Runnable {

    public final YearPickerView view;
    public final int position;
    public final int offset;

    @Override
    public void run() {
        YearPickerView view = this.view;
        view.setSelectionFromTop(this.position, this.offset);
        view.requestLayout();
    }
}
