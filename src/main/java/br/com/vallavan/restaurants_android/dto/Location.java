/*
 * Two boxed coordinates with no constructor or accessors, so only reflection such as Gson's
 * reaches them.
 */
package br.com.vallavan.restaurants_android.dto;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Location implements Serializable {
    @SerializedName("lat")
    private Float lat;
    @SerializedName("lng")
    private Float lng;
}
