/*
 * Holds a voucher that Gson reads from JSON. It has no constructor and setCode is its only setter,
 * so its fields come only from deserialization and the code is the one value callers can replace.
 */
package br.com.vallavan.restaurants_android.dto;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Voucher implements Serializable {

    @SerializedName("id")
    private long id;
    @SerializedName("title")
    private String title;
    @SerializedName("subtitle")
    private String subtitle;
    /**
     * Kept as the raw JSON string; this class does no date parsing.
     */
    @SerializedName("expired_at")
    private String expiredAt;
    @SerializedName("code")
    private String code;
    /**
     * Price and percent are both boxed, so either one can be null when its key is missing.
     */
    @SerializedName("price")
    private Double price;
    @SerializedName("percent")
    private Integer percent;
    @SerializedName("quantity")
    private Integer quantity;

    public long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getExpiredAt() {
        return expiredAt;
    }

    public String getCode() {
        return code;
    }

    public Double getPrice() {
        return price;
    }

    public Integer getPercent() {
        return percent;
    }

    public Integer getQuantity() {
        return quantity;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
