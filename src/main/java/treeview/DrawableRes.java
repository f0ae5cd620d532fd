package treeview;

/**
 * Drawable resources of the tree view.
 */
public abstract class DrawableRes {
	public static final int ic_parent = com.jaltetec.didgah.correspondence.R.drawable.ic_parent;
	public static final int ic_child = com.jaltetec.didgah.correspondence.R.drawable.ic_child;
}
