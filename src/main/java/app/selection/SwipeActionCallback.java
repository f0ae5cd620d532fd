/*
 * ItemTouchHelper callback for swipe-to-reveal rows. Swiping is offered only on rows of type 3 and
 * up, and drawing paints the row's detail panel in the strip the swipe uncovers. A completed swipe
 * leaves the row open as the adapter's active row. Drawing is skipped while the list is locked or
 * selection mode is active, and drag reordering is refused.
 */
package app.selection;

import android.graphics.Canvas;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.ItemTouchHelper;

import com.jaltetec.didgah.customrecyclerview.CustomRecyclerView;

import java.util.List;
import java.util.WeakHashMap;

import compat.ElevationCompat;
import compat.ViewRegistry;

public final class SwipeActionCallback extends ItemTouchHelper.Callback {

    public boolean actionDrawn;
    public final CustomRecyclerView recyclerView;

    public SwipeActionCallback(CustomRecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        /* left out: resets ItemTouchHelper.Callback's private cached max scroll speed, which the
           public API does not expose; the default is kept.
        a = -1;
        */
    }

    @Override
    public int getMovementFlags(RecyclerView rv, RecyclerView.ViewHolder viewHolder) {
        int swipeFlags = 0;
        int position = viewHolder.getBindingAdapterPosition();

        // Shifting swipeFlags by 8 puts them in ItemTouchHelper's swipe byte; a locked list or an
        // unbound holder (position -1) gets no swipe directions.
        if (recyclerView.locked || position < 0) {
            return swipeFlags << 8 | 0xc000c;
        }

        List items = recyclerView.adapter.items;
        // Only item rows that are not already open can be swiped; the footer sits at items.size()
        // and fails the bound check.
        if (items != null && position < items.size()
                && ((ListItem) items.get(position)).getType() >= 3
                && position != recyclerView.adapter.activePosition) {
            swipeFlags = ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
        }

        return swipeFlags << 8 | 0xc000c;
    }

    @Override
    public void onChildDraw(Canvas canvas, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder,
                  float dX, float dY, int actionState, boolean isCurrentlyActive) {
        if (this.recyclerView.adapter == null || this.recyclerView.locked) return;
        if (this.recyclerView.adapter.actionMode != null
                && this.recyclerView.adapter.actionMode.active) return;

        // When dX is 0 nothing is revealed, and any open row is closed instead.
        if (dX == 0) {
            this.recyclerView.adapter.clearActivePosition();
            return;
        }

        View itemView = viewHolder.itemView;
        DetailHolder detailHolder = (DetailHolder) viewHolder;
        View detailView = detailHolder.detailView;

        if (viewHolder.getBindingAdapterPosition() == RecyclerView.NO_POSITION || detailView == null) return;
        if (!actionDrawn) this.recyclerView.callbacks.bindDetails(detailHolder, viewHolder.getBindingAdapterPosition());

        detailView.measure(
                View.MeasureSpec.makeMeasureSpec((int) (itemView.getWidth() - Math.abs(dX)), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(itemView.getHeight(), View.MeasureSpec.EXACTLY)
        );
        // The panel fills the uncovered strip: a left swipe of -300 on a row whose right edge is
        // at 1080 spans 780 to 1080, and a right swipe spans 0 to dX.
        detailView.layout(
                dX <= 0 ? itemView.getRight() + (int) dX : 0,
                0,
                dX <= 0 ? itemView.getRight() : (int) dX,
                itemView.getHeight()
        );

        // The canvas is moved to the strip's left edge and the row's top, so the locally laid-out
        // panel draws beside the row; save and restore keep this shift from other drawing.
        canvas.save();

        float translationX = dX <= 0 ? itemView.getRight() + (int) dX : 0;
        float translationY = itemView.getTop();

        canvas.translate(translationX, translationY);
        detailView.draw(canvas);
        canvas.restore();

        actionDrawn = true;

        View view = viewHolder.itemView;
        if (isCurrentlyActive) {
            // While the finger is down, the row is raised one unit above its highest sibling, so
            // siblings at 0 and 4 put it at 5. Its original elevation goes under ItemTouchHelper's
            // previous-elevation tag, and once that tag is present later frames skip the raise.
            Object originalElevation = view.getTag(androidx.recyclerview.R.id.item_touch_helper_previous_elevation);
            if (originalElevation == null) {
                WeakHashMap weakHashMap = ViewRegistry.views;
                originalElevation = ElevationCompat.getElevation(view);
                float maxElevation = 0.0F;
                int childCount = recyclerView.getChildCount();
                for (int i = 0; i < childCount; i++) {
                    View child = recyclerView.getChildAt(i);
                    if (child != view) {
                        weakHashMap = ViewRegistry.views;
                        float elevation = ElevationCompat.getElevation(child);
                        if (elevation > maxElevation) {
                            maxElevation = elevation;
                        }
                    }
                }
                ElevationCompat.setElevation(view, maxElevation + 1);
                view.setTag(androidx.recyclerview.R.id.item_touch_helper_previous_elevation, originalElevation);
            }
        }
        view.setTranslationX(dX);
        view.setTranslationY(dY);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        return false;
    }

    /**
     * A row swiped aside stays open: it becomes the active row, which shows its swiped panel, and
     * the list's swiping position, so an action of the panel acts on it alone.
     */
    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        // The earlier open row is closed first; rebinding the swiped row then shows its panel and
        // keeps it from further swipes.
        int position = viewHolder.getBindingAdapterPosition();
        if (recyclerView.adapter == null || position < 0) return;
        recyclerView.adapter.clearActivePosition();
        recyclerView.adapter.activePosition = position;
        recyclerView.swipingPosition = position;
        recyclerView.adapter.notifyItemChanged(position);
    }
}
