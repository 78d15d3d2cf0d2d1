/*
 * Declares paged order loading, whose results arrive as a list plus okhttp Headers, and a list
 * visibility toggle.
 */
package br.com.vallavan.restaurants_android.presenter.interfaces;

import br.com.vallavan.restaurants_android.dto.Order;

import java.util.List;

import okhttp3.Headers;

public interface IOrderPresenter {

    void getOrders(String expand,int page);

    void setOrders(List<Order> orderList, Headers headers);

    void setRvVisibility(boolean visible);
}
