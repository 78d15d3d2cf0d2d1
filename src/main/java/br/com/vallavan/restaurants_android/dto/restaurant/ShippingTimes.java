/*
 * Gson-mapped delivery time range, read-only, whose min and max are ints that read as 0 when
 * missing.
 */
package br.com.vallavan.restaurants_android.dto.restaurant;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ShippingTimes implements Serializable {

    @SerializedName("min")
    private int min;
    @SerializedName("max")
    private int max;

    public int getMin() {
        return min;
    }

    public int getMax() {
        return max;
    }
}
