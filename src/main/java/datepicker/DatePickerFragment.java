package datepicker;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.icu.text.SimpleDateFormat;
import android.icu.util.Calendar;
import android.icu.util.TimeZone;
import android.icu.util.ULocale;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import calendar.CalendarType;

import com.jaltetec.didgah.correspondence.R;

import dates.PickerCalendar;

/**
 * A day picker dialog. It offers the days of the calendar it is handed (Jalali or Gregorian; none
 * handed means Gregorian): a month with its days, the months before and after. Its callers hand it
 * and get back Gregorian days (year, month from 0, day); the platform's ICU calendars convert. The
 * picked day goes to the listener together with this fragment, whose tag tells the caller which
 * date was picked.
 */
public class DatePickerFragment extends DialogFragment {

    public DatePickerListener listener;
    public int year;
    public int month;
    public int dayOfMonth;
    public String okText;
    public String cancelText;
    public PickerCalendar calendar;
    /**
     * The shown month and the picked day, in the handed calendar.
     */
    public Calendar shown;
    public int pickedDay;
    public TextView monthView;
    public GridLayout daysView;

    public static DatePickerFragment newInstance(DatePickerListener listener, int year, int month, int dayOfMonth) {
        return newInstance(listener, year, month, dayOfMonth, null);
    }

    public static DatePickerFragment newInstance(DatePickerListener listener, int year, int month, int dayOfMonth, PickerCalendar calendar) {
        DatePickerFragment fragment = new DatePickerFragment();
        fragment.listener = listener;
        fragment.year = year;
        fragment.month = month;
        fragment.dayOfMonth = dayOfMonth;
        fragment.calendar = calendar;
        return fragment;
    }

