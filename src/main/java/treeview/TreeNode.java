/*
 * Node contract for the tree: children decide expandability, type sets ordering, title fills rows.
 */
package treeview;

import android.content.Context;

import java.util.List;

public interface TreeNode {
    List getChildren();

    NodeType getType() ;

    String getTitle() ;

    boolean isAvailable(Context context) ;
}
