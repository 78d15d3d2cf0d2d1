/*
 * Gson-mapped server reply carrying only a "message" text, null if the key is absent.
 */
package br.com.vallavan.restaurants_android.dto;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SimpleResponse implements Serializable {

    @SerializedName("message")
    private String message;

    public String getMessage() {
        return message;
    }
}
