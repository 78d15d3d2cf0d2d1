/*
 * Gson-mapped card flag with id, title and the value under the "patch" key; it is built either by
 * Gson or by the constructor and has no setters, so it does not change after creation.
 */
package br.com.vallavan.restaurants_android.dto.restaurant;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Card implements Serializable {

    @SerializedName("id")
    private Long id;
    @SerializedName("title")
    private String title;
    @SerializedName("patch")
    private String patch;

    public Card(Long id, String title, String patch) {
        this.id = id;
        this.title = title;
        this.patch = patch;
    }

    public Long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getPatch() {
        return patch;
    }
}
