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

    // The screens read the same calendar under these names as well; nothing assigns them.

    public final CalendarType configuration = calendarType;

    public final CalendarType m0 = calendarType;

    public final CalendarType context = calendarType;

    /**
     * The fragment adds items to the options menu.
     */
    public void enableOptionsMenu() {
        setHasOptionsMenu(true);
    }

    public void initOptionsMenu() {
        enableOptionsMenu();
    }

    public void initArguments() {
        enableOptionsMenu();
    }

    /**
     * The fragment survives configuration changes.
     */
    public void enableRetainInstance() {
        setRetainInstance(true);
    }

    public void initConfiguration() {
        enableRetainInstance();
    }

    /**
     * True while the fragment is shown, so a redraw of its views is worth doing (isVisible()).
     */
    public boolean isContentReady() {
        return isVisible();
    }

    // The screens ask the same question under these names as well.

    public boolean canUpdateView() {
        return isContentReady();
    }

    public boolean isLayoutEnabled() {
        return isContentReady();
    }
}
