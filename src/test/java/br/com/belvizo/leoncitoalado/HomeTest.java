/*
 * Checks the home screen: the language chooser, the collection buttons with each tile's download
 * and lock icons, a locked tile opening the shop promo, and the more-apps button. The helpers read
 * a TextView's text, the drawable resource the logo was loaded from, and a tile's title.
 */
package br.com.belvizo.leoncitoalado;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;

import br.com.belvizo.balboa.models.managers.ZUConfigManager;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    private static String text(MainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static int logo(MainActivity activity) {
        // getCreatedFromResId tells which drawable resource the image was loaded from.
        return shadowOf(((ImageView) activity.findViewById(R.id.hm_logo)).getDrawable()).getCreatedFromResId();
    }

    private static String title(MainActivity activity, int index) {
        return ((TextView) Screens.tile(activity, index).findViewById(R.id.hm_thumb_title)).getText().toString();
    }

    @Test
    public void switchesLanguage() {
        ActivityController<MainActivity> controller = Screens.startHome();
        MainActivity activity = controller.get();
        assertEquals("PT", text(activity, R.id.hm_btn_lang));
        assertEquals(R.drawable.hm_logo_pt, logo(activity));
        View chooser = activity.findViewById(R.id.hm_lang_choser);

        activity.findViewById(R.id.hm_btn_lang).performClick();
        assertEquals(View.VISIBLE, chooser.getVisibility());
        // A tap on the fragment container closes the chooser without choosing a language.
        activity.findViewById(R.id.frag_container).performClick();
        assertEquals(View.GONE, chooser.getVisibility());

        activity.findViewById(R.id.hm_btn_lang).performClick();
        // Choosing by tag sets the app language at once; idling then lets the home screen rebuild.
        chooser.findViewWithTag("es").performClick();
        assertEquals("es", Application.currentLanguage);
        shadowOf(Looper.getMainLooper()).idle();
        // Fetched again after the rebuild, so the checks read the current views.
        activity = controller.get();
        assertEquals("ES", text(activity, R.id.hm_btn_lang));
        assertEquals(R.drawable.hm_logo_es, logo(activity));
        // The es opening collection holds two products, Feliz Cumple first.
        assertEquals(2, Screens.carousel(activity).getChildCount());
        assertEquals("Feliz Cumple", title(activity, 0));

        // The choice is also stored in the config manager.
        assertEquals("es", ZUConfigManager.getInstance().getCurrentLanguage());
    }

    @Test
    public void switchesCollectionWithTheTilesStates() throws Exception {
        MainActivity activity = Screens.startHome().get();
        // Collection 3 opens first: a free video not downloaded shows the download icon.
        assertEquals("Parabéns", title(activity, 0));
        assertEquals(View.VISIBLE, Screens.tile(activity, 0).findViewById(R.id.hm_thumb_download).getVisibility());
        assertEquals(View.INVISIBLE, Screens.tile(activity, 0).findViewById(R.id.hm_thumb_lock).getVisibility());
        // An empty pt_sapinho.mp4 in the files dir marks that video as downloaded before the
        // collection is switched.
        assertTrue(new File(activity.getFilesDir(), "pt_sapinho.mp4").createNewFile());

        // The collection buttons are found by tag from the root view, here tag "2".
        View button = activity.findViewById(R.id.hm_horizontal_scroll).getRootView().findViewWithTag("2");
        button.performClick();

        // Only the chosen collection button is selected.
        assertTrue(button.isSelected());
        assertFalse(activity.findViewById(R.id.hm_btn_collection3).isSelected());
        assertEquals(2, Screens.carousel(activity).getChildCount());
        // Downloaded: neither icon. Locked: the lock.
        assertEquals("O Sapinho", title(activity, 0));
        assertEquals(View.INVISIBLE, Screens.tile(activity, 0).findViewById(R.id.hm_thumb_download).getVisibility());
        assertEquals(View.INVISIBLE, Screens.tile(activity, 0).findViewById(R.id.hm_thumb_lock).getVisibility());
        assertEquals("O Pintinho", title(activity, 1));
        assertEquals(View.VISIBLE, Screens.tile(activity, 1).findViewById(R.id.hm_thumb_lock).getVisibility());
        assertEquals(View.INVISIBLE, Screens.tile(activity, 1).findViewById(R.id.hm_thumb_download).getVisibility());
    }

    @Test
    public void lockedTileOpensTheShopOnce() {
        MainActivity activity = Screens.startHome().get();
        // Tile 2 of the opening collection is the locked O Balão.
        ProductView locked = Screens.tile(activity, 2);
        assertEquals("O Balão", ((TextView) locked.findViewById(R.id.hm_thumb_title)).getText().toString());

        // Clicked twice with idling in between, yet only one shop entry is on the back stack.
        locked.findViewById(R.id.hm_thumb).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        locked.findViewById(R.id.hm_thumb).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("shop") instanceof br.com.belvizo.leoncitoalado.fragments.PromoFragment);
        assertEquals(1, activity.getSupportFragmentManager().getBackStackEntryCount());
        // Closing pops the promo, and no activity was started, so the locked video never played.
        activity.findViewById(R.id.promo_btn_close).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("shop"));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void moreAppsOpensTheMakersStorePage() {
        MainActivity activity = Screens.startHome().get();
        // More apps starts a VIEW intent on the developer's store page.
        activity.findViewById(R.id.hm_btn_more_apps).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertTrue(intent.getDataString().startsWith("https://play.google.com/store/apps/developer"));
    }
}
