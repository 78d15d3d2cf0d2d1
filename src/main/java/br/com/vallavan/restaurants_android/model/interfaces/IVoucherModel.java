/*
 * Contract for listing vouchers and validating a coupon code from an Activity.
 */
package br.com.vallavan.restaurants_android.model.interfaces;

import android.app.Activity;

public interface IVoucherModel {
    void getVoucherList(Activity activity);

    void validateCoupon(Activity activity, String code);
}
