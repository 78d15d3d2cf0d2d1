/*
 * Declares rating the order with the given id using an int review value.
 */
package br.com.vallavan.restaurants_android.model.interfaces;

import android.app.Activity;

public interface IRateModel {
    void rateOrder(Activity activity, long id, int review);
}
