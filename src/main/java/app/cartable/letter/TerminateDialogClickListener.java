package app.cartable.letter;

import android.content.DialogInterface;

import com.jaltetec.didgah.correspondence.cartable.CartableFragment;

import java.util.ArrayList;

/**
 * The "yes" of the terminate dialog of the cartable: terminates the letters, without a comment,
 * alone (type 0) or with their whole thread (any other type).
 */
public final class TerminateDialogClickListener implements DialogInterface.OnClickListener {

    public final LetterCartableController controller;
    public final ArrayList<LetterItem> items;
    public final int type;

    public TerminateDialogClickListener(LetterCartableController controller, ArrayList<LetterItem> items, int type) {
        this.controller = controller;
        this.items = items;
        this.type = type;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        CartableFragment fragment = controller.fragment;
        if (fragment.getActivity() == null)
            return;
        LetterItem.startTerminate(++CartableFragment.latestRequestId, fragment.getActivity(), controller.resultCallback, items, null, false, type != 0);
    }
}
