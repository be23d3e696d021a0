/*
 * Stand-in for the maker's library br.com.belvizo.balboa, which no registry serves: written from
 * the app's calls. The catalogue, read from the app's assets/catalog.json.
 */
package br.com.belvizo.balboa.models.managers;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

import br.com.belvizo.balboa.ZUApplication;
import br.com.belvizo.balboa.models.entities.ZUCollection;
import br.com.belvizo.balboa.models.entities.ZUProduct;

public class ZUProductManager {

    private static ZUProductManager instance;

    private final List<ZUCollection> collections = new ArrayList<>();

    public static ZUProductManager getInstance() {
        if (instance == null) {
            instance = new ZUProductManager();
        }
        return instance;
    }

    private ZUProductManager() {
        try (InputStream input = ZUApplication.getContext().getAssets().open("catalog.json")) {
            JSONArray list = new JSONObject(new Scanner(input, "UTF-8").useDelimiter("\\A").next()).getJSONArray("collections");
            for (int i = 0; i < list.length(); i++) {
                JSONObject item = list.getJSONObject(i);
                ZUCollection collection = new ZUCollection(item.getString("id"), item.getString("name"), item.getString("language"));
                JSONArray products = item.getJSONArray("products");
                for (int j = 0; j < products.length(); j++) {
                    JSONObject product = products.getJSONObject(j);
                    collection.getProducts().add(new ZUProduct(product.getString("id"), product.getString("name"),
                            product.getString("assets"), collection, product.getBoolean("free")));
                }
                collections.add(collection);
            }
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("catalog.json can't be read", e);
        }
    }

    /** The catalogue's languages, in the order they first appear. */
    public List<String> languages() {
        List<String> languages = new ArrayList<>();
        for (ZUCollection collection : collections) {
            if (!languages.contains(collection.getLanguage())) {
                languages.add(collection.getLanguage());
            }
        }
        return languages;
    }

    public List<ZUCollection> collectionsWithLanguage(String language) {
        List<ZUCollection> list = new ArrayList<>();
        for (ZUCollection collection : collections) {
            if (collection.getLanguage().equals(language)) {
                list.add(collection);
            }
        }
        return list;
    }

    public List<ZUProduct> productsWithCollection(ZUCollection collection) {
        return collection.getProducts();
    }

    public ZUProduct getProductWithID(String id) {
        for (ZUCollection collection : collections) {
            for (ZUProduct product : collection.getProducts()) {
                if (product.getId().equals(id)) {
                    return product;
                }
            }
        }
        return null;
    }

    /** The products of a language that can be played now: purchased and downloaded. */
    public List<ZUProduct> playableProductsWithLanguage(String language) {
        List<ZUProduct> list = new ArrayList<>();
        for (ZUCollection collection : collectionsWithLanguage(language)) {
            for (ZUProduct product : collection.getProducts()) {
                if (product.isPurchased() && product.isDownloaded()) {
                    list.add(product);
                }
            }
        }
        return list;
    }

    public ArrayList<ZUProduct> downloadedProducts() {
        ArrayList<ZUProduct> list = new ArrayList<>();
        for (ZUCollection collection : collections) {
            for (ZUProduct product : collection.getProducts()) {
                if (product.isDownloaded()) {
                    list.add(product);
                }
            }
        }
        return list;
    }
}
