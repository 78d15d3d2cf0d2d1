/*
 * Presenter contract to cancel an order by id, with canceledOrder as the completion call.
 */
package br.com.vallavan.restaurants_android.presenter.interfaces;

public interface IOrderDetailPresenter {

    void cancelOrderById(long orderId);

    void canceledOrder();
}
