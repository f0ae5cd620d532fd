package com.jaltetec.didgah.chipsview;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.ViewCompat;

import com.jaltetec.didgah.correspondence.R;

import java.util.List;

import app.log.TaggedCallback;

/**
 * The token picker: hosts SelectTokenFragment with the intent's extras as its arguments (view_id,
 * single_tab_title, group_tab_title, select_mode, token_limit, all_tokens) and returns
 * "selected_tokens" and "view_id" with RESULT_OK.
 */
public class SelectTokenActivity extends AppCompatActivity {
    /**
     * Tokens handed over outside the intent when the list is too large for it; the fragment
     * clears it once read.
     */
    public static Object cachedData;
    public static List selectedTokens;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_token);
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(android.R.id.content), new TaggedCallback(1));
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_close);
        }
        if (savedInstanceState == null) {
            SelectTokenFragment fragment = new SelectTokenFragment();
            fragment.setArguments(getIntent().getExtras() != null ? new Bundle(getIntent().getExtras()) : new Bundle());
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.activity_select_token__container, fragment, "tag_fragment_select_token")
                    .commit();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
