/*
 * Handles the positive button of the letter detail confirmations. Depending on action, it either
 * terminates the current letter in one of two variants or starts a mark task on it, and the
 * fragment's commentListener receives the results. The action is fixed at construction, and the
 * dialog's button index is ignored.
 */
package app.letter;

import android.content.DialogInterface;

import androidx.fragment.app.FragmentActivity;

import com.jaltetec.didgah.correspondence.letter.LetterDetailFragment;

import app.cartable.letter.LetterItem;
import app.cartable.letter.LetterMarkTask;

import java.util.ArrayList;

public final class LetterDialogClickListener implements DialogInterface.OnClickListener {
    /**
     * 0 and 1 both terminate, differing only in the last flag passed to startTerminate; any other
     * value starts LetterMarkTask.
     */
    public final int action;

    public final LetterDetailFragment fragment;

    public LetterDialogClickListener(LetterDetailFragment letterDetailFragment, int i) {
        this.action = i;
        this.fragment = letterDetailFragment;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        int i2 = this.action;
        LetterDetailFragment letterDetailFragment = this.fragment;
        switch (i2) {
            case 0:
                // Nothing happens once getActivity() returns null, so a click that arrives after the
                // fragment has lost getActivity() is dropped.
                if (letterDetailFragment.getActivity() != null) {
                    LetterInfo letterInfo = letterDetailFragment.letterDetails;
                    // letterDetails is read at click time, not when the dialog was built, and its
                    // action list is passed with an empty string and two false flags.
                    LetterItem.startTerminate(6, letterDetailFragment.getActivity(), letterDetailFragment.commentListener, letterInfo.buildActionList(), "", false, false);
                    return;
                }
                return;
            case 1:
                if (letterDetailFragment.getActivity() != null) {
                    LetterInfo letterInfo2 = letterDetailFragment.letterDetails;
                    LetterItem.startTerminate(6, letterDetailFragment.getActivity(), letterDetailFragment.commentListener, letterInfo2.buildActionList(), "", false, true);
                    return;
                }
                return;
            default:
                if (letterDetailFragment.getActivity() != null) {
                    LetterInfo letterInfo3 = letterDetailFragment.letterDetails;
                    FragmentActivity activity = letterDetailFragment.getActivity();
                    LetterDetailCallback letterDetailCallback = letterDetailFragment.commentListener;
                    ArrayList buildActionList = letterInfo3.buildActionList();
                    // The same activity is passed for both activity parameters, together with the
                    // letter's action list and commentListener.
                    new LetterMarkTask(activity, buildActionList, activity, letterDetailCallback).execute();
                    return;
                }
                return;
        }
    }
}
