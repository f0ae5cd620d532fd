/*
 * Long-press handler that starts selection mode with the pressed row as its first toggled item.
 */
package app.selection;

import android.view.View;

public final class ItemLongClickListener implements View.OnLongClickListener {

    public final SelectableAdapter adapter;
    public final DetailHolder holder;

    public ItemLongClickListener(SelectableAdapter adapter, DetailHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public boolean onLongClick(View v) {
        // Returning true consumes the press, even while the list is locked, so no click follows
        // it.
        if (adapter.recyclerView.locked) return true;

        // The mode is started before toggling, because toggleSelection reads actionMode.active.
        adapter.clearActivePosition();
        adapter.actionMode.start(adapter);
        adapter.toggleSelection(holder.getBindingAdapterPosition());
        adapter.callbacks.setItemChecked(holder.getBindingAdapterPosition(), true);

        return true;
    }
}
