/*
 * Models one group of additionals as read from JSON by Gson: id, title, required flag, optional
 * limit, the additionals themselves and a selection string. Two further fields, a selected flag
 * and a count of chosen additionals, hold mutable state changed through their setters.
 */
package br.com.vallavan.restaurants_android.dto;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class AdditionalCategory implements Serializable {
    @SerializedName("id")
    private long id;
    @SerializedName("title")
    private String title;
    @SerializedName("required")
    private boolean required;
    /**
     * Boxed so a missing limit stays null; unboxing it into an int for such a group throws
     * NullPointerException.
     */
    @SerializedName("limit")
    private Integer limit;
    @SerializedName("additionals")
    private List<Additional> additionalList;
    @SerializedName("selection")
    private String selectionType;
    /**
     * Without SerializedName Gson still maps these non-transient fields by their Java names, so
     * JSON carrying selected or numberOfAdditionalsSelected would set them.
     */
    private boolean selected;
    private int numberOfAdditionalsSelected;

    public AdditionalCategory(long id, String title, boolean required, Integer limit, List<Additional> additionalList, String selectionType) {
        this.id = id;
        this.title = title;
        this.required = required;
        this.limit = limit;
        this.additionalList = additionalList;
        this.selectionType = selectionType;
        this.selected = false;
        this.numberOfAdditionalsSelected = 0;
    }

    public long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public boolean isRequired() {
        return required;
    }

    public Integer getLimit() {
        return limit;
    }

    public List<Additional> getAdditionalList() {
        return additionalList;
    }

    public String getSelectionType() {
        return selectionType;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public int getNumberOfAdditionalsSelected() {
        return numberOfAdditionalsSelected;
    }

    public void setNumberOfAdditionalsSelected(int numberOfAdditionalsSelected) {
        this.numberOfAdditionalsSelected = numberOfAdditionalsSelected;
    }
}
