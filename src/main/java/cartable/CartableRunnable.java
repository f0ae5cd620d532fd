/*
 * Runs deferred cartable fragment work chosen by type. Type 0 drops the fragment's intent extras
 * and reopens the root folder for the current staff. Any other type posts a TaskRunner on the
 * navigation header, once an activity is present.
 */
package cartable;

import android.view.View;

import app.bridge.TaskRunner;
import com.jaltetec.didgah.correspondence.cartable.CartableFragment;

public final class CartableRunnable implements Runnable
{
    public final int type;
    public final CartableFragment fragment;

    public CartableRunnable(CartableFragment fragment, int type)
    {
        this.type = type;
        this.fragment = fragment;
    }

    @Override
    public final void run()
    {
        switch (type)
        {
            case 0:
                this.fragment.clearIntentExtras();
                FolderType rootType = this.fragment.rootType;
                // BRIEF_PERSONAL_LETTER_ARCHIVE is the one root type not reopened here. The extras
                // are cleared in either case.
                if (rootType != FolderType.BRIEF_PERSONAL_LETTER_ARCHIVE) {
                    this.fragment.openRootFolder(this.fragment.currentStaff, rootType);
                }
                return;
            default:
                // Skips the work when getActivity() is null.
                if (this.fragment.getActivity() == null)
                    return;

                // first item of the navigation menu list
                final View view = this.fragment.navigationView.getHeaderView(0);
                // When there is no header view at index 0, nothing is posted.
                if (view != null)
                    view.post(new TaskRunner(23, this.fragment, view));
        }
    }
}
