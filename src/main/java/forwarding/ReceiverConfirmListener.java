/*
 * Dialog button listener that passes a stored recipient snapshot and its send-copy flag to the
 * fragment's addReceiver, whichever button is pressed.
 */
package forwarding;

import android.content.DialogInterface;

import com.jaltetec.didgah.correspondence.letter.forward.LetterForwardFragment;

/**
 * Adds the recipient to the receivers
 */
public final class ReceiverConfirmListener implements DialogInterface.OnClickListener {

    public final LetterForwardFragment fragment;
    public final ForwardRecipientInfo receivers;
    public final boolean sendCopy;

    public ReceiverConfirmListener(LetterForwardFragment fragment, ForwardRecipientInfo receiverInfo, boolean sc) {

        this.fragment = fragment;
        receivers = receiverInfo;
        sendCopy = sc;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        // The third argument is always false here, and the index of the clicked button is ignored.
        fragment.addReceiver(receivers, sendCopy, false);
    }
}
