package app.bindings;

import android.widget.LinearLayout;

import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

/**
 * View binding of fragment_send_draft_container: workId is the root, workSpec the tab strip and
 * tags the pager (the names are the ones the container fragment reads).
 */
public final class SendDraftContainerBinding {

    public final LinearLayout workId;
    public final TabLayout workSpec;
    public final ViewPager2 tags;

    public SendDraftContainerBinding(LinearLayout root, TabLayout tabLayout, ViewPager2 viewPager) {
        this.workId = root;
        this.workSpec = tabLayout;
        this.tags = viewPager;
    }
}
