/*
 * Handles the audio player's control buttons, chosen by id: 0 toggles between pause, resume and a
 * restart from the beginning, 1 jumps 5000 ms ahead capped at the duration, and any other id jumps
 * 5000 ms back floored at 0. After each seek it sends a PROGRESS message to the player's handler
 * so the progress display is refreshed.
 */
package app.filepicker;

import android.view.View;

public final class PlayerControlClickListener implements View.OnClickListener
{
    // region Fields

    public final int id;
    public final AudioPlayerFragment player;

    // endregion


    // region Constructor

    public PlayerControlClickListener(AudioPlayerFragment player, int id)
    {
        this.id = id;
        this.player = player;
    }

    // endregion


    // region Methods

    @Override
    public void onClick(View v)
    {
        switch (id)
        {
            case 0:
            {
                AudioPlayerFragment player = this.player;
                if (player.isPlaying)
                {
                    player.pause();
                }
                else if (player.audioSource != null)
                {
                    // Resume is used only while the seek bar is short of its max and playback
                    // hasn't completed; otherwise play restarts the source at 0.
                    if (player.seekBar.getProgress() != player.seekBar.getMax() && !player.isCompleted)
                    {
                        player.resume();
                    }
                    else
                    {
                        player.play(player.audioSource, 0);
                    }
                }
                break;
            }

            case 1:
            {
                AudioPlayerFragment player = this.player;
                // Position in ms is compared with the seek bar max, so the bar's max has to be in
                // the same unit. At 58000 of 60000 the seek goes to min(63000, 60000) = 60000.
                if (player.mediaPlayer.getCurrentPosition() != player.seekBar.getMax())
                {
                    player.mediaPlayer.seekTo(Math.min(player.mediaPlayer.getCurrentPosition() + 5000, player.mediaPlayer.getDuration()));
                    player.handler.sendEmptyMessage(AudioPlayerFragment.HandlerMessage.PROGRESS.ordinal());
                }
                break;
            }

            default:
            {
                AudioPlayerFragment player = this.player;
                if (player.mediaPlayer.getCurrentPosition() == player.seekBar.getMax())
                {
                    // At the end, play is started 5000 ms before the end (never below 0), and the
                    // seek back on the next line still runs from the position play leaves.
                    player.play(player.audioSource, Math.max(0, player.mediaPlayer.getDuration() - 5000));
                }
                // From 12000 this seeks to 7000; from 3000 it seeks to 0.
                player.mediaPlayer.seekTo(Math.max(0, player.mediaPlayer.getCurrentPosition() - 5000));
                player.handler.sendEmptyMessage(AudioPlayerFragment.HandlerMessage.PROGRESS.ordinal());
                break;
            }
        }
    }

    // endregion
}
