/*
 * Connects CartFragment to CartModel. Each request is forwarded to the model together with the
 * fragment's host activity, and the model calls back the setters, which push results into the
 * fragment. The constructor creates the model with this presenter as its listener.
 */
package br.com.vallavan.restaurants_android.presenter;

import br.com.vallavan.restaurants_android.dto.Cart;
import br.com.vallavan.restaurants_android.dto.Freight;
import br.com.vallavan.restaurants_android.dto.Voucher;
import br.com.vallavan.restaurants_android.dto.restaurant.Restaurant;
import br.com.vallavan.restaurants_android.fragment.cart.CartFragment;
import br.com.vallavan.restaurants_android.model.CartModel;
import br.com.vallavan.restaurants_android.model.interfaces.ICartModel;
import br.com.vallavan.restaurants_android.presenter.interfaces.ICartPresenter;

public class CartPresenter implements ICartPresenter {

    private CartFragment fragment;
    private ICartModel model;

    public CartPresenter(CartFragment fragment) {
        this.fragment = fragment;
        model = new CartModel(this);
    }

    @Override
    public void getFreight(long restaurantId) {
        model.getFreight(fragment.getActivity(), restaurantId);
    }

    @Override
    public void setFreight(Freight freight) {
        fragment.setFreight(freight);
    }

    @Override
    public void getRestaurantById(long restaurantId, String fields, boolean isWhenFinishingTheOrder) {
        // The flag is passed through to the model unchanged. The two restaurant setters below send
        // the result to different fragment methods.
        model.getRestaurantById(fragment.getActivity(), restaurantId, fields, isWhenFinishingTheOrder);
    }

    @Override
    public void setRestaurantById(Restaurant restaurant) {
        fragment.setRestaurant(restaurant);
    }

    @Override
    public void setRestaurantByIdWhenFinishingTheOrder(Restaurant restaurant) {
        fragment.setRestaurantWhenFinishingTheOrder(restaurant);
    }

    @Override
    public void checkout(Cart cart) {

        // Remove the additional category lists before sending the cart
        for (int i = 0; i < cart.getProductList().size(); i++) {
            // This changes the caller's Cart in place, so the fragment's products also lose their
            // additional category lists. An empty product list skips the loop and the cart is sent
            // as is.
            cart.getProductList().get(i).setAdditionalCategoryList(null);
        }

        model.checkout(fragment.getActivity(), cart);
    }

    @Override
    public void validateCoupon(String code) {
        model.validateCoupon(fragment.getActivity(), code);
    }

    @Override
    public void clearCart() {
        fragment.clearCart();
    }

    @Override
    public void setCoupon(Voucher voucher, String couponCode) {
        fragment.setCoupon(voucher, couponCode);
    }
}
