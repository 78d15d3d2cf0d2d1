/*
 * Issues the cart requests for freight, restaurant, checkout and coupon validation through the
 * inherited rest service. Each call sends the bearer from getBearer() plus a fixed string, and is
 * enqueued with this object as the Retrofit callback, so the response comes back to the anonymous
 * subclass.
 */
package br.com.vallavan.restaurants_android.network;

import android.app.Activity;

import br.com.vallavan.restaurants_android.dto.Cart;
import br.com.vallavan.restaurants_android.dto.Freight;
import br.com.vallavan.restaurants_android.dto.Order;
import br.com.vallavan.restaurants_android.dto.Voucher;
import br.com.vallavan.restaurants_android.dto.restaurant.Restaurant;

import retrofit2.Callback;

public abstract class CartApi<T> extends RESTCallback<T> {

    /**
     * Subclasses can only use this constructor, because the two-argument one is private, so
     * progress is always requested.
     */
    protected CartApi(Activity activity) {
        this (activity, true);
    }

    private CartApi(Activity activity, boolean showProgress) {
        super(activity, showProgress);
    }

    public void getFreight(long id) {
        // The cast is unchecked, so the subclass must be created with T matching the call's
        // response type, which is Freight here.
        this.rest.getFreight(this.getBearer(), "com.example.app").enqueue((Callback<Freight>) this);
    }

    public void getRestaurantById(long id, String expand) {
        this.rest.getRestaurantById(this.getBearer(), "com.example.app").enqueue((Callback<Restaurant>) this);
    }

    public void checkout(Cart cart) {
        this.rest.checkout(this.getBearer(), cart, "com.example.app").enqueue((Callback<Order>) this);
    }

    public void validateCoupon(String coupon) {
        this.rest.validateCoupon(this.getBearer(), coupon, "com.example.app").enqueue((Callback<Voucher>) this);
    }
}
