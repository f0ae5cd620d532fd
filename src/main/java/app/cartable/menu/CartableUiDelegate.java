/*
 * Base for the objects that run a CartableFragment's layout-specific UI. The lifecycle hooks do
 * nothing by default. The default content view id is the plain content container, and both adapter
 * factories return CartableRefreshAction(0). Subclasses must supply view binding, menu building,
 * partition and tag visibility, and drawer control. They may override the rest.
 */
package app.cartable.menu;

import android.os.Bundle;
import android.view.Menu;
import android.view.View;

import com.jaltetec.didgah.common.configuration.Command;
import com.jaltetec.didgah.common.configuration.Configuration;
import com.jaltetec.didgah.correspondence.R;
import com.jaltetec.didgah.correspondence.cartable.CartableFragment;

import cartable.CartableRefreshAction;
import layout.LayoutType;

public abstract class CartableUiDelegate
{
    /**
     * Shared by every subclass and by the listeners they create, all of which reach the activity
     * through it.
     */
    public final CartableFragment fragment;

    public CartableUiDelegate(CartableFragment fragment)
    {
        this.fragment = fragment;
    }

    public int getContentViewId()
    {
        return R.id.activity_correspondence__content;
    }

    public LayoutType createPrimaryAdapter()
    {
        return new CartableRefreshAction(0);
    }

    public LayoutType createSecondaryAdapter()
    {
        return new CartableRefreshAction(0);
    }

    public void onViewCreated()
    {
    }

    public abstract void bindView(View view);

    public void onRestoreState(Bundle savedInstanceState)
    {
    }

    public abstract void prepareMenu(Menu menu, boolean isInboxTabSearchModeActive, boolean isSearchCriteriaApplied, Configuration.AccessResult accessResult, Command command);

    public void onResume()
    {
    }

    public void onStop()
    {
    }

    public void onDestroyView()
    {
    }

    public abstract void setPartitionVisible(boolean visible);

    public abstract void setTagVisible(boolean visible);

    public abstract boolean closeDrawerIfOpen();

    public abstract void toggleDrawer();

    public void onRefresh()
    {
    }

    /**
     * The selection mode ended or another folder shows: the toolbar items are built again.
     */
    public void onSelectionFinished()
    {
        // Skipped while getActivity() returns null, so a call made with no activity attached does
        // nothing.
        if (fragment.getActivity() != null)
            fragment.getActivity().invalidateOptionsMenu();
    }
}
