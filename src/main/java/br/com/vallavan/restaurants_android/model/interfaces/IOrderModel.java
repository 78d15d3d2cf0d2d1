/*
 * Declares loading orders one page at a time, passing an expand string along.
 */
package br.com.vallavan.restaurants_android.model.interfaces;

import android.app.Activity;

public interface IOrderModel {
    void getOrders(Activity activity, String expand, int page);
}
