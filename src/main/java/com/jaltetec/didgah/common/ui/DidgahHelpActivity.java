/*
 * Activity that hosts the help fragment under a toolbar with a back arrow and no drawer. It looks
 * the fragment up in onStart, and the system back button walks the fragment's WebView history
 * before leaving.
 */
package com.jaltetec.didgah.common.ui;

import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;

import com.jaltetec.didgah.common.BaseApplication;

import res.CommonDrawables;
import res.CommonIds;
import res.CommonLayouts;
import res.CommonStrings;

public class DidgahHelpActivity extends BaseActivity {

    public DidgahHelpFragment helpFragment;

    @Override
    public final boolean isDrawerEnabled() {
        return false;
    }

    @Override
    public final void onBackPressed() {
        if (helpFragment.webView.canGoBack()) {
            helpFragment.webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.setContentView(CommonLayouts.activity_didgah_help);

        // setupActivity runs only on API levels above N_MR1.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N_MR1) {
            BaseApplication.setupActivity(this, null);
        }

        Toolbar toolbar = findViewById(CommonIds.toolbar);
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(CommonDrawables.ic_back);
        }

        setTitle(CommonStrings.activity_didgah_help_title);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar arrow finishes at once, without stepping back through the web history as the
        // back button does.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onStart() {
        super.onStart();
        // The fragment is found by its container id. onBackPressed reads webView from it, so it
        // relies on this lookup having run.
        helpFragment = (DidgahHelpFragment) getSupportFragmentManager().findFragmentById(CommonIds.activity_didgah_help__fragment);
    }
}
