/*
 * Contract for cart operations (freight lookup, restaurant details, checkout and coupon
 * validation), each issued from the given Activity.
 */
package br.com.vallavan.restaurants_android.model.interfaces;

import android.app.Activity;

import br.com.vallavan.restaurants_android.dto.Cart;

public interface ICartModel {

    void getFreight(Activity activity, long id);

    void getRestaurantById(Activity activity, long id, String expand, boolean isFinalizingTheOrder);

    void checkout(Activity activity, Cart cart);

    void validateCoupon(Activity activity, String code);
}
