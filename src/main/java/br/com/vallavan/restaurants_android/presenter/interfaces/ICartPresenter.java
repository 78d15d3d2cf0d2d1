/*
 * Declares the cart operations a presenter offers (freight lookup, clearing, checkout, coupon
 * validation and restaurant lookup) along with set methods that take the results of those lookups.
 */
package br.com.vallavan.restaurants_android.presenter.interfaces;

import br.com.vallavan.restaurants_android.dto.Cart;
import br.com.vallavan.restaurants_android.dto.Freight;
import br.com.vallavan.restaurants_android.dto.Voucher;
import br.com.vallavan.restaurants_android.dto.restaurant.Restaurant;

public interface ICartPresenter {

    void getFreight(long restaurantId);

    void setFreight(Freight freight);

    void clearCart();

    void checkout(Cart cart);

    void validateCoupon(String coupon);
    /**
     * Takes both the matched voucher and the coupon code it came from.
     */
    void setCoupon(Voucher voucher, String coupon);
    void getRestaurantById(long restaurantId, String fields,boolean isWhenFinishingTheOrder);

    void setRestaurantById(Restaurant restaurant);
    void setRestaurantByIdWhenFinishingTheOrder(Restaurant restaurant);
}