    /**
     * A rotation keeps the shown day, the calendar and the button texts (not the listener, which the
     * caller hands again).
     */
    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        if (shown != null) {
            shown.set(Calendar.DAY_OF_MONTH, pickedDay);
            java.util.Calendar picked = java.util.Calendar.getInstance();
            picked.setTimeInMillis(shown.getTimeInMillis());
            outState.putIntArray("key_date_picker_day", new int[] {picked.get(java.util.Calendar.YEAR),
                    picked.get(java.util.Calendar.MONTH), picked.get(java.util.Calendar.DAY_OF_MONTH)});
        }
        outState.putSerializable("key_date_picker_calendar", calendar);
        outState.putString("key_date_picker_ok", okText);
        outState.putString("key_date_picker_cancel", cancelText);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null && savedInstanceState.getIntArray("key_date_picker_day") != null) {
            int[] day = savedInstanceState.getIntArray("key_date_picker_day");
            year = day[0];
            month = day[1];
            dayOfMonth = day[2];
            calendar = (PickerCalendar) savedInstanceState.getSerializable("key_date_picker_calendar");
            okText = savedInstanceState.getString("key_date_picker_ok");
            cancelText = savedInstanceState.getString("key_date_picker_cancel");
        }
    }

    public ULocale locale() {
        return calendar != null && calendar.calendarType == CalendarType.JALALI ? new ULocale("en@calendar=persian") : new ULocale("en@calendar=gregorian");
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        shown = Calendar.getInstance(TimeZone.getDefault(), locale());

        LinearLayout content = new LinearLayout(requireContext());
        content.setOrientation(LinearLayout.VERTICAL);
        LinearLayout header = new LinearLayout(requireContext());
        header.setGravity(Gravity.CENTER_VERTICAL);
        Button previous = new Button(requireContext());
        previous.setId(R.id.date_picker__button_previous_month);
        previous.setText("<");
        previous.setOnClickListener(v -> moveMonth(-1));
        monthView = new TextView(requireContext());
        monthView.setId(R.id.date_picker__text_view_month);
        monthView.setGravity(Gravity.CENTER);
        Button next = new Button(requireContext());
        next.setId(R.id.date_picker__button_next_month);
        next.setText(">");
        next.setOnClickListener(v -> moveMonth(1));
        header.addView(previous);
        header.addView(monthView, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        header.addView(next);
        daysView = new GridLayout(requireContext());
        daysView.setId(R.id.date_picker__grid_days);
        daysView.setColumnCount(7);
        content.addView(header);
        content.addView(daysView);
        // The Gregorian day handed in, at noon, read in the handed calendar.
        showDay(year, month, dayOfMonth);

        // The platform's day-picker dialog, showing these days in place of its Gregorian picker; a
        // day set on it (updateDate, Gregorian) is shown in the handed calendar.
        DatePickerDialog dialog = new DatePickerDialog(requireContext(), null, year, month, dayOfMonth) {
            @Override
            public void updateDate(int y, int m, int d) {
                super.updateDate(y, m, d);
                showDay(y, m, d);
            }

            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                if (which == BUTTON_POSITIVE)
                    onDayPicked();
                else
                    cancel();
            }
        };
        dialog.setView(content);
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, okText != null ? okText : getString(R.string.date_time_picker_dialog__ok), dialog);
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, cancelText != null ? cancelText : getString(R.string.date_time_picker_dialog__cancel), dialog);
        return dialog;
    }

    /**
     * Shows the given Gregorian day (month from 0) in the handed calendar, picked.
     */
    public void showDay(int y, int m, int d) {
        java.util.Calendar given = java.util.Calendar.getInstance();
        given.clear();
        given.set(y, m, d, 12, 0);
        shown.setTimeInMillis(given.getTimeInMillis());
        pickedDay = shown.get(Calendar.DAY_OF_MONTH);
        showMonth();
    }

    public void moveMonth(int by) {
        shown.set(Calendar.DAY_OF_MONTH, 1);
        shown.add(Calendar.MONTH, by);
        pickedDay = Math.min(pickedDay, shown.getActualMaximum(Calendar.DAY_OF_MONTH));
        showMonth();
    }

    /**
     * Shows the month's name and one button a day; the picked day is marked.
     */
    public void showMonth() {
        monthView.setText(new SimpleDateFormat("MMMM yyyy", locale()).format(shown.getTime()));
        daysView.removeAllViews();
        int days = shown.getActualMaximum(Calendar.DAY_OF_MONTH);
        for (int day = 1; day <= days; day++) {
            final int thisDay = day;
            TextView dayView = new TextView(requireContext());
            dayView.setText(String.valueOf(day));
            dayView.setGravity(Gravity.CENTER);
            dayView.setMinHeight(Math.round(40 * getResources().getDisplayMetrics().density));
            dayView.setClickable(true);
            boolean picked = day == pickedDay;
            dayView.setBackgroundColor(picked ? getResources().getColor(R.color.cartable_toolbar_background, null) : Color.TRANSPARENT);
            dayView.setTextColor(picked ? Color.WHITE : getResources().getColor(R.color.cartable_text_primary, null));
            if (picked)
                dayView.setContentDescription(getString(R.string.mdtp_item_is_selected, String.valueOf(day)));
            dayView.setOnClickListener(v -> {
                pickedDay = thisDay;
                showMonth();
            });
            // Seven equal columns across the dialog.
            GridLayout.LayoutParams params = new GridLayout.LayoutParams(GridLayout.spec(GridLayout.UNDEFINED),
                    GridLayout.spec(GridLayout.UNDEFINED, 1f));
            params.width = 0;
            daysView.addView(dayView, params);
        }
    }

    /**
     * Hands the picked day back as a Gregorian year, month (from 0) and day.
     */
    public void onDayPicked() {
        shown.set(Calendar.DAY_OF_MONTH, pickedDay);
        java.util.Calendar picked = java.util.Calendar.getInstance();
        picked.setTimeInMillis(shown.getTimeInMillis());
        if (listener != null)
            listener.onDateSet(this, picked.get(java.util.Calendar.YEAR), picked.get(java.util.Calendar.MONTH),
                    picked.get(java.util.Calendar.DAY_OF_MONTH));
    }
}
