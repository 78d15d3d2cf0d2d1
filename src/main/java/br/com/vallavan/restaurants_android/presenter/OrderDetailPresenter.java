/*
 * Asks a model to cancel an order by id. When told the order was cancelled, it confirms this to
 * the user and closes the screen.
 */
package br.com.vallavan.restaurants_android.presenter;

import android.widget.Toast;

import br.com.vallavan.restaurants_android.fragment.order.OrderDetailFragment;
import br.com.vallavan.restaurants_android.model.OrderDetailModel;
import br.com.vallavan.restaurants_android.model.interfaces.IOrderDetailModel;
import br.com.vallavan.restaurants_android.presenter.interfaces.IOrderDetailPresenter;

public class OrderDetailPresenter implements IOrderDetailPresenter {

    private OrderDetailFragment fragment;
    private IOrderDetailModel model;

    public OrderDetailPresenter(OrderDetailFragment fragment) {
        this.fragment = fragment;
        model = new OrderDetailModel(this);
    }

    @Override
    public void cancelOrderById(long orderId) {
        model.cancelOrder(fragment.getActivity(), orderId);
    }

    @Override
    public void canceledOrder() {
        // A short Portuguese confirmation toast uses the host activity as its context; finish then
        // closes that activity, ending the order detail screen.
        Toast.makeText(fragment.getActivity(), "Pedido cancelado", Toast.LENGTH_SHORT).show();
        fragment.getActivity().finish();
    }


}
