/*
 * Shows detail for one trace tree node that is passed as a serializable extra. The node builds its
 * own TraceInfoFragment, which is placed in the container on first creation and looked up again
 * after recreation; refresh asks that fragment to reload. A missing or null node, or a node that
 * builds no fragment, logs an error and finishes the activity.
 */
package com.jaltetec.didgah.correspondence.base.tracetree;

import app.log.AppLogger;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import com.jaltetec.didgah.common.ui.BaseActivity;
import com.jaltetec.didgah.correspondence.R;

import app.tracetree.TraceTreeItem;

public class TraceInfoActivity extends BaseActivity
{
    /**
     * Kept so refresh can reach the fragment on screen; it stays null when the node built no
     * fragment.
     */
    public TraceInfoFragment fragment;

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // hasExtra catches a missing key before any layout is set; the null check below catches a
        // key that is present but holds null.
        if (!getIntent().hasExtra(TraceInfoFragment.ARG_KEY_TRACE_TREE_NODE))
        {
            AppLogger.getInstance().error("TraceInfoActivity.onCreate()", "Trace tree node not set");

            finish();
            return;
        }

        setContentView(R.layout.activity_trace_info);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null)
        {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(R.mipmap.ic_back);
        }

        TraceTreeItem treeNode = (TraceTreeItem) getIntent().getSerializableExtra(TraceInfoFragment.ARG_KEY_TRACE_TREE_NODE);
        if (treeNode == null)
        {
            AppLogger.getInstance().error("TraceInfoActivity.onCreate()", "Trace tree node is null");

            finish();
            return;
        }

        // The title falls back to an empty string when the key_title extra is absent.
        String title = getIntent().hasExtra("key_title") ?
                getIntent().getStringExtra("key_title") :
                "";

        setTitle(title);

        if (savedInstanceState == null)
        {
            fragment = treeNode.createFragment();

            if (fragment != null)
            {
                getSupportFragmentManager().beginTransaction().replace(R.id.activity_trace_info__fragment_container, fragment).commit();
            }
            else
            {
                AppLogger.getInstance().error("TraceInfoActivity.onCreate()", "Fragment is null");
                finish();
            }
        }
        else
        {
            // After recreation the fragment manager has already restored the fragment, so it is
            // found by its container id, not built again, and refresh keeps working.
            fragment = (TraceInfoFragment) getSupportFragmentManager().findFragmentById(R.id.activity_trace_info__fragment_container);
        }
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item)
    {
        if (item.getItemId() == android.R.id.home)
        {
            onBackPressed();

            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Does nothing when no fragment was created or found.
     */
    @Override
    public final void refresh()
    {
        if (fragment != null)
        {
            fragment.loadData();
        }
    }
}
