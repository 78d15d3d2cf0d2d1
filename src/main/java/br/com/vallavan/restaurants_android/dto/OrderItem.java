/*
 * Holds one line of an order: title, quantity, price and its list of additionals, all mapped from
 * JSON by Gson and exposed only through getters.
 */
package br.com.vallavan.restaurants_android.dto;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class OrderItem implements Serializable {
    @SerializedName("id")
    private long id;
    @SerializedName("title")
    private String title;
    /**
     * Bound to the short key quant; a missing key leaves it 0.
     */
    @SerializedName("quant")
    private int quantity;
    /**
     * Stored as given; no multiplication by quantity happens in this class.
     */
    @SerializedName("price")
    private double price;
    @SerializedName("orderItemAdditionals")
    private List<OrderItemAdditional> orderItemAdditionalList;

    public OrderItem(long id, String title, int quantity, double price, List<OrderItemAdditional> orderItemAdditionalList) {
        this.id = id;
        this.title = title;
        this.quantity = quantity;
        this.price = price;
        this.orderItemAdditionalList = orderItemAdditionalList;
    }

    public long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public int getQuantity() {
        return quantity;
    }

    public double getPrice() {
        return price;
    }

    public List<OrderItemAdditional> getOrderItemAdditionalList() {
        return orderItemAdditionalList;
    }
}
