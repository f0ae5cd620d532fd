/*
 * Maps a list of ListItem objects to rows by type: types 3 and up are clickable, selectable rows,
 * 1 is a plain row, 0 is a progress row, and an optional footer follows the items. Selection keeps
 * adapter positions in selectedPositions and drives the shared ActionModeState. Expansion keeps
 * one open row in activePosition, which the swipe callback sets and clearActivePosition resets.
 * items and callbacks are assigned after construction and must be set before rows are created.
 */
package app.selection;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.jaltetec.didgah.customrecyclerview.CustomRecyclerView;

import forwarding.PlaceholderViewHolder;
import app.correspondence.click.ClickActionListener;
import actionmode.ActionModeState;
import com.jaltetec.didgah.correspondence.R;

import java.util.ArrayList;
import java.util.List;

public final class SelectableAdapter extends RecyclerView.Adapter {

    public final int progressLayout;
    public final boolean refreshAllowed;

    public final boolean showDividers, expandable;
    public boolean footerVisible;
    public boolean infiniteScroll;
    public int footerHeight;
    public final InfiniteScrollListener scrollListener;

    public final Context context;
    /**
     * Elements are cast to ListItem; when this is null or empty no rows show, not even the footer.
     */
    public List items;
    public AdapterCallbacks callbacks;
    public final CustomRecyclerView recyclerView;

    public ActionModeState actionMode;
    /**
     * Holds boxed adapter positions and exists only when an action mode was given; toggleSelection
     * assumes it does.
     */
    public ArrayList selectedPositions;
    public int activePosition = -1, previousPosition = -1;
    public boolean loadingEnabled = true;
    public int progressColor;

    public SelectableAdapter(Context context, CustomRecyclerView recyclerView, boolean infiniteScroll,
                             ActionModeState actionMode, boolean expandable, boolean showDividers,
                             boolean footerVisible, int footerHeight, int progressLayout) {
        this.recyclerView = recyclerView;
        this.refreshAllowed = recyclerView.swipeToRefreshAllowed;
        this.context = context;
        this.infiniteScroll = infiniteScroll;
        this.showDividers = showDividers;
        this.expandable = expandable;
        this.footerVisible = footerVisible;
        this.footerHeight = footerHeight;
        this.actionMode = actionMode;
        this.progressLayout = progressLayout;

        // Theme
        TypedValue typedValue = new TypedValue();
        int nightModeFlags = context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;

        TypedArray a = context.obtainStyledAttributes(typedValue.data,
                new int[]{
                        nightModeFlags == Configuration.UI_MODE_NIGHT_NO
                                ? androidx.appcompat.R.attr.colorPrimaryDark : android.R.attr.colorBackground
                });
        a.getColor(0, 0);
        a.recycle();

        // Selection
        if (this.actionMode != null) selectedPositions = new ArrayList<>();

        // Load more
        if (infiniteScroll) {
            // Other scroll listeners are cleared in either branch, so only this adapter's listener
            // can request pages.
            scrollListener = new InfiniteScrollListener(recyclerView);
            scrollListener.adapter = this;
            recyclerView.getRecyclerView().clearOnScrollListeners();
            recyclerView.getRecyclerView().addOnScrollListener(scrollListener);
        } else {
            scrollListener = null;
            recyclerView.getRecyclerView().clearOnScrollListeners();
        }
    }

    @Override
    public int getItemCount() {
        // The footer adds one row after the items, so 20 items give 21 rows; with no items the
        // count is 0.
        return (items != null && !items.isEmpty())
                ? (footerVisible ? items.size() + 1 : items.size())
                : 0;
    }

