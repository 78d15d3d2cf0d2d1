/*
 * Holds one menu product as Gson reads it from JSON, plus order-time state that the app sets
 * itself: quantity, observation and the chosen additionals. Each of the five constructors fills a
 * different subset of fields and leaves the rest null or zero. Callers must therefore check
 * company, category and the lists for null, depending on how the object was built. Getters and
 * setters only read and write fields, and nothing here computes totals or checks values.
 */
package br.com.vallavan.restaurants_android.dto;

import br.com.vallavan.restaurants_android.dto.company.Company;
import br.com.vallavan.restaurants_android.dto.restaurant.Category;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Java serialization of a Product also writes its image, company, category and lists, so every
 * type reachable from those fields must be serializable or writing the object throws
 * NotSerializableException.
 */
public class Product implements Serializable {

    @SerializedName("id")
    private long id;

    @SerializedName("title")
    private String title;

    @SerializedName("text")
    private String text;

    /**
     * Boxed, so it is null when the JSON has no "quantity" key, while the primitive price fields
     * read as 0 instead.
     */
    @SerializedName("quantity")
    private Integer quantity;

    @SerializedName("obs")
    private String observation;

    @SerializedName("price")
    private double price;

    @SerializedName("old_price_from_product")
    private double oldPrice;

    @SerializedName("price_from_product")
    private double priceFrom;

    @SerializedName("rating")
    private float rating;

    @SerializedName("image")
    private Image image;

    @SerializedName("company")
    private Company company;

    @SerializedName("productCategory")
    private Category category;

    @SerializedName("productAdditionalCategories")
    private List<AdditionalCategory> additionalCategoryList;

    @SerializedName("additionals")
    private List<Additional> additionalList;

    /**
     * Has no SerializedName, so Gson maps it through its field naming policy, which by default
     * uses the field name itself; it stays null until setChosenAdditionalList is called.
     */
    private List<Additional> chosenAdditionalList;

    /**
     * Leaves company, category, observation, the three lists and both product price fields at null
     * or 0.
     */
    public Product(long id, String title, String text, Integer quantity, double price, float rating, Image image) {
        this.id = id;
        this.title = title;
        this.text = text;
        this.quantity = quantity;
        this.price = price;
        this.rating = rating;
        this.image = image;
    }

    public Product(long id, String title, String text, Integer quantity, double price, float rating, Image image, Company company) {
        this.id = id;
        this.title = title;
        this.text = text;
        this.quantity = quantity;
        this.price = price;
        this.rating = rating;
        this.image = image;
        this.company = company;
    }

    public Product(long id, String title, String text, Integer quantity, double price, float rating, Image image, Category category) {
        this.id = id;
        this.title = title;
        this.text = text;
        this.quantity = quantity;
        this.price = price;
        this.rating = rating;
        this.image = image;
        this.category = category;
    }

    public Product(long id, String title, String text, Integer quantity, double price, float rating, Image image, List<AdditionalCategory> additionalCategoryList) {
        this.id = id;
        this.title = title;
        this.text = text;
        this.quantity = quantity;
        this.price = price;
        this.rating = rating;
        this.image = image;
        this.additionalCategoryList = additionalCategoryList;
    }

    /**
     * The only constructor that sets company, category and additional categories together;
     * additionals, chosen additionals, observation, oldPrice and priceFrom still stay unset.
     */
    public Product(long id, String title, String text, Integer quantity, double price, float rating, Image image, Company company, Category category, List<AdditionalCategory> additionalCategoryList) {
        this.id = id;
        this.title = title;
        this.text = text;
        this.quantity = quantity;
        this.price = price;
        this.rating = rating;
        this.image = image;
        this.company = company;
        this.category = category;
        this.additionalCategoryList = additionalCategoryList;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }

    public void setQuantity(Integer quantity) {
        this.quantity = quantity;
    }

    public Integer getQuantity() {
        return quantity;
    }

    public double getPrice() {
        return price;
    }

    public float getRating() {
        return rating;
    }

    public Image getImage() {
        return image;
    }

    public Company getCompany() {
        return company;
    }

    public Category getCategory() {
        return category;
    }

    public List<AdditionalCategory> getAdditionalCategoryList() {
        return additionalCategoryList;
    }

    public void setAdditionalCategoryList(List<AdditionalCategory> additionalCategoryList) {
        this.additionalCategoryList = additionalCategoryList;
    }

    public List<Additional> getAdditionalList() {
        return additionalList;
    }

    public void setAdditionalList(List<Additional> additionalList) {
        this.additionalList = additionalList;
    }

    public String getObservation() {
        return observation;
    }

    public void setObservation(String observation) {
        this.observation = observation;
    }

    public List<Additional> getChosenAdditionalList() {
        return chosenAdditionalList;
    }

    public void setChosenAdditionalList(List<Additional> chosenAdditionalList) {
        this.chosenAdditionalList = chosenAdditionalList;
    }

    /**
     * Boxes the primitive field, so the result is never null; a missing "price_from_product" key
     * yields 0.0.
     */
    public Double getPriceFrom() {
        return priceFrom;
    }

    /**
     * Unboxes the argument, so passing null throws NullPointerException instead of clearing the
     * value.
     */
    public void setPriceFrom(Double priceFrom) {
        this.priceFrom = priceFrom;
    }

    /**
     * Like getPriceFrom, never returns null and gives 0.0 when the key was absent.
     */
    public Double getOldPrice() {
        return oldPrice;
    }

    public void setOldPrice(Double oldPrice) {
        this.oldPrice = oldPrice;
    }
}
