/*
 * Gson-mapped add-on option for a menu item: id, title, subtitle and price are read from JSON,
 * while quantity and limit also have setters so the app can change them after parsing.
 */
package br.com.vallavan.restaurants_android.dto;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Additional implements Serializable {

    @SerializedName("id")
    private long id;
    @SerializedName("title")
    private String title;
    @SerializedName("subtitle")
    private String subtitle;
    @SerializedName("price")
    private Double price;
    /**
     * Boxed Integer, so it stays null when the JSON has no "quantity" key.
     */
    @SerializedName("quantity")
    private Integer quantity;
    @SerializedName("limit")
    private Integer limit;

    public long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public Double getPrice() {
        return price;
    }

    public Integer getQuantity() {
        return quantity;
    }

    public void setQuantity(Integer quantity) {
        this.quantity = quantity;
    }

    public Integer getLimit() {
        return limit;
    }

    public void setLimit(Integer limit) {
        this.limit = limit;
    }
}
