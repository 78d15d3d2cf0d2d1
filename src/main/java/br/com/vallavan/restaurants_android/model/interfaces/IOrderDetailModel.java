/*
 * Declares cancelling the order with the given id for an Activity.
 */
package br.com.vallavan.restaurants_android.model.interfaces;

import android.app.Activity;

public interface IOrderDetailModel {
    void cancelOrder(Activity activity, long id);
}
