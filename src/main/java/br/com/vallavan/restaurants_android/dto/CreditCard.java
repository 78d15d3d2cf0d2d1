/*
 * Describes a stored payment card with id, title, card text, validity, document and a standard
 * flag, each bound to a JSON key by Gson and mutable through setters.
 */
package br.com.vallavan.restaurants_android.dto;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CreditCard implements Serializable {
    @SerializedName("id")
    private long id;
    @SerializedName("title")
    private String title;
    @SerializedName("card")
    private String card;
    /**
     * Kept as a String, so no date parsing or format check happens here.
     */
    @SerializedName("valid_at")
    private String validAt;
    @SerializedName("document")
    private String document;
    /**
     * Boxed Boolean, so it has three states: true, false, and null when the key is absent or the
     * four-argument constructor was used.
     */
    @SerializedName("standard")
    private Boolean standard;

    public CreditCard() {
    }

    /**
     * Omits id and standard, leaving id at 0 and standard null; setId and setStandard can fill
     * them later.
     */
    public CreditCard(String title, String card, String validAt, String document) {
        this.title = title;
        this.card = card;
        this.validAt = validAt;
        this.document = document;
    }

    public CreditCard(long id, String title, String card, String validAt, String document, Boolean standard) {
        this.id = id;
        this.title = title;
        this.card = card;
        this.validAt = validAt;
        this.document = document;
        this.standard = standard;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCard() {
        return card;
    }

    public void setCard(String card) {
        this.card = card;
    }

    public String getValidAt() {
        return validAt;
    }

    public void setValidAt(String validAt) {
        this.validAt = validAt;
    }

    public String getDocument() {
        return document;
    }

    public void setDocument(String document) {
        this.document = document;
    }

    public Boolean getStandard() {
        return standard;
    }

    public void setStandard(Boolean standard) {
        this.standard = standard;
    }
}
