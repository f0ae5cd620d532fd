/*
 * Builds a SlidingPaneLayout whose first pane is an inflated NavigationView inside a container,
 * and wraps every other child in a horizontal row with a divider, offset from the start so a
 * collapsed rail of the drawer stays visible. The two-argument and three-argument constructors
 * call readAttributes first, because getNavigationView needs the view id and menu id it stores.
 * They then add the navigation pane through the overridden addView, which lets the container
 * through unwrapped because of its id. Both touch callbacks return false, so user drags do not
 * slide the pane and it moves only through calls such as collapse. The single-argument constructor
 * adds no navigation pane.
 */
package com.jaltetec.didgah.common.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.slidingpanelayout.widget.SlidingPaneLayout;

import com.google.android.material.navigation.NavigationView;

import util.MessageUtils;

import res.CommonDimens;
import res.CommonIds;
import res.CommonLayouts;
import res.CommonStyleables;

public class CollapsingNavigationDrawer extends SlidingPaneLayout {

    /**
     * Set from a dimension resource inside getNavigationView. The constructors read it right after
     * that call, since Java evaluates arguments left to right, so the pane gets the fresh width.
     */
    public int navigationViewWidth;
    public int navigationViewId;
    public int navigationMenuId;
    /**
     * Start margin given to every wrapped content child, so this many pixels of the navigation
     * pane stay visible beside it; 0 when the attribute is absent.
     */
    public int collapseModeWidth;

    /**
     * Adds the resource's top margin to the header's top padding, then pulls the whole view up by
     * the same amount through a negative frame margin. For example, a 24px margin makes the header
     * padding 24px larger and lifts the view 24px, so the header content stays where it was while
     * the background reaches 24px higher.
     */
    private View getNavigationView() {
        NavigationView view = (NavigationView) View.inflate(getContext(), CommonLayouts.navigation_view, null);
        view.setBackgroundColor(MessageUtils.getAttributeColor(getContext(), android.R.attr.colorBackground));
        view.setFitsSystemWindows(false);
        view.setId(navigationViewId);

        navigationViewWidth = getResources().getDimensionPixelSize(CommonDimens.sliding_pane_navigation_view_width);

        View headerView = View.inflate(getContext(), CommonLayouts.navigation_drawer_header, null);
        View headerRootView = headerView.getRootView();
        headerRootView.setPaddingRelative(
                headerRootView.getPaddingStart(),
                headerRootView.getPaddingTop() + getResources().getDimensionPixelSize(CommonDimens.sliding_pane_navigation_margin_top),
                headerRootView.getPaddingEnd(),
                headerRootView.getPaddingBottom());
        NavigationView internalLayout = view;
        internalLayout.addHeaderView(headerView);
        // Clears the top and side padding of the NavigationView's first internal child and keeps
        // only its bottom padding.
        internalLayout.getChildAt(0).setPadding(0, 0, 0, internalLayout.getChildAt(0).getPaddingBottom());

        view.inflateMenu(navigationMenuId);

        FrameLayout frameLayout = new FrameLayout(getContext());
        FrameLayout.LayoutParams frameLayoutLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Shift the navigation view up by the extra top padding added to the header
        frameLayoutLayoutParams.setMargins(0, getResources().getDimensionPixelSize(CommonDimens.sliding_pane_navigation_margin_top) * -1, 0, 0);
        frameLayout.addView(view, frameLayoutLayoutParams);
        // addView uses this id to recognize the navigation pane and pass it through without
        // wrapping.
        frameLayout.setId(CommonIds.navigation_view_container);

        return frameLayout;
    }

    /**
     * Children declared in XML also arrive here during inflation. Only the navigation container
     * goes in as given. Any other child goes into a horizontal LinearLayout after a divider of
     * divider_width pixels, keeping its own params there. The wrapper gets MATCH_PARENT size with
     * a start margin of collapseModeWidth.
     */
    @Override
    public final void addView(View child, int index, ViewGroup.LayoutParams params) {
        if (child.getId() == CommonIds.navigation_view_container) {
            super.addView(child, index, params);
        } else {
            ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(
                    ViewGroup.MarginLayoutParams.MATCH_PARENT,
                    ViewGroup.MarginLayoutParams.MATCH_PARENT);
            layoutParams.setMarginStart(collapseModeWidth);

            LinearLayout linearLayout = new LinearLayout(getContext());
            linearLayout.setOrientation(LinearLayout.HORIZONTAL);
            View dividerView = View.inflate(getContext(), CommonLayouts.sliding_pane_divider_view, null);
            dividerView.setId(CommonIds.navigation_view_divider);
            linearLayout.addView(dividerView, new SlidingPaneLayout.LayoutParams(getResources().getDimensionPixelSize(CommonDimens.divider_width), ViewGroup.LayoutParams.MATCH_PARENT));
            linearLayout.addView(child, params);

            super.addView(linearLayout, index, layoutParams);
        }
    }

    /**
     * Returning false here and in onTouchEvent keeps the inherited drag handling from running.
     */
    @Override
    public final boolean onInterceptTouchEvent(MotionEvent motionEvent) {
        return false;
    }

    @Override
    public final boolean onTouchEvent(MotionEvent motionEvent) {
        return false;
    }

    public CollapsingNavigationDrawer(@NonNull Context context) {
        super(context);
    }

    public CollapsingNavigationDrawer(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        readAttributes(attrs);
        addView(getNavigationView(), new SlidingPaneLayout.LayoutParams(navigationViewWidth, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public CollapsingNavigationDrawer(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(attrs);
        addView(getNavigationView(), new SlidingPaneLayout.LayoutParams(navigationViewWidth, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Closes the drawer back to its collapsed rail.
     */
    public final void collapse() {
        closePane();
    }

    /**
     * Missing resource ids read as 0 and a missing collapse width reads as 0. The finally block
     * recycles the TypedArray even if a read throws.
     */
    public final void readAttributes(@Nullable AttributeSet attrs) {
        TypedArray a = getContext().getTheme().obtainStyledAttributes(attrs, CommonStyleables.CollapsingNavigationDrawer, 0, 0);
        try {
            navigationViewId = a.getResourceId(CommonStyleables.CollapsingNavigationDrawer_navigation_view_id, 0);
            a.getBoolean(CommonStyleables.CollapsingNavigationDrawer_show_staff, true);
            navigationMenuId = a.getResourceId(CommonStyleables.CollapsingNavigationDrawer_navigation_menu_id, 0);
            collapseModeWidth = a.getDimensionPixelSize(CommonStyleables.CollapsingNavigationDrawer_navigation_collapse_mode_width, 0);
        } finally {
            a.recycle();
        }
    }
}
