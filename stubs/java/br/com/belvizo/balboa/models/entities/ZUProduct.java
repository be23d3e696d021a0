/*
 * Stand-in for the maker's library br.com.belvizo.balboa, which no registry serves: written from
 * the app's calls. A video of the catalogue. No billing is rebuilt, so only free videos count as
 * purchased.
 */
package br.com.belvizo.balboa.models.entities;

import android.content.Context;

import java.io.File;

import br.com.belvizo.balboa.ZUApplication;

public class ZUProduct {

    private final String id;
    private final String name;
    private final String assets;
    private final ZUCollection collection;
    private final boolean free;

    public ZUProduct(String id, String name, String assets, ZUCollection collection, boolean free) {
        this.id = id;
        this.name = name;
        this.assets = assets;
        this.collection = collection;
        this.free = free;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getAssets() {
        return assets;
    }

    public ZUCollection getCollection() {
        return collection;
    }

    public boolean isPurchased() {
        return free;
    }

    public boolean isDownloaded() {
        return getFile().exists();
    }

    /** Where the downloaded video lies: the app's files dir. */
    public File getFile() {
        return new File(ZUApplication.getContext().getFilesDir(), assets + ".mp4");
    }

    /** The video on the server: the string resource videos_url followed by assets.mp4. */
    public String getVideoUrl() {
        Context context = ZUApplication.getContext();
        int id = context.getResources().getIdentifier("videos_url", "string", context.getPackageName());
        return context.getString(id) + assets + ".mp4";
    }
}
