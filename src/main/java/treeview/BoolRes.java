/*
 * Boolean resource IDs; TreeBinder reads isRtl to choose the direction of the parent arrow's
 * rotation.
 */
package treeview;

public abstract class BoolRes {
	public static final int abc_action_bar_embed_tabs = 2131034112;
	public static final int abc_config_actionMenuItemAllCaps = 2131034113;
	

	public static final int isRtl = 2131034120 ;
	
}
