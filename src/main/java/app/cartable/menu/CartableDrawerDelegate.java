/*
 * Drives the cartable screen's navigation drawer and toolbar menu. bindView makes the toolbar the
 * support action bar, registers a DrawerToggleListener on the drawer layout and matches the arrow
 * icon to the drawer's current state. prepareMenu then adds the toolbar items and keeps the
 * partition submenu and the tag item in fields, which onResume, setPartitionVisible and
 * setTagVisible update later. Those later calls skip their work while the fields are still null.
 * closeDrawerIfOpen and toggleDrawer read drawerLayout directly, so bindView must have run before
 * them.
 */
package app.cartable.menu;

import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import com.jaltetec.didgah.common.configuration.Command;
import com.jaltetec.didgah.common.configuration.Configuration;
import com.jaltetec.didgah.correspondence.R;
import com.jaltetec.didgah.correspondence.cartable.CartableFragment;

import java.util.List;

import correspondence.recipient.PartitionQueryLoader;
import util.MessageUtils;

public final class CartableDrawerDelegate extends CartableUiDelegate
{
    /**
     * Set by bindView and null until then.
     */
    public DrawerLayout drawerLayout;
    /**
     * Set only by prepareMenu when it adds the partition submenu; null until then.
     */
    public SubMenu partitionMenu;
    /**
     * Set only by prepareMenu when it adds the tag item; null until then.
     */
    public MenuItem tagItem;

    public CartableDrawerDelegate(CartableFragment fragment)
    {
        super(fragment);
    }

    /**
     * Does nothing while getActivity() returns null. The toolbar is set before the listener is built, so the
     * listener gets the toolbar.
     */
    public void bindView(View view)
    {
        CartableFragment fragment = this.fragment;
        if (fragment.getActivity() == null)
        {
            return;
        }
        Toolbar toolbar = view.findViewById(R.id.activity_correspondence_app_bar__toolbar);
        ((AppCompatActivity) fragment.getActivity()).setSupportActionBar(toolbar);
        // navigationView is stored on the fragment, where the drawer checks in this class and in
        // DrawerToggleListener read it; while it is null the drawer counts as closed.
        fragment.navigationView = view.findViewById(R.id.nav_view);
        this.drawerLayout = view.findViewById(R.id.drawer_layout);
        DrawerToggleListener drawerToggle =
                new DrawerToggleListener(this, fragment.getActivity(), this.drawerLayout, toolbar);
        this.drawerLayout.addDrawerListener(drawerToggle);
        DrawerLayout drawerLayout = drawerToggle.drawerLayout;
        View drawerView = fragment.navigationView;
        // Matches the arrow to the drawer's current state: 1.0 when the start drawer view is open,
        // 0.0 when it is closed or navigationView is null.
        boolean isOpened = drawerView != null && drawerLayout.isDrawerOpen(drawerView);
        if (isOpened)
        {
            drawerToggle.setArrowPosition(1.0f);
        }
        else
        {
            drawerToggle.setArrowPosition(0.0f);
        }
        View drawerView2 = fragment.navigationView;
        isOpened = drawerView2 != null && drawerLayout.isDrawerOpen(drawerView2);
        int string;
        if (isOpened)
        {
            string = drawerToggle.closeResId;
        }
        else
        {
            string = drawerToggle.openResId;
        }
        androidx.appcompat.app.ActionBarDrawerToggle drawerToggle1 = drawerToggle.drawerToggle;
        // warningShown limits this log to once per listener, and it is written only when the
        // toggle's drawer indicator is disabled.
        if (!drawerToggle.warningShown && !drawerToggle1.isDrawerIndicatorEnabled())
        {
            Log.w("ActionBarDrawerToggle", "DrawerToggle may not show up because NavigationIcon is not visible. You may need to call actionbar.setDisplayHomeAsUpEnabled(true);");
            drawerToggle.warningShown = true;
        }
        // syncState makes the toggle's indicator match the drawer's state once the listener is
        // registered.
        drawerToggle1.syncState();
    }

