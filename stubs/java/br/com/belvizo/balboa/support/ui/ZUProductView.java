/*
 * Stand-in for the maker's library br.com.belvizo.balboa, which no registry serves: written from
 * the app's calls. A product's tile: a tap opens the shop, plays the video or downloads it, and the
 * download reports to the hooks below.
 */
package br.com.belvizo.balboa.support.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import br.com.belvizo.balboa.models.entities.ZUProduct;
import br.com.belvizo.balboa.models.managers.ZUDownloadManager;

public abstract class ZUProductView extends FrameLayout {

    public interface OnProductClickListener {
        void openVideoWithProduct(ZUProduct product);

        void openShopWithProduct(ZUProduct product);
    }

    protected ZUProduct product;

    public OnProductClickListener onProductClickListener;

    public ZUProductView(Context context, ZUProduct product) {
        super(context);
        this.product = product;
        LayoutInflater.from(context).inflate(getLayoutResourceId(), this, true);
        ZUDownloadManager.getInstance().setProductView(product, this);
    }

    protected abstract int getLayoutResourceId();

    protected View.OnClickListener onClickProductView() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!product.isPurchased()) {
                    onProductClickListener.openShopWithProduct(product);
                } else if (product.isDownloaded()) {
                    onProductClickListener.openVideoWithProduct(product);
                } else {
                    ZUDownloadManager.getInstance().download(product);
                }
            }
        };
    }

    // Hooks of the download, for the tile to show it.

    public void onDownloadStarted() {
    }

    public void onProgress(long current, long total) {
    }

    public void onDownloadFinished() {
    }

    public void onDownloadFailed() {
    }

    /** The video was deleted. */
    public void onRestore() {
    }
}
