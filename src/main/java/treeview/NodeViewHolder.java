/*
 * Shared RecyclerView.ViewHolder base, so parent and child rows pass through one type.
 */
package treeview;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class NodeViewHolder extends RecyclerView.ViewHolder {
    public NodeViewHolder(View itemView) {
        super(itemView);
    }
}
