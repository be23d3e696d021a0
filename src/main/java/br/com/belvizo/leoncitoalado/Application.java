/*
 * Sets up the app-wide audio on startup and, in some cases, ads. On creation it builds a SoundPool
 * with the two answer sound effects and may configure ads. It also starts a MusicController for
 * background music. Game code reaches these only through static methods, so the pool, sound IDs,
 * volume settings and controller are process-wide shared state. The play methods do nothing until
 * onCreate has set them. Sound-effect volume is stored as 1 or 0, while music volume is a flag
 * applied each time background music starts.
 */
package br.com.belvizo.leoncitoalado;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import androidx.multidex.MultiDex;

import br.com.belvizo.balboa.ZUApplication;
import br.com.belvizo.balboa.models.managers.ZUConfigManager;
import br.com.belvizo.balboa.support.sound.ZUSoundManager;
import br.com.belvizo.leoncitoalado.game.MusicController;

import com.adcolony.sdk.AdColony;
import com.adcolony.sdk.AdColonyAppOptions;
import com.google.ads.mediation.adcolony.AdColonyMediationAdapter;

public class Application extends ZUApplication {

    private static SoundPool mSoundPool;
    private static int soundGameAnswerRight;
    private static int soundGameAnswerWrong;
    /**
     * Holds 1 or 0 and is passed straight in as both the left and right volume to SoundPool.play,
     * so 0 plays effects silently.
     */
    private static int volumeSounds;
    private static boolean volumeMusic = true;
    private static MusicController musicController;

    public static String currentLanguage;

    @Override
    public void onCreate() {
        super.onCreate();
        createSoundPool();

        // Ads are configured and started only when the config manager reports no consent yet, and
        // consent is recorded before startAds runs.
        if(!ZUConfigManager.getInstance().hasConsent()) {
            ZUConfigManager.getInstance().setConsent();
            startAds();
        }
        ZUSoundManager.getInstance();
        musicController = new MusicController(this);
        musicController.loadMusic();
        currentLanguage = ZUConfigManager.getInstance().getCurrentLanguage();
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }

    private void createSoundPool(){
        volumeSounds = 1;
        // Allows up to 16 simultaneous streams on the music stream; the last argument is the
        // sample-rate converter quality, with 0 as the default.
        mSoundPool = new SoundPool(16, AudioManager.STREAM_MUSIC, 0);

        loadSounds();
    }

    private void loadSounds() {
        // load returns a sound ID at once while decoding continues in the background, so a play
        // call made right after startup can be silent.
        soundGameAnswerRight = mSoundPool.load(getContext(), R.raw.gm_answer_right, 1);
        soundGameAnswerWrong = mSoundPool.load(getContext(), R.raw.gm_answer_wrong, 1);
    }

    public static void playSoundGameAnswerRight() {
        if (mSoundPool != null){
            // Plays once with loop 0, priority 1 and normal rate 1f.
            mSoundPool.play(soundGameAnswerRight, volumeSounds, volumeSounds, 1, 0, 1f);
        }
    }

    public static void playSoundGameAnswerWrong() {
        if (mSoundPool != null){
            mSoundPool.play(soundGameAnswerWrong, volumeSounds, volumeSounds, 1, 0, 1f);
        }
    }

    public static void playSoundGameBg() {
        if(musicController != null){
            musicController.playMusic();
            // The music flag is reapplied on every start, so a change made through setVolumeMusic
            // only reaches the controller the next time this runs.
            musicController.setVolume(volumeMusic);
        }
    }

    public static void pauseSoundGameBg() {
        if(musicController != null){
            musicController.pauseMusic();
        }
    }

    public static void setVolumeSounds(boolean volume) {
        if (volume){
            volumeSounds = 1;
        }else {
            volumeSounds = 0;
        }
    }

    public static void setVolumeMusic(boolean volume) {
        volumeMusic = volume;
    }

    public static boolean getSoundVolumeEnabled() {
        return volumeSounds == 1;
    }

    public static boolean getMusicVolumeEnabled() {
        return volumeMusic;
    }

    @Override
    public void startAds() {
        // Sets the GDPR and COPPA privacy options on the options object taken from the mediation
        // adapter before configuring the AdColony SDK. The base class then starts its own ads.
        AdColonyAppOptions appOptions = AdColonyMediationAdapter.getAppOptions();
        appOptions.setPrivacyFrameworkRequired(AdColonyAppOptions.GDPR, true);
        appOptions.setPrivacyConsentString(AdColonyAppOptions.GDPR, "0");
        appOptions.setPrivacyFrameworkRequired(AdColonyAppOptions.COPPA, true);
        AdColony.configure(this, appOptions, "YOUR_ADCOLONY_APP_ID", "YOUR_ADCOLONY_ZONE_ID");
        super.startAds();
    }
}
