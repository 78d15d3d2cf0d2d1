/*
 * Wraps a single price read from the JSON key price; a missing key leaves it 0.0.
 */
package br.com.vallavan.restaurants_android.dto;

import com.google.gson.annotations.SerializedName;

public class Freight {
    @SerializedName("price")
    private double price;

    public Freight(double price) {
        this.price = price;
    }

    public double getPrice() {
        return price;
    }
}
