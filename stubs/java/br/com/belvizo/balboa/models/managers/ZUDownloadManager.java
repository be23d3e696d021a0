/*
 * Stand-in for the maker's library br.com.belvizo.balboa, which no registry serves: written from
 * the app's calls. Downloads a product's video from the video server (the string resource
 * videos_url) into the app's files dir on a background thread, and tells the product's newest tile
 * how it goes, on the main thread.
 */
package br.com.belvizo.balboa.models.managers;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import br.com.belvizo.balboa.models.entities.ZUProduct;
import br.com.belvizo.balboa.support.ui.ZUProductView;

public class ZUDownloadManager {

    private static ZUDownloadManager instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    // Touched on the main thread only.
    private final Map<String, ZUProductView> productViews = new HashMap<>();
    private final Set<String> downloading = new HashSet<>();

    public static ZUDownloadManager getInstance() {
        if (instance == null) {
            instance = new ZUDownloadManager();
        }
        return instance;
    }

    /** The product's newest tile gets the callbacks of its download from now on. */
    public void setProductView(ZUProduct product, ZUProductView view) {
        productViews.put(product.getId(), view);
    }

    public boolean isDownloadingProduct(ZUProduct product) {
        return downloading.contains(product.getId());
    }

    public void download(final ZUProduct product) {
        if (!downloading.add(product.getId())) {
            return;
        }
        productViews.get(product.getId()).onDownloadStarted();
        new Thread() {
            @Override
            public void run() {
                File file = product.getFile();
                File part = new File(file.getPath() + ".part");
                boolean finished = false;
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(product.getVideoUrl()).openConnection();
                    try {
                        if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                            copy(connection.getInputStream(), part, connection.getContentLength(), product);
                            finished = part.renameTo(file);
                        }
                    } finally {
                        connection.disconnect();
                    }
                } catch (IOException e) {
                    Log.w("ZUDownloadManager", "download of " + product.getId() + " failed", e);
                }
                if (!finished) {
                    part.delete();
                }
                final boolean done = finished;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        downloading.remove(product.getId());
                        if (done) {
                            productViews.get(product.getId()).onDownloadFinished();
                        } else {
                            productViews.get(product.getId()).onDownloadFailed();
                        }
                    }
                });
            }
        }.start();
    }

    private void copy(InputStream input, File part, final long total, final ZUProduct product) throws IOException {
        try (OutputStream output = new FileOutputStream(part)) {
            byte[] buffer = new byte[8192];
            long current = 0;
            int read;
            while ((read = input.read(buffer)) != -1) {
                output.write(buffer, 0, read);
                current += read;
                final long progress = current;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        productViews.get(product.getId()).onProgress(progress, total);
                    }
                });
            }
        } finally {
            input.close();
        }
    }

    /** Deletes the product's video; its tile shows it can be downloaded again. */
    public void delete(ZUProduct product) {
        product.getFile().delete();
        ZUProductView view = productViews.get(product.getId());
        if (view != null) {
            view.onRestore();
        }
    }
}
