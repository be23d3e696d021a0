/*
 * Stand-in for the maker's library br.com.belvizo.balboa, which no registry serves: written from
 * the app's calls. The favourite videos, kept in their order in the app's preferences.
 */
package br.com.belvizo.balboa.models.managers;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import br.com.belvizo.balboa.models.entities.ZUProduct;

public class ZUFavoriteManager {

    private static ZUFavoriteManager instance;

    public static ZUFavoriteManager getInstance() {
        if (instance == null) {
            instance = new ZUFavoriteManager();
        }
        return instance;
    }

    private List<String> ids() {
        String ids = ZUConfigManager.preferences().getString(ZUConfigManager.key("favorites"), "");
        return ids.isEmpty() ? new ArrayList<String>() : new ArrayList<>(Arrays.asList(ids.split(",")));
    }

    private void store(List<String> ids) {
        ZUConfigManager.preferences().edit().putString(ZUConfigManager.key("favorites"), TextUtils.join(",", ids)).apply();
    }

    public boolean isProductFavorite(ZUProduct product) {
        return ids().contains(product.getId());
    }

    /** The favourites in their stored order. */
    public ArrayList<ZUProduct> defaultProductList() {
        ArrayList<ZUProduct> products = new ArrayList<>();
        for (String id : ids()) {
            products.add(ZUProductManager.getInstance().getProductWithID(id));
        }
        return products;
    }

    public void addFavorite(ZUProduct product) {
        List<String> ids = ids();
        if (!ids.contains(product.getId())) {
            ids.add(product.getId());
            store(ids);
        }
    }

    public void removeFavorite(ZUProduct product) {
        List<String> ids = ids();
        ids.remove(product.getId());
        store(ids);
    }

    /** Stores the favourites in the order given. */
    public void setOrder(List<ZUProduct> products) {
        List<String> ids = new ArrayList<>();
        for (ZUProduct product : products) {
            ids.add(product.getId());
        }
        store(ids);
    }
}
