package treeview;

/**
 * String resources of the tree view.
 */
public abstract class StringRes {
	public static final int tree_view_parent_child_count = com.jaltetec.didgah.correspondence.R.string.tree_view_parent_child_count;
}
