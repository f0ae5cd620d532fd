/*
 * Keeps the host activity's correspondence toolbar buttons (menu, clear filter, partition, tag)
 * and its sliding pane in step with the cartable fragment's state. bindView caches the sliding
 * pane in slidingPaneLayout. onRefresh, toggleDrawer and closeDrawerIfOpen use that field without
 * a null check, so bindView must have run with an attached activity before any of them.
 * onViewCreated and onDestroyView restore the default button visibility from the folder's migrated
 * flag, its folders and its root type, and onStop hides those buttons. prepareMenu sets icons,
 * click handlers and visibility for the current search state.
 */
package app.cartable.menu;

import android.os.Bundle;
import android.view.Gravity;
import android.view.Menu;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.slidingpanelayout.widget.SlidingPaneLayout;

import actionmode.ActionModeState;
import app.ui2.DispatchHolder;
import util.MessageUtils;
import cartable.FolderType;

import com.jaltetec.didgah.common.configuration.Command;
import com.jaltetec.didgah.common.configuration.Configuration;
import com.jaltetec.didgah.common.ui.CollapsingNavigationDrawer;
import com.jaltetec.didgah.correspondence.R;
import com.jaltetec.didgah.correspondence.cartable.CartableFragment;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.navigation.NavigationView;

/**
 * Drives the host activity's toolbar buttons and the sliding pane for a cartable fragment. Every
 * view is looked up through fragment.getActivity(), and most methods return early when it is null.
 */
public class CartableMenuHandler extends CartableUiDelegate {

    /**
     * Null until bindView finds an attached activity; afterwards it is shared by onRefresh,
     * toggleDrawer and closeDrawerIfOpen.
     */
    public SlidingPaneLayout slidingPaneLayout;

    public CartableMenuHandler(CartableFragment fragment) {
        super(fragment);
    }

    @Override
    public final void bindView(@NonNull View fragmentView) {
        // Every lookup below goes through the activity, so a detached fragment binds nothing and
        // slidingPaneLayout stays null.
        if (fragment.getActivity() == null)
            return;

        fragment.navigationView = fragment.getActivity().findViewById(R.id.nav_view);

        slidingPaneLayout = fragment.getActivity().findViewById(R.id.sliding_pane_layout);
        // The slide listener wraps this handler, so pane movement is routed back through this
        // delegate.
        slidingPaneLayout.setPanelSlideListener(new DispatchHolder(17, this));
    }

    @Override
    public void onViewCreated() {
        if (fragment.getActivity() == null)
            return;

        // This is the same view id that bindView stores as slidingPaneLayout, here cast to
        // CollapsingNavigationDrawer to adjust its layout.
        CollapsingNavigationDrawer collapsingNavigationDrawer = fragment.getActivity().findViewById(R.id.sliding_pane_layout);
        CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) collapsingNavigationDrawer.getLayoutParams();
        layoutParams.setMarginStart(0);
        // ScrollingViewBehavior places the drawer below the AppBarLayout in the CoordinatorLayout,
        // and a zero start margin makes it start at the edge.
        layoutParams.setBehavior(new AppBarLayout.ScrollingViewBehavior());
        // The params are set back so that the changed margin and behavior take effect.
        collapsingNavigationDrawer.setLayoutParams(layoutParams);
        View divider = collapsingNavigationDrawer.findViewById(R.id.navigation_view_divider);
        if (divider != null) {
            divider.setVisibility(View.VISIBLE);
        }

        // With no adapter, the action mode counts as inactive; while a selection action mode is
        // active, the toolbar buttons are left untouched.
        ActionModeState actionMode = fragment.itemsRecyclerView.adapter != null ? fragment.itemsRecyclerView.adapter.actionMode : null;
        if (actionMode == null || !actionMode.active) {
            fragment.getActivity().findViewById(R.id.activity_correspondence__menu_item).setVisibility(View.VISIBLE);

            // The partition button shows only for a non-migrated folder that has folders and whose
            // root is not BRIEF_PERSONAL_LETTER_ARCHIVE; for example, a migrated folder always
            // gets GONE here.
            int partitionVisibility = !fragment.isMigratedFolder() && fragment.hasFolders() && fragment.rootType != FolderType.BRIEF_PERSONAL_LETTER_ARCHIVE ? View.VISIBLE : View.GONE;
            fragment.getActivity().findViewById(R.id.activity_correspondence__menu_item_partition).setVisibility(partitionVisibility);

            // This value drives the tag button. It is shown only for a migrated folder that is not
            // BRIEF_PERSONAL_LETTER_ARCHIVE.
            int tagVisibility = !fragment.isMigratedFolder() || fragment.rootType == FolderType.BRIEF_PERSONAL_LETTER_ARCHIVE ? View.GONE : View.VISIBLE;
            fragment.getActivity().findViewById(R.id.activity_correspondence__menu_item_tag).setVisibility(tagVisibility);
        }

