/*
 * Requests the next page once the user scrolls within two rows of the list's end. It appends a
 * loading row to the adapter, scrolls to it, and schedules a delayed task with the page number.
 * loading is set here and must be cleared elsewhere before another request can fire.
 */
package app.selection;

import android.os.Handler;
import android.os.Looper;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jaltetec.didgah.customrecyclerview.CustomRecyclerView;

import tasks.DelayedTask;

public final class InfiniteScrollListener extends RecyclerView.OnScrollListener {

    public int nextPage = 1;
    public final CustomRecyclerView recyclerView;
    public boolean loadMoreEnabled = true;
    public SelectableAdapter adapter;
    public boolean loading;

    public InfiniteScrollListener(CustomRecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    @Override
    public void onScrolled(RecyclerView rv, int dx, int dy) {
        // RecyclerView also reports a zero-distance scroll after layout; that call, and any scroll
        // on a locked list, are ignored.
        if (dy == 0) return;
        if (recyclerView.locked) return;

        recyclerView.onListScrolled();

        // Continues only for scrolls toward the list's end: dy > 0 in a normal layout, dy < 0 in a
        // reversed one.
        if ((recyclerView.getRecyclerView().getLayoutManager() != null &&
                ((LinearLayoutManager) recyclerView.getRecyclerView().getLayoutManager()).getReverseLayout() &&
                dy > 0) || (
                !((LinearLayoutManager) recyclerView.getRecyclerView().getLayoutManager()).getReverseLayout() &&
                        dy < 0)
        ) return;

        int totalItemCount = recyclerView.getRecyclerView().getLayoutManager().getItemCount();

        int lastVisibleItem = ((LinearLayoutManager) recyclerView.getRecyclerView().getLayoutManager())
                .findLastVisibleItemPosition();

        // Fires when getItemCount() is at most findLastVisibleItemPosition() plus 2, e.g. 20 against 18.
        if (loadMoreEnabled && !loading)
            if (totalItemCount <= (lastVisibleItem + 2)) {
                loading = true;

                // Load more
                if (adapter != null) {
                    // The page number is captured now, so the task run 2000 ms later gets the page
                    // current at this scroll.
                    final int finalNextPage = nextPage;
                    if (adapter.infiniteScroll) {
                        adapter.items.add(new LoadingItem());

                        adapter.notifyDataSetChanged();
                        // Posted so the scroll runs after the data change has been laid out and
                        // the loading row exists.
                        adapter.recyclerView.getRecyclerView()
                                .post(new DeferredAction(0, adapter));

                        new Handler(Looper.getMainLooper()).postDelayed(
                                new DelayedTask(finalNextPage, 3, adapter), 2000
                        );
                    }
                }
            }
    }
}
