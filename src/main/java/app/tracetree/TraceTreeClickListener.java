/*
 * Handles clicks and changes in the trace tree. A click asks the host BaseActivity to check access
 * for the clicked item's command. The item builds that command from the fragment's configuration
 * and the app's subscription type, and a CartableCallback carries this listener and the node. When
 * nodes change, the same runnable used after the first bind is posted to the scroll view.
 */
package app.tracetree;

import android.util.Pair;

import com.jaltetec.didgah.common.BaseApplication;
import com.jaltetec.didgah.common.configuration.Command;
import com.jaltetec.didgah.common.configuration.Configuration;
import com.jaltetec.didgah.common.ui.BaseActivity;

import app.callbacks.DispatchRunnable;
import app.cartable.letter.CartableCallback;

import tree.TreeListener;
import treeview.TreeNode;

public final class TraceTreeClickListener implements TreeListener
{
    public final TraceTreeFragment fragment;
    public TraceTreeClickListener(TraceTreeFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public final void onNodeClick(TreeNode node)
    {
        TraceTreeFragment fragment = this.fragment;
        // Clicks that arrive after the fragment is detached are ignored.
        if (fragment.getActivity() == null)
            return;

        final TraceTreeItem probableParentSubNode = (TraceTreeItem) node;

        // first holds the AccessResult and second the Command. configuration can still be null if
        // the fetch has not completed, and is passed through as is.
        Pair accessCommand = probableParentSubNode.getAccessCommand(fragment.configuration, ((BaseApplication) fragment.getActivity().getApplication()).subscriptionType);
        ((BaseActivity) fragment.getActivity()).checkAccess((Configuration.AccessResult) accessCommand.first, (Command) accessCommand.second, new CartableCallback(2, this, node));
    }

    @Override
    public final void onNodesChanged()
    {
        TraceTreeFragment fragment = this.fragment;
        // Posting defers the work until the scroll view has handled the current change.
        fragment.scrollView.post(new DispatchRunnable(24, fragment));
    }
}
