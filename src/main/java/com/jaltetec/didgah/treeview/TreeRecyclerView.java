package com.jaltetec.didgah.treeview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import tree.TreeAdapter;
import tree.TreeListener;
import treeview.TreeBinder;
import treeview.TreeNode;

/**
 * A RecyclerView that shows a TreeNode and its descendants as expandable rows, bound by a
 * TreeBinder. Node clicks go to the listener set with setOnTreeItemClickListener.
 */
public class TreeRecyclerView extends RecyclerView {

    public TreeListener treeListener;

    public TreeRecyclerView(Context context) {
        this(context, null);
    }

    public TreeRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context));
    }

    public void setOnTreeItemClickListener(TreeListener treeListener) {
        this.treeListener = treeListener;
    }

    /**
     * Shows the tree under root.
     *
     * @param showRoot   whether the root itself is a row
     * @param expandAll  whether every parent starts expanded
     * @param selectable whether rows carry a selection state
     */
    public void setRootItem(TreeNode root, TreeBinder binder, boolean showRoot, boolean expandAll, boolean selectable) {
        setAdapter(new TreeAdapter(this, root, binder, showRoot, expandAll, selectable));
    }
}
