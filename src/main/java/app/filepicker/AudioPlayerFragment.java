/*
 * Reads the voice Uri from the arguments in onCreate and starts playing it from zero once the view
 * exists. play always releases the old MediaPlayer before building a new one, so only one player
 * is alive at a time. While isPlaying is true, a PROGRESS message re-posts itself every 200 ms to
 * move the seek bar and time text. pause, completion and release remove that message to stop the
 * loop. onDestroyView releases the player, so playback never outlives the views.
 */
package app.filepicker;

import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.jaltetec.didgah.correspondence.R;

import app.callbacks.DialogShowListener;
import app.log.AppLogger;

import java.util.Locale;

/**
 * A bottom sheet that plays a voice file given under "key_voice_uri": play/pause, 5 s forward and
 * back, and a seek bar that follows the playback.
 */
public class AudioPlayerFragment extends BottomSheetDialogFragment implements SeekBar.OnSeekBarChangeListener {
    /**
     * Delay between refreshes while playing, about five per second.
     */
    private static final long PROGRESS_INTERVAL_MS = 200L;

    /**
     * The messages of handler: PROGRESS refreshes the seek bar and the time text.
     */
    public enum HandlerMessage {
        /**
         * Sent with its ordinal as Message.what, so PROGRESS travels as 0.
         */
        PROGRESS
    }

    public boolean isPlaying;
    /**
     * True once playback reached the end; play and a user seek clear it.
     */
    public boolean isCompleted;
    public Uri audioSource;
    public SeekBar seekBar;
    public MediaPlayer mediaPlayer;
    public ImageView playButton;
    public TextView timeView;
    /**
     * Bound to the main looper, so updateProgress always touches the views on the UI thread.
     */
    public final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            if (msg.what == HandlerMessage.PROGRESS.ordinal()) {
                updateProgress();
            }
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            // May stay null, in which case onViewCreated plays nothing.
            audioSource = arguments.getParcelable("key_voice_uri");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_audio_player, container, false);
        seekBar = view.findViewById(R.id.fragment_audio_player__seek_bar);
        playButton = view.findViewById(R.id.fragment_audio_player__image_view_play);
        timeView = view.findViewById(R.id.fragment_audio_player__text_view_time);
        seekBar.setOnSeekBarChangeListener(this);
        // The int tells the shared listener which control was tapped: 0 here for play/pause, 1 for
        // forward and 2 for backward below.
        playButton.setOnClickListener(new PlayerControlClickListener(this, 0));
        view.findViewById(R.id.fragment_audio_player__image_view_forward).setOnClickListener(new PlayerControlClickListener(this, 1));
        view.findViewById(R.id.fragment_audio_player__image_view_backward).setOnClickListener(new PlayerControlClickListener(this, 2));
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getDialog() != null) {
            getDialog().setOnShowListener(new DialogShowListener(this, 4));
        }
        if (audioSource != null) {
            // Playback starts as soon as the view is built, from position 0.
            play(audioSource, 0);
        }
    }

    /**
     * Starts source from position ms, replacing what was playing.
     */
    public final void play(Uri source, int position) {
        // Releasing first drops the old player and its pending progress messages; without it two
        // players could sound at once.
        release();
        audioSource = source;
        isCompleted = false;
        try {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioAttributes(new AudioAttributes.Builder().setContentType(AudioAttributes.CONTENT_TYPE_SPEECH).build());
            mediaPlayer.setDataSource(requireContext(), source);
            mediaPlayer.setOnCompletionListener(new PlaybackCompletionListener(this));
            // prepare is synchronous, so the duration read next is already known.
            mediaPlayer.prepare();
            // The seek bar's range is in milliseconds, the same unit as the player position.
            seekBar.setMax(mediaPlayer.getDuration());
            mediaPlayer.seekTo(position);
            mediaPlayer.start();
            isPlaying = true;
            playButton.setImageResource(R.drawable.ic_pause);
            handler.sendEmptyMessage(HandlerMessage.PROGRESS.ordinal());
        } catch (Exception e) {
            // Any failure, such as a bad Uri, is only logged; the play icon and seek bar keep
            // their previous state.
            AppLogger.getInstance().error("AudioPlayerFragment.play()", e);
            isPlaying = false;
        }
    }

    public final void pause() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
        // The state and icon change even when there is no player.
        isPlaying = false;
        playButton.setImageResource(R.drawable.ic_play);
        handler.removeMessages(HandlerMessage.PROGRESS.ordinal());
    }

    public final void resume() {
        // With no player there is nothing to resume. After completion, start on a MediaPlayer
        // plays again from the beginning.
        if (mediaPlayer == null) {
            return;
        }
        mediaPlayer.start();
        isPlaying = true;
        playButton.setImageResource(R.drawable.ic_pause);
        handler.sendEmptyMessage(HandlerMessage.PROGRESS.ordinal());
    }

    public final void onPlaybackCompleted() {
        isPlaying = false;
        isCompleted = true;
        // Stops the loop and fills the bar, since the last refresh may have landed short of the
        // end.
        handler.removeMessages(HandlerMessage.PROGRESS.ordinal());
        if (seekBar != null) {
            seekBar.setProgress(seekBar.getMax());
        }
        if (playButton != null) {
            playButton.setImageResource(R.drawable.ic_play);
        }
    }

    public final void updateProgress() {
        if (mediaPlayer == null || seekBar == null) {
            return;
        }
        int position = mediaPlayer.getCurrentPosition();
        seekBar.setProgress(position);
        timeView.setText(formatTime(position) + " / " + formatTime(mediaPlayer.getDuration()));
        // Clearing first keeps at most one PROGRESS message queued, even when play, resume and a
        // seek each send one.
        handler.removeMessages(HandlerMessage.PROGRESS.ordinal());
        // The loop goes on only while playing, so after a pause or completion this refresh is the
        // last.
        if (isPlaying) {
            handler.sendEmptyMessageDelayed(HandlerMessage.PROGRESS.ordinal(), PROGRESS_INTERVAL_MS);
        }
    }

    /**
     * 125000 ms gives 125 s and then "2:05"; negative values show as "0:00". Locale.US keeps the
     * digits ASCII.
     */
    public static String formatTime(int ms) {
        int seconds = Math.max(0, ms) / 1000;
        return String.format(Locale.US, "%d:%02d", seconds / 60, seconds % 60);
    }

    public final void release() {
        handler.removeMessages(HandlerMessage.PROGRESS.ordinal());
        if (mediaPlayer != null) {
            // Nulling the player makes updateProgress and resume return early afterwards.
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    public void onDestroyView() {
        release();
        isPlaying = false;
        super.onDestroyView();
    }

    @Override
    public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
        // Only user drags seek. The setProgress calls from updateProgress arrive with fromUser
        // false, so they never feed back into a seek.
        if (fromUser && mediaPlayer != null) {
            mediaPlayer.seekTo(progress);
            isCompleted = false;
            // Refreshes at once; while paused this shows the new position without restarting the
            // loop.
            handler.sendEmptyMessage(HandlerMessage.PROGRESS.ordinal());
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar bar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar bar) {
    }
}
