/*
 * Drives downloads, the player and deleting videos through the home screen, against a local
 * HttpServer on the port taken from videos_url. The server sends pt_parabens.mp4 in two 10000-byte
 * halves and blocks between them on the secondHalf latch, so a test can see the tile at 50% before
 * it releases the rest. idleUntil pumps the main looper until a condition holds while the download
 * work runs on other threads. Some tests create an empty video file first, so that the app already
 * counts that video as downloaded.
 */
package br.com.belvizo.leoncitoalado;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowVideoView;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import br.com.belvizo.balboa.addons.videoplayer.ZUPlaylistManager;
import br.com.belvizo.balboa.models.entities.ZUProduct;
import br.com.belvizo.balboa.models.managers.ZUProductManager;

/** Downloads from a video server on videos_url's port, the player and deleting videos. */
@RunWith(RobolectricTestRunner.class)
public class DownloadTest {

    /**
     * Stays at one until a test counts it down; the handler waits on it between the halves for at
     * most 10 seconds, so a test that never releases it still ends.
     */
    private final CountDownLatch secondHalf = new CountDownLatch(1);
    private HttpServer server;

    /** Serves pt_parabens.mp4 in two halves, the second once the test lets it; 404 for the rest. */
    @Before
    public void startServer() throws Exception {
        // Only the port comes from videos_url, so the app's download requests reach this server.
        int port = Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.videos_url)).getPort();
        server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/videos/", exchange -> {
            // Every other path, the estrelinha video for one, gets a 404 with no body (length -1).
            if (!exchange.getRequestURI().getPath().equals("/videos/pt_parabens.mp4")) {
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
                return;
            }
            // Declares the full 20000 bytes up front, so progress after the first half is 10000 /
            // 20000 = 50%.
            exchange.sendResponseHeaders(200, 20000);
            OutputStream body = exchange.getResponseBody();
            body.write(new byte[10000]);
            // The flush sends the first half to the client before the handler blocks on the latch.
            body.flush();
            try {
                // The result of await is ignored, so on a timeout the second half is still sent.
                secondHalf.await(10, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            body.write(new byte[10000]);
            exchange.close();
        });
        server.start();
    }

    @After
    public void stopServer() {
        // Releases any handler still blocked before the server is stopped with no delay.
        secondHalf.countDown();
        server.stop(0);
    }

    /**
     * Runs up to 1000 rounds of idling the main looper and then sleeping 10 ms, about 10 s in all,
     * so results posted from download threads get handled. The test fails if the condition never
     * holds.
     */
    private static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(10);
        }
        fail("timed out");
    }

    private static ZUProduct product(String assets) {
        // A product id is the package name plus the asset name with underscores turned into dots,
        // e.g. "pt_parabens" gives "br.com.belvizo.leoncitoalado.pt.parabens".
        return ZUProductManager.getInstance().getProductWithID("br.com.belvizo.leoncitoalado." + assets.replace('_', '.'));
    }

    @Test
    public void downloadsAFreeVideo() throws Exception {
        MainActivity activity = Screens.startHome().get();
        ProductView tile = Screens.tile(activity, 0);
        ProgressBar bar = tile.findViewById(R.id.download_progressbar);

        // A click on a free tile that is not downloaded starts the download: the bar shows and the
        // thumb stops taking clicks, so a second tap starts nothing.
        tile.findViewById(R.id.hm_thumb).performClick();
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertFalse(tile.findViewById(R.id.hm_thumb).isClickable());
        // The server holds back the second half of the 20000 bytes.
        idleUntil(() -> bar.getProgress() == 50);
        secondHalf.countDown();
        idleUntil(() -> tile.findViewById(R.id.hm_thumb).isClickable());

        // A length of 20000 shows that both halves reached the file.
        assertTrue(product("pt_parabens").isDownloaded());
        assertEquals(20000, product("pt_parabens").getFile().length());
        assertEquals(View.INVISIBLE, tile.findViewById(R.id.hm_thumb_download).getVisibility());
        assertEquals(View.INVISIBLE, bar.getVisibility());
    }

    @Test
    public void tileRebuiltDuringTheDownloadGetsTheRest() throws Exception {
        ActivityController<MainActivity> controller = Screens.startHome();
        Screens.tile(controller.get(), 0).findViewById(R.id.hm_thumb).performClick();
        // Waits until some bytes have arrived, so the download is under way before the tiles are
        // rebuilt.
        idleUntil(() -> ((ProgressBar) Screens.tile(controller.get(), 0).findViewById(R.id.download_progressbar)).getProgress() > 0);

        // Pausing and resuming gives a new tile, which must pick up the running download: bar
        // shown, thumb disabled, and the finish delivered to it.
        controller.pause().resume();
        ProductView tile = Screens.tile(controller.get(), 0);
        assertEquals(View.VISIBLE, tile.findViewById(R.id.download_progressbar).getVisibility());
        assertFalse(tile.findViewById(R.id.hm_thumb).isClickable());
        secondHalf.countDown();
        idleUntil(() -> tile.findViewById(R.id.hm_thumb).isClickable());
        assertEquals(View.INVISIBLE, tile.findViewById(R.id.hm_thumb_download).getVisibility());
    }

    @Test
    public void failedDownloadsLeaveNoFile() throws Exception {
        MainActivity activity = Screens.startHome().get();
        // Estrelinha is not on the server (404); then there is no server at all.
        ProductView tile = Screens.tile(activity, 1);
        // The first attempt gets a 404; the second runs after stopServer, with no server at all.
        // Each time the tile becomes clickable again with the download icon, and the files dir
        // stays empty, so no partial file is left.
        for (int attempt = 0; attempt < 2; attempt++) {
            tile.findViewById(R.id.hm_thumb).performClick();
            assertFalse(tile.findViewById(R.id.hm_thumb).isClickable());
            idleUntil(() -> tile.findViewById(R.id.hm_thumb).isClickable());
            assertEquals(View.VISIBLE, tile.findViewById(R.id.hm_thumb_download).getVisibility());
            assertEquals(View.INVISIBLE, tile.findViewById(R.id.download_progressbar).getVisibility());
            assertEquals(0, activity.getFilesDir().list().length);
            // The @After method stops the server again once the test ends.
            stopServer();
        }
    }

    @Test
    public void playsThePlaylistOneVideoAfterAnother() throws Exception {
        MainActivity activity = Screens.startHome().get();
        // An empty file where pt_parabens belongs makes it count as downloaded, so the click opens
        // the player instead of downloading.
        assertTrue(product("pt_parabens").getFile().createNewFile());
        Screens.tile(activity, 0).findViewById(R.id.hm_thumb).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoActivity.class.getName(), intent.getComponent().getClassName());
        // The playlist is set after the intent is captured but before the player is built, so the
        // player reads these two items.
        ZUPlaylistManager.getInstance().setItems(product("pt_parabens"), product("pt_estrelinha"));

        VideoActivity player = Robolectric.buildActivity(VideoActivity.class, intent).setup().get();
        ViewGroup content = player.findViewById(android.R.id.content);
        // The player's views are read by position: child 0 is the VideoView and child 1 is the
        // poster image.
        ViewGroup layout = (ViewGroup) content.getChildAt(0);
        ShadowVideoView video = shadowOf((VideoView) layout.getChildAt(0));
        ImageView poster = (ImageView) layout.getChildAt(1);
        // The downloaded item plays from its local file, and its poster shows until onPrepared
        // hides it.
        assertEquals(Uri.fromFile(product("pt_parabens").getFile()).toString(), video.getVideoURIString());
        assertEquals(R.drawable.hm_th_pt_parabens, shadowOf(poster.getDrawable()).getCreatedFromResId());
        video.getOnPreparedListener().onPrepared(null);
        assertEquals(View.GONE, poster.getVisibility());

        video.getOnCompletionListener().onCompletion(null);
        // The second item is not downloaded, so it streams from the server URL, and the poster
        // comes back with its thumbnail.
        assertEquals("http://localhost:8089/videos/pt_estrelinha.mp4", video.getVideoURIString());
        assertEquals(View.VISIBLE, poster.getVisibility());
        assertEquals(R.drawable.hm_th_pt_estrelinha, shadowOf(poster.getDrawable()).getCreatedFromResId());
        assertFalse(player.isFinishing());
        video.getOnCompletionListener().onCompletion(null);
        // Completing the last item finishes the player.
        assertTrue(player.isFinishing());
    }

    @Test
    public void deletesDownloadedVideos() throws Exception {
        // Two empty files mark two videos as downloaded before the home screen is built, so the
        // first tile already has no download icon.
        assertTrue(product("pt_parabens").getFile().createNewFile());
        assertTrue(product("es_cumple").getFile().createNewFile());
        MainActivity activity = Screens.startHome().get();
        assertEquals(View.INVISIBLE, Screens.tile(activity, 0).findViewById(R.id.hm_thumb_download).getVisibility());
        activity.findViewById(R.id.hm_btn_options).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Goes from the options screen to the delete screen; each idle commits the fragment
        // change.
        activity.findViewById(R.id.onClickDelete).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        ListView list = activity.findViewById(R.id.del_listview);
        assertEquals(2, list.getAdapter().getCount());
        // Row 1 is es_cumple, showing its title, its thumbnail and its language icon.
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("Feliz Cumple", ((TextView) row.findViewById(R.id.txtTitle)).getText().toString());
        assertEquals(R.drawable.pl_th_es_cumple, shadowOf(((ImageView) row.findViewById(R.id.delete_thumb)).getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.pl_th_lang_es, shadowOf(((ImageView) row.findViewById(R.id.lang_icon)).getDrawable()).getCreatedFromResId());
        // Deleting removes the file and the row at once; the empty message stays hidden while one
        // row is left.
        row.findViewById(R.id.delete_icon).performClick();
        assertFalse(product("es_cumple").isDownloaded());
        assertEquals(1, list.getAdapter().getCount());
        assertEquals(View.GONE, activity.findViewById(R.id.del_no_content).getVisibility());

        list.getAdapter().getView(0, null, list).findViewById(R.id.delete_icon).performClick();
        assertFalse(product("pt_parabens").isDownloaded());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.del_no_content).getVisibility());
        // The home tile can be downloaded again.
        assertEquals(View.VISIBLE, Screens.tile(activity, 0).findViewById(R.id.hm_thumb_download).getVisibility());

        // Back removes the delete screen, so its list leaves the view hierarchy.
        activity.findViewById(R.id.del_btn_back).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(activity.findViewById(R.id.del_listview));
    }
}
