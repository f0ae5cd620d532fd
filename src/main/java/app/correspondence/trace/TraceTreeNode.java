/*
 * Chooses the icon, access check, detail fragment and text style for a trace tree item from bits
 * of the inherited flag field. Bit 1 marks a letter instance, bit 2 a person and bit 4 a pending
 * letter. getAccessCommand and createFragment test these in the order 1, 2, 4, while getItemLayout
 * tests 2, 4, then 1, so a flag with several kind bits can get an icon of one kind and a fragment
 * of another. Style and state come from further bits: 32, 64 and 128 for text style, and 512 for
 * both availability and error.
 */
package app.correspondence.trace;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Pair;

import app.tracetree.TraceTreeItem;
import util.MessageUtils;

import com.jaltetec.didgah.common.configuration.Configuration;
import com.jaltetec.didgah.correspondence.R;
import com.jaltetec.didgah.correspondence.base.model.TraceTreeModel;
import com.jaltetec.didgah.correspondence.base.tracetree.TraceInfoFragment;
import com.jaltetec.didgah.correspondence.base.tracetree.TracePendingLetterInfoFragment;
import com.jaltetec.didgah.correspondence.letter.tracetree.LetterTraceInstanceInfoFragment;
import com.jaltetec.didgah.correspondence.letter.tracetree.LetterTracePersonInfoFragment;
import correspondence.recipient.CorrespondenceCommand;
import correspondence.recipient.CorrespondenceConfiguration;

import java.util.ArrayList;
import java.util.List;

import session.SubscriptionType;

public final class TraceTreeNode extends TraceTreeItem {

    public TraceTreeNode(TraceTreeModel model, String id) {
        super(model, id);
    }

    @Override
    public final int getItemLayout() {
        int f = this.flag;
        // For letter instances, bit 256 picks the unread set over the read set, bit 8 picks the
        // terminated variant and bit 1024 the has-attachment variant. For example, flag 1281 (1 +
        // 256 + 1024) gives ic_instance_unread_has_attachment. A flag with none of bits 1, 2 or 4
        // falls back to ic_instance_read.
        int itemLayout = (f & 2) != 0 ? R.mipmap.ic_person : (f & 4) != 0 ? R.mipmap.ic_pending_letter : (f & 1) != 0 ? (f & 256) != 0 ? (f & 8) != 0 && (f & 1024) != 0 ? R.mipmap.ic_instance_unread_terminated_has_attachment : (f & 8) == 0 && (f & 1024) != 0 ? R.mipmap.ic_instance_unread_has_attachment : (f & 8) != 0 && (f & 1024) == 0 ? R.mipmap.ic_instance_unread_terminated : R.mipmap.ic_instance_unread : (f & 8) != 0 && (f & 1024) != 0 ? R.mipmap.ic_instance_read_terminated_has_attachment : (f & 8) == 0 && (f & 1024) != 0 ? R.mipmap.ic_instance_read_has_attachment : (f & 8) != 0 && (f & 1024) == 0 ? R.mipmap.ic_instance_read_terminated : R.mipmap.ic_instance_read : R.mipmap.ic_instance_read;

        return itemLayout;
    }

    @Override
    public final Pair getAccessCommand(CorrespondenceConfiguration correspondenceConfiguration, SubscriptionType subscriptionType) {
        Configuration.AccessResult accessResult;
        CorrespondenceCommand command;
        int f = this.flag;
        // Items of no known kind get HAS_NOT_ACCESS paired with a null command, so callers must
        // accept a null second element.
        if ((f & 1) != 0) {
            accessResult = correspondenceConfiguration.checkShowLetterTraceDetailsAccess(subscriptionType);
            command = CorrespondenceCommand.ShowLetterTraceDetails;
        } else if ((f & 2) != 0) {
            accessResult = correspondenceConfiguration.checkShowLetterTraceOfPersonDetailsAccess(subscriptionType);
            command = CorrespondenceCommand.ShowLetterTraceOfPersonDetails;
        } else if ((f & 4) != 0) {
            accessResult = correspondenceConfiguration.checkShowPendingLetterTraceDetailsAccess(subscriptionType);
            command = CorrespondenceCommand.ShowPendingLetterTraceDetails;
        } else {
            accessResult = Configuration.AccessResult.HAS_NOT_ACCESS;
            command = null;
        }
        return new Pair<>(accessResult, command);
    }

    @Override
    public final TraceInfoFragment createFragment() {
        int f = this.flag;
        String nodeId = this.encNodeId;
        TraceInfoFragment traceInfoFragment;
        Bundle bundle;
        // Only the instance fragment receives the parent node id under key_letter_id, and only the
        // person fragment receives the whole flag under key_flag.
        if ((f & 1) != 0) {
            traceInfoFragment = new LetterTraceInstanceInfoFragment();
            bundle = new Bundle();
            bundle.putString("key_letter_id", this.parentNodeId);
            bundle.putString("key_node_id", nodeId);
            traceInfoFragment.setArguments(bundle);
            return traceInfoFragment;
        }
        if ((f & 2) != 0) {
            traceInfoFragment = new LetterTracePersonInfoFragment();
            bundle = new Bundle();
            bundle.putString("key_node_id", nodeId);
            bundle.putInt("key_flag", f);
            traceInfoFragment.setArguments(bundle);
            return traceInfoFragment;
        }
        // Returns null when none of bits 1, 2 or 4 is set.
        if ((4 & f) == 0) {
            return null;
        }
        traceInfoFragment = new TracePendingLetterInfoFragment();
        bundle = new Bundle();
        bundle.putString("key_node_id", nodeId);
        traceInfoFragment.setArguments(bundle);
        return traceInfoFragment;
    }

    @Override
    public final Intent createTraceInfoIntent(Context context) {
        // A person node whose encoded id is "-1" gets no intent; every other item uses the
        // inherited intent.
        if ((this.flag & 2) != 0 && this.encNodeId.equals("-1")) {
            return null;
        }
        return super.createTraceInfoIntent(context);
    }

    @Override
    public final boolean isBold() {
        // Bits 32, 128 and 64 are tested independently, so an item can report bold, italic and
        // regular at once.
        return (this.flag & 32) != 0;
    }

    @Override
    public final boolean isItalic() {
        return (this.flag & 128) != 0;
    }

    @Override
    public final boolean isRegular() {
        return (this.flag & 64) != 0;
    }

    @Override
    public final boolean isAvailable(Context context) {
        // The context is unused; availability is read from bit 512 alone.
        return (this.flag & 512) != 0;
    }

    @Override
    public final ArrayList createChildren(String str, List list) {
        // Children are built by MessageUtils.exchangeList from the given list and string, with
        // Boolean.TRUE as the third argument.
        return MessageUtils.exchangeList(list, str, Boolean.TRUE);
    }

    @Override
    public final boolean isError() {
        // Reads the same bit 512 as isAvailable, so the two always return the same value.
        return (this.flag & 512) != 0;
    }
}
