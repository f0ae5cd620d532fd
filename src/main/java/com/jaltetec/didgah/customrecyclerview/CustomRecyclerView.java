package com.jaltetec.didgah.customrecyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.jaltetec.didgah.correspondence.R;

import actionmode.ActionModeState;
import app.selection.AdapterCallbacks;
import app.selection.ListItem;
import app.selection.LoadingItem;
import app.selection.SelectableAdapter;
import app.selection.SwipeActionCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * The cartable list: a RecyclerView inside a SwipeRefreshLayout, with an empty text, paging by
 * scroll (pages of 20), a contextual toolbar for multi-select and sideways swipe of rows.
 * The rows and their actions come from the AdapterCallbacks given to
 * {@link #setCustomRecyclerViewListener(AdapterCallbacks, boolean)}.
 */
public class CustomRecyclerView extends FrameLayout {

    public final SwipeRefreshLayout swipeRefreshLayout;
    public final RecyclerView recyclerView;
    public final TextView emptyView;
    /**
     * The contextual toolbar shown over the list while rows are selected.
     */
    public final Toolbar cabToolbar;
    public SelectableAdapter adapter;
    public AdapterCallbacks callbacks;
    /**
     * While locked, clicks, long clicks, swipes and paging are ignored.
     */
    public boolean locked;
    public boolean swipeToRefreshAllowed = true;
    public int swipingPosition = -1;
    public int pageNumber = 1;
    /**
     * Whether a tapped row opens its detail view; lists whose rows have none (the changes
     * history) turn it off before setCustomRecyclerViewListener.
     */
    public boolean expandable = true;
    public final ItemTouchHelper itemTouchHelper;

    public CustomRecyclerView(Context context) {
        this(context, null);
    }

    public CustomRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        swipeRefreshLayout = new SwipeRefreshLayout(context);
        recyclerView = new RecyclerView(context);
        recyclerView.setId(R.id.custom_recycler_view__recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        swipeRefreshLayout.addView(recyclerView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        addView(swipeRefreshLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        emptyView = new TextView(context);
        emptyView.setId(R.id.custom_recycler_view__text_view_empty);
        emptyView.setGravity(Gravity.CENTER);
        emptyView.setVisibility(View.GONE);
        addView(emptyView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        cabToolbar = new Toolbar(context);
        cabToolbar.setId(R.id.custom_recycler_view__cab_toolbar);
        cabToolbar.setBackgroundResource(R.color.cartable_cab_background);
        cabToolbar.setVisibility(View.GONE);
        addView(cabToolbar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));
        swipeRefreshLayout.setOnRefreshListener(() -> {
            if (callbacks != null && !locked) {
                pageNumber = 1;
                callbacks.reset();
            } else {
                swipeRefreshLayout.setRefreshing(false);
            }
        });
        itemTouchHelper = new ItemTouchHelper(new SwipeActionCallback(this));
        itemTouchHelper.attachToRecyclerView(recyclerView);
    }

    /**
     * Puts a new adapter over the given callbacks. The previous selection and rows are dropped. Callbacks that name
     * no selection menu (0) give a list without selection mode.
     */
    public void setCustomRecyclerViewListener(AdapterCallbacks callbacks, boolean infiniteScroll) {
        clearCab();
        this.callbacks = callbacks;
        SelectableAdapter selectableAdapter = new SelectableAdapter(getContext(), this, infiniteScroll,
                callbacks.getTotalCount() != 0 ? new ActionModeState() : null, expandable, false, true,
                getResources().getDimensionPixelSize(R.dimen.cartable_list_footer_height), 0);
        selectableAdapter.callbacks = callbacks;
        selectableAdapter.items = new ArrayList();
        this.adapter = selectableAdapter;
        emptyView.setText(callbacks.getTitle());
        recyclerView.setAdapter(selectableAdapter);
        reset();
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public SelectableAdapter getAdapter() {
        return adapter;
    }

    /**
     * Empties the list and shows the refresh spinner, for a new first page.
     */
    public void reset() {
        cancel();
        swipingPosition = -1;
        pageNumber = 1;
        if (adapter != null) {
            adapter.items = new ArrayList();
            adapter.activePosition = -1;
            if (adapter.selectedPositions != null)
                adapter.selectedPositions.clear();
            if (adapter.scrollListener != null) {
                adapter.scrollListener.loadMoreEnabled = true;
                adapter.scrollListener.nextPage = 2;
            }
            adapter.notifyDataSetChanged();
        }
        emptyView.setVisibility(View.GONE);
        swipeRefreshLayout.setRefreshing(adapter != null);
    }

    /**
     * Stops a pending page load (the loading row goes) and any refresh.
     */
    public void cancel() {
        stopLoading();
        swipeRefreshLayout.setRefreshing(false);
    }

    /** Whether the page being loaded is the first: set by a new list, a refresh and setPageNumber. */
    public boolean isFirstPage() {
        return pageNumber == 1;
    }

    public void setPageNumber(int pageNumber) {
        this.pageNumber = pageNumber;
        if (adapter != null && adapter.scrollListener != null)
            adapter.scrollListener.nextPage = pageNumber + 1;
    }

    /**
     * Adds a loaded page: the first page (pageNumber 1: a new list or a refresh) replaces the rows,
     * a further page is appended. A null list is a failed page: paging stops and, with nothing
     * listed, the empty text shows. With clear set the old rows go first.
     *
     * @param hasMore whether a next page may exist (the page was full)
     */
    public void addItems(List items, boolean hasMore, boolean clear) {
        if (adapter == null)
            return;
        stopLoading();
        if (clear || adapter.items == null || isFirstPage())
            adapter.items = new ArrayList();
        if (items != null) {
            adapter.items.addAll(items);
            if (adapter.scrollListener != null)
                adapter.scrollListener.loadMoreEnabled = hasMore;
        } else if (adapter.scrollListener != null) {
            adapter.scrollListener.loadMoreEnabled = false;
        }
        adapter.footerVisible = true;
        adapter.notifyDataSetChanged();
        swipeRefreshLayout.setRefreshing(false);
        showEmptyView();
    }

    /**
     * Shows the empty text when no rows are listed, and hides it otherwise.
     */
    public void showEmptyView() {
        boolean empty = getItems() == null || getItems().isEmpty();
        emptyView.setVisibility(empty && !swipeRefreshLayout.isRefreshing() ? View.VISIBLE : View.GONE);
    }

    public void clearItems() {
        if (adapter != null) {
            adapter.items = new ArrayList();
            adapter.notifyDataSetChanged();
        }
    }

    public List getItems() {
        return adapter != null ? adapter.items : null;
    }

    /**
     * Returns null for a position outside the list.
     */
    public ListItem getItem(int position) {
        List items = getItems();
        if (items == null || position < 0 || position >= items.size())
            return null;
        return (ListItem) items.get(position);
    }

    /**
     * The live list of selected positions (callers sort it in place).
     */
    public ArrayList<Integer> getSelectedIndexes() {
        if (adapter == null || adapter.selectedPositions == null)
            return new ArrayList<>();
        return adapter.selectedPositions;
    }

    public int getSelectedPosition() {
        return adapter != null ? adapter.previousPosition : -1;
    }

    /**
     * Marks the row whose detail is open (-1 for none).
     */
    public void setSelectedPosition(int position) {
        if (adapter == null)
            return;
        int old = adapter.previousPosition;
        adapter.previousPosition = position;
        if (old >= 0 && old < adapter.getItemCount())
            adapter.notifyItemChanged(old);
        if (position >= 0 && position < adapter.getItemCount())
            adapter.notifyItemChanged(position);
    }

    /**
     * The row whose detail was open has left the list (deleted, terminated, forwarded away): its
     * mark goes and the row is removed.
     */
    public void deselectItem(int position) {
        if (adapter != null && adapter.previousPosition == position)
            setSelectedPosition(-1);
        removeItem(position);
    }

    public int getSwipingPosition() {
        return swipingPosition;
    }

    public void setSwipingPosition(int swipingPosition) {
        this.swipingPosition = swipingPosition;
        if (swipingPosition == -1 && adapter != null)
            adapter.clearActivePosition();
    }

    /**
     * Removes the row and, when the row was the last one under its date header, the header too.
     *
     * @return the number of rows removed (1 or 2)
     */
    public int removeItem(int position) {
        List items = getItems();
        if (items == null || position < 0 || position >= items.size())
            return 0;
        int removed = 1;
        items.remove(position);
        if (position > 0 && ((ListItem) items.get(position - 1)).getType() == 1
                && (position == items.size() || ((ListItem) items.get(position)).getType() == 1)) {
            items.remove(position - 1);
            removed = 2;
        }
        if (adapter.activePosition == position)
            adapter.activePosition = -1;
        adapter.notifyDataSetChanged();
        showEmptyView();
        return removed;
    }

    public void refreshItems() {
        if (adapter != null)
            adapter.notifyDataSetChanged();
    }

    public void reloadList() {
        if (adapter != null)
            adapter.clearActivePosition();
        swipingPosition = -1;
        refreshItems();
    }

    /**
     * Closes the swiped row.
     */
    public void collapseItems() {
        if (adapter != null)
            adapter.clearActivePosition();
    }

    public void setRefreshing(boolean refreshing) {
        swipeRefreshLayout.setRefreshing(refreshing);
        if (!refreshing)
            showEmptyView();
    }

    public void startLoading() {
        swipeRefreshLayout.setRefreshing(true);
    }

    /**
     * Takes the loading row off the end of the list and lets paging run again.
     */
    public void stopLoading() {
        if (adapter == null)
            return;
        List items = adapter.items;
        if (items != null && !items.isEmpty() && items.get(items.size() - 1) instanceof LoadingItem) {
            items.remove(items.size() - 1);
            adapter.notifyDataSetChanged();
        }
        if (adapter.scrollListener != null)
            adapter.scrollListener.loading = false;
    }

    /**
     * The contextual menu once the list's action mode has started (kept, hidden, after it ends),
     * else null.
     */
    public Menu getCabMenu() {
        if (adapter == null || adapter.actionMode == null || adapter.actionMode.toolbar == null)
            return null;
        return cabToolbar.getMenu();
    }

    public void onListScrolled() {
        if (swipingPosition != -1) {
            swipingPosition = -1;
            if (adapter != null)
                adapter.clearActivePosition();
        }
    }

    public void setSwipeToRefreshEnabled(boolean enabled) {
        swipeRefreshLayout.setEnabled(enabled && swipeToRefreshAllowed);
    }

    private void clearCab() {
        if (adapter != null && adapter.actionMode != null && adapter.actionMode.active)
            adapter.actionMode.finish();
    }
}
