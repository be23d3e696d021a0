/*
 * Stand-in for the maker's library br.com.belvizo.balboa, which no registry serves: written from
 * the app's calls. The interface sounds.
 */
package br.com.belvizo.balboa.support.sound;

import android.content.Context;
import android.media.AudioManager;

import br.com.belvizo.balboa.ZUApplication;

public class ZUSoundManager {

    private static ZUSoundManager instance;

    public static ZUSoundManager getInstance() {
        if (instance == null) {
            instance = new ZUSoundManager();
        }
        return instance;
    }

    /** Plays a short click. */
    public void playOpen() {
        AudioManager audioManager = (AudioManager) ZUApplication.getContext().getSystemService(Context.AUDIO_SERVICE);
        audioManager.playSoundEffect(AudioManager.FX_KEY_CLICK);
    }
}
