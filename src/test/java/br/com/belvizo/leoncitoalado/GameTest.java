/*
 * Plays the drag-and-drop game, going from the home screen's game button through the menu into
 * GamePlayActivity for each tipo, and checks drops, sounds, the win screen and the background
 * music. start keeps the menu's controller in the menu field so later steps can drive its focus
 * and its back button. drag sends a touch down, a move and an up to an item. sounds reads the
 * Application's static SoundPool by reflection to count playbacks per resource.
 */
package br.com.belvizo.leoncitoalado;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

import br.com.belvizo.leoncitoalado.game.GameActivity;
import br.com.belvizo.leoncitoalado.game.GamePlayActivity;

@RunWith(RobolectricTestRunner.class)
public class GameTest {

    /**
     * ITEMS[i] belongs on SHADOWS[i]; playRound relies on this pairing.
     */
    private static final int[] ITEMS = {R.id.gm_item_1, R.id.gm_item_2, R.id.gm_item_3, R.id.gm_item_4, R.id.gm_item_5};
    private static final int[] SHADOWS = {R.id.gm_shadow_1, R.id.gm_shadow_2, R.id.gm_shadow_3, R.id.gm_shadow_4, R.id.gm_shadow_5};

    private ActivityController<GameActivity> menu;

    /** The menu as the home screen opens it, then the set that its button starts. */
    private ActivityController<GamePlayActivity> start(String tipo) {
        MainActivity home = Screens.startHome().get();
        home.findViewById(R.id.hm_btn_game).performClick();
        menu = Robolectric.buildActivity(GameActivity.class, shadowOf(home).getNextStartedActivity()).setup();
        // The menu buttons are found by their tag, and that tag is the tipo the intent must carry.
        menu.get().findViewById(android.R.id.content).findViewWithTag(tipo).performClick();
        Intent intent = shadowOf(menu.get()).getNextStartedActivity();
        assertEquals(tipo, intent.getStringExtra("tipo"));
        return Robolectric.buildActivity(GamePlayActivity.class, intent).setup();
    }

    private GamePlayActivity play(String tipo) {
        return start(tipo).get();
    }

    /** Drags the item with a move and drops it where the move put it. */
    private static void drag(GamePlayActivity game, int item, View target) {
        View view = game.findViewById(item);
        // x is the gap from item to target plus half the item width: with the target at 300, the
        // item at 0 and a width of 100, that gives 350. y is the gap plus four fifths of the item
        // height.
        float x = target.getX() - view.getX() + view.getWidth() / 2f;
        float y = target.getY() - view.getY() + view.getHeight() - view.getHeight() / 5f;
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
        // Idling runs whatever the drop posted, such as sounds or the win animation.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static ShadowSoundPool sounds() {
        // The string must match the name of the Application's static SoundPool field.
        return shadowOf((SoundPool) ReflectionHelpers.getStaticField(Application.class, "mSoundPool"));
    }

    private static void playRound(GamePlayActivity game) {
        for (int i = 0; i < 5; i++) {
            View shadow = game.findViewById(SHADOWS[i]);
            drag(game, ITEMS[i], shadow);
            // A right drop leaves the item at exactly the shadow's x (delta 0).
            assertEquals(shadow.getX(), game.findViewById(ITEMS[i]).getX(), 0);
        }
    }

