/*
 * Holds one company, either read from JSON by Gson or built through the single all-fields
 * constructor, with its rating, shipping range, open state, pickup option and postal address.
 * There are no setters, so after construction the values change only through reflection such as
 * Gson's. Boxed fields such as id, opened, canWithdrawOnSite and withdrawalTime are null when
 * absent. The primitive rating and shipping prices fall back to zero instead.
 */
package br.com.vallavan.restaurants_android.dto.company;

import br.com.vallavan.restaurants_android.dto.Image;
import br.com.vallavan.restaurants_android.dto.restaurant.Distance;
import br.com.vallavan.restaurants_android.dto.restaurant.ShippingTimes;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Company implements Serializable {

    @SerializedName("id")
    private Long id;
    /**
     * The JSON key "subtitle" fills this field, so getName returns the payload's subtitle text.
     */
    @SerializedName("subtitle")
    private String name;
    @SerializedName("distances")
    private Distance distances;
    @SerializedName("rating")
    private float rating;
    @SerializedName("rating_total")
    private int ratingTotal;
    @SerializedName("rating_price")
    private int ratingPrice;
    @SerializedName("shipping_times")
    private ShippingTimes shippingTimes;
    /**
     * Min and max are stored separately, and nothing here checks that min is not above max.
     */
    @SerializedName("shipping_min_price")
    private double shippingMinPrice;
    @SerializedName("shipping_max_price")
    private double shippingMaxPrice;
    @SerializedName("image")
    private Image image;
    /**
     * Byte rather than boolean, so these flags keep the numeric value sent and are null when the
     * key is missing; callers must check for null before unboxing.
     */
    @SerializedName(value = "opened")
    private Byte opened;
    @SerializedName(value = "pickup_on_site")
    private Byte canWithdrawOnSite;
    @SerializedName(value = "withdrawal_time")
    private Integer withdrawalTime;

    @SerializedName("address")
    private String address;
    @SerializedName("number")
    private String number;
    @SerializedName("neighborhood")
    private String neighborhood;
    /**
     * Read from the "complement" key, while the field and its getter keep the name compliment.
     */
    @SerializedName("complement")
    private String compliment;
    @SerializedName("state")
    private String state;
    @SerializedName("city")
    private String city;

    /**
     * Takes all 19 fields in declaration order. Arguments passed in the wrong position still
     * compile wherever neighbouring types match, as with the five trailing strings or the two
     * shipping prices.
     */
    public Company(Long id, String name, Distance distances, float rating, int ratingTotal, int ratingPrice, ShippingTimes shippingTimes, double shippingMinPrice, double shippingMaxPrice, Image image, Byte opened, Byte canWithdrawOnSite, Integer withdrawalTime, String address, String number, String neighborhood, String compliment, String state, String city) {
        this.id = id;
        this.name = name;
        this.distances = distances;
        this.rating = rating;
        this.ratingTotal = ratingTotal;
        this.ratingPrice = ratingPrice;
        this.shippingTimes = shippingTimes;
        this.shippingMinPrice = shippingMinPrice;
        this.shippingMaxPrice = shippingMaxPrice;
        this.image = image;
        this.opened = opened;
        this.canWithdrawOnSite = canWithdrawOnSite;
        this.withdrawalTime = withdrawalTime;
        this.address = address;
        this.number = number;
        this.neighborhood = neighborhood;
        this.compliment = compliment;
        this.state = state;
        this.city = city;
    }

    public Long getId() {
        return this.id;
    }

    public String getName() {
        return this.name;
    }

    public Distance getDistances() {
        return this.distances;
    }

    public float getRating() {
        return this.rating;
    }

    public int getRatingTotal() {
        return this.ratingTotal;
    }

    public int getRatingPrice() {
        return this.ratingPrice;
    }

    public ShippingTimes getShippingTimes() {
        return this.shippingTimes;
    }

    public double getShippingMinPrice() {
        return this.shippingMinPrice;
    }

    public double getShippingMaxPrice() {
        return this.shippingMaxPrice;
    }

    public Image getImage() {
        return this.image;
    }

    public Byte getOpened() {
        return this.opened;
    }

    public Byte getCanWithdrawOnSite() {
        return this.canWithdrawOnSite;
    }

    public Integer getWithdrawalTime() {
        return this.withdrawalTime;
    }

    public String getAddress() {
        return this.address;
    }

    public String getNumber() {
        return this.number;
    }

    public String getNeighborhood() {
        return this.neighborhood;
    }

    public String getCompliment() {
        return this.compliment;
    }

    public String getState() {
        return this.state;
    }

    public String getCity() {
        return this.city;
    }
}
