/*
 * Row holder for parent nodes: it caches the title, type icon, expand arrow and count views, plus
 * the per-depth indent. ParentClickListener calls animateRotation to turn the arrow when the node
 * toggles.
 */
package treeview;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

public final class ParentViewHolder extends NodeViewHolder {
    public final TextView titleView ;

    public final ImageView typeIcon ;

    public final ImageView expandIcon ;

    public final TextView countView ;

    public final int depthMargin ;

    public ParentViewHolder(View itemView) {
        super(itemView) ;
        typeIcon = (ImageView)itemView.findViewById( IdRes.list_item_parent__image_view_type ) ;
        titleView = (TextView)itemView.findViewById( IdRes.list_item_parent__text_view_title ) ;
        expandIcon = (ImageView)itemView.findViewById( IdRes.list_item_parent__image_view_expand ) ;
        countView = (TextView)itemView.findViewById(IdRes.list_item_parent__text_view_count) ;
        // Pixels of indent per depth level. bindParent multiplies it by node.depth to set the
        // arrow's start margin.
        depthMargin = itemView.getContext().getResources().getDimensionPixelSize( DimenRes.depth_margin ) ;
    }

    /**
     * Builds a float animator from start to end that runs for 150 ms and slows toward the end. On
     * each frame, the current value goes to an update listener constructed with this holder. For
     * example, expanding in left-to-right mode runs from 0 to 90, and collapsing runs from 90 to
     * 0.
     */
    public final void animateRotation(float start, float end) {
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(start, end) ;
        valueAnimator.setDuration(150) ;
        valueAnimator.setInterpolator(new DecelerateInterpolator()) ;
        valueAnimator.addUpdateListener( new com.google.android.material.navigation.ArrowRotationListener(6,this) ) ;
        valueAnimator.start() ;
    }
}
