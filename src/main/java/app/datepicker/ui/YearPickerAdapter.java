/*
 * Fills YearPickerView rows with years counted from the start of its date range limiter. Only the
 * row whose year matches the controller's selected day draws the indicator, and that row is
 * recorded as the view's selectedView.
 */
package app.datepicker.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.jaltetec.datetimepicker.date.TextViewWithCircularIndicator;
import com.jaltetec.datetimepicker.date.YearPickerView;

import java.util.ArrayList;

public final class YearPickerAdapter extends ArrayAdapter {

    public final YearPickerView yearPickerView;

    public YearPickerAdapter(YearPickerView yearPickerView, Context context, int resource, ArrayList years) {
        super(context, resource, years);
        this.yearPickerView = yearPickerView;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        TextViewWithCircularIndicator yearView = (TextViewWithCircularIndicator) super.getView(position, convertView, parent);
        yearView.requestLayout();

        // Position 0 is the start year; for a start of 1990, position 5 stands for 1995.
        int year = this.yearPickerView.dateRangeLimiter.getStartDate().year + position;
        boolean selected = this.yearPickerView.controller.getSelectedDay().year == year;
        // Set on every call, true or false, so a recycled view drops an indicator left from an
        // earlier year.
        yearView.drawIndicator = selected;
        if (selected) {
            this.yearPickerView.selectedView = yearView;
        }
        return yearView;
    }
}
