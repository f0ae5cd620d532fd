/*
 * Cartable menu handler for the split layout with a detail pane. It shows content in the detail
 * container and creates CartableRefreshAction(2) and CartableRefreshAction(1) as its primary and
 * secondary adapters. The tag control is an image button in the activity, not a menu item. Tooltip
 * toasts are placed at the top of the screen, below the action bar.
 */
package app.cartable.menu;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageButton;

import com.jaltetec.didgah.correspondence.R;
import com.jaltetec.didgah.correspondence.cartable.CartableFragment;

import cartable.CartableRefreshAction;
import layout.LayoutType;
import util.MessageUtils;

public final class DetailCartableDelegate extends CartableMenuHandler implements app.cartable.layout.SplitCartableLayout
{
    public DetailCartableDelegate(CartableFragment fragment)
    {
        super(fragment);
    }

    @Override
    public LayoutType createPrimaryAdapter()
    {
        return new CartableRefreshAction(2);
    }

    @Override
    public LayoutType createSecondaryAdapter()
    {
        return new CartableRefreshAction(1);
    }

    @Override
    public int getContentViewId()
    {
        return R.id.activity_correspondence__content_detail;
    }

    @Override
    public void onViewCreated()
    {
    }

    @Override
    public void onRestoreState(Bundle savedInstanceState)
    {
        // Runs only when restoring from saved state: folderIndex is set from selectedPosition
        // before loadInitialItem is called, so the load uses the restored position.
        if (savedInstanceState != null)
        {
            CartableFragment fragment = this.fragment;
            fragment.folderIndex = fragment.selectedPosition;
            fragment.loadInitialItem();
        }
    }

    @Override
    public void setTagVisible(boolean visible)
    {
        CartableFragment fragment = this.fragment;
        // The activity layout must contain this button.
        AppCompatImageButton button = (AppCompatImageButton) fragment.getActivity().findViewById(R.id.activity_correspondence__menu_item_tag);
        button.setVisibility(visible ? View.VISIBLE : View.GONE);
        // The icon is refreshed even when the button is hidden, filled when selectedTags is not
        // empty.
        button.setImageResource(MessageUtils.isEmpty(fragment.selectedTags) ? R.drawable.ic_tag : R.drawable.ic_tag_filled);
    }

    @Override
    public Toast showToast(final String message, final int xOffset)
    {
        CartableFragment fragment = this.fragment;
        if (fragment.getActivity() == null)
        {
            return null;
        }
        // Returns null while getActivity() returns null.
        final Toast toast = Toast.makeText(fragment.getActivity(), message, Toast.LENGTH_SHORT);
        // The toast is centered horizontally at the top, shifted sideways by xOffset and down by
        // the action bar height so that it sits just below the bar.
        toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, xOffset, MessageUtils.getActionBarHeight(fragment.getActivity()));
        return toast;
    }
}
