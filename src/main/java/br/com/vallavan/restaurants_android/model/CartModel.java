/*
 * Connects the cart presenter to the cart network calls: each method builds an anonymous CartApi
 * for the given activity, overrides its success and sometimes its failure callback, and starts the
 * matching request at once. Results go back through the presenter held since construction, except
 * checkout, which clears the Hawk-cached cart and returns to MainActivity itself.
 */
package br.com.vallavan.restaurants_android.model;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.Toast;

import br.com.vallavan.restaurants_android.activity.MainActivity;
import br.com.vallavan.restaurants_android.dto.Cart;
import br.com.vallavan.restaurants_android.dto.Freight;
import br.com.vallavan.restaurants_android.dto.Order;
import br.com.vallavan.restaurants_android.dto.Voucher;
import br.com.vallavan.restaurants_android.dto.restaurant.Restaurant;
import br.com.vallavan.restaurants_android.model.interfaces.ICartModel;
import br.com.vallavan.restaurants_android.network.CartApi;
import br.com.vallavan.restaurants_android.presenter.interfaces.ICartPresenter;

import com.orhanobut.hawk.Hawk;

import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

public class CartModel implements ICartModel {

    /**
     * Receives every result; set once in the constructor and used inside the callbacks.
     */
    private ICartPresenter presenter;

    public CartModel(ICartPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void getFreight(final Activity activity, long restaurantId) {
        new CartApi<Freight>(activity) {
            @Override
            public void onSuccess(Response<Freight> response) {
                Freight freight = response.body();
                // A null body is dropped, so the presenter only receives a real freight value.
                if (freight != null) {
                    presenter.setFreight(freight);
                }
            }

            @Override
            public void onFailure(Response<Freight> response) {
                // A failed freight request empties the cart through the presenter.
                presenter.clearCart();
            }
        }.getFreight(restaurantId);
    }

    @Override
    public void getRestaurantById(final Activity activity, long restaurantId, String expand, boolean isFinalizingTheOrder) {
        new CartApi<Restaurant>(activity) {
            @Override
            public void onSuccess(Response<Restaurant> response) {
                Restaurant restaurant = response.body();

                if (restaurant != null) {
                    // The flag picks the presenter route: false for an ordinary load, true while
                    // the order is being finalized; a null body reaches neither.
                    if (!isFinalizingTheOrder)
                        presenter.setRestaurantById(restaurant);
                    else
                        presenter.setRestaurantByIdWhenFinishingTheOrder(restaurant);

                }
            }
        }.getRestaurantById(restaurantId, expand);

    }

    @Override
    public void checkout(Activity activity, Cart cart) {
        new CartApi<Order>(activity) {
            @Override
            public void onSuccess(Response<Order> response) {
                // Both cart keys are removed before navigating, so the MainActivity that follows
                // starts without the old cart.
                Hawk.delete("CART_CACHE");
                Hawk.delete("CART_PRODUCT_LIST");

                Toast.makeText(activity, "Pedido concluído", Toast.LENGTH_SHORT).show();

                Intent goToMainActivity = new Intent(activity, MainActivity.class);
                // CLEAR_TOP drops any activities above an existing MainActivity; finishing the
                // current activity afterwards keeps back navigation from returning to it.
                goToMainActivity.addFlags(
                        Intent.FLAG_ACTIVITY_CLEAR_TOP
                        |
                        Intent.FLAG_ACTIVITY_NEW_TASK
                );
                activity.startActivity(goToMainActivity);
                activity.finish();
            }
        }.checkout(cart);
    }

    @Override
    public void validateCoupon(Activity activity, String userCoupon) {
        new CartApi<Voucher>(activity) {

            @Override
            public void onSuccess(Response<Voucher> response) {
                Voucher voucher = response.body();

                // The typed coupon goes along with the voucher so the presenter has both the code
                // and the server's answer.
                if (voucher != null)
                    presenter.setCoupon(voucher, userCoupon);

            }

            @Override
            public void onFailure(Response<Voucher> response) {

                try {
                    // The error body is read as a JSON array and its first element's message is
                    // kept; an empty array leaves errorMessage unchanged.
                    if (response.errorBody() != null) {
                        JSONArray errorMessageObj;
                        errorMessageObj = new JSONArray(response.errorBody().string());
                        if (errorMessageObj.length() > 0) {
                            errorMessage = errorMessageObj.getJSONObject(0).getString("message");
                        }
                    }
                } catch (IOException | JSONException e) {
                    // When reading or parsing fails, the exception's own message becomes
                    // errorMessage.
                    errorMessage = e.getMessage();
                    e.printStackTrace();

                    try {
                        // The first six characters are dropped and the rest parsed as a JSON
                        // object whose message field is shown in a dialog; a null or shorter
                        // message, or non-JSON text, throws and is only printed.
                        String msgJSON = errorMessage.substring(6);
                        JSONObject jsonObject = new JSONObject(msgJSON);
                        AlertDialog.Builder alertDialog = new AlertDialog.Builder(activity);
                        alertDialog.setMessage(jsonObject.getString("message"));
                        alertDialog.setPositiveButton("OK", (dialog, which) -> dialog.dismiss());
                        alertDialog.create();
                        alertDialog.show();
                    } catch (Exception exception) {
                        exception.printStackTrace();
                    }
                }
            }

        }.validateCoupon(userCoupon);
    }

}
