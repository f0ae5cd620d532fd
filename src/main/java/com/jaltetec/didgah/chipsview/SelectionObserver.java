package com.jaltetec.didgah.chipsview;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Watches both lists of the token picker: after any change the number of checked tokens is
 * counted again and the menu is rebuilt, so "done" is enabled only with a selection.
 */
public final class SelectionObserver extends RecyclerView.AdapterDataObserver {
    public final SelectTokenFragment fragment;

    public SelectionObserver(SelectTokenFragment fragment) {
        this.fragment = fragment;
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
