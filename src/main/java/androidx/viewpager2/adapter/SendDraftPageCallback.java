package androidx.viewpager2.adapter;

import androidx.viewpager2.widget.ViewPager2;

import com.jaltetec.didgah.correspondence.draft.send.SendDraftContainerFragment;

/**
 * The app's page listener of the send-draft pager (an app class that the obfuscator filed under
 * this package). The selected page is kept in the view model, so a recreated container opens the
 * page the user left.
 */
public final class SendDraftPageCallback extends ViewPager2.OnPageChangeCallback {

    public final int kind;
    public final Object owner;

    public SendDraftPageCallback(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public void onPageSelected(int position) {
        SendDraftContainerFragment fragment = (SendDraftContainerFragment) owner;
        if (fragment.viewModel != null) {
            fragment.viewModel.initialPosition = position;
        }
    }
}
