/*
 * Stand-in for the maker's library br.com.belvizo.balboa, which no registry serves: written from
 * the app's calls. The video player: plays the playlist's videos one after another, each from its
 * downloaded file or else streamed from the video server, and finishes after the last.
 */
package br.com.belvizo.balboa.activities;

import android.app.Activity;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.VideoView;

import java.io.File;
import java.util.List;

import br.com.belvizo.balboa.addons.videoplayer.ZUPlaylistManager;
import br.com.belvizo.balboa.models.entities.ZUProduct;

public class ZUVideoActivity extends Activity {

    /** An interstitial ad; the ads stand-ins never load one, so it stays null. */
    protected Object interstitialAdMob;

    private List<ZUProduct> items;
    private int position;
    private VideoView videoView;
    private ImageView poster;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        items = ZUPlaylistManager.getInstance().getItems();
        FrameLayout layout = new FrameLayout(this);
        videoView = new VideoView(this);
        poster = new ImageView(this);
        layout.addView(videoView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        layout.addView(poster, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        setContentView(layout);

        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                poster.setVisibility(View.GONE);
            }
        });
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                position++;
                if (position < items.size()) {
                    showInterstialBetweenVideos(true);
                    play();
                } else {
                    finish();
                }
            }
        });
        play();
    }

    private void play() {
        ZUProduct product = items.get(position);
        poster.setImageResource(getImageResouce(product));
        poster.setVisibility(View.VISIBLE);
        File file = product.getFile();
        videoView.setVideoURI(file.exists() ? Uri.fromFile(file) : Uri.parse(product.getVideoUrl()));
        videoView.start();
    }

    /** The poster shown until a video starts. */
    public int getImageResouce(ZUProduct product) {
        return 0;
    }

    /** Shows the interstitial between two videos, when one was loaded. */
    public void showInterstialBetweenVideos(boolean between) {
    }
}
