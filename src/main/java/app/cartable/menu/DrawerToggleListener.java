/*
 * Connects a DrawerLayout to an ActionBarDrawerToggle and its DrawerArrowDrawable so the toolbar
 * icon follows the drawer. Slide, open and close events move the arrow through setArrowPosition,
 * which mirrors the drawable at the fully open and fully closed ends. Open and close events are
 * also passed on to the toggle. When the drawer enters the settling state and isDrawerOpen reports
 * it not open, focus moves to the navigation view and the keyboard is hidden.
 * CartableDrawerDelegate builds this listener, registers it and reads its fields to set up the
 * initial state.
 */
package app.cartable.menu;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.graphics.drawable.DrawerArrowDrawable;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentActivity;


import com.jaltetec.didgah.correspondence.R;
import com.jaltetec.didgah.correspondence.cartable.CartableFragment;
import com.jaltetec.didgah.customrecyclerview.CustomRecyclerView;

import util.MessageUtils;

public final class DrawerToggleListener implements DrawerLayout.DrawerListener
{
    public final CartableDrawerDelegate owner;
    public final ActionBarDrawerToggle drawerToggle;
    public final DrawerLayout drawerLayout;
    public final int openResId;
    public final int closeResId;
    public final DrawerArrowDrawable drawerArrowDrawable;
    /**
     * CartableDrawerDelegate.bindView sets this after logging the indicator warning, so the
     * warning appears once per listener.
     */
    public boolean warningShown;

    public DrawerToggleListener(CartableDrawerDelegate owner, FragmentActivity activity, DrawerLayout drawerLayout, Toolbar toolbar)
    {
        this.owner = owner;
        this.warningShown = false;
        ActionBarDrawerToggle drawerToggle;
        // With a toolbar, the toggle is bound to it and the toolbar's navigation click goes to the
        // owner's toggleDrawer. Without one, the toggle is built from the activity and the drawer
        // layout alone.
        if (toolbar != null)
        {
            drawerToggle = new ActionBarDrawerToggle(activity, drawerLayout, toolbar, R.string.activity_correspondence_navigation_drawer_open, R.string.activity_correspondence_navigation_drawer_close);
            toolbar.setNavigationOnClickListener(v -> owner.toggleDrawer());
        }
        else if (activity instanceof ActionBarDrawerToggle.DelegateProvider)
        {
            AppCompatDelegate delegate = ((AppCompatActivity) activity).getDelegate();
            drawerToggle = new ActionBarDrawerToggle(activity, drawerLayout, R.string.activity_correspondence_navigation_drawer_open, R.string.activity_correspondence_navigation_drawer_close);
        }
        else
        {
            drawerToggle = new ActionBarDrawerToggle(activity, drawerLayout, R.string.activity_correspondence_navigation_drawer_open, R.string.activity_correspondence_navigation_drawer_close);
        }
        this.drawerToggle = drawerToggle;
        this.drawerLayout = drawerLayout;
        this.openResId = R.string.activity_correspondence_navigation_drawer_open;
        this.closeResId = R.string.activity_correspondence_navigation_drawer_close;
        // Kept so that setArrowPosition drives the same drawable the toggle shows.
        this.drawerArrowDrawable = this.drawerToggle.getDrawerArrowDrawable();
        this.drawerToggle.syncState();
    }

    @Override
    public final void onDrawerStateChanged(int newState)
    {
        // Only the settling state is handled; idle and dragging states are ignored.
        if (newState == DrawerLayout.STATE_SETTLING)
        {
            CartableDrawerDelegate owner = this.owner;
            View drawerView = owner.fragment.navigationView;
            boolean isClosed;
            if (drawerView != null)
            {
                isClosed = !owner.drawerLayout.isDrawerOpen(drawerView);
            }
            else
            {
                isClosed = true;
            }
            if (isClosed)
            {
                // Moves focus to the navigation view and then hides the soft keyboard for the
                // activity.
                CartableFragment fragment = owner.fragment;
                fragment.navigationView.requestFocus();
                MessageUtils.hideKeyboard(fragment.getActivity());
            }
        }
    }

    @Override
    public final void onDrawerSlide(View drawerView, float slideOffset)
    {
        // Clamps slideOffset to the range 0 to 1. For example, 0.4 moves the arrow 40% of the way
        // and leaves the mirror setting unchanged.
        setArrowPosition(Math.min(1.0f, Math.max(0.0f, slideOffset)));
    }

    @Override
    public final void onDrawerOpened(View drawerView)
    {
        CustomRecyclerView customRecyclerView = this.owner.fragment.itemsRecyclerView;
        if (customRecyclerView != null)
        {
            // Collapses the list's items each time the drawer finishes opening, as long as the
            // list exists.
            customRecyclerView.collapseItems();
        }
        setArrowPosition(1.0f);
        ActionBarDrawerToggle toggle = this.drawerToggle;
        int i = this.closeResId;
        toggle.onDrawerOpened(drawerView);
    }

    @Override
    public final void onDrawerClosed(View drawerView)
    {
        setArrowPosition(0.0f);
        ActionBarDrawerToggle toggle = this.drawerToggle;
        int i = this.openResId;
        toggle.onDrawerClosed(drawerView);
    }

    public final void setArrowPosition(float setArrowPosition)
    {
        DrawerArrowDrawable drawable = this.drawerArrowDrawable;
        // setVerticalMirror invalidates only on a change.
        if (setArrowPosition == 1.0f)
        {
            drawable.setVerticalMirror(true);
        }
        else if (setArrowPosition == 0.0f)
        {
            drawable.setVerticalMirror(false);
        }
        drawable.setProgress(setArrowPosition);
    }
}