        // The activity's toolbar becomes the support action bar each time the fragment's view is
        // created.
        Toolbar toolbar = fragment.getActivity().findViewById(R.id.activity_correspondence_app_bar__toolbar);
        ((AppCompatActivity) fragment.getActivity()).setSupportActionBar(toolbar);
    }

    @Override
    public void onRestoreState(Bundle savedInstanceState) {
        // After a restore with a remembered selection and no active action mode, the initial item
        // is reloaded and no reset follows.
        if (savedInstanceState != null) {
            ActionModeState actionMode = fragment.itemsRecyclerView.adapter != null ? fragment.itemsRecyclerView.adapter.actionMode : null;
            if (actionMode == null || !actionMode.active) {
                if (fragment.selectedPosition != -1) {
                    fragment.loadInitialItem();
                    return;
                }
            }
        }

        // Letter extras on a fragment whose views are already created also reload the initial
        // item, even without saved state.
        if (fragment.viewsCreated && fragment.hasLetterExtras()) {
            fragment.loadInitialItem();
            return;
        }

        // The selection is cleared when there is nothing to restore; for example, saved state with
        // selectedPosition 3 and an active action mode reaches none of the branches, so the
        // selection is kept.
        if (savedInstanceState == null || fragment.selectedPosition == -1) {
            fragment.folderIndex = -1;
            fragment.itemsRecyclerView.setSelectedPosition(-1);
        }
    }

    @Override
    public final void onRefresh() {
        // The header alpha is zeroed only when slidingPaneLayout.isOpen() is false. The initials view
        // always fades to fully opaque over 200 ms.
        if (!slidingPaneLayout.isOpen())
            fragment.setHeaderAlpha(0f);
        View view = fragment.initialsView;
        if (view != null) {
            view.animate().alpha(1f).setDuration(200).start();
        }
    }

    @Override
    public final void prepareMenu(final Menu menu, final boolean searchMode, final boolean isSearchCriteriaApplied, final Configuration.AccessResult partitionAccess, final Command partitionCommand) {
        if (fragment.getActivity() == null)
            return;

        // menu item
        AppCompatImageButton menuItem = fragment.getActivity().findViewById(R.id.activity_correspondence__menu_item);
        int icon;
        // A search with criteria shows ic_search, a search without criteria shows ic_filter, and
        // browsing shows ic_folders.
        if (searchMode) {
            icon = isSearchCriteriaApplied ? R.drawable.ic_search : R.drawable.ic_filter;
        } else {
            icon = R.drawable.ic_folders;
        }
        menuItem.setImageResource(icon);
        // Each call installs new listeners that carry the current searchMode, replacing the
        // previous ones.
        menuItem.setOnClickListener(new PageNavigationClickListener(this, searchMode));
        menuItem.setOnLongClickListener(new FolderTooltipLongClickListener(this, searchMode, isSearchCriteriaApplied));

        // item clear filter
        AppCompatImageButton clearFilterMenuItem = fragment.getActivity().findViewById(R.id.activity_correspondence__menu_item_clear_filter);
        // The clear-filter button appears only when search mode and applied criteria hold
        // together.
        if (searchMode && isSearchCriteriaApplied) {
            clearFilterMenuItem.setVisibility(View.VISIBLE);
            clearFilterMenuItem.setOnClickListener(new ActionClickListener(this, 0));
            clearFilterMenuItem.setOnLongClickListener(new FilterTooltipLongClickListener(this, 0));
        } else {
            clearFilterMenuItem.setVisibility(View.GONE);
        }

        // item partition
        AppCompatImageButton partitionMenuItem = fragment.getActivity().findViewById(R.id.activity_correspondence__menu_item_partition);
        AppCompatImageButton tagItem = fragment.getActivity().findViewById(R.id.activity_correspondence__menu_item_tag);

        // A migrated folder gets the tag button instead of partition outside search. In search mode
        // only the tag button is hidden here, and partition visibility is left unchanged.
        if (fragment.isMigratedFolder()) {
            if (!searchMode) {
                partitionMenuItem.setVisibility(View.GONE);
                tagItem.setVisibility(View.VISIBLE);
                tagItem.setOnClickListener(new ActionClickListener(this, 1));
            } else {
                tagItem.setVisibility(View.GONE);
            }
        } else {
            // This branch only attaches handlers; it never makes the partition button VISIBLE, so
            // its visibility still comes from onViewCreated, onDestroyView or setPartitionVisible.
            if (fragment.hasFolders() && !searchMode && partitionAccess != Configuration.AccessResult.HAS_NOT_ACCESS) {
                partitionMenuItem.setOnClickListener(new CartableHolder(this, partitionAccess, partitionCommand, partitionMenuItem));
                partitionMenuItem.setOnLongClickListener(new FilterTooltipLongClickListener(this, 1));
            } else {
                partitionMenuItem.setVisibility(View.GONE);
            }
            // A non-migrated folder never shows the tag button from prepareMenu.
            tagItem.setVisibility(View.GONE);
        }
    }

    @Override
    public final void onStop() {
        if (fragment.getActivity() != null) {
            // All three buttons are hidden while the fragment is stopped; onViewCreated and
            // onDestroyView are the methods that show them again.
            fragment.getActivity().findViewById(R.id.activity_correspondence__menu_item).setVisibility(View.GONE);
            fragment.getActivity().findViewById(R.id.activity_correspondence__menu_item_partition).setVisibility(View.GONE);
            fragment.getActivity().findViewById(R.id.activity_correspondence__menu_item_tag).setVisibility(View.GONE);
        }
    }

    @Override
    public final void onDestroyView() {
        if (fragment.getActivity() != null) {
            // This applies the same visibility rules as onViewCreated, but without checking for an
            // active action mode.
            fragment.getActivity().findViewById(R.id.activity_correspondence__menu_item).setVisibility(View.VISIBLE);

            int partitionVisibility = !fragment.isMigratedFolder() && fragment.hasFolders() && fragment.rootType != FolderType.BRIEF_PERSONAL_LETTER_ARCHIVE ? View.VISIBLE : View.GONE;
            fragment.getActivity().findViewById(R.id.activity_correspondence__menu_item_partition).setVisibility(partitionVisibility);

            int tagVisibility = !fragment.isMigratedFolder() || fragment.rootType == FolderType.BRIEF_PERSONAL_LETTER_ARCHIVE ? View.GONE : View.VISIBLE;
            fragment.getActivity().findViewById(R.id.activity_correspondence__menu_item_tag).setVisibility(tagVisibility);
        }
    }

    @Override
    public final void setPartitionVisible(boolean visible) {
        if (fragment.getActivity() == null)
            return;

        fragment.getActivity().findViewById(R.id.activity_correspondence__menu_item_partition).setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setTagVisible(boolean visible) {
        if (fragment.getActivity() == null)
            return;

        AppCompatImageButton tagItem = fragment.getActivity().findViewById(R.id.activity_correspondence__menu_item_tag);
        tagItem.setVisibility(visible ? View.VISIBLE : View.GONE);
        // The icon is refreshed on every call: ic_tag_filled when any tags are selected, ic_tag
        // otherwise.
        tagItem.setImageResource(MessageUtils.isEmpty(fragment.selectedTags) ? R.drawable.ic_tag : R.drawable.ic_tag_filled);
    }

    /**
     * Builds the toast but does not show it, so the caller must call show(); returns null when no
     * activity is attached. x is the horizontal offset from the top-end corner.
     */
    public Toast showToast(String msg, int x) {
        if (fragment.getActivity() == null)
            return null;

        Toast toast = Toast.makeText(fragment.getActivity(), msg, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.END | Gravity.TOP, x, MessageUtils.getTopOffset(fragment.getActivity()));
        return toast;
    }

    @Override
    public final void toggleDrawer() {
        // When isOpen() is true, only closePane() runs.
        if (slidingPaneLayout.isOpen()) {
            slidingPaneLayout.closePane();
            return;
        }

        SlidingPaneLayout pane = slidingPaneLayout;
        if (!pane.openPane())
            return;
        /* left out: SlidingPaneLayout's private preserved-open-state flag; openPane() sets it.
        pane.E = true;
        */
    }

    @Override
    public final boolean closeDrawerIfOpen() {
        // Returns true only when isOpen() held and closePane() was called.
        if (slidingPaneLayout.isOpen()) {
            slidingPaneLayout.closePane();
            return true;
        }
        return false;
    }
}