    @Override
    public int getItemViewType(int position) {
        if (items == null || items.isEmpty()) return -1;
        // Position items.size() can only be the footer, since getItemCount adds exactly one row
        // past the items.
        if (position == items.size()) return 2;
        return ((ListItem) items.get(position)).getType();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The activated state mirrors selection; contains boxes position, which matches the
        // Integers that toggleSelection stores.
        if (getItemViewType(position) >= 3) {
            if (actionMode != null) holder.itemView
                    .setActivated(selectedPositions.contains(position));

            callbacks.bindItem((DetailHolder) holder, position, getItemViewType(position));

            // Only the active row shows its panel; other rows use INVISIBLE, which keeps the
            // panel's layout space.
            if (expandable && position == activePosition) {
                callbacks.bindDetails((DetailHolder) holder, position);
                ((DetailHolder) holder).detailView.setVisibility(View.VISIBLE);
            } else if (expandable) {
                ((DetailHolder) holder).detailView.setVisibility(View.INVISIBLE);
            }

        } else if (getItemViewType(position) == 1) {
            // Type 1 rows use the same bind callback; footer and placeholder rows are not bound.
            callbacks.bindItem((DetailHolder) holder, position, 1);
        } else if (getItemViewType(position) == 0) {
            ((ProgressHolder) holder).progressBar.setIndeterminate(true);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only types 3 and up get a click handler, and they get a long-press handler only when
        // selection is possible.
        if (viewType >= 3) {
            final DetailHolder holder = callbacks.createItemHolder(parent, viewType);

            holder.itemView.setOnClickListener(new ClickActionListener(6, this, holder));

            if (actionMode != null) holder.itemView
                    .setOnLongClickListener(new ItemLongClickListener(this, holder));

            return holder;
        }

        if (viewType == 1) {
            final DetailHolder holder = callbacks.createItemHolder(parent, 1);
            holder.itemView.setOnClickListener(null);
            holder.itemView.setOnLongClickListener(null);
            return holder;
        }

        if (viewType == 2) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.list_item_footer, parent, false);
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            layoutParams.height = footerHeight;
            view.setLayoutParams(layoutParams);
            final DetailHolder holder = new DetailHolder(view, null);

            holder.itemView.setOnClickListener(null);
            holder.itemView.setOnLongClickListener(null);

            return holder;
        }

        if (viewType == 0) {
            // A progressLayout of 0 selects the default layout; a custom one must contain a
            // ProgressBar with id progressbar, which is tinted with progressColor.
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(progressLayout == 0 ? R.layout.progress : progressLayout,
                            parent, false);
            ProgressHolder holder = new ProgressHolder(view);
            ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.progressbar);
            holder.progressBar = progressBar;
            if (progressBar.getIndeterminateDrawable() != null) {
                progressBar.getIndeterminateDrawable().setColorFilter(progressColor, PorterDuff.Mode.SRC_IN);
            }
            return holder;
        }

        // Unknown types, including -1 for an empty list, get a blank placeholder view.
        View v = new View(context);
        return new PlaceholderViewHolder(v);
    }

    /**
     * activePosition is reset before the notify, so the rebind hides the panel; nothing happens
     * unless the adapter is expandable and a row is open.
     */
    public void clearActivePosition() {
        if (expandable && activePosition != -1) {
            int itemPosition = activePosition;
            activePosition = -1;
            notifyItemChanged(itemPosition);
        }
    }

    public void toggleSelection(int position) {
        if (!selectedPositions.contains(position)) {
            selectedPositions.add(position);
        } else {
            // Integer.valueOf makes this remove the value rather than the index: with [2, 5],
            // remove(5) as an int would throw.
            selectedPositions.remove(Integer.valueOf(position));
        }

        notifyItemChanged(position);

        // Deselecting the last row ends selection mode and skips the title update.
        if (selectedPositions.size() == 0) {
            actionMode.finish();
            return;
        }

        // Pull-to-refresh stays off while the mode is active, and turns on only for lists that
        // allow it.
        recyclerView.setSwipeToRefreshEnabled(refreshAllowed && !actionMode.active);

        // The title shows the count through x_selected; 3 rows give its text formatted with 3,
        // highlighted by the callbacks before it reaches the toolbar.
        actionMode.title = context
                .getString(R.string.x_selected, selectedPositions.size());

        Toolbar toolbar = actionMode.toolbar;
        if (toolbar != null && actionMode.title != null) {
            toolbar.setTitle(actionMode.adapter
                    .callbacks.highlight(actionMode.title.toString()));
        }
    }
}
