/*
 * Dialog button listener that removes duplicate receivers from a recipient snapshot and then adds
 * what remains through the fragment's addReceiver. Groups in the duplicates set are first expanded
 * into their members, and then the groups themselves are removed. Every occurrence of each
 * receiver in the removal list is stripped.
 */
package forwarding;

import android.content.DialogInterface;

import com.jaltetec.didgah.correspondence.letter.forward.LetterForwardFragment;

import app.log.AppLogger;
import correspondence.recipient.GroupRecipientChip;
import correspondence.recipient.RecipientChip;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;

/**
 * Removes all the repetitive letter receivers.
 */
public final class RepetitiveReceiversListener implements DialogInterface.OnClickListener {

    public final LetterForwardFragment fragment;
    public final HashSet duplicates;
    public final ForwardRecipientInfo receiverInfo;
    public final ArrayList removedReceivers;
    public final boolean sendCopy;

    public RepetitiveReceiversListener(LetterForwardFragment fragment, HashSet duplicates, ForwardRecipientInfo receiverInfo, ArrayList nonRepetitiveReceivers, boolean sc) {

        this.fragment = fragment;
        this.duplicates = duplicates;
        this.receiverInfo = receiverInfo;
        // The receivers in this list are the ones removed from the snapshot in onClick.
        removedReceivers = nonRepetitiveReceivers;
        sendCopy = sc;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {

        Iterator iterator = duplicates.iterator();
        while (iterator.hasNext()) {
            // Every element of duplicates must be a GroupRecipientChip, or the cast throws. A
            // failure while expanding one group is logged, and the loop moves on to the next.
            GroupRecipientChip groupChip = (GroupRecipientChip) iterator.next();
            try {
                ArrayList members = groupChip.applyTypeToMembers();
                if (members != null) {
                    receiverInfo.receivers.addAll(members);
                }
            } catch (Exception ex) {
                AppLogger.getInstance().error("LetterForwardFragment.hasRepetitiveReceivers()", ex);
            }
        }

        receiverInfo.receivers.removeAll(duplicates);
        for (Object receiver : removedReceivers) {
            RecipientChip removedReceiver = (RecipientChip) receiver;
            // remove drops only one occurrence per call, so the loop repeats until none is left;
            // for example, two copies take two passes.
            do {
                receiverInfo.receivers.remove(removedReceiver);
            } while (receiverInfo.receivers.contains(removedReceiver));
        }

        fragment.addReceiver(receiverInfo, sendCopy, false);
    }
}
