/*
 * Describes a payment option as Gson reads it from JSON, plus a local checked flag used for
 * selection. Each constructor fills a different subset of fields, so title, value, image and
 * flagId may be null depending on which constructor built the object.
 */
package br.com.vallavan.restaurants_android.dto.company;

import br.com.vallavan.restaurants_android.dto.Image;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PaymentMethod implements Serializable {

    @SerializedName("id")
    private Long id;
    @SerializedName("value")
    private Double value;
    @SerializedName("title")
    private String title;
    @SerializedName("needs_value")
    private boolean needsValue;
    @SerializedName("image")
    private Image image;
    /**
     * Filled from the JSON key "brand".
     */
    @SerializedName("brand")
    private Long flagId;
    /**
     * Has no SerializedName, so Gson maps it through its field naming policy; it stays null until
     * setChecked is called.
     */
    private Boolean isChecked;

    /**
     * Gives Gson a no-argument constructor to create instances with.
     */
    public PaymentMethod() {}

    public PaymentMethod(Long id, String title) {
        this.id = id;
        this.title = title;
    }

    public PaymentMethod(Long id, String title, boolean needsValue) {
        this.id = id;
        this.title = title;
        this.needsValue = needsValue;
    }

    public PaymentMethod(Long id, Double value) {
        this.id = id;
        this.value = value;
    }

    public PaymentMethod(Long id, Double value, Long flagId) {
        this.id = id;
        this.value = value;
        this.flagId = flagId;
    }

    public PaymentMethod(Long id, String title, boolean needsValue, Image image) {
        this.id = id;
        this.title = title;
        this.needsValue = needsValue;
        this.image = image;
    }

    /**
     * The primitive id is boxed into the Long field.
     */
    public PaymentMethod(long id) {
        this.id = id;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public boolean isNeedsValue() {
        return needsValue;
    }

    public Double getValue() {
        return value;
    }

    public void setValue(Double value) {
        this.value = value;
    }

    public Image getImage() {
        return image;
    }

    public Long getFlagId() {
        return flagId;
    }

    public void setFlagId(Long flagId) {
        this.flagId = flagId;
    }

    /**
     * Returns the boxed flag, which is null when it was never set; using it directly in a
     * condition then throws NullPointerException.
     */
    public Boolean isChecked() {
        return isChecked;
    }

    public void setChecked(Boolean isChecked) {
        this.isChecked = isChecked;
    }
}