    /**
     * Returns early while getActivity() returns null. Adds the folder or search item and an optional
     * clear-filter item, then the tag item in tag filter mode or the partition submenu otherwise.
     */
    public void prepareMenu(Menu menu, boolean isScreenSearchMode, boolean isSearchCriteriaApplied, Configuration.AccessResult accessResult, Command command)
    {
        CartableFragment fragment = this.fragment;
        if (fragment.getActivity() == null)
        {
            return;
        }
        // Worked cases: search mode with criteria applied gives the apply-criteria title and the
        // search icon; search mode without criteria gives the search title and the filter icon;
        // outside search mode the item gets the folder title and the folders icon.
        int title;
        if (isScreenSearchMode)
        {
            if (isSearchCriteriaApplied)
            {
                title = R.string.menu_fragment_cartable__apply_search_criteria_tooltip_title;
            }
            else
            {
                title = R.string.menu_fragment_cartable__search_tooltip_title;
            }
        }
        else
        {
            title = R.string.menu_fragment_cartable__folder_tooltip_title;
        }
        // This item has order 1 in group 0, while the clear-filter, tag and partition items use
        // order 0, so they sort ahead of it.
        MenuItem item = menu.add(0, R.id.menu_fragment_cartable__item_all, 1, fragment.getActivity().getString(title));
        item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        int icon;
        if (isScreenSearchMode)
        {
            if (isSearchCriteriaApplied)
            {
                icon = R.drawable.ic_search;
            }
            else
            {
                icon = R.drawable.ic_filter;
            }
        }
        else
        {
            icon = R.drawable.ic_folders;
        }
        item.setIcon(icon);
        // The clear-filter item is added only when criteria are applied in search mode.
        if (isScreenSearchMode && isSearchCriteriaApplied)
        {
            MenuItem item2 = menu.add(0, R.id.menu_fragment_cartable__item_clear_filter, 0, R.string.menu_fragment_cartable__clear_filter_tooltip_title);
            item2.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            item2.setIcon(R.drawable.ic_clear_filter);
        }
        // In a migrated folder the tag item takes the place of the partition submenu. It is added
        // only outside search mode, and its icon is filled when MessageUtils.isEmpty reports
        // selectedTags as not empty.
        if (fragment.isMigratedFolder())
        {
            if (!isScreenSearchMode)
            {
                MenuItem item3 = menu.add(0, R.id.menu_fragment_cartable__item_tag, 0, fragment.getActivity().getString(R.string.menu_fragment_cartable__tag_tooltip_title));
                this.tagItem = item3;
                item3.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                this.tagItem.setIcon(MessageUtils.isEmpty(fragment.selectedTags) ? R.drawable.ic_tag : R.drawable.ic_tag_filled);
            }
        }
        else
        {
            int folders;
            // The partition submenu is added only when access is not HAS_NOT_ACCESS, the fragment
            // has folders and search mode is off.
            if (!(accessResult == Configuration.AccessResult.HAS_NOT_ACCESS || !fragment.hasFolders() || isScreenSearchMode))
            {
                SubMenu partitionMenu = menu.addSubMenu(0, R.id.menu_fragment_cartable__item_partition, 0, fragment.getActivity().getString(R.string.menu_fragment_cartable__partition_tooltip_title));
                this.partitionMenu = partitionMenu;
                partitionMenu.getItem().setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                this.partitionMenu.getItem().setIcon(R.drawable.ic_partition);
                List folders2 = fragment.folders;
                // folders holds the id of the item to check and starts at 0, the all entry; a
                // partition equal to selectedFolder replaces it. Example: with three partitions
                // and selectedFolder equal to the second, id 2 is checked; with no match, all
                // stays checked.
                folders = 0;
                if (accessResult == Configuration.AccessResult.HAS_FULL_ACCESS)
                {
                    // Item id 0 is "all", partition i has item id i + 1
                    this.partitionMenu.add(R.id.menu_fragment_cartable__group_partition, 0, 0, R.string.search_filter_item_all);
                    for (int i = 0; i < folders2.size(); i++)
                    {
                        Menu partitionMenu2 = this.partitionMenu;
                        int itemId = i + 1;
                        partitionMenu2.add(R.id.menu_fragment_cartable__group_partition, itemId, 0, ((PartitionQueryLoader) folders2.get(i)).queryName);
                        if (((PartitionQueryLoader) folders2.get(i)).equals(fragment.selectedFolder))
                        {
                            folders = itemId;
                        }
                    }
                    // Exclusive checkable group, so checking one item unchecks the others.
                    this.partitionMenu.setGroupCheckable(R.id.menu_fragment_cartable__group_partition, true, true);
                    if (folders >= 0)
                    {
                        this.partitionMenu.findItem(folders).setChecked(true);
                        return;
                    }
                }
                else
                {
                    // With any other access result the submenu gets no entries, and a click on its
                    // item runs the access check through AccessMenuItemClickListener.
                    this.partitionMenu.getItem().setOnMenuItemClickListener(new AccessMenuItemClickListener(this, accessResult, command));
                }
            }
        }
    }

