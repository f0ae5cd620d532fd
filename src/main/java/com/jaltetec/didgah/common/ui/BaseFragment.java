package com.jaltetec.didgah.common.ui;

import androidx.fragment.app.Fragment;

import calendar.CalendarType;

/**
 * Common base of the suite's fragments.
 */
public class BaseFragment extends Fragment {

    /**
     * The calendar the fragment shows dates in: Jalali, as the cartable lists.
     */
    public final CalendarType calendarType = CalendarType.JALALI;

    /**
     * The fragment adds items to the options menu.
     */
    public void enableOptionsMenu() {
        setHasOptionsMenu(true);
    }

    /**
     * The fragment survives configuration changes.
     */
    public void enableRetainInstance() {
        setRetainInstance(true);
    }

    /**
     * True while the fragment is shown, so a redraw of its views is worth doing (isVisible()).
     */
    public boolean isContentReady() {
        return isVisible();
    }
}
