/*
 * Hosts a LetterDetailFragment in a single container. On first creation it builds the fragment
 * from the intent's mode, letter id and title, then adds it under the tag "detail". If there is no
 * letter id extra, it logs an error and finishes instead. After recreation it finds the existing
 * fragment by that tag. refresh forwards to the fragment's refreshDetail.
 */
package com.jaltetec.didgah.correspondence.letter;

import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentManager;

import com.jaltetec.didgah.common.ui.BaseActivity;
import com.jaltetec.didgah.correspondence.R;

import app.log.AppLogger;

public class LetterDetailActivity extends BaseActivity
{
    public LetterDetailFragment detailFragment;

    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_letter_detail);

        setTitle(R.string.fragment_letter_detail__title);

        // The toolbar with a back indicator is set up only when both the tablet and the landscape
        // resource flags are true.
        if (getResources().getBoolean(R.bool.device_is_tablet)
                && getResources().getBoolean(R.bool.app_is_landscape))
        {
            final Toolbar toolbar = findViewById(R.id.toolbar);

            setSupportActionBar(toolbar);

            if (getSupportActionBar() != null)
            {
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                getSupportActionBar().setHomeAsUpIndicator(R.mipmap.ic_back);
            }
        }

        if (savedInstanceState != null)
        {
            // The fragment manager restores the fragment itself, so it is looked up by the tag it
            // was added under, not created again.
            detailFragment = (LetterDetailFragment) getSupportFragmentManager().findFragmentByTag("detail");
        }
        else
        {
            // get mode, letter id and title from the intent; the letter loads once, through
            // onRefresh when the screen resumes, as a detail opened from the intent in
            // CorrespondenceActivity does
            detailFragment = LetterDetailFragment.newInstance(
                    getIntent().getIntExtra("key_mode", 0),
                    getIntent().getStringExtra("key_letter_id"),
                    getIntent().getStringExtra("key_letter_title"),
                    true,
                    null,
                    null,
                    false);

            // add fragment to container
            if (getIntent().hasExtra("key_letter_id"))
            {
                // replace, rather than add, leaves only this fragment in the container.
                final FragmentManager fragmentManager = getSupportFragmentManager();
                final FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.replace(R.id.activity_letter_detail__frame_layout_container,
                        detailFragment, "detail");
                transaction.commit();
            }
            else
            {
                AppLogger.getInstance().error("LetterDetailActivity.onCreate()",
                        "Letter instance id not exists");

                finish();
            }
        }
    }

    /**
     * Overrides BaseActivity's refresh and passes it on to the hosted fragment.
     */
    @Override
    public final void refresh()
    {
        detailFragment.refreshDetail();
    }
}
