package app.correspondence.draft;

import androidx.viewpager2.adapter.d_2;

import com.jaltetec.didgah.correspondence.draft.send.SendDraftContainerFragment;

/**
 * Pager for the send container fragment with a fixed page count of two.
 */
public final class DraftPagerAdapter extends d_2 {
    public DraftPagerAdapter(SendDraftContainerFragment sendDraftFragment) {
        super(sendDraftFragment);
    }

    // Number of pages
    @Override
    public int b() {
        return 2;
    }
}
