/*
 * Shows a tooltip toast on long click, chosen by the index given at construction. Index 0 shows
 * the clear-filter title and any other index shows the partition title. Both toasts are shifted
 * sideways by twice the folder tooltip offset dimension. The method returns true in both cases, so
 * the long click counts as consumed.
 */
package app.cartable.menu;

import android.view.View;

import com.jaltetec.didgah.correspondence.R;
import com.jaltetec.didgah.correspondence.cartable.CartableFragment;

public final class FilterTooltipLongClickListener implements View.OnLongClickListener
{
    public final int selectedAction;
    public final CartableMenuHandler owner;

    public FilterTooltipLongClickListener(CartableMenuHandler cartableMenu, int i)
    {
        selectedAction = i;
        owner = cartableMenu;
    }

    @Override
    public final boolean onLongClick(View view)
    {
        switch (selectedAction)
        {
            case 0:
                CartableMenuHandler cartableHandler = owner;
                CartableFragment fragment = cartableHandler.fragment;
                // Example: with a 10-pixel folder_tooltip_x_offset this toast is shifted 20
                // pixels, twice as far as the folder tooltip.
                cartableHandler.showToast(fragment.getString(R.string.menu_fragment_cartable__clear_filter_tooltip_title), fragment.getActivity().getResources().getDimensionPixelSize(R.dimen.folder_tooltip_x_offset) * 2).show();
                break;
            default:
                CartableMenuHandler cartableHandler2 = owner;
                CartableFragment fragment2 = cartableHandler2.fragment;
                cartableHandler2.showToast(fragment2.getString(R.string.menu_fragment_cartable__partition_tooltip_title), fragment2.getActivity().getResources().getDimensionPixelSize(R.dimen.folder_tooltip_x_offset) * 2).show();
                break;
        }
        return true;
    }
}
