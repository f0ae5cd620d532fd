/*
 * Re-exports three dimension resource ids from the correspondence app's generated R class as
 * constants of the treeview package.
 */
package treeview;

/**
 * Dimension resources of the tree view.
 */
public abstract class DimenRes {
	public static final int depth_margin = com.jaltetec.didgah.correspondence.R.dimen.depth_margin;
	public static final int list_item_parent__expand_icon_size = com.jaltetec.didgah.correspondence.R.dimen.list_item_parent__expand_icon_size;
	public static final int list_item_parent__expand_margin_end = com.jaltetec.didgah.correspondence.R.dimen.list_item_parent__expand_margin_end;
}
