/*
 * Shows the main toolbar item's title as a toast on long click, using the same three-way choice as
 * CartableDrawerDelegate.prepareMenu. That gives the apply-criteria title when search mode has
 * criteria applied, the search title in search mode without them, and the folder title otherwise.
 * Both flags are fixed at construction.
 */
package app.cartable.menu;

import android.view.View;

import com.jaltetec.didgah.correspondence.R;
import com.jaltetec.didgah.correspondence.cartable.CartableFragment;

public final class FolderTooltipLongClickListener implements View.OnLongClickListener
{
    public final CartableMenuHandler owner;
    public final boolean isSearchModeActive;
    public final boolean isSearchCriteriaApplied;

    public FolderTooltipLongClickListener(final CartableMenuHandler menuHandler, final boolean isSearchMode, final boolean searchCriteria)
    {
        owner = menuHandler;
        isSearchModeActive = isSearchMode;
        isSearchCriteriaApplied = searchCriteria;
    }

    @Override
    public final boolean onLongClick(View view)
    {
        final CartableMenuHandler handler = owner;
        final CartableFragment fragment = handler.fragment;
        final int resourceId;
        if (isSearchModeActive)
        {
            if (isSearchCriteriaApplied)
            {
                resourceId = R.string.menu_fragment_cartable__apply_search_criteria_tooltip_title;
            }
            else
            {
                resourceId = R.string.menu_fragment_cartable__search_tooltip_title;
            }
        }
        else
        {
            resourceId = R.string.menu_fragment_cartable__folder_tooltip_title;
        }
        // Uses a single folder_tooltip_x_offset as the sideways shift, half that of the filter and
        // partition tooltips, and returns true to consume the long click.
        handler.showToast(fragment.getString(resourceId), fragment.getResources().getDimensionPixelSize(R.dimen.folder_tooltip_x_offset)).show();
        return true;
    }
}
