/*
 * Hosts a voice-recording screen made of a chronometer and a record button. The fragment is
 * retained across configuration changes and reuses its inflated view. The toolbar home button goes
 * to exitRecorder, which finishes the activity at once, or first shows a confirmation dialog while
 * recordingPending is set. createAudioFile puts a new, uniquely named .aac file in the activity's
 * external cache directory and keeps it in outputFile.
 */
package com.jaltetec.didgah.common.ui;

import app.callbacks.ClickDispatcher;

import android.media.MediaRecorder;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Chronometer;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.BackPressCallback;

import app.correspondence.click.DialogClickListener2;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import util.MessageUtils;

import common.CommonStrings;
import common.font;
import common.id;
import common.layout;

public class VoiceRecorderFragment extends BaseFragment {

    /**
     * Inflated once and then reused: because the instance is retained, later onCreateView calls
     * return this same view instead of inflating a new one.
     */
    public View rootView;
    public Chronometer chronometer;
    public ImageView recordButton;
    public MediaRecorder recorder;
    public File outputFile;
    public boolean recordingPending = false;

    public final void exitRecorder() {
        if (getActivity() == null)
            return;

        // A pending recording turns the exit into a confirmation dialog, and the activity is not
        // finished here.
        if (recordingPending) {
            MessageUtils.showConfirmDialog((AppCompatActivity) getActivity(), CommonStrings.fragment_voice_recorder__confirm_dialog_message, new DialogClickListener2(8, this));
            return;
        }

        getActivity().finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        enableOptionsMenu();
        enableRetainInstance();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null)
            rootView = inflater.inflate(layout.fragment_voice_recorder, container, false);

        // The callback is bound to the view lifecycle owner, so it is dropped when the view is
        // destroyed and added again on each onCreateView.
        requireActivity().getOnBackPressedDispatcher().addCallback(getViewLifecycleOwner(), new BackPressCallback(this, 4));

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Views are looked up and wired only while the fields are unset. After a configuration
        // change, the retained fields already point into the reused root view.
        if (chronometer == null) {
            chronometer = rootView.findViewById(id.fragment_voice_recorder__chronometer);
            recordButton = rootView.findViewById(id.fragment_voice_recorder__button_record);
            if (getActivity() == null)
                return;

            if (getActivity() != null) {
                chronometer.setTypeface(ResourcesCompat.getFont(getActivity(), font.iran_sans_mobile_light));
            }
            recordButton.setOnClickListener(new ClickDispatcher(9, this));
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            exitRecorder();
            return true;
        }

        // Other items are reported as not handled, and the superclass is not called.
        return false;
    }

    public final void createAudioFile() throws IOException {
        if (getActivity() == null)
            return;

        // Create an audio file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
        // The timestamp uses Locale.US so its digits stay ASCII whatever the device locale is.
        // createTempFile adds a generated part between this prefix and .aac, so two calls within
        // the same second still get distinct files.
        String audioFileName = "AAC_" + timeStamp + "_";
        File audioDirectory = getActivity().getExternalCacheDir();
        // getExternalCacheDir can return null, and then createTempFile falls back to the system
        // temp directory. An IOException from creating the file reaches the caller, and outputFile
        // keeps its earlier value.
        outputFile = File.createTempFile(audioFileName, ".aac", audioDirectory);
    }
}
