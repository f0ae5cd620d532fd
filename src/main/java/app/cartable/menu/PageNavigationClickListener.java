/*
 * On click, toggles the fragment's search panel when built in search mode, and otherwise asks the
 * fragment to show all items. The mode is fixed at construction, so a listener created before the
 * mode changes keeps its earlier behaviour.
 */
package app.cartable.menu;

import android.view.View;

import com.jaltetec.didgah.correspondence.cartable.CartableFragment;

public final class PageNavigationClickListener implements View.OnClickListener
{
    public final CartableMenuHandler owner;
    public final boolean isScreenSearchMode;

    public PageNavigationClickListener(final CartableMenuHandler cartableMenu, final boolean isSearchModeOn)
    {
        owner = cartableMenu;
        isScreenSearchMode = isSearchModeOn;
    }

    @Override
    public final void onClick(View view)
    {
        final CartableFragment fragment = owner.fragment;
        if (this.isScreenSearchMode)
        {
            fragment.toggleSearchPanel();
        }
        else
        {
            fragment.showAllItems();
        }
    }
}
