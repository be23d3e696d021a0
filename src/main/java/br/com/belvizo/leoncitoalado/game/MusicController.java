package br.com.belvizo.leoncitoalado.game;

import android.content.Context;
import android.media.MediaPlayer;

import br.com.belvizo.leoncitoalado.R;

/**
 * The game's background music, gm_music, played in a loop. MediaPlayer.create returns null when
 * the track can't be opened, and the game then plays without music.
 */
public class MusicController {

    private Context context;
    private MediaPlayer mediaPlayer;

    public MusicController(Context context) {
        this.context = context;
    }

    public void loadMusic() {
        mediaPlayer = MediaPlayer.create(context, R.raw.gm_music);
        if (mediaPlayer != null) {
            mediaPlayer.setLooping(true);
        }
    }

    public void playMusic() {
        if (mediaPlayer != null && !mediaPlayer.isPlaying()) {
            mediaPlayer.start();
        }
    }

    public void pauseMusic() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
    }

    /** true plays at full volume, false at volume 0. */
    public void setVolume(boolean volume) {
        if (mediaPlayer != null) {
            float level = volume ? 1 : 0;
            mediaPlayer.setVolume(level, level);
        }
    }
}
