package tasks;

import app.correspondence.draft.FinalReceiversCallback;

import com.jaltetec.didgah.chipsview.TokenCompleteTextView;
import com.jaltetec.didgah.correspondence.draft.send.AddFinalReceiversFragment;

/**
 * Prepares one chip input of the add-final-receivers form, run a moment after the view is shown.
 * type tells the field: 1 To, 2 Cc, 3 Bcc; it goes to the receiver search as its request code,
 * so the results come back to the right chips.
 */
public final class TokenInputSetup implements Runnable {

    public final AddFinalReceiversFragment fragment;
    public final TokenCompleteTextView chipsTextView;
    public final int type;

    public TokenInputSetup(AddFinalReceiversFragment fragment, TokenCompleteTextView chipsTextView, int type) {
        this.fragment = fragment;
        this.chipsTextView = chipsTextView;
        this.type = type;
    }

    @Override
    public void run() {
        // The fragment may have left its activity during the delay.
        if (fragment.getActivity() == null)
            return;
        chipsTextView.setDisableRestore(true);
        chipsTextView.rebuildText();
        chipsTextView.setTokenListener(new FinalReceiversCallback(fragment, type));
    }
}
