/*
 * Toggles a parent row between expanded and collapsed. It calls the listener's collapseNode or
 * expandNode, flips node.expanded to match, and animates the arrow between 0 and ±90 degrees. Kind
 * 0 drives a ParentViewHolder and also refreshes its child-count text; any other kind drives a
 * TagNodeViewHolder through animateSize. TreeBinder creates kind 0 only when the node has
 * children.
 */
package treeview;

import android.view.View;
import android.widget.TextView;

import app.tree.TagNodeViewHolder;

import com.google.android.material.internal.a_2;

import java.util.Locale;

public final class ParentClickListener implements View.OnClickListener {
    public final int kind ;

    public final NodeViewHolder holder ;

    public final a_2 listener ;

    public final NodeWrapper node ;

    public final boolean rtl ;

    public ParentClickListener(NodeViewHolder holder, a_2 listener, NodeWrapper node, boolean rtl, int kind) {
        this.kind = kind;
        this.holder = holder ;
        this.listener = listener ;
        this.node = node ;
        this.rtl = rtl ;
    }

    @Override
    public final void onClick(View view) {
		// The holder is cast before the listener check, so a holder of the wrong class throws
		// ClassCastException even when the listener is null.
		switch ( this.kind )
		{
				case 0 :
				ParentViewHolder holder = (ParentViewHolder)this.holder ;
				if (listener != null) {
					if (node.expanded) {
						// The listener is told first and the flag is cleared afterwards, so
						// collapseNode sees the node still marked as expanded.
						this.listener.collapseNode(this.node) ;
						node.expanded = false ;
						// In right-to-left layouts the arrow rests at -90 instead of 90, mirroring
						// its turn. Collapsing always animates it back to 0.
						holder.animateRotation(this.rtl ? - 90 : 90, 0) ;
					}
					else {
						this.listener.expandNode(this.node) ;
						node.expanded = true ;
						holder.animateRotation(0,this.rtl ? - 90 : 90) ;
                
						TextView textView = holder.countView ;
						// The count is read after expandNode runs, so it reflects any childNodes
						// list that expandNode sets. A null list shows 0.
						String text = String.format(Locale.getDefault() ,holder.itemView.getContext().getString(StringRes.tree_view_parent_child_count), this.node.childNodes == null ? 0 : this.node.childNodes.size()) ;
                
						textView.setText(text) ;
					}
                
				}
				break;
				default :
				TagNodeViewHolder tagNodeViewHolder = (TagNodeViewHolder)this.holder ;
				if (listener != null) {
					if (node.expanded) {
						this.listener.collapseNode(this.node) ;
						node.expanded = false ;
						tagNodeViewHolder.animateSize(this.rtl ? - 90 : 90, 0) ;
					}
					else {
						this.listener.expandNode(this.node) ;
						node.expanded = true ;
						tagNodeViewHolder.animateSize(0,this.rtl ? - 90 : 90) ;
					}
				}
		}
    }
}
