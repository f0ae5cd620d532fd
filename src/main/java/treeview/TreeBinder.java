/*
 * Inflates and binds tree rows for a RecyclerView. The create methods inflate a layout into a new
 * holder. The bind methods set the icon, title and indent, and choose click behaviour: parents
 * with children get a ParentClickListener that toggles them, while childless parents, titles and
 * child rows get an ItemClickListener that reports the node. Holders are reused across nodes, so
 * every bind resets rotation, visibility and listeners instead of relying on earlier state.
 */
package treeview;

import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.material.internal.a_2;

import java.util.Locale;

public class TreeBinder {
    public void bindParent(NodeViewHolder holder, NodeWrapper node, a_2 listener, int rtl) {
        ParentViewHolder parent = (ParentViewHolder)holder ;
        int icon = this.getIcon(node) ;

        parent.typeIcon.setImageResource(icon) ;
        ParentViewHolder viewHolder = parent ;
        ImageView expandIcon = viewHolder.expandIcon ;
        ViewGroup.LayoutParams params1 = expandIcon.getLayoutParams() ;
        // The cast throws ClassCastException unless the arrow's parent is a RelativeLayout.
        ViewGroup.LayoutParams params = (RelativeLayout.LayoutParams)params1 ;
        int number = viewHolder.depthMargin ;

        ((ViewGroup.MarginLayoutParams)params).setMarginStart(node.depth * number) ;
        expandIcon.setLayoutParams(params1) ;
        viewHolder.titleView.setText(node.node.getTitle()) ;
        View  view = viewHolder.itemView ;
        Resources res = view.getContext().getResources() ;

        boolean aBoolean = res.getBoolean(BoolRes.isRtl);
        // A recycled holder may carry rotation from another node, so the rotation is always set
        // from the node's own expanded flag. The resting angle here (±90 or 0) must match the end
        // angles ParentClickListener animates to.
        if (node.expanded) {
            expandIcon.setRotation( (aBoolean ? - 90F : 90F) ) ;
        }
        else {
            expandIcon.setRotation(0) ;
        }
        TextView countView = viewHolder.countView ;
        String str = viewHolder.itemView.getContext().getString(StringRes.tree_view_parent_child_count) ;


        // The count comes from childNodes, not getChildren(). It shows 0 while childNodes is null,
        // even if the node has children.
        countView.setText( String.format(Locale.getDefault(), str,node.childNodes == null ? 0 : node.childNodes.size()) ) ;

        // A parent counts as expandable only when getChildren() is non-null and non-empty.
        // Otherwise the row just reports clicks, and the arrow becomes INVISIBLE rather than GONE
        // so it keeps its space and titles stay aligned.
        if (node.node.getChildren() != null && !node.node.getChildren().isEmpty()) {
            expandIcon.setVisibility(View.VISIBLE) ;
            parent.itemView.setOnClickListener( new ParentClickListener(holder,listener,node,aBoolean,0) );
        }
        else {
            parent.itemView.setOnClickListener( new ItemClickListener(listener,node,1) );
            expandIcon.setVisibility(View.INVISIBLE) ;
        }

        // The title has its own click listener, so taps on it report the node instead of toggling
        // it. Only taps elsewhere on the row expand or collapse.
        viewHolder.titleView.setOnClickListener( new ItemClickListener(listener,node,2) );
        viewHolder.titleView.setOnLongClickListener( new ToastLongClickListener(node,0) );
    }

    /**
     * Every parent gets the same drawable; a subclass can override this to vary the icon by node.
     */
    public int getIcon(NodeWrapper node) {
        return DrawableRes.ic_parent ;
    }

    public NodeViewHolder createChildViewHolder(ViewGroup viewGroup) {
        // attachToRoot is false because RecyclerView adds the row itself; the parent is passed
        // only so the layout's params are resolved against it.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate( LayoutRes.list_item_child, viewGroup, false ) ;
        return (NodeViewHolder)new ChildViewHolder(view);
    }

    public NodeViewHolder createParentViewHolder(ViewGroup viewGroup) {
          return (NodeViewHolder)new ParentViewHolder( LayoutInflater.from(viewGroup.getContext()).inflate( LayoutRes.list_item_parent, viewGroup, false ) );
    }

    public void bindChild(NodeViewHolder holder, NodeWrapper node, a_2 listener) {
        ChildViewHolder child = (ChildViewHolder)holder ;
        int childIcon = DrawableRes.ic_child ;

        child.typeIcon.setImageResource(childIcon) ;
        ChildViewHolder viewHolder = child ;
        ImageView typeIcon = viewHolder.typeIcon ;
        ViewGroup.LayoutParams params1 = typeIcon.getLayoutParams() ;
        ViewGroup.LayoutParams params = (RelativeLayout.LayoutParams)params1 ;
        int number = viewHolder.depthMargin ;

        ((ViewGroup.MarginLayoutParams)params).setMarginStart(viewHolder.iconSpace + node.depth * number) ;
        typeIcon.setLayoutParams(params) ;
        viewHolder.titleView.setText(node.node.getTitle()) ;
        View childView = viewHolder.itemView ;
        childView.setOnClickListener( new ItemClickListener(listener,node,0) );
    }
}
