package treeview;

import tree.TreeListener;

/**
 * Told when a node of the cartable's folder tree is picked, or the tree is left without a pick:
 * the cartable's form of the tree view's TreeListener (a node click comes to onNodeSelected; a
 * change of the nodes asks nothing of it).
 */
public interface TreeNodeListener extends TreeListener {

    void onNodeSelected(TreeNode node);

    void onTreeDismissed();

    @Override
    default void onNodeClick(TreeNode node) {
        onNodeSelected(node);
    }

    @Override
    default void onNodesChanged() {
    }
}