    /**
     * Re-syncs the partition checks with selectedFolder, using the ids prepareMenu assigned: id 0
     * when no folder is selected, otherwise id i + 1 for folder i, checked only when that folder
     * equals selectedFolder. An item is changed only when its check state differs, and ids not
     * found in the submenu are skipped, for example after a non-full access result left it empty.
     */
    public void onResume()
    {
        if (this.partitionMenu != null && this.fragment.hasFolders())
        {
            CartableFragment fragment = this.fragment;
            if (fragment.selectedFolder == null)
            {
                MenuItem findItem = this.partitionMenu.findItem(0);
                if (findItem != null && !findItem.isChecked())
                {
                    findItem.setChecked(true);
                }
                return;
            }
            for (int i = 0; i < fragment.folders.size(); i++)
            {
                MenuItem findItem2 = this.partitionMenu.findItem(i + 1);
                if (findItem2 != null)
                {
                    boolean isPartitionSelected = ((PartitionQueryLoader) fragment.folders.get(i)).equals(fragment.selectedFolder);
                    if (findItem2.isChecked() != isPartitionSelected)
                    {
                        findItem2.setChecked(isPartitionSelected);
                    }
                }
            }
        }
    }

    /**
     * Hides or shows the partition submenu's toolbar item, and does nothing before prepareMenu has
     * added it.
     */
    public void setPartitionVisible(boolean visible)
    {
        SubMenu subMenu = this.partitionMenu;
        if (subMenu != null)
        {
            subMenu.getItem().setVisible(visible);
        }
    }

    public void setTagVisible(boolean visible)
    {
        MenuItem menuItem = this.tagItem;
        if (menuItem != null)
        {
            menuItem.setVisible(visible);
            // Showing the item also refreshes its icon so that it matches the current
            // selectedTags: filled when they are not empty.
            if (visible)
            {
                this.tagItem.setIcon(MessageUtils.isEmpty(this.fragment.selectedTags) ? R.drawable.ic_tag : R.drawable.ic_tag_filled);
            }
        }
    }

    /**
     * Returns true only when the start drawer was open and closeDrawers() was called. Needs bindView to have
     * set drawerLayout.
     */
    public boolean closeDrawerIfOpen()
    {
        View drawerView = this.fragment.navigationView;
        if ((drawerView != null && this.drawerLayout.isDrawerOpen(drawerView)))
        {
            // closeDrawers closes every open drawer in the layout, not only the start one.
            this.drawerLayout.closeDrawers();
            return true;
        }
        return false;
    }

    /**
     * Calls closeDrawers() when the start drawer is open, otherwise openDrawer(START).
     */
    public void toggleDrawer()
    {
        View drawerView = this.fragment.navigationView;
        if ((drawerView != null && this.drawerLayout.isDrawerOpen(drawerView)))
        {
            this.drawerLayout.closeDrawers();
            return;
        }
        // Opens the drawer at the start edge, which is the left in left-to-right layouts and the
        // right in right-to-left ones; a null navigationView also leads here.
        this.drawerLayout.openDrawer(androidx.core.view.GravityCompat.START);
    }
}
