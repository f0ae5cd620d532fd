/*
 * Reshapes the correspondence screen when a detail fragment updates its menu. It shifts the
 * sliding navigation drawer by the partial pane width, drops its coordinator behavior, hides its
 * divider, posts a runnable to the drawer and hides three menu items. None of this happens unless
 * the fragment is attached to a CorrespondenceActivity.
 */
package app.detail.toolbar;

import app.callbacks.DispatchRunnable;

import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.jaltetec.didgah.common.ui.CollapsingNavigationDrawer;
import com.jaltetec.didgah.correspondence.CorrespondenceActivity;
import com.jaltetec.didgah.correspondence.R;
import com.jaltetec.didgah.correspondence.cartable.DetailFragment;

import r3.CommonIds;

public final class CorrespondenceDetailHelper extends DetailToolbarHelper {
    public CorrespondenceDetailHelper(Object fragment) {
        super(fragment);
    }

    @Override
    public final void updateMenu() {
        DetailFragment fragment = (DetailFragment) host;
        if (fragment.getActivity() == null) return;
        if (!(fragment.getActivity() instanceof CorrespondenceActivity)) return;

        CollapsingNavigationDrawer drawer = fragment.getActivity().findViewById(R.id.sliding_pane_layout);
        CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) drawer.getLayoutParams();
        // The negated pane width moves the drawer toward the start edge by exactly that width; a
        // 300 px dimension gives a start margin of -300 px.
        layoutParams.setMarginStart(fragment.getResources().getDimensionPixelSize(R.dimen.partial_pane_width) * -1);
        // With the behavior cleared, CoordinatorLayout applies no behavior to the drawer after
        // this margin change.
        layoutParams.setBehavior(null);
        drawer.setLayoutParams(layoutParams);

        View dividerView = drawer.findViewById(CommonIds.navigation_view_divider);
        if (dividerView != null) {
            dividerView.setVisibility(View.GONE);
        }
        drawer.post(new DispatchRunnable(28, drawer));

        // INVISIBLE rather than GONE keeps these items' space in the layout, so the toolbar does
        // not reflow.
        fragment.getActivity().findViewById(R.id.activity_correspondence__menu_item).setVisibility(View.INVISIBLE);
        fragment.getActivity().findViewById(R.id.activity_correspondence__menu_item_partition).setVisibility(View.INVISIBLE);
        fragment.getActivity().findViewById(R.id.activity_correspondence__menu_item_tag).setVisibility(View.INVISIBLE);
    }
}
