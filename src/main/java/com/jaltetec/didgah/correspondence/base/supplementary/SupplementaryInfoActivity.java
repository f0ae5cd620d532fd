/*
 * Hosts one of two fragments, chosen by the integer mode in the launching intent: with no mode it
 * shows a TraceTreeFragment, and with any other value a SupplementaryInfoFragment set up for that
 * mode. The data to show does not travel in the intent. It is read from the static dataSet, which
 * must be set before onCreate runs, and SupplementaryInfoFragment clears it once it has read its
 * arguments. The access result and command extras go to SupplementaryInfoFragment as they are. The
 * toolbar's home button acts as back.
 */
package com.jaltetec.didgah.correspondence.base.supplementary;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import com.jaltetec.didgah.common.configuration.Command;
import com.jaltetec.didgah.common.configuration.Configuration;
import com.jaltetec.didgah.common.ui.BaseActivity;
import com.jaltetec.didgah.correspondence.R;

import java.io.Serializable;

import app.tracetree.TraceTreeFragment;

public class SupplementaryInfoActivity extends BaseActivity
{
    /**
     * Static, so one value is shared by every instance and outlives any of them; it is read only
     * when savedInstanceState is null.
     */
    public static Serializable dataSet;

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_letter_supplementary_info);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null)
        {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(R.mipmap.ic_back);
        }

        // -1 is the fallback when the extra is absent, and it selects the trace tree case. Absent
        // access and command extras come back as null and are still put into the fragment
        // arguments.
        int mode = getIntent().getIntExtra("key_mode", -1);
        Configuration.AccessResult AccessResult = (Configuration.AccessResult) getIntent().getSerializableExtra("key_has_show_detail_access");
        Command command = (Command) getIntent().getSerializableExtra("key_has_show_detail_command");
        switch (mode)
        {
            // No mode given: show the trace tree
            case -1:
                setTitle(R.string.activity_letter_supplementary_info_trace_tree_title);

                // On recreation the fragment manager restores the fragment it already holds, so a
                // new one is built only on first creation, while dataSet is still set.
                if (savedInstanceState == null)
                {
                    TraceTreeFragment traceTreeFragment = new TraceTreeFragment();
                    Bundle traceTreeArgs = new Bundle();
                    traceTreeArgs.putSerializable("key_data_set", dataSet);
                    traceTreeFragment.setArguments(traceTreeArgs);

                    getSupportFragmentManager().beginTransaction().replace(R.id.activity_letter_supplementary_info__fragment_container,
                            traceTreeFragment).commit();
                }
                break;

            // There is no break: each case sets its own title only when mode matches it exactly,
            // and then all of them reach the shared fragment setup. For mode 0, the history title
            // is set, both mode checks below fail, and a fragment is built with mode 0.
            case SupplementaryInfoFragment.MODE_HISTORY:
                setTitle(R.string.activity_letter_supplementary_info_history_title);

            case SupplementaryInfoFragment.MODE_REFERENCE_CONTENT:
                if (mode == SupplementaryInfoFragment.MODE_REFERENCE_CONTENT)
                {
                    setTitle(R.string.activity_letter_supplementary_info_reference_content_title);
                }

            // default comes before MODE_RELATED_DOCUMENTS, so an unknown mode such as 5 also
            // builds a SupplementaryInfoFragment, with no title set by this switch and 5 in its
            // arguments.
            default:
            case SupplementaryInfoFragment.MODE_RELATED_DOCUMENTS:
                if (mode == SupplementaryInfoFragment.MODE_RELATED_DOCUMENTS)
                {
                    setTitle(R.string.activity_letter_supplementary_info_related_documents_title);
                }

                if (savedInstanceState == null)
                {
                    SupplementaryInfoFragment supplementaryInfoFragment = new SupplementaryInfoFragment();
                    Bundle args = new Bundle();
                    args.putInt("key_mode", mode);
                    // SupplementaryInfoFragment requires this key and casts its value to List, so
                    // dataSet must hold a List when this branch runs.
                    args.putSerializable("key_data_set", dataSet);
                    args.putSerializable("key_has_show_detail_access", AccessResult);
                    args.putSerializable("key_has_show_detail_command", command);
                    supplementaryInfoFragment.setArguments(args);

                    getSupportFragmentManager().beginTransaction().replace(R.id.activity_letter_supplementary_info__fragment_container,
                            supplementaryInfoFragment).commit();
                }

                break;
        }
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item)
    {
        // Home becomes a back press, and every item, home or not, is reported as handled, so super
        // never receives it.
        if (item.getItemId() == android.R.id.home)
        {
            onBackPressed();
        }
        return true;
    }
}
