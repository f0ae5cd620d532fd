/*
 * A LayoutType whose kind decides what happens to the fragment's selection after the base apply
 * has updated the list. Kind 1 keeps the selected item if it is still listed. Kind 2 always clears
 * the selection. Any other kind only delegates.
 */
package cartable;

import com.jaltetec.didgah.correspondence.cartable.CartableFragment;

import java.util.List;

import layout.LayoutType;
import app.selection.ListItem;

public final class CartableRefreshAction extends LayoutType
{
    public final int kind;

    public CartableRefreshAction(int kind)
    {
        this.kind = kind;
    }

    @Override
    public void apply(CartablePresenter presenter, CartableFragment fragment, List items)
    {
        switch (kind) {
            case 1: {
                // Keep the selection if the selected item is still listed.
                int selected = fragment.selectedPosition;
                // The selected item is read before super.apply, so it is the row that was selected
                // before the update.
                ListItem item = fragment.itemsRecyclerView.getItem(selected);
                super.apply(presenter, fragment, items);
                if (item != null && items != null && items.contains(item)) {
                    // The position is looked up again in the view's current items because the item
                    // may have moved. For example, an item selected at 3 that is now at 1 becomes
                    // selected at 1.
                    int position = fragment.itemsRecyclerView.getItems().indexOf(item);
                    fragment.folderIndex = position;
                    fragment.selectedPosition = position;
                    fragment.itemsRecyclerView.setSelectedPosition(position);
                } else {
                    // -1 marks no selection, and the folder fragment is shown in place of the
                    // item.
                    fragment.folderIndex = -1;
                    fragment.selectedPosition = -1;
                    fragment.showFolderFragment();
                }
                return;
            }

            case 2:
                // Always clear the selection.
                super.apply(presenter, fragment, items);
                fragment.folderIndex = -1;
                fragment.selectedPosition = -1;
                fragment.showFolderFragment();
                return;

            default:
                super.apply(presenter, fragment, items);
        }
    }
}
