/*
 * Wraps a TreeNode with its indent depth, optional child list and expanded flag. Equality and
 * hashing depend only on the wrapped node, and ordering depends only on node type.
 * ParentClickListener flips expanded, while TreeBinder reads depth, expanded and childNodes when
 * binding.
 */
package treeview;

import java.util.ArrayList;

public final class NodeWrapper implements Comparable {
    public final int depth ;

    /**
     * Stays null until assigned elsewhere. Binders and click handlers treat null as zero children.
     */
    public ArrayList childNodes;

    public final TreeNode node ;

    public boolean expanded ;

    /**
     * After construction, childNodes is null and expanded is false.
     */
    public NodeWrapper(int depth,TreeNode node) {
        this.depth = depth ;
        this.node = node ;
    }

    // Parents sort before children; otherwise nodes are considered equal.
    @Override
    public final int compareTo(Object other) {
        TreeNode node1 = this.node ;

        // Both casts throw ClassCastException if other is not a NodeWrapper.
        if (node1.getType() == NodeType.TYPE_PARENT && ((NodeWrapper)other).node.getType() == NodeType.TYPE_CHILD) {
            return -1;
        }

        return (node1.getType() == NodeType.TYPE_CHILD && ((NodeWrapper)other).node.getType() == NodeType.TYPE_PARENT) ? 1 : 0 ;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj instanceof NodeWrapper) {
            TreeNode node = ((NodeWrapper)obj).node ;

            if (this.node.equals(node)) {
                return true ;
            }
        }

        return false ;
    }

    @Override
    public final int hashCode() {
        // A constant hash keeps hashCode consistent with equals, which compares only the wrapped
        // node, so equal wrappers always hash alike.
        return 0 ;
    }
}
