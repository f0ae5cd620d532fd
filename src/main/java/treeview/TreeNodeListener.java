package treeview;

/**
 * Told when a node of the cartable's folder tree is picked, or the tree is left without a pick.
 */
public interface TreeNodeListener {

    void onNodeSelected(TreeNode node);

    void onTreeDismissed();
}
