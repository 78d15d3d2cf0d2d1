/*
 * Contract for loading a single product by id from an Activity.
 */
package br.com.vallavan.restaurants_android.model.interfaces;

import android.app.Activity;

public interface IDishDetailModel {
    void getProductById(Activity activity, long productId, String fields);
}
