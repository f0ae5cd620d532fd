package app.selection;

import android.text.SpannableString;
import android.view.MenuItem;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Hooks from the list owner. bindItem serves types 1 and 3 up. bindDetails serves the expanded row
 * and swipes.
 */
public interface AdapterCallbacks {
    /**
     * Used for the action mode title.
     */
    SpannableString highlight(String text);

    void bindItem(DetailHolder holder, int position, int viewType);

    void bindDetails(DetailHolder holder, int position);

    DetailHolder createItemHolder(ViewGroup parent, int viewType);

    void refreshList();

    void reset();

    AppCompatActivity getActivity();

    /**
     * The selection menu's resource id; 0 gives a list without selection mode.
     */
    int getTotalCount();

    String getTitle();

    void onSelectionFinished();

    /**
     * Loads the given page of the list (the scroll listener's next page).
     */
    void setSelectedCount(int count);

    /**
     * The long-press handler calls this with checked set to true. checked tells that the list is
     * in selection mode, where the owner only refreshes its selection menu; otherwise the tap
     * opens the item.
     */
    void setItemChecked(int itemPosition, boolean checked);

    boolean onMenuItemClick(MenuItem item);
}
