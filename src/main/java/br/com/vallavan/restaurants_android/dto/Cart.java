/*
 * Gathers what a checkout request carries: payment method, products, optional card id and cvv,
 * document, shipping value, coupon code and the on-site withdrawal flag, each mapped to a JSON key
 * by Gson. Unlike the other classes here it is not Serializable, and every field has a setter, so
 * it can be filled step by step before being turned into JSON.
 */
package br.com.vallavan.restaurants_android.dto;

import br.com.vallavan.restaurants_android.dto.company.PaymentMethod;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Cart {
    @SerializedName("credit_card_id")
    private String creditCardId;
    @SerializedName("cvv")
    private String cvv;
    @SerializedName("payment_method")
    private PaymentMethod paymentMethod;
    @SerializedName("products")
    private List<Product> productList;
    /**
     * The Java name differs from the JSON key: this value is read and written as document.
     */
    @SerializedName("document")
    private String cpf;
    @SerializedName("shipping_value")
    private Double shippingValue;
    @SerializedName("coupon_code")
    private String couponCode;
    /**
     * A boxed Byte, so null is possible, and with Gson's default settings a null field is left out
     * of the JSON.
     */
    @SerializedName("withdraw_product")
    private Byte willWithdrawProductOnSite;
    /**
     * Lacks SerializedName yet is not transient, so Gson writes it under the key cacheVoucher
     * whenever the cart is serialized.
     */
    private Voucher cacheVoucher;

    public Cart() {
    }

    /**
     * Leaves card id, cvv and every other field null.
     */
    public Cart(PaymentMethod paymentMethod, List<Product> productList) {
        this.paymentMethod = paymentMethod;
        this.productList = productList;
    }

    /**
     * Sets the card fields as well; shipping, coupon, document and withdrawal flag stay null until
     * their setters run.
     */
    public Cart(String creditCardId, String cvv, PaymentMethod paymentMethod, List<Product> productList) {
        this.creditCardId = creditCardId;
        this.cvv = cvv;
        this.paymentMethod = paymentMethod;
        this.productList = productList;
    }

    public String getCreditCardId() {
        return creditCardId;
    }

    public void setCreditCardId(String creditCardId) {
        this.creditCardId = creditCardId;
    }

    public String getCvv() {
        return cvv;
    }

    public void setCvv(String cvv) {
        this.cvv = cvv;
    }

    public PaymentMethod getPaymentMethod() {
        return paymentMethod;
    }

    public void setPaymentMethod(PaymentMethod paymentMethod) {
        this.paymentMethod = paymentMethod;
    }

    public List<Product> getProductList() {
        return productList;
    }

    public void setProductList(List<Product> productList) {
        this.productList = productList;
    }

    public String getCpf() {
        return cpf;
    }

    public void setCpf(String cpf) {
        this.cpf = cpf;
    }

    public Double getShippingValue() {
        return shippingValue;
    }

    public String getCouponCode() {
        return couponCode;
    }

    public void setCouponCode(String couponCode) {
        this.couponCode = couponCode;
    }

    public void setShippingValue(Double shippingValue) {
        this.shippingValue = shippingValue;
    }

    public Byte getWillWithdrawProductOnSite() {
        return willWithdrawProductOnSite;
    }

    public void setWillWithdrawProductOnSite(Byte willWithdrawProductOnSite) {
        this.willWithdrawProductOnSite = willWithdrawProductOnSite;
    }

    public Voucher getCacheVoucher() {
        return cacheVoucher;
    }

    public void setCacheVoucher(Voucher cacheVoucher) {
        this.cacheVoucher = cacheVoucher;
    }
}
