/*
 * Robolectric tests of the playlist screen reached from the home screen. Before each test, setup
 * creates four empty video files so those products count as downloaded, starts the home screen
 * with onboarding marked as seen, taps the playlist button and drains the main looper. The helpers
 * read rows from the DragListView's inner RecyclerView in on-screen order. Favourites are changed
 * through the ZUFavoriteManager singleton, and tests that change them outside the screen tap the
 * favourites tab again before reading rows.
 */
package br.com.belvizo.leoncitoalado;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.woxthebox.draglistview.DragListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import br.com.belvizo.balboa.addons.videoplayer.ZUPlaylistManager;
import br.com.belvizo.balboa.models.entities.ZUProduct;
import br.com.belvizo.balboa.models.managers.ZUFavoriteManager;
import br.com.belvizo.balboa.models.managers.ZUProductManager;

/** The playlist over downloaded videos: Parabéns and Estrelinha (pt), O Balão (locked), Feliz Cumple (es). */
@RunWith(RobolectricTestRunner.class)
public class PlaylistTest {

    private MainActivity activity;

    /**
     * Looks up a catalogue product by the app's package prefix plus a short id, so "pt.parabens"
     * gives br.com.belvizo.leoncitoalado.pt.parabens.
     */
    private static ZUProduct product(String id) {
        return ZUProductManager.getInstance().getProductWithID("br.com.belvizo.leoncitoalado." + id);
    }

    @Before
    public void openPlaylist() throws Exception {
        // createNewFile returns false when the file already exists, so setup fails if a video file
        // was left over from an earlier run.
        for (String id : new String[] {"pt.parabens", "pt.estrelinha", "pt.balao", "es.cumple"}) {
            assertTrue(product(id).getFile().createNewFile());
        }
        activity = Screens.startHome().get();
        activity.findViewById(R.id.hm_btn_playlist).performClick();
        // The fragment transaction started by the click runs from the main looper, so it is idled
        // before tests look up the fragment or its list.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private RecyclerView list() {
        return ((DragListView) activity.findViewById(R.id.pl_listView)).getRecyclerView();
    }

    private View row(int index) {
        // The index counts the attached child views of the list, not adapter positions; it matches
        // the row order only while every row fits on screen.
        return list().getChildAt(index);
    }

    private List<String> titles() {
        // Sized by the current child count, so an empty list gives an empty title list.
        String[] titles = new String[list().getChildCount()];
        for (int i = 0; i < titles.length; i++) {
            titles[i] = ((TextView) row(i).findViewById(R.id.pl_title)).getText().toString();
        }
        return Arrays.asList(titles);
    }

    private void showFavorites() {
        activity.findViewById(R.id.pl_tab_favoritos).performClick();
        // Runs the work the tab click posts to the main looper, such as laying out the rebuilt
        // rows, before the caller reads them.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void videosTabListsThePlayableVideosOfTheLanguage() {
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("playlist").isVisible());
        // All four files exist, but only these two titles are expected, so the videos tab must
        // leave out the locked video and the other language's video.
        assertEquals(Arrays.asList("Parabéns", "Estrelinha"), titles());
        // The reorder handle is hidden on the videos tab and shown on the favourites tab, as
        // asserted further down.
        assertEquals(View.GONE, row(0).findViewById(R.id.pl_reorder).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.pl_no_favorites).getVisibility());
    }

    @Test
    public void favoritesTabListsTheFavoritesInTheirOrder() {
        showFavorites();
        assertEquals(0, list().getChildCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.pl_no_favorites).getVisibility());

        // Feliz Cumple is added before Parabéns, and the expected titles keep that order, so
        // favourites are listed in the order they were added.
        ZUFavoriteManager.getInstance().addFavorite(product("es.cumple"));
        ZUFavoriteManager.getInstance().addFavorite(product("pt.parabens"));
        showFavorites();
        assertEquals(Arrays.asList("Feliz Cumple", "Parabéns"), titles());
        assertEquals(View.VISIBLE, row(0).findViewById(R.id.pl_reorder).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.pl_no_favorites).getVisibility());
    }

    @Test
    public void starTogglesTheFavorite() {
        View star = row(1).findViewById(R.id.pl_star);
        // The star's alpha encodes the state: 0.4 when the video is not a favourite and 1.0 once
        // it is one.
        assertEquals(0.4f, star.getAlpha(), 0);
        star.performClick();
        assertEquals(1.0f, star.getAlpha(), 0);
        assertTrue(ZUFavoriteManager.getInstance().isProductFavorite(product("pt.estrelinha")));

        showFavorites();
        assertEquals(Arrays.asList("Estrelinha"), titles());
        row(0).findViewById(R.id.pl_star).performClick();
        // Removing the last favourite from the favourites tab must clear its row and bring back
        // the empty view.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ZUFavoriteManager.getInstance().isProductFavorite(product("pt.estrelinha")));
        assertEquals(0, list().getChildCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.pl_no_favorites).getVisibility());
    }

    @Test
    public void draggingAFavoriteStoresTheNewOrder() {
        ZUFavoriteManager.getInstance().addFavorite(product("pt.parabens"));
        ZUFavoriteManager.getInstance().addFavorite(product("pt.estrelinha"));
        ZUFavoriteManager.getInstance().addFavorite(product("es.cumple"));
        showFavorites();
        DragListView dragList = activity.findViewById(R.id.pl_listView);
        View handle = row(0).findViewById(R.id.pl_reorder);
        // The touch x is taken half the handle's width past its left edge. The down event is at y
        // 32, and 16 move events then go from 40 to 160 in steps of 8.
        float x = handle.getLeft() + handle.getWidth() / 2f;
        long down = SystemClock.uptimeMillis();
        dragList.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, 32, 0));
        for (int y = 40; y <= 160; y += 8) {
            dragList.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x, y, 0));
            // Gives the drag library 20 ms of looper time between moves so its scrolling and drag
            // frames run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        dragList.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, 160, 0));
        // One second lets the drop settle and the drag-ended callback store the new order.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        // Dragging the first of three favourites to the bottom should turn Parabéns, Estrelinha,
        // Feliz Cumple into Estrelinha, Feliz Cumple, Parabéns.
        assertEquals(Arrays.asList(product("pt.estrelinha"), product("es.cumple"), product("pt.parabens")),
                ZUFavoriteManager.getInstance().defaultProductList());
    }

    @Test
    public void tappedRowPlaysItsVideo() {
        row(1).performClick();
        // The shadow records the started intent without launching it, so the test can check its
        // target.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoActivity.class.getName(), intent.getComponent().getClassName());
        // The player's playlist is expected to hold only the tapped video.
        assertEquals(Arrays.asList(product("pt.estrelinha")), ZUPlaylistManager.getInstance().getItems());
    }
}
