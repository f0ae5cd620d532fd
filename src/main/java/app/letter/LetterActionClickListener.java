/*
 * Turns a tap on one of the letter detail actions into one call to the fragment's requestAction.
 * The action number chooses the request code, the data to show, the list command and, for
 * references and precedents only, a details access check and a details command. The fragment,
 * access result and action are fixed at construction and nothing is kept between clicks, so one
 * listener handles repeated taps the same way.
 */
package app.letter;

import android.view.View;

import com.jaltetec.didgah.common.configuration.Configuration;
import com.jaltetec.didgah.correspondence.letter.LetterDetailFragment;

import correspondence.recipient.CorrespondenceCommand;

import java.io.Serializable;

public final class LetterActionClickListener implements View.OnClickListener
{
    /**
     * Action selector read in onClick: 0 means references, 1 precedents and 2 trace, and any other
     * value shows the history.
     */
    public final int action;
    public final LetterDetailFragment fragment;
    public final Configuration.AccessResult accessResult;

    public LetterActionClickListener(LetterDetailFragment fragment, Configuration.AccessResult accessResult, int action)
    {
        this.action = action;
        this.fragment = fragment;
        this.accessResult = accessResult;
    }

    @Override
    public final void onClick(View view)
    {
        // The action number and the request code passed on are not the same: action 0 sends code
        // 1, action 1 sends 2, action 2 sends -1, and the default sends 0. The details access
        // checks run at click time, against the fragment's current session.
        switch(action)
        {
            case 2:
            {
                // Trace has no details view, so both the details access argument and the details
                // command are null.
                fragment.requestAction(
                        -1,
                        fragment.trackingHelper,
                        this.accessResult,
                        CorrespondenceCommand.ShowLetterTrace,
                        null,
                        null);
                break;
            }
            case 1:
            {
                fragment.requestAction(
                        2,
                        fragment.precedents,
                        this.accessResult,
                        CorrespondenceCommand.ShowLetterPrecedentList,
                        fragment.letterService.checkShowLetterPrecedentDetailsAccess(fragment.session),
                        CorrespondenceCommand.ShowLetterPrecedentDetails);
                break;
            }
            case 0:
            {
                fragment.requestAction(
                        1,
                        fragment.references,
                        this.accessResult,
                        CorrespondenceCommand.ShowLetterReferenceList,
                        fragment.letterService.checkShowLetterReferenceDetailsAccess(fragment.session),
                        CorrespondenceCommand.ShowLetterReferenceDetails);
                break;
            }
            // Reached for every action other than 0, 1 and 2, for example 3 or -1, so an unknown
            // value opens the history rather than doing nothing.
            default:
            {
                fragment.requestAction(
                        0,
                        (Serializable) fragment.trackingHistory,
                        this.accessResult,
                        CorrespondenceCommand.ShowLetterHistory,
                        null,
                        null);
                break;
            }

        }
    }
}
