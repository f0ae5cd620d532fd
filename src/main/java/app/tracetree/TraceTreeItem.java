/*
 * Abstract tree node for the letter trace view, built from a TraceTreeModel. The constructor
 * copies the title, node id and flag, and asks the subclass to build the children straight away.
 * Subclasses decide text styling, icon layout, the access command checked on click, and the info
 * fragment. The item is Serializable so that createTraceInfoIntent and fragment arguments can
 * carry the whole subtree.
 */
package app.tracetree;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Pair;

import com.jaltetec.didgah.correspondence.base.model.TraceTreeModel;
import com.jaltetec.didgah.correspondence.base.tracetree.TraceInfoActivity;
import com.jaltetec.didgah.correspondence.base.tracetree.TraceInfoFragment;

import correspondence.recipient.CorrespondenceConfiguration;

import session.SubscriptionType;

import treeview.NodeType;
import treeview.TreeNode;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public abstract class TraceTreeItem implements TreeNode, Serializable
{
    public final String parentNodeId;
    public final String title;
    public String encNodeId;
    public final int flag;
    public final List subNodes;

    public TraceTreeItem(TraceTreeModel traceItemModel, String parentNodeId)
    {
        this.parentNodeId = parentNodeId;
        title = traceItemModel.title;
        // encNodeId is preferred and encNodeID is the fallback. When both are empty the field
        // stays null.
        if (!TextUtils.isEmpty(traceItemModel.encNodeId))
            encNodeId = traceItemModel.encNodeId;
        else if (!TextUtils.isEmpty(traceItemModel.encNodeID))
            encNodeId = traceItemModel.encNodeID;
        flag = traceItemModel.flag;

        // createChildren is abstract and runs inside this constructor, so a subclass override must
        // not rely on its own field initialisers. It receives this item's parentNodeId together
        // with the model's sub nodes.
        subNodes = createChildren(parentNodeId, traceItemModel.subNodes);
    }

    @Override
    public final NodeType getType()
    {
        // Every trace item reports the parent type, leaves included.
        return NodeType.TYPE_PARENT;
    }

    @Override
    public final String getTitle()
    {
        return title;
    }

    @Override
    public final List getChildren()
    {
        return subNodes;
    }

    public abstract boolean isBold();

    public abstract boolean isRegular();

    public abstract boolean isItalic();

    public abstract boolean isError();

    public abstract TraceInfoFragment createFragment();

    public abstract ArrayList createChildren(String parentNodeId, List subNodes);

    /**
     * Must return an AccessResult as first and a Command as second, because TraceTreeClickListener
     * casts them that way.
     */
    public abstract Pair getAccessCommand(CorrespondenceConfiguration correspondenceConfiguration, SubscriptionType subscriptionType);

    /**
     * The returned resource is what TraceTreeAdapter.getIcon uses for trace rows.
     */
    public abstract int getItemLayout();

    public Intent createTraceInfoIntent(Context context)
    {
        Intent intent = new Intent(context, TraceInfoActivity.class);
        // The whole item, children included, is serialized into the extra, so every child must be
        // Serializable as well.
        intent.putExtra("key_trace_tree", this);
        intent.putExtra("key_title", title);

        return intent;
    }
}
