/*
 * A trace tree node whose behaviour mostly comes from bits of the inherited flag field. Bit 0x10
 * marks the node available and bold, and bit 4 marks an error. Bit 1 selects a draft trace
 * instance, bit 2 a pending letter, and bit 8 only changes the icon. The same order, bit 1 before
 * bit 2, decides both the detail fragment createFragment builds and the access pair
 * getAccessCommand returns, so a node with both bits set acts as a draft instance in each.
 */
package correspondence.draft.trace;

import android.content.Context;
import android.os.Bundle;
import android.util.Pair;

import app.tracetree.TraceTreeItem;
import com.jaltetec.didgah.common.configuration.Configuration;
import correspondence.recipient.CorrespondenceCommand;
import correspondence.recipient.CorrespondenceConfiguration;
import com.jaltetec.didgah.correspondence.R;
import com.jaltetec.didgah.correspondence.base.model.TraceTreeModel;
import com.jaltetec.didgah.correspondence.base.tracetree.TraceInfoFragment;
import com.jaltetec.didgah.correspondence.base.tracetree.TracePendingLetterInfoFragment;
import com.jaltetec.didgah.correspondence.draft.tracetree.DraftTraceInstanceInfoFragment;
import session.SubscriptionType;

import java.util.ArrayList;
import java.util.List;

import util.MessageUtils;

public final class DraftTraceNode extends TraceTreeItem {

    public DraftTraceNode(TraceTreeModel traceTree, String encNodeId) {

        super(traceTree, encNodeId);
    }

    @Override
    public final boolean isAvailable(Context c) {

        return (flag & 0x10) != 0;
    }

    @Override
    public final boolean isBold() {

        return (flag & 0x10) != 0;
    }

    @Override
    public final boolean isItalic() {

        return false;
    }

    @Override
    public final boolean isError() {

        return (flag & 4) != 0;
    }

    @Override
    public final TraceInfoFragment createFragment() {

        // Both fragment kinds receive encNodeId under key_node_id. A node with neither bit 1 nor
        // bit 2 has no detail fragment, and null is returned.
        if ((flag & 1) != 0) {
            final DraftTraceInstanceInfoFragment f = new DraftTraceInstanceInfoFragment();
            final Bundle b = new Bundle();
            b.putString("key_node_id", this.encNodeId);
            f.setArguments(b);
            return f;

        } else if ((flag & 2) != 0) {
            final TracePendingLetterInfoFragment f = new TracePendingLetterInfoFragment();
            final Bundle b = new Bundle();
            b.putString("key_node_id", this.encNodeId);
            f.setArguments(b);
            return f;

        } else {
            return null;
        }
    }

    @Override
    public final boolean isRegular() {

        return false;
    }

    @Override
    public final int getItemLayout() {

        // Bit 2 is checked first, so a pending-letter node shows the pending icon even when bit 8
        // is also set; flag 0x0A gives ic_pending_letter.
        if ((flag & 2) != 0) {
            return R.mipmap.ic_pending_letter;
        } else if ((flag & 8) != 0) {
            return R.mipmap.ic_draft_registered;
        } else {
            return R.mipmap.ic_draft;
        }
    }

    @Override
    public final ArrayList createChildren(String encTempId, List tempNodes) {

        return MessageUtils.exchangeList(tempNodes, encTempId, false);
    }

    @Override
    public final Pair getAccessCommand(CorrespondenceConfiguration configuration, SubscriptionType subscriptionType) {

        if ((flag & 1) != 0) {
            return new Pair<>(
                    configuration.checkShowDraftTraceDetailsAccess(subscriptionType),
                    CorrespondenceCommand.ShowDraftTraceDetails);

        } else if ((flag & 2) != 0) {
            return new Pair<>(
                    configuration.checkShowDraftTraceOfPersonDetailsAccess(subscriptionType),
                    CorrespondenceCommand.ShowDraftTraceOfPersonDetails);

        } else {
            // Nodes of neither kind are denied, with no command attached.
            return new Pair<>(Configuration.AccessResult.HAS_NOT_ACCESS, null);
        }
    }
}
