/*
 * Shows the release history full-screen, with no drawer. A toolbar serves as the action bar, and
 * its up arrow closes the activity. The history fragment is added on first creation only.
 */
package com.jaltetec.didgah.common.history;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;

import com.jaltetec.didgah.common.ui.BaseActivity;
import com.jaltetec.didgah.correspondence.R;

/**
 * Hosts the changes history under a toolbar with a back arrow.
 */
public class ChangeHistoryActivity extends BaseActivity {

    @Override
    public boolean isDrawerEnabled() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_changes_history);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The up arrow is enabled only when the toolbar actually became the action bar.
        if (getSupportActionBar() != null)
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(R.string.activity_changes_history_title);

        // After recreation the fragment manager restores the fragment under its tag, so adding it
        // again would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.activity_changes_history__fragment_container, new GarteVanFragment(), "tag_fragment_changes_history")
                    .commit();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow finishes instead of navigating to a parent, so the user returns to
        // whichever screen opened this one.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
