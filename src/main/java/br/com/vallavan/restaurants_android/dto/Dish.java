/*
 * Groups a list of products under a titled entry, both read from JSON through Gson; with no
 * setters, its values come only from the constructor or deserialization.
 */
package br.com.vallavan.restaurants_android.dto;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class Dish implements Serializable {
    @SerializedName("id")
    private long id;
    @SerializedName("title")
    private String title;
    @SerializedName("products")
    private List<Product> productList;

    public Dish(long id, String title, List<Product> productList) {
        this.id = id;
        this.title = title;
        this.productList = productList;
    }

    public long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public List<Product> getProductList() {
        return productList;
    }
}
