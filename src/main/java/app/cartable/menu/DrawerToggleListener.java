package app.cartable.menu;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.h0_2;
import androidx.appcompat.app.u_2;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentActivity;

import app.controller.CallbackAdapter;
import app.log.AppLogger;

import com.jaltetec.didgah.correspondence.R;
import com.jaltetec.didgah.correspondence.cartable.CartableFragment;
import com.jaltetec.didgah.customrecyclerview.CustomRecyclerView;

import util.MessageUtils;

/**
 * Keeps the drawer arrow and the toggle's open or close string in step with drawer events.
 */
public final class DrawerToggleListener implements k1.b_2
{
    public final CartableDrawerDelegate owner;
    public final androidx.appcompat.app.b_2 drawerToggle;
    public final DrawerLayout drawerLayout;
    public final int openResId;
    public final int closeResId;
    public final g.g_2 drawerArrowDrawable;
    public boolean warningShown;

    public DrawerToggleListener(CartableDrawerDelegate owner, FragmentActivity activity, DrawerLayout drawerLayout, Toolbar toolbar)
    {
        this.owner = owner;
        this.warningShown = false;
        androidx.appcompat.app.b_2 drawerToggle;
        // The toggle depends on the host: a given toolbar wins, then an AppCompat activity's
        // delegate, otherwise a fallback built from the activity.
        if (toolbar != null)
        {
            drawerToggle = new AppLogger(toolbar);
            toolbar.setNavigationOnClickListener(new androidx.appcompat.app.a_2(0, this));
        }
        else if (activity instanceof androidx.appcompat.app.c_2)
        {
            h0_2 delegate = (h0_2) ((AppCompatActivity) activity).j();
            drawerToggle = new u_2(delegate, 2);
        }
        else
        {
            drawerToggle = new CallbackAdapter(3, activity);
        }
        this.drawerToggle = drawerToggle;
        this.drawerLayout = drawerLayout;
        this.openResId = R.string.activity_correspondence_navigation_drawer_open;
        this.closeResId = R.string.activity_correspondence_navigation_drawer_close;
        this.drawerArrowDrawable = new g.g_2(this.drawerToggle.w());
        this.drawerToggle.l();
    }

    @Override
    public final void a(int newState)
    {
        // 2: the drawer is settling
        if (newState == 2)
        {
            CartableDrawerDelegate owner = this.owner;
            // 8388611 is Gravity.START
            View drawerView = owner.drawerLayout.f(8388611);
            // With no start drawer view, the drawer counts as closed.
            boolean isClosed;
            if (drawerView != null)
            {
                isClosed = !DrawerLayout.n(drawerView);
            }
            else
            {
                isClosed = true;
            }
            // When settling from a not-open state, focus moves to the navigation view and the soft
            // keyboard is hidden.
            if (isClosed)
            {
                CartableFragment fragment = owner.fragment;
                fragment.navigationView.requestFocus();
                MessageUtils.hideKeyboard(fragment.B());
            }
        }
    }

    @Override
    public final void b(float slideOffset)
    {
        // The offset is clamped to [0, 1]; for example 1.2 becomes 1.0 and -0.1 becomes 0.
        setArrowPosition(Math.min(1.0f, Math.max(0.0f, slideOffset)));
    }

    @Override
    public final void c(View drawerView)
    {
        // The recycler view may be null; items are collapsed only when it exists.
        CustomRecyclerView customRecyclerView = this.owner.fragment.itemsRecyclerView;
        if (customRecyclerView != null)
        {
            customRecyclerView.collapseItems();
        }
        setArrowPosition(1.0f);
        androidx.appcompat.app.b_2 toggle = this.drawerToggle;
        int i = this.closeResId;
        toggle.n(i);
    }

    @Override
    public final void d(View drawerView)
    {
        setArrowPosition(0.0f);
        androidx.appcompat.app.b_2 toggle = this.drawerToggle;
        int i = this.openResId;
        toggle.n(i);
    }

    /**
     * Field i is set only at the exact ends, true at 1 and false at 0, and the drawable is
     * invalidated only when i changes. Values in between only move the progress.
     */
    public final void setArrowPosition(float setArrowPosition)
    {
        g.g_2 drawable = this.drawerArrowDrawable;
        if (setArrowPosition == 1.0f)
        {
            if (!drawable.i)
            {
                drawable.i = true;
                drawable.invalidateSelf();
            }
        }
        else if (setArrowPosition == 0.0f)
        {
            if (drawable.i)
            {
                drawable.i = false;
                drawable.invalidateSelf();
            }
        }
        drawable.b(setArrowPosition);
    }
}
