package tasks;

import app.selection.SelectableAdapter;

/**
 * Posted by the list's scroll listener: asks the list owner for the next page.
 */
public final class DelayedTask implements Runnable {

    public final int page;
    public final int kind;
    public final SelectableAdapter adapter;

    public DelayedTask(int page, int kind, SelectableAdapter adapter) {
        this.page = page;
        this.kind = kind;
        this.adapter = adapter;
    }

    @Override
    public void run() {
        if (adapter.callbacks != null) {
            adapter.recyclerView.setPageNumber(page);
            adapter.callbacks.setSelectedCount(page);
        }
    }
}
