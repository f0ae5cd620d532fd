/*
 * Exposes each day of a MonthView as a virtual accessibility item whose ID is the day number. It
 * maps a point to a day, lists days 1 to numCells, describes and positions each day, and turns
 * action 16 into a day click.
 */
package app.datepicker.ui;

import android.graphics.Rect;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.accessibility.AccessibilityEvent;

import com.jaltetec.datetimepicker.R;
import com.jaltetec.datetimepicker.date.MonthView;

import java.util.ArrayList;
import java.util.Calendar;

public final class MonthViewAccessHelper extends a1.b_2 {

    public final MonthView monthView;
    public final Rect tempRect = new Rect();
    public final Calendar calendar = Calendar.getInstance();

    public MonthViewAccessHelper(MonthView monthView, MonthView host) {
        super(host);
        this.monthView = monthView;
    }

    @Override
    public int n(float x, float y) {
        int day = this.monthView.getDayFromLocation(x, y);
        // Any negative day from getDayFromLocation is reported as Integer.MIN_VALUE.
        return day >= 0 ? day : Integer.MIN_VALUE;
    }

    @Override
    public void o(ArrayList virtualViewIds) {
        // IDs start at 1, so each ID equals its day of the month; a numCells of 0 or less adds
        // none.
        for (int day = 1; day <= this.monthView.numCells; day++) {
            virtualViewIds.add(day);
        }
    }

    @Override
    public void t(int virtualViewId, AccessibilityEvent event) {
        event.setContentDescription(this.getItemDescription(virtualViewId));
    }

    @Override
    public void v(int virtualViewId, u0.i_2 node) {
        final int paddingX = this.monthView.getMonthHeaderSize();
        final int rowHeight = this.monthView.rowHeight;
        // Integer division drops leftover pixels: a width of 705 with 7 days gives cells of 100.
        final int cellWidth = this.monthView.width / this.monthView.numDays;
        int index = virtualViewId - 1;
        // A first weekday before weekStart is moved one week later, so dayOfWeekStart minus
        // weekStart is never negative. Example: numDays 7, weekStart 2 and dayOfWeekStart 1 give
        // 8, so day 10 has position 9+8-2=15, which is row 2, column 1.
        int dayOfWeekStart = (this.monthView.dayOfWeekStart < this.monthView.weekStart) ? this.monthView.dayOfWeekStart + this.monthView.numDays : this.monthView.dayOfWeekStart;
        int dayPosition = index + dayOfWeekStart - this.monthView.weekStart;
        int row = dayPosition / this.monthView.numDays;
        int col = (dayPosition % this.monthView.numDays);
        int x = col * cellWidth;
        int y = row * rowHeight + paddingX;
        this.tempRect.set(x, y, x + cellWidth, y + rowHeight);
        node.l(this.getItemDescription(virtualViewId));
        node.i(this.tempRect);
        node.a(16);

        if (virtualViewId == this.monthView.selectedDay) {
            node.a.setSelected(true);
        }
    }

    @Override
    public boolean s(int virtualViewId, int action, Bundle arguments) {
        switch (action) {
            // click action
            case 16:
                this.monthView.onDayClick(virtualViewId);
                return true;
            default:
                return false;
        }
    }

    public CharSequence getItemDescription(int virtualViewId) {
        int year = this.monthView.year;
        int month = this.monthView.month;
        // The shared calendar field is overwritten on each call; Calendar.set takes the month
        // counting from 0.
        this.calendar.set(year, month, virtualViewId);
        CharSequence itemDescription = DateFormat.format("dd MMMM yyyy", this.calendar.getTimeInMillis());

        if (virtualViewId == this.monthView.selectedDay) {
            // The selected day gets the item-is-selected string with the formatted date inserted.
            return this.monthView.getContext().getString(R.string.mdtp_item_is_selected, itemDescription);
        } else {
            return itemDescription;
        }
    }
}
