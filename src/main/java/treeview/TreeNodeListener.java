package treeview;

import tree.TreeListener;

/**
 * Told when a node of the cartable's folder tree is picked, or the tree is left without a pick:
 * the cartable's form of the tree view's TreeListener (a node click comes to onNodeClick; a
 * change of the nodes asks nothing of it).
 */
public interface TreeNodeListener extends TreeListener {

    void onTreeDismissed();

    @Override
    default void onNodesChanged() {
    }
}
