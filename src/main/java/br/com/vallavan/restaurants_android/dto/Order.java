/*
 * Represents a placed order as read from JSON by Gson: totals, rating, shipping data, timestamp,
 * status, company, items, payment method, withdrawal details and coupon. It has getters but no
 * setters, so values come from deserialization or from one of the four argument constructors, each
 * filling a different subset and leaving the rest at Java defaults. Because it is Serializable,
 * Java serialization also writes the nested status, company, item, payment and coupon objects, so
 * their types must be Serializable too whenever those fields are non-null.
 */
package br.com.vallavan.restaurants_android.dto;

import br.com.vallavan.restaurants_android.dto.company.Company;
import br.com.vallavan.restaurants_android.dto.company.PaymentMethod;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class Order implements Serializable {
    @SerializedName("id")
    private long id;
    @SerializedName("total")
    private double totalValue;
    @SerializedName("rating")
    private Float rating;
    @SerializedName("document")
    private String cpf;
    @SerializedName("shipping_value")
    private Double shippingValue;
    @SerializedName("shipping_address")
    private String shippingAddress;
    /**
     * Read from payment_method_value but held as change; boxed, so null when the key is missing.
     */
    @SerializedName("payment_method_value")
    private Double change;
    /**
     * A plain long with no unit or conversion applied here; the field and its getter keep the
     * underscore name.
     */
    @SerializedName("created_at")
    private long created_at;
    /**
     * The keys from here to paymentMethod use camelCase, unlike the snake_case ones above; Gson
     * matches names exactly, so a key in another case leaves the field null.
     */
    @SerializedName("orderStatus")
    private OrderStatus orderStatus;
    @SerializedName("company")
    private Company company;
    @SerializedName("orderItems")
    private List<OrderItem> orderItemList;
    @SerializedName("paymentMethod")
    private PaymentMethod paymentMethod;
    /**
     * Boxed Byte, null when absent; getUserWillWithdrawTheOrder returns it unchanged, so callers
     * must handle null before comparing.
     */
    @SerializedName("withdraw_product")
    private Byte userWillWithdrawTheOrder;
    @SerializedName("time_to_withdraw")
    private String timeToWithdraw;
    @SerializedName("coupon")
    private Voucher voucher;

    public Order() {
    }

    /**
     * Short form: rating, cpf, shipping values, items, payment method, withdrawal data, voucher
     * and change all stay null.
     */
    public Order(long id, OrderStatus orderStatus, double totalValue, long created_at, Company company) {
        this.id = id;
        this.orderStatus = orderStatus;
        this.totalValue = totalValue;
        this.created_at = created_at;
        this.company = company;
    }

    public Order(long id, OrderStatus orderStatus, double totalValue, long created_at, Company company, String shippingAddress) {
        this.id = id;
        this.orderStatus = orderStatus;
        this.totalValue = totalValue;
        this.created_at = created_at;
        this.company = company;
        this.shippingAddress = shippingAddress;
    }

    /**
     * Sets items and rating but leaves company null, so getCompany returns null for orders built
     * this way.
     */
    public Order(long id, OrderStatus orderStatus, double totalValue, long created_at, Float rating, List<OrderItem> orderItemList) {
        this.id = id;
        this.orderStatus = orderStatus;
        this.totalValue = totalValue;
        this.created_at = created_at;
        this.rating = rating;
        this.orderItemList = orderItemList;
    }

    public Order(long id, double totalValue, Float rating, String cpf, Double shippingValue, String shippingAddress, Double change, long created_at, OrderStatus orderStatus, Company company, List<OrderItem> orderItemList, PaymentMethod paymentMethod, Byte userWillWithdrawTheOrder, String timeToWithdraw, Voucher voucher) {
        this.id = id;
        this.totalValue = totalValue;
        this.rating = rating;
        this.cpf = cpf;
        this.shippingValue = shippingValue;
        this.shippingAddress = shippingAddress;
        this.change = change;
        this.created_at = created_at;
        this.orderStatus = orderStatus;
        this.company = company;
        this.orderItemList = orderItemList;
        this.paymentMethod = paymentMethod;
        this.userWillWithdrawTheOrder = userWillWithdrawTheOrder;
        this.timeToWithdraw = timeToWithdraw;
        this.voucher = voucher;
    }

    public long getId() {
        return id;
    }

    public OrderStatus getOrderStatus() {
        return orderStatus;
    }

    public double getTotalValue() {
        return totalValue;
    }

    public long getCreated_at() {
        return created_at;
    }

    public Company getCompany() {
        return company;
    }

    public Float getRating() {
        return rating;
    }

    public List<OrderItem> getOrderItemList() {
        return orderItemList;
    }

    public String getShippingAddress() {
        return shippingAddress;
    }

    public PaymentMethod getPaymentMethod() {
        return paymentMethod;
    }

    public String getCpf() {
        return cpf;
    }

    public Double getShippingValue() {
        return shippingValue;
    }

    public Double getChange() {
        return change;
    }

    public Byte getUserWillWithdrawTheOrder() {
        return userWillWithdrawTheOrder;
    }

    public String getTimeToWithdraw() {
        return timeToWithdraw;
    }

    public Voucher getVoucher() {
        return voucher;
    }
}
