package tree;

import treeview.TreeNode;

/**
 * Told about a tree view's rows: a node was clicked, or rows were expanded or collapsed.
 */
public interface TreeListener {

    void onNodeClick(TreeNode node);

    void onNodesChanged();
}
