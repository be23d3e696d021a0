/*
 * Stand-in for the maker's library br.com.belvizo.balboa, which no registry serves: written from
 * the app's calls. A collection of the catalogue, in one language.
 */
package br.com.belvizo.balboa.models.entities;

import java.util.ArrayList;
import java.util.List;

public class ZUCollection {

    private final String id;
    private final String name;
    private final String language;
    private final List<ZUProduct> products = new ArrayList<>();

    public ZUCollection(String id, String name, String language) {
        this.id = id;
        this.name = name;
        this.language = language;
    }

    public String getLanguage() {
        return language;
    }

    public List<ZUProduct> getProducts() {
        return products;
    }
}
