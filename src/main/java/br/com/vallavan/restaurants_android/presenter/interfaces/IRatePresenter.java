/*
 * Presenter contract that rates an order with an int score and receives the resulting Order.
 */
package br.com.vallavan.restaurants_android.presenter.interfaces;

import br.com.vallavan.restaurants_android.dto.Order;

public interface IRatePresenter {

    void rateOrder(long orderId, int rating);

    void setRatingResult(Order order);
}
