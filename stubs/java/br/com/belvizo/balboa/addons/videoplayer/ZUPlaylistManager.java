/*
 * Stand-in for the maker's library br.com.belvizo.balboa, which no registry serves: written from
 * the app's calls. The videos the player is to play, in order.
 */
package br.com.belvizo.balboa.addons.videoplayer;

import java.util.Arrays;
import java.util.List;

import br.com.belvizo.balboa.models.entities.ZUProduct;

public class ZUPlaylistManager {

    private static ZUPlaylistManager instance;

    private List<ZUProduct> items = Arrays.asList();

    public static ZUPlaylistManager getInstance() {
        if (instance == null) {
            instance = new ZUPlaylistManager();
        }
        return instance;
    }

    public void setItems(ZUProduct... products) {
        items = Arrays.asList(products);
    }

    public List<ZUProduct> getItems() {
        return items;
    }
}
