package com.jaltetec.didgah.common.ui;

import androidx.fragment.app.Fragment;

/**
 * Common base of the suite's fragments.
 */
public class BaseFragment extends Fragment {

    /**
     * The fragment adds items to the options menu.
     */
    public void enableOptionsMenu() {
        setHasOptionsMenu(true);
    }

    public void initOptionsMenu() {
        enableOptionsMenu();
    }

    /**
     * The fragment survives configuration changes.
     */
    public void enableRetainInstance() {
        setRetainInstance(true);
    }
}
