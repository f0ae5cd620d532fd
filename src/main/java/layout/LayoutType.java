package layout;

import cartable.CartablePresenter;
import cartable.DateHeaderItem;

import com.jaltetec.didgah.correspondence.cartable.CartableFragment;

import app.constants.MessageConstants;
import app.selection.ListItem;

import java.util.ArrayList;
import java.util.List;

/**
 * What a cartable list does with a loaded page. The base puts one date header before the first
 * row of each day, adds the page (the first page replaces the rows, a further one is appended; a
 * page of 20 rows means more may follow) and stops the
 * refresh and loading indicators. Subclasses (CartableRefreshAction) decide about the open
 * detail.
 */
public abstract class LayoutType {

    public void apply(CartablePresenter presenter, CartableFragment fragment, List items) {
        if (fragment.getActivity() == null)
            return;
        fragment.itemsRecyclerView.stopLoading();
        ArrayList rows = null;
        if (items != null) {
            rows = new ArrayList();
            DateHeaderItem lastHeader = null;
            // A first page replaces the rows, so their date headers do not count.
            List current = fragment.itemsRecyclerView.isFirstPage() ? null : fragment.itemsRecyclerView.getItems();
            if (current != null) {
                for (int i = current.size() - 1; i >= 0; i--) {
                    if (current.get(i) instanceof DateHeaderItem) {
                        lastHeader = (DateHeaderItem) current.get(i);
                        break;
                    }
                }
            }
            for (Object item : items) {
                DateHeaderItem header = new DateHeaderItem((ListItem) item);
                if (!header.equals(lastHeader)) {
                    rows.add(header);
                    lastHeader = header;
                }
                rows.add(item);
            }
        }
        fragment.itemsRecyclerView.addItems(rows, items != null && items.size() >= MessageConstants.PAGE_SIZE, false);
        fragment.itemsRecyclerView.setRefreshing(false);
    }
}
