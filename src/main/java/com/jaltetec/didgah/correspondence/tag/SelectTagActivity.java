/*
 * Hosts the tag-selection fragment in a screen whose up button shows a close icon and acts as
 * back. On first creation it copies the launch intent's filter flag, selected tags, targets, staff
 * and owner flag into the fragment's arguments and adds the fragment under a fixed tag. After
 * recreation it looks that fragment up by the same tag instead. refresh() either starts a
 * ReceiverLoader wired to the fragment's resultCallback when the fragment has no tree yet, or
 * redraws the fragment when it has one. It does nothing once the fragment reports its data as
 * loaded.
 */
package com.jaltetec.didgah.correspondence.tag;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import app.correspondence.draft.ReceiverLoader;

import androidx.appcompat.app.ActionBar;

import com.jaltetec.didgah.common.configuration.Staff;
import com.jaltetec.didgah.common.ui.BaseActivity;
import com.jaltetec.didgah.correspondence.R;

import app.letter.FragmentCallback;

import app.tag.OwnerFlag;

import java.io.Serializable;
import java.util.List;

public class SelectTagActivity extends BaseActivity {
    /**
     * Set in onCreate on both paths and read by refresh(); the lookup after recreation can leave
     * it null, which refresh() tolerates.
     */
    public SelectTagFragment tagFragment;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_select_tag);

        final Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        final ActionBar actionBar = getSupportActionBar();

        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeAsUpIndicator(R.drawable.ic_close);
        }

        // A missing extra counts as filter mode, so a bare launch gets the select_tag title and
        // the fragment's clear-tags action.
        boolean filterMode = getIntent().getBooleanExtra(SelectTagFragment.KEY_IS_FILTER_MODE, true);

        setTitle(
                filterMode ?
                        R.string.select_tag :
                        R.string.activity_select_tag__title
        );

        // Only on first creation; after recreation the fragment manager restores the existing
        // fragment, and adding another here would stack a second copy in the container.
        if (savedInstanceState == null) {
            List selectedTags = (List) getIntent().getSerializableExtra(SelectTagFragment.KEY_SELECTED_TAGS);
            List targets = (List) getIntent().getSerializableExtra(SelectTagFragment.KEY_TAG_TARGETS);
            Staff staff = (Staff) getIntent().getSerializableExtra(SelectTagFragment.KEY_STAFF);
            OwnerFlag ownerFlag = (OwnerFlag) getIntent().getSerializableExtra(SelectTagFragment.KEY_OWNER_FLAG);

            tagFragment = new SelectTagFragment();

            Bundle arguments = new Bundle();
            arguments.putBoolean(SelectTagFragment.KEY_IS_FILTER_MODE, filterMode);
            arguments.putSerializable(SelectTagFragment.KEY_SELECTED_TAGS, (Serializable) selectedTags);
            arguments.putSerializable(SelectTagFragment.KEY_TAG_TARGETS, (Serializable) targets);
            arguments.putSerializable(SelectTagFragment.KEY_STAFF, staff);
            arguments.putSerializable(SelectTagFragment.KEY_OWNER_FLAG, ownerFlag);

            tagFragment.setArguments(arguments);

            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            // The tag string must match the one used in findFragmentByTag below, or the fragment
            // is not found after recreation.
            transaction.replace(R.id.activity_select_tag__container,
                    tagFragment,
                    "tag_fragment_select_tag");
            transaction.commit();
        } else {
            tagFragment = (SelectTagFragment) getSupportFragmentManager().findFragmentByTag("tag_fragment_select_tag");
        }
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();

        if (itemId == android.R.id.home) {
            // The close-style home button behaves exactly like the back key.
            onBackPressed();

            return true;
        } else
            return super.onOptionsItemSelected(item);
    }

    @Override
    public final void refresh() {
        // Skips work when no fragment is attached yet or when refreshUi has already set
        // dataLoaded, so repeated calls after loading are no-ops.
        if (tagFragment == null || tagFragment.dataLoaded)
            return;

        if (tagFragment.rootItem == null) {
            // A load is started only when tagFragment.getActivity() yields an activity. Otherwise the call
            // returns without loading.
            if (tagFragment.getActivity() != null) {
                final FragmentActivity activity = tagFragment.getActivity();

                FragmentCallback fragmentCallback = tagFragment.resultCallback;

                OwnerFlag ownerFlag = tagFragment.ownerFlag;

                // A null staff passes a null id to the loader rather than failing.
                String staffEncId = tagFragment.staff != null ? tagFragment.staff.encId : null;

                ReceiverLoader receiverLoader =
                        new ReceiverLoader(
                                activity,
                                ownerFlag,
                                staffEncId,
                                activity,
                                fragmentCallback,
                                0);

                receiverLoader.execute();
            }
        } else {
            // The tree is already built, so only the fragment's views are rebound.
            tagFragment.refreshUi();
        }
    }
}
