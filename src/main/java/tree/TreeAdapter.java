package tree;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.internal.a_2;
import com.jaltetec.didgah.treeview.TreeRecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import treeview.NodeType;
import treeview.NodeViewHolder;
import treeview.NodeWrapper;
import treeview.TreeBinder;
import treeview.TreeNode;

/**
 * The rows of a TreeRecyclerView: the visible nodes in display order, each wrapped with its
 * depth. A parent's row expands (its children are inserted below it) or collapses (its visible
 * descendants are removed) through the listener the binder attaches to the rows.
 */
public final class TreeAdapter extends RecyclerView.Adapter<NodeViewHolder> {

    private static final int VIEW_TYPE_CHILD = 0;
    private static final int VIEW_TYPE_PARENT = 1;

    public final TreeRecyclerView treeView;
    public final TreeBinder binder;
    public final boolean selectable;
    public final ArrayList nodes = new ArrayList();

    /**
     * Row clicks, expand (v) and collapse (z) of this tree.
     */
    public final a_2 listener;

    public TreeAdapter(TreeRecyclerView treeView, TreeNode root, TreeBinder binder, boolean showRoot, boolean expandAll, boolean selectable) {
        this.treeView = treeView;
        this.binder = binder;
        this.selectable = selectable;
        this.listener = new a_2(29, this);
        if (root == null) {
            return;
        }
        if (showRoot) {
            addNode(new NodeWrapper(0, root), expandAll);
        } else {
            ArrayList children = childrenOf(new NodeWrapper(-1, root));
            if (children != null) {
                for (Object child : children) {
                    addNode((NodeWrapper) child, expandAll);
                }
            }
        }
    }

    private void addNode(NodeWrapper wrapper, boolean expandAll) {
        nodes.add(wrapper);
        if (expandAll) {
            ArrayList children = childrenOf(wrapper);
            if (children != null) {
                wrapper.childNodes = children;
                wrapper.expanded = true;
                for (Object child : children) {
                    addNode((NodeWrapper) child, true);
                }
            }
        }
    }

    /**
     * Row of the node, -1 when it is not shown.
     */
    public static int indexOf(NodeWrapper wrapper, List nodes) {
        return nodes.indexOf(wrapper);
    }

    /**
     * The node's children wrapped one level deeper, parents first; null when it has none.
     */
    public static ArrayList childrenOf(NodeWrapper wrapper) {
        List children = wrapper.node.getChildren();
        if (children == null || children.isEmpty()) {
            return null;
        }
        ArrayList result = new ArrayList(children.size());
        for (Object child : children) {
            result.add(new NodeWrapper(wrapper.depth + 1, (TreeNode) child));
        }
        Collections.sort(result);
        return result;
    }

    /**
     * Adds the node and, under each expanded node, its shown descendants, in row order.
     */
    public static void collectDescendants(NodeWrapper wrapper, ArrayList out) {
        out.add(wrapper);
        if (wrapper.childNodes != null) {
            for (Object child : wrapper.childNodes) {
                collectDescendants((NodeWrapper) child, out);
            }
        }
    }

    /**
     * Shows the given rows from position on.
     */
    public void insertNodes(int position, List newNodes) {
        nodes.addAll(position, newNodes);
        notifyItemRangeInserted(position, newNodes.size());
    }

    /**
     * Redraws every shown row after their nodes changed (a cleared selection, for example).
     */
    public void notifyTreeChanged() {
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return nodes.size();
    }

    @Override
    public int getItemViewType(int position) {
        return ((NodeWrapper) nodes.get(position)).node.getType() == NodeType.TYPE_PARENT ? VIEW_TYPE_PARENT : VIEW_TYPE_CHILD;
    }

    @NonNull
    @Override
    public NodeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return viewType == VIEW_TYPE_PARENT ? binder.createParentViewHolder(parent) : binder.createChildViewHolder(parent);
    }

    @Override
    public void onBindViewHolder(@NonNull NodeViewHolder holder, int position) {
        NodeWrapper wrapper = (NodeWrapper) nodes.get(position);
        if (getItemViewType(position) == VIEW_TYPE_PARENT) {
            binder.bindParent(holder, wrapper, listener, 0);
        } else {
            binder.bindChild(holder, wrapper, listener);
        }
    }
}
