/*
 * Screen that hosts the voice recorder fragment under its own toolbar. onCreate sets the layout,
 * turns the toolbar into the action bar with a close icon as its up button and a fixed title, adds
 * the fragment, and attaches a window insets listener to the content view.
 */
package com.jaltetec.didgah.common.ui;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.log.TaggedCallback;

import androidx.appcompat.app.ActionBar;

import res.CommonStrings;
import res.Drawables;
import res.Ids;
import res.Layouts;

import androidx.core.view.ViewCompat;

public class VoiceRecorderActivity extends AppCompatActivity
{
    public static int DEFAULT_VALUE;

    @Override
    public final void onCreate(final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(Layouts.activity_voice_recorder);

        Toolbar toolbar = findViewById(Ids.toolbar);
        setSupportActionBar(toolbar);

        // set title and show back button
        ActionBar actionBar = getSupportActionBar();
        // The up button and its close icon are set only when the action bar exists.
        if (actionBar != null)
        {
            actionBar.setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(Drawables.ic_page_close);
        }
        setTitle(CommonStrings.activity_voice_recorder__title);

        // The fragment is added only on a fresh start; after recreation the fragment manager
        // restores the existing one, and adding again would stack a second copy.
        if (savedInstanceState == null)
        {
            VoiceRecorderFragment voiceRecorderFragment = new VoiceRecorderFragment();
            FragmentManager fragmentManager = getSupportFragmentManager();

            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.replace(Ids.activity_voice_recorder__frame_layout_container, voiceRecorderFragment, "tag_fragment_voice_recorder");
            transaction.commit();
        }

        View view = findViewById(android.R.id.content);
        ViewCompat.setOnApplyWindowInsetsListener(view, new TaggedCallback(14));
    }
}
