package chips;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.jaltetec.didgah.chipsview.ChipItem;

/**
 * Listener of a chip input (TokenCompleteTextView.setTokenListener). Every event has a default
 * that does nothing; a screen overrides the events it handles.
 */
public abstract class BaseTagHandler {

    /** The fragment that hosts the chip input's selection page; null when there is none. */
    public Fragment getFragment() {
        return null;
    }

    /** The text typed into the chip input changed; search results are set on the view. */
    public void onSearch(@Nullable CharSequence constraint) {
    }

    public void onChipAdded(ChipItem chip) {
    }

    public void onChipRemoved(ChipItem chip) {
    }

    /** A chip was tapped. */
    public void handleToken(ChipItem chip) {
    }

    /**
     * The "more" button was tapped. Returns true when the screen opened its own selector, false
     * to let the chip input show its built-in selection page.
     */
    public boolean onMoreClicked() {
        return false;
    }
}
