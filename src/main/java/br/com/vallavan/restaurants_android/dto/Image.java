/*
 * Holds three image strings from the JSON keys origin, thumb and pin, readable only through
 * getters.
 */
package br.com.vallavan.restaurants_android.dto;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Image implements Serializable {
    @SerializedName("origin")
    private String origin;
    @SerializedName("thumb")
    private String thumb;
    @SerializedName("pin")
    private String pin;

    /**
     * Leaves pin null; use the three-argument form when a pin value exists.
     */
    public Image(String origin, String thumb) {
        this.origin = origin;
        this.thumb = thumb;
    }

    public Image(String origin, String thumb, String pin) {
        this.origin = origin;
        this.thumb = thumb;
        this.pin = pin;
    }

    public String getOrigin() {
        return origin;
    }

    public String getThumb() {
        return thumb;
    }

    public String getPin() {
        return pin;
    }
}
