/*
 * Supplies the two pages of the send-draft pager hosted by SendDraftContainerFragment. Each call
 * to createFragment builds a new fragment instance, and FragmentStateAdapter owns and restores the
 * pages.
 */
package app.correspondence.draft;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.jaltetec.didgah.correspondence.draft.send.ReferencesFragment;
import com.jaltetec.didgah.correspondence.draft.send.SendDraftContainerFragment;
import com.jaltetec.didgah.correspondence.draft.send.SendDraftFragment;

public final class DraftPagerAdapter extends FragmentStateAdapter {
    public DraftPagerAdapter(SendDraftContainerFragment sendDraftFragment) {
        super(sendDraftFragment);
    }

    // Number of pages
    @Override
    public int getItemCount() {
        return 2;
    }

    /**
     * Page 0 is the send form, page 1 the references of the draft.
     */
    @Override
    public Fragment createFragment(int position) {
        // Any position other than 0 yields the references page, so the count of 2 and this test
        // must change together.
        return position == 0 ? new SendDraftFragment() : new ReferencesFragment();
    }
}
