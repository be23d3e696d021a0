/*
 * Thumbnail tile for one product in the home-screen list. Construction binds the child views, sets
 * the title and shows either a lock or a download badge by purchase and download state. It then
 * loads the thumbnail drawable by asset name. Download callbacks from the base class then move the
 * tile between states: dimmed and unclickable with a progress bar while downloading, usable again
 * on finish or failure, and unlocked on restore.
 */
package br.com.belvizo.leoncitoalado;

import android.content.Context;
import android.graphics.drawable.StateListDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import br.com.belvizo.balboa.models.entities.ZUProduct;
import br.com.belvizo.balboa.models.managers.ZUDownloadManager;
import br.com.belvizo.balboa.support.ui.ZUProductView;

public class ProductView extends ZUProductView {

    private ImageButton thumb;
    private ImageView lock;
    private ImageView downloading;
    private ProgressBar progressBar;

    public ProductView(Context context, ZUProduct product) {
        super(context, product);
        setupInterface();
    }

    private void setupInterface(){
        thumb = findViewById(R.id.hm_thumb);
        lock = findViewById(R.id.hm_thumb_lock);
        downloading = findViewById(R.id.hm_thumb_download);
        progressBar = findViewById(R.id.download_progressbar);

        TextView title = findViewById(R.id.hm_thumb_title);
        title.setText(product.getName());

        // Purchased and downloaded shows no badge, purchased but not downloaded shows the download
        // badge, and not purchased shows the lock. The lock is hidden again by onDownloadStarted
        // or onRestore.
        if (product.isPurchased()){
            if (product.isDownloaded()){
                downloading.setVisibility(View.INVISIBLE);
            }else {
                downloading.setVisibility(View.VISIBLE);
            }
        } else{
            this.lock.setVisibility(View.VISIBLE);
        }

        // Looks up the drawable named hm_th_ followed by the product's asset name, so an asset x
        // resolves to hm_th_x.
        int id = getResources().getIdentifier("hm_th_" + product.getAssets(), "drawable", getContext().getPackageName());
        StateListDrawable states = new StateListDrawable();

        states.addState(ENABLED_STATE_SET, getResources().getDrawable(id));

        thumb.setImageDrawable(states);
        thumb.setOnClickListener(onClickProductView());
        thumb.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction()){
                    case MotionEvent.ACTION_DOWN:
                        findViewById(R.id.hm_thumb_pressed).setVisibility(VISIBLE);
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        findViewById(R.id.hm_thumb_pressed).setVisibility(GONE);
                        break;
                    case MotionEvent.ACTION_UP:
                        findViewById(R.id.hm_thumb_pressed).setVisibility(GONE);
                        break;
                }
                // Returning false leaves the event unconsumed, so the click listener still fires
                // and the pressed overlay is only a visual cue.
                return false;
            }
        });

        // A tile rebuilt while its product is still downloading starts in the downloading state
        // instead of the idle one.
        if (ZUDownloadManager.getInstance().isDownloadingProduct(product)){
            onDownloadStarted();
        }
    }

    @Override
    public void onDownloadStarted() {
        super.onDownloadStarted();
        thumb.setClickable(false);
        thumb.setAlpha(0.5f);
        lock.setVisibility(View.INVISIBLE);
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onDownloadFinished() {
        super.onDownloadFinished();
        thumb.setClickable(true);
        thumb.setAlpha(1f);
        downloading.setVisibility(View.INVISIBLE);
        progressBar.setVisibility(View.INVISIBLE);
        progressBar.setProgress(0);
    }

    @Override
    public void onDownloadFailed() {
        super.onDownloadFailed();
        thumb.setClickable(true);
        thumb.setAlpha(1f);
        progressBar.setVisibility(View.INVISIBLE);
        progressBar.setProgress(0);
        // The download badge is shown again, as for a purchased product that is not yet
        // downloaded.
        downloading.setVisibility(View.VISIBLE);
    }

    @Override
    public void onProgress(long current, long total) {
        super.onProgress(current, total);
        thumb.setAlpha(1f);
        // Alpha goes back to full once progress arrives, undoing the dimming from
        // onDownloadStarted. The 1.0 factor makes the division floating-point, so 512 of 2048
        // gives 0.25 * 100 = 25. A total of 0 yields NaN or infinity, which the int cast turns
        // into 0 or Integer.MAX_VALUE.
        progressBar.setProgress((int) ((1.0*current/total)*100));
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.product_view;
    }

    @Override
    public void onRestore() {
        super.onRestore();
        thumb.setClickable(true);
        thumb.setAlpha(1f);
        // Only a product still not downloaded gets the download badge back; the lock is hidden
        // either way.
        if(!product.isDownloaded()){
            downloading.setVisibility(View.VISIBLE);
        }
        lock.setVisibility(View.INVISIBLE);
    }
}
