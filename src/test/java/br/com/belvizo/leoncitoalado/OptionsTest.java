/*
 * Opens the options fragment from the home screen and checks its toggles, the intents it starts
 * and the delete screen placed over it. openOptions idles after the tap so the fragment is in
 * place; click returns the next activity the tap started.
 */
package br.com.belvizo.leoncitoalado;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.SoundPool;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import br.com.belvizo.balboa.models.managers.ZUConfigManager;
import br.com.belvizo.leoncitoalado.fragments.DeleteContentFragment;
import br.com.belvizo.leoncitoalado.fragments.OptionsFragment;

@RunWith(RobolectricTestRunner.class)
public class OptionsTest {

    private static MainActivity openOptions() {
        MainActivity activity = Screens.startHome().get();
        activity.findViewById(R.id.hm_btn_options).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static int image(MainActivity activity, int id) {
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private static Intent click(MainActivity activity, int id) {
        activity.findViewById(id).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void togglesMusicAndSound() {
        MainActivity activity = openOptions();
        assertEquals("Português", ((TextView) activity.findViewById(R.id.op_txt_lang)).getText().toString());
        assertEquals(R.drawable.op_logo_pt, image(activity, R.id.op_logo));
        // Music and sound both start on, shown by selected buttons.
        assertTrue(activity.findViewById(R.id.op_btn_music).isSelected());
        assertTrue(activity.findViewById(R.id.op_btn_sound).isSelected());

        // Taps go to the onCLick views, while the op_btn views show the state.
        activity.findViewById(R.id.onCLickMusic).performClick();
        activity.findViewById(R.id.onCLickSound).performClick();
        assertFalse(activity.findViewById(R.id.op_btn_music).isSelected());
        assertFalse(Application.getMusicVolumeEnabled());
        assertFalse(activity.findViewById(R.id.op_btn_sound).isSelected());
        // With sound off the pool still plays, but at volume 0: the first right-answer playback
        // has a left volume of 0.
        Application.playSoundGameAnswerRight();
        SoundPool pool = ReflectionHelpers.getStaticField(Application.class, "mSoundPool");
        assertEquals(0f, shadowOf(pool).getResourcePlaybacks(R.raw.gm_answer_right).get(0).leftVolume, 0);

        // A second tap on each turns music and sound back on.
        activity.findViewById(R.id.onCLickMusic).performClick();
        activity.findViewById(R.id.onCLickSound).performClick();
        assertTrue(Application.getMusicVolumeEnabled());
        assertTrue(Application.getSoundVolumeEnabled());
    }

    @Test
    public void opensTheShareAndThePages() {
        // Set before options open, so they show Español and the es logo.
        ZUConfigManager.getInstance().setCurrentLanguage("es");
        MainActivity activity = openOptions();
        assertEquals("Español", ((TextView) activity.findViewById(R.id.op_txt_lang)).getText().toString());
        assertEquals(R.drawable.op_logo_es, image(activity, R.id.op_logo));
        String store = "https://play.google.com/store/apps/details?id=br.com.belvizo.leoncitoalado";

        Intent share = click(activity, R.id.onCLickShare);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("Leoncito Alado"));
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains(store));
        assertEquals(store, click(activity, R.id.onCLickReview).getDataString());
        // Help, the BelviZo page and the logo each start a VIEW intent on an https address.
        for (int page : new int[] {R.id.onCLickHelp, R.id.onClickBelviZo, R.id.op_logo}) {
            Intent intent = click(activity, page);
            assertEquals(Intent.ACTION_VIEW, intent.getAction());
            assertTrue(intent.getDataString().startsWith("https://"));
        }
    }

    @Test
    public void opensTheDeleteScreenOverIt() {
        MainActivity activity = openOptions();
        activity.findViewById(R.id.onClickDelete).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Delete puts its fragment in the container while the options fragment, tag "options",
        // stays visible.
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.frag_container) instanceof DeleteContentFragment);
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("options").isVisible());

        // Back pops the delete screen, leaving options in the container.
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.frag_container) instanceof OptionsFragment);
    }
}
