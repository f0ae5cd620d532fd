package com.jaltetec.didgah.common.ui;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.a_2;
import androidx.fragment.app.p0_2;

import app.log.TaggedCallback;

import g7.h_2;

import res.CommonStrings;
import res.Drawables;
import res.Ids;
import res.Layouts;

import t0.i0_2;

/**
 * Hosts VoiceRecorderFragment under a toolbar with a close icon.
 */
public class VoiceRecorderActivity extends AppCompatActivity
{
    @Override
    public final void onCreate(final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(Layouts.activity_voice_recorder);

        Toolbar toolbar = findViewById(Ids.toolbar);
        n(toolbar);

        // set title and show back button
        h_2 actionBar = k();
        if (actionBar != null)
        {
            actionBar.e0(true);
            k().g0(Drawables.ic_page_close);
        }
        setTitle(CommonStrings.activity_voice_recorder__title);

        // Only on first creation. After recreation the fragment manager restores the fragment, and
        // adding it again would make a duplicate.
        if (savedInstanceState == null)
        {
            VoiceRecorderFragment voiceRecorderFragment = new VoiceRecorderFragment();
            p0_2 fragmentManager = h();

            a_2 transaction = new a_2(fragmentManager);
            transaction.j(Ids.activity_voice_recorder__frame_layout_container, voiceRecorderFragment, "tag_fragment_voice_recorder");
            transaction.e(false);
        }

        View view = findViewById(android.R.id.content);
        i0_2.u(view, new TaggedCallback(14));
    }
}
