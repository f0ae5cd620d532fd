package androidx.viewpager2.adapter;

import androidx.recyclerview.widget.RecyclerView;

import com.jaltetec.didgah.chipsview.SelectTokenFragment;

/**
 * The app's adapter observer (an app class that the obfuscator filed under this package). Kind 1
 * watches both lists of the token picker (SelectTokenFragment): after any change the number of
 * checked tokens is counted again and the menu is rebuilt, so "done" is enabled only with a
 * selection. (Kind 2, TabLayoutMediator's own observer, stays with the library: the send-draft
 * container calls the public attach().)
 */
public final class TokenSelectionObserver extends RecyclerView.AdapterDataObserver {
    public final int kind;
    public final Object owner;

    public TokenSelectionObserver(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public void onChanged() {
        update();
    }

    @Override
    public void onItemRangeChanged(int positionStart, int itemCount) {
        update();
    }

    @Override
    public void onItemRangeInserted(int positionStart, int itemCount) {
        update();
    }

    @Override
    public void onItemRangeRemoved(int positionStart, int itemCount) {
        update();
    }

    public void update() {
        SelectTokenFragment fragment = (SelectTokenFragment) owner;
        int count = 0;
        if (fragment.singleAdapter != null) {
            count += fragment.singleAdapter.checkedItems.size();
        }
        if (fragment.groupAdapter != null) {
            count += fragment.groupAdapter.checkedItems.size();
        }
        fragment.selectedCount = count;
        if (fragment.getActivity() != null) {
            fragment.getActivity().invalidateOptionsMenu();
        }
    }
}
