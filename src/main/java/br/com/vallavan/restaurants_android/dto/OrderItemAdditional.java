/*
 * Gson-mapped add-on line of a placed order, read-only; the quantity comes from the JSON key
 * "quant", not "quantity", and is 0 when absent.
 */
package br.com.vallavan.restaurants_android.dto;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class OrderItemAdditional implements Serializable {

    @SerializedName("title")
    private String title;
    @SerializedName("quant")
    private int quantity;
    @SerializedName("price")
    private Double price;

    public String getTitle() {
        return title;
    }

    public int getQuantity() {
        return quantity;
    }

    public Double getPrice() {
        return price;
    }
}
