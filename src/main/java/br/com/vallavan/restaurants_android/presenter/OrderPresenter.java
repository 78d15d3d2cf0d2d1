/*
 * Forwards the fragment's paged order requests to OrderModel with the host activity, and passes
 * the results back to OrderFragment. The model is given this presenter as its callback target.
 */
package br.com.vallavan.restaurants_android.presenter;

import br.com.vallavan.restaurants_android.dto.Order;
import br.com.vallavan.restaurants_android.fragment.order.OrderFragment;
import br.com.vallavan.restaurants_android.model.OrderModel;
import br.com.vallavan.restaurants_android.model.interfaces.IOrderModel;
import br.com.vallavan.restaurants_android.presenter.interfaces.IOrderPresenter;

import java.util.List;

import okhttp3.Headers;

public class OrderPresenter implements IOrderPresenter {

    private OrderFragment fragment;
    private IOrderModel model;

    public OrderPresenter(OrderFragment fragment) {
        this.fragment = fragment;
        this.model = new OrderModel(this);
    }

    @Override
    public void getOrders(String expand, int page) {
        model.getOrders(fragment.getActivity(), expand, page);
    }

    @Override
    public void setOrders(List<Order> orderList, Headers headers) {
        // The response headers are handed to the fragment unchanged along with the list.
        fragment.setOrders(orderList, headers);
    }

    @Override
    public void setRvVisibility(boolean visibility) {
        fragment.setRvVisibility(visibility);
    }
}
