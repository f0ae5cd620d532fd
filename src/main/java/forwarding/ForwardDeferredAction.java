/*
 * Runnable that performs one of two deferred steps on a LetterForwardFragment, chosen by the
 * action code. Code 0 shows the attachments list, and any other code records the initial text of
 * the To, Cc and Bcc token views.
 */
package forwarding;

import android.view.View;

import com.jaltetec.didgah.correspondence.letter.forward.LetterForwardFragment;

/**
 * The deferred action to execute in {@link LetterForwardFragment}
 */
public final class ForwardDeferredAction implements Runnable {

    public final LetterForwardFragment fragment;
    public final int action;

    /**
     * @param fragmentObject the {@link LetterForwardFragment} object that created this
     * @param whichAction    specifies which action must be run
     */
    public ForwardDeferredAction(LetterForwardFragment fragmentObject, int whichAction) {

        action = whichAction;
        fragment = fragmentObject;
    }

    @Override
    public void run() {

        switch (action) {
            case 0:
                fragment.attachmentsRecyclerView.setVisibility(View.VISIBLE);
                // hasAttachments makes sure the adapter is bound only once; later runs only make
                // the list visible again.
                if (!fragment.hasAttachments) {
                    fragment.attachmentsRecyclerView.setFileAdapter(fragment.attachmentListener, fragment.attachments);
                    fragment.hasAttachments = true;
                }
                break;

            default:
                // Each initial text is captured only while it is still null, so reruns keep the
                // first snapshot and ignore later edits.
                if (fragment.initialToText == null)
                    fragment.initialToText = fragment.toTokenView.getText().toString();
                if (fragment.initialCcText == null)
                    fragment.initialCcText = fragment.ccTokenView.getText().toString();
                if (fragment.initialBccText == null)
                    fragment.initialBccText = fragment.bccTokenView.getText().toString();
                break;
        }
    }
}
