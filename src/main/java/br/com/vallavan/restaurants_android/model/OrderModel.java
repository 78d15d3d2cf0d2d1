/*
 * Loads one page of orders through OrderApi and drives the order list: a non-empty page goes to
 * the presenter together with the response headers, and the list is shown or hidden by whether any
 * order came back.
 */
package br.com.vallavan.restaurants_android.model;

import android.app.Activity;

import br.com.vallavan.restaurants_android.dto.Order;
import br.com.vallavan.restaurants_android.model.interfaces.IOrderModel;
import br.com.vallavan.restaurants_android.network.OrderApi;
import br.com.vallavan.restaurants_android.presenter.interfaces.IOrderPresenter;

import java.util.List;

import okhttp3.Headers;

import retrofit2.Response;

public class OrderModel implements IOrderModel {

    private IOrderPresenter presenter;

    public OrderModel(IOrderPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void getOrders(Activity activity, String expand, int page) {
        new OrderApi<List<Order>>(activity) {

            @Override
            public void onSuccess(Response<List<Order>> response) {
                // The headers are read alongside the body so the presenter receives both together.
                Headers headers = response.headers();
                List<Order> listOfOrders =  response.body();

                // A null body and an empty list both hide the list without calling setOrders, so
                // an empty page leaves previously set orders as they were.
                if (listOfOrders != null) {
                    if (listOfOrders.size() > 0) {
                        presenter.setOrders(listOfOrders, headers);
                        presenter.setRvVisibility(true);
                    }
                    else
                        presenter.setRvVisibility(false);
                }
                else
                    presenter.setRvVisibility(false);
            }

        }.getOrders(expand, page);
    }

}
