/*
 * Walks through the onboarding shown over MainActivity on first start. Back is ignored, each step
 * changes the title, text, button and image, and the last step opens the player with one free
 * video and keeps onboarding from showing again. The language test checks that the first step's
 * button toggles between pt and es. click idles the looper after each tap so fragment changes
 * apply.
 */
package br.com.belvizo.leoncitoalado;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import br.com.belvizo.balboa.addons.videoplayer.ZUPlaylistManager;
import br.com.belvizo.balboa.models.managers.ZUConfigManager;
import br.com.belvizo.balboa.models.managers.ZUProductManager;

@RunWith(RobolectricTestRunner.class)
public class OnboardTest {

    private static String text(MainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void click(MainActivity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void leadsFromTheFirstStartToTheFirstVideo() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Back during onboarding neither finishes the activity nor removes the fragment.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("OnBoard"));

        click(activity, R.id.on_btn_ok);
        assertEquals(activity.getString(R.string.acesso_s_internet), text(activity, R.id.on_title));
        assertEquals(activity.getString(R.string.entendi), text(activity, R.id.on_btn));
        // On the internet-access step the OK button is gone and on_btn moves on.
        assertEquals(View.GONE, activity.findViewById(R.id.on_btn_ok).getVisibility());
        click(activity, R.id.on_btn);
        assertEquals(activity.getString(R.string.um_presente2), text(activity, R.id.on_title));
        assertEquals(activity.getString(R.string.vc_tem_videos_gratis2), text(activity, R.id.on_text));
        ImageView image = (ImageView) ((ImageSwitcher) activity.findViewById(R.id.on_image_switcher)).getCurrentView();
        assertEquals(R.drawable.on_thumb_video, shadowOf(image.getDrawable()).getCreatedFromResId());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // The last tap starts VideoActivity with a playlist holding only the pt cucucantavaara
        // video, and removes the onboarding.
        click(activity, R.id.on_btn);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(Arrays.asList(ZUProductManager.getInstance().getProductWithID("br.com.belvizo.leoncitoalado.pt.cucucantavaara")),
                ZUPlaylistManager.getInstance().getItems());
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("OnBoard"));
        // A new MainActivity in the same test shows no onboarding, so finishing it is remembered.
        MainActivity later = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertNull(later.getSupportFragmentManager().findFragmentByTag("OnBoard"));
    }

    @Test
    public void firstStepSwitchesTheLanguage() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("Português", text(activity, R.id.on_btn));
        // Each tap switches both the app's mLanguage and the config manager's language; the label
        // shows the language now chosen.
        click(activity, R.id.on_btn);
        assertEquals("Español", text(activity, R.id.on_btn));
        assertEquals("es", Application.mLanguage);
        assertEquals("es", ZUConfigManager.getInstance().getCurrentLanguage());
        click(activity, R.id.on_btn);
        assertEquals("Português", text(activity, R.id.on_btn));
        assertEquals("pt", ZUConfigManager.getInstance().getCurrentLanguage());
    }
}
