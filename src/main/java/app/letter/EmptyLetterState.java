/*
 * Supplies the letter screen's empty state to the shared empty-state fragment: the letter
 * navigation icon and its message text.
 */
package app.letter;

import com.jaltetec.didgah.correspondence.R;

import app.filepicker.BaseEmptyStateFragment;

public class EmptyLetterState extends BaseEmptyStateFragment {
    @Override
    public final int getIconResId() {
        return R.drawable.ic_navigation_letter;
    }

    @Override
    public final int getMessageResId() {
        return R.string.fragment_empty_letter__text;
    }
}
