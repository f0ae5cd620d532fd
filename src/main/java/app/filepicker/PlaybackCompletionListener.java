/*
 * Passes MediaPlayer's end-of-playback event to AudioPlayerFragment.onPlaybackCompleted.
 */
package app.filepicker;

import android.media.MediaPlayer;

public final class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener
{
    // region Fields

    public final AudioPlayerFragment player;

    // endregion


    // region Constructor

    public PlaybackCompletionListener(AudioPlayerFragment player)
    {
        this.player = player;
    }

    // endregion


    // region Methods

    @Override
    public final void onCompletion(MediaPlayer mp)
    {
        player.onPlaybackCompleted();
    }

    // endregion
}
