/*
 * Base for tag-tree nodes: every subclass is reported as a parent-type node and as unavailable,
 * and neither answer can be overridden.
 */
package app.tree;

import android.content.Context;

import androidx.annotation.NonNull;

import treeview.NodeType;
import treeview.TreeNode;

public abstract class BaseTreeItem implements TreeNode {
    @Override
    public final NodeType getType() {
        return NodeType.TYPE_PARENT;
    }

    @Override
    public final boolean isAvailable(@NonNull Context context) {
        return false;
    }
}
