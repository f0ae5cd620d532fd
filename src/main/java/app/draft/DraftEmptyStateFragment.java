/*
 * Supplies the draft icon and empty-draft message resource ids for BaseEmptyStateFragment to
 * display.
 */
package app.draft;

import com.jaltetec.didgah.correspondence.R;

import app.filepicker.BaseEmptyStateFragment;

public class DraftEmptyStateFragment extends BaseEmptyStateFragment {

	@Override
	public final int getIconResId() {
		return R.drawable.ic_navigation_draft;
	}

	@Override
	public final int getMessageResId() {
		return R.string.fragment_empty_draft__text;
	}
}
