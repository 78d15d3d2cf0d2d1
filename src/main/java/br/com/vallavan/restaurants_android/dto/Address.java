/*
 * Gson-mapped delivery address, Serializable so it can be put in a Bundle. The editable parts
 * (name, zipcode, street, number, complement, neighborhood and the state and city ids) have
 * setters, while id and the state and city names can only be read as parsed.
 */
package br.com.vallavan.restaurants_android.dto;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Address implements Serializable {

    /**
     * Boxed Long with no setter: it is null until parsed from JSON, which is why
     * AddressListFragment checks for null before comparing ids.
     */
    @SerializedName("id")
    private Long id;
    @SerializedName("name")
    private String name;
    @SerializedName("zipcode")
    private String zipcode;
    @SerializedName("street")
    private String street;
    @SerializedName("number")
    private String number;
    @SerializedName("complement")
    private String complement;
    @SerializedName("neighborhood")
    private String neighborhood;
    /**
     * These ids are what the editable form sets; the matching display names come separately in
     * state and city, which have no setters.
     */
    @SerializedName("state_id")
    private Long stateId;
    @SerializedName("city_id")
    private Long cityId;
    @SerializedName("state")
    private String state;
    @SerializedName("city")
    private String city;

    public Long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getZipcode() {
        return zipcode;
    }

    public void setZipcode(String zipcode) {
        this.zipcode = zipcode;
    }

    public String getStreet() {
        return street;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getComplement() {
        return complement;
    }

    public void setComplement(String complement) {
        this.complement = complement;
    }

    public String getNeighborhood() {
        return neighborhood;
    }

    public void setNeighborhood(String neighborhood) {
        this.neighborhood = neighborhood;
    }

    public Long getStateId() {
        return stateId;
    }

    public void setStateId(Long stateId) {
        this.stateId = stateId;
    }

    public Long getCityId() {
        return cityId;
    }

    public void setCityId(Long cityId) {
        this.cityId = cityId;
    }

    public String getState() {
        return state;
    }

    public String getCity() {
        return city;
    }
}
