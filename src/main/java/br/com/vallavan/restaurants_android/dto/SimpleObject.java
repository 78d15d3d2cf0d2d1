/*
 * Gson-mapped id and title pair, extended by OrderStatus; the primitive id reads as 0 when the key
 * is absent.
 */
package br.com.vallavan.restaurants_android.dto;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SimpleObject implements Serializable {

    @SerializedName("id")
    private long id;
    @SerializedName("title")
    private String title;

    public long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }
}
