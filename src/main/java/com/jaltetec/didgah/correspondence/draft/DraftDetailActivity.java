/*
 * Hosts the draft detail screen. On first creation it builds a DraftDetailFragment from the
 * intent's mode, draft id and title, and adds it under the tag "detail"; if no draft id was sent,
 * it logs an error and finishes instead. After recreation it looks up that tagged fragment rather
 * than adding another, and refresh forwards to the fragment's refreshDetail.
 */
package com.jaltetec.didgah.correspondence.draft;

import app.log.AppLogger;

import android.content.res.Resources;
import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentTransaction;

import com.jaltetec.didgah.common.ui.BaseActivity;
import com.jaltetec.didgah.correspondence.R;

public class DraftDetailActivity extends BaseActivity {

    /**
     * Holds the hosted detail fragment, assigned in onCreate either as a new instance or as the
     * restored fragment found by tag.
     */
    public DraftDetailFragment detailFragment;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_draft_detail);
        this.setTitle(R.string.fragment_draft_detail__title);

        final Resources resources = getResources();
        final boolean isTablet = resources.getBoolean(R.bool.device_is_tablet);
        final boolean isLandscape = resources.getBoolean(R.bool.app_is_landscape);
        // Resource booleans decide the layout here. The layout's toolbar becomes the action bar,
        // with a back indicator, only when the device is both a tablet and landscape.
        if (isTablet && isLandscape) {
            Toolbar appBar = findViewById(R.id.toolbar);
            this.setSupportActionBar(appBar);
            if (this.getSupportActionBar() != null) {
                this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                this.getSupportActionBar().setHomeAsUpIndicator(R.mipmap.ic_back);
            }
        }

        // With saved state, the fragment manager has already restored the fragment, so building a
        // new one here would add a duplicate.
        if (savedInstanceState == null) {

            // the draft loads once, through reload when the screen resumes
            detailFragment = DraftDetailFragment.newInstance(getIntent().getIntExtra("key_mode", 0),
                    getIntent().getStringExtra("key_draft_id"),
                    getIntent().getStringExtra("key_title"),
                    true, false);
            // The fragment is always built first but is committed only when a draft id extra
            // exists. Without one, the activity closes and the unused instance is dropped.
            if (getIntent().hasExtra("key_draft_id")) {
                final FragmentTransaction transaction = this.getSupportFragmentManager().beginTransaction();
                transaction.replace(R.id.activity_draft_detail__frame_layout_container, detailFragment, "detail");
                transaction.commit();
            } else {
                AppLogger.getInstance().error("DraftDetailActivity.onCreate()", "Draft instance id not exists");
                finish();
            }
        } else {
            detailFragment = (DraftDetailFragment) this.getSupportFragmentManager().findFragmentByTag("detail");
        }
    }

    @Override
    public final void refresh() {
        // Can be null after recreation if no fragment tagged "detail" was found, so the call is
        // guarded.
        if (detailFragment != null)
            detailFragment.refreshDetail();
    }
}
