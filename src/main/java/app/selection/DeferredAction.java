/*
 * Runs one deferred UI step chosen by type on target, which must be of the type that case casts
 * to. Instances are posted to a view or handler, so the step runs after the current layout or
 * event pass; the infinite-scroll listener posts type 0 this way.
 */
package app.selection;

import android.view.View;

import androidx.core.widget.NestedScrollView;

import com.jaltetec.didgah.correspondence.draft.DraftDetailFragment;
import com.google.android.material.carousel.CarouselLayoutManager;

import elevation.ElevationUpdater;
import jobs.PendingJob;

public final class DeferredAction implements Runnable {

    public final int type;
    public final Object target;

    public DeferredAction(int type, Object target) {
        this.type = type;
        this.target = target;
    }

    @Override
    public void run() {
        switch (type) {
            case 0:
                SelectableAdapter selectableAdapter = (SelectableAdapter) target;
                // Scrolls to the last adapter position, which is the footer when one is visible.
                selectableAdapter.recyclerView.getRecyclerView()
                        .scrollToPosition(selectableAdapter.getItemCount() - 1);
                break;

            case 1:
                DraftDetailFragment draftDetailFragment = (DraftDetailFragment) target;

                // Swaps the progress indicator for the pager and returns the first tab to its top;
                // tab1View must be a NestedScrollView.
                draftDetailFragment.progressBar.hide();
                draftDetailFragment.viewPager.setVisibility(View.VISIBLE);
                ((NestedScrollView) draftDetailFragment.tab1View).fullScroll(View.FOCUS_UP);
                break;

            case 2:
                ((CarouselLayoutManager) target).notifyItemSizeChanged();
                break;

            case 3:
                PendingJob result = (PendingJob) target;

                // A null job is skipped, so type 3 may be posted without a target.
                if (result != null) {
                    result.cancel(null);
                }
                break;

            default:
                ElevationUpdater deferredRunnable = (ElevationUpdater) target;
                // An elevation of -1 turns the update off. The view is raised only while it rests
                // on its axis (translationY 0 for orientation 1, translationX 0 for orientation
                // 0); any other state drops it to 0. The tag records the raised state, so an
                // animation starts only on a change.
                if (deferredRunnable.elevation != -1) {
                    View view = deferredRunnable.view;
                    if (view != null) {
                        if ((deferredRunnable.orientation == 1 && view.getTranslationY() == 0) ||
                                (deferredRunnable.orientation == 0 && deferredRunnable.view.getTranslationX() == 0)) {
                            if (deferredRunnable.view.getTag() == null) {
                                deferredRunnable.view.setTag(true);
                                deferredRunnable.view.animate()
                                        .z(deferredRunnable.elevation);
                            }
                        } else if (deferredRunnable.view.getTag() != null) {
                            deferredRunnable.view.setTag(null);
                            deferredRunnable.view.animate()
                                    .z(0);
                        }
                    }
                }
                break;
        }
    }
}
