/*
 * Row holder for leaf nodes: it looks up the title and type-icon views once and caches two pixel
 * sizes from resources. TreeBinder.bindChild reads these fields to indent the row.
 */
package treeview;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public final class ChildViewHolder extends NodeViewHolder {
    public final TextView titleView ;

    public final ImageView typeIcon ;

    public final int depthMargin ;

    public final int iconSpace ;

    public ChildViewHolder(View itemView) {
        super(itemView) ;
        titleView = (TextView)itemView.findViewById( IdRes.list_item_child__text_view_title ) ;
        typeIcon = (ImageView)itemView.findViewById( IdRes.list_item_child__image_view_type ) ;
        depthMargin = itemView.getContext().getResources().getDimensionPixelSize( DimenRes.depth_margin ) ;
		int iconSize = itemView.getContext().getResources().getDimensionPixelSize(DimenRes.list_item_parent__expand_icon_size) ;

		// The icon's width plus the expand arrow's end margin forms a gap that pushes child icons
		// past the column a parent's arrow uses. For example, a 24 px icon and an 8 px margin give
		// iconSpace 32.
		iconSpace = itemView.getContext().getResources().getDimensionPixelSize(DimenRes.list_item_parent__expand_margin_end) + iconSize ;
    }
}