    @Test
    public void aRoundOfRightDropsIsWonAndStartsAgain() throws Exception {
        GamePlayActivity game = play("letter");
        playRound(game);
        // Five right drops give five right-answer playbacks.
        assertEquals(5, sounds().getResourcePlaybacks(R.raw.gm_answer_right).size());
        View win = game.findViewById(R.id.gm_win_layout);
        // One second on, the win layout is fully shown (alpha 1).
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(1f, win.getAlpha(), 0);

        // Untouched, the round starts again after 3 s.
        for (int i = 0; i < 100 && win == game.findViewById(R.id.gm_win_layout); i++) {
            // Sleeps in real time between idles, up to 100 × 50 ms = 5 s, until a new win layout
            // has replaced the old one.
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // A restart puts in a new win layout, so a check by identity tells the rounds apart.
        assertNotSame(win, game.findViewById(R.id.gm_win_layout));
        playRound(game);
        win = game.findViewById(R.id.gm_win_layout);
        // Clicking the win screen restarts at once, and the new win layout starts hidden (alpha
        // 0).
        win.performClick();
        assertNotSame(win, game.findViewById(R.id.gm_win_layout));
        assertEquals(0f, game.findViewById(R.id.gm_win_layout).getAlpha(), 0);
    }

    @Test
    public void eachSetShowsItsFiveShadows() {
        String[] sets = {"letter", "shape", "color"};
        int[] characters = {R.drawable.gm_character_letter, R.drawable.gm_character_shape, R.drawable.gm_character_color};
        for (int i = 0; i < sets.length; i++) {
            GamePlayActivity game = play(sets[i]);
            ImageView character = game.findViewById(R.id.gm_character_bg);
            assertEquals(characters[i], shadowOf(character.getDrawable()).getCreatedFromResId());
            for (int shadow : SHADOWS) {
                assertEquals(View.VISIBLE, game.findViewById(shadow).getVisibility());
            }
        }
        // menu holds the menu of the last set played, and its back button finishes it.
        menu.get().onClickBack(null);
        assertTrue(menu.get().isFinishing());
    }

    @Test
    public void aWrongDropPlaysTheWrongSound() {
        GamePlayActivity game = play("shape");
        View item = game.findViewById(R.id.gm_item_1);
        float startY = item.getY();
        // Dropping on another item rather than a shadow plays no sound.
        drag(game, R.id.gm_item_1, game.findViewById(R.id.gm_item_5));
        assertTrue(sounds().getResourcePlaybacks(R.raw.gm_answer_wrong).isEmpty());
        // Item 1 on shadow 2 is a wrong drop: one wrong sound and no right one.
        drag(game, R.id.gm_item_1, game.findViewById(R.id.gm_shadow_2));
        assertEquals(1, sounds().getResourcePlaybacks(R.raw.gm_answer_wrong).size());
        assertTrue(sounds().getResourcePlaybacks(R.raw.gm_answer_right).isEmpty());
        // Still free to move: the right shadow takes it.
        drag(game, R.id.gm_item_1, game.findViewById(R.id.gm_shadow_1));
        assertEquals(1, sounds().getResourcePlaybacks(R.raw.gm_answer_right).size());
        // The item has moved off its start and stays on shadow 1.
        assertFalse(startY == item.getY());
    }

    @Test
    @LazyApplication(LazyApplication.LazyLoad.ON)
    public void musicFollowsTheFocusAndTheSetting() {
        // Set before the lazily created Application makes its MediaPlayer; every source reports a
        // duration of 1000 ms and no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        ActivityController<GamePlayActivity> game = start("color");
        // The MediaPlayer inside the MusicController held in the Application's static
        // musicController field.
        MediaPlayer music = ReflectionHelpers.getField(ReflectionHelpers.getStaticField(Application.class, "musicController"), "mediaPlayer");
        assertTrue(music.isLooping());
        menu.windowFocusChanged(true);
        assertTrue(music.isPlaying());
        menu.windowFocusChanged(false);
        assertFalse(music.isPlaying());
        // The game screen also starts the music when it gains focus, at full left volume (1).
        game.windowFocusChanged(true);
        assertTrue(music.isPlaying());
        assertEquals(1f, shadowOf(music).getLeftVolume(), 0);

        // Left for another app it pauses; back to the menu it plays on.
        game.pause().stop();
        // Stopping a game that is not finishing pauses the music.
        assertFalse(music.isPlaying());
        game.start().resume().windowFocusChanged(true);
        // A game stopped while it finishes leaves the music playing for the menu.
        game.get().onClickBack(null);
        game.pause().stop();
        assertTrue(game.get().isFinishing());
        assertTrue(music.isPlaying());

        // With music off, playing sets volume 0, and turning the setting back on does not raise it
        // by itself: the left volume stays 0.
        Application.setVolumeMusic(false);
        Application.playSoundGameBg();
        Application.setVolumeMusic(true);
        assertEquals(0f, shadowOf(music).getLeftVolume(), 0);
    }
}
