/*
 * Issues order requests for paged listing and cancellation, sending the bearer from getBearer()
 * and enqueuing each call with this object as the callback. Subclasses always request progress
 * because the two-argument constructor is private.
 */
package br.com.vallavan.restaurants_android.network;

import android.app.Activity;

import br.com.vallavan.restaurants_android.dto.Order;
import br.com.vallavan.restaurants_android.dto.SimpleResponse;

import java.util.List;

import retrofit2.Callback;

public abstract class OrderApi<T> extends RESTCallback<T> {

    protected OrderApi(Activity activity) {
        this(activity, true);
    }

    private OrderApi(Activity activity, boolean showProgress) {
        super(activity, showProgress);
    }

    public void getOrders(String expand, int page) {
        // page and expand are passed straight through; T must be List<Order> here, and
        // SimpleResponse for cancelOrder.
        this.rest.getOrders(this.getBearer(), expand, page, "com.example.app").enqueue((Callback<List<Order>>) this);
    }

    public void cancelOrder(long id) {
        this.rest.cancelOrder(this.getBearer(), "com.example.app", id).enqueue((Callback<SimpleResponse>) this);
    }
}
