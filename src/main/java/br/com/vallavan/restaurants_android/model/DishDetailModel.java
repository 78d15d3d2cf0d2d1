/*
 * Fetches one product for the dish detail screen through a RestaurantApi request and passes a
 * non-null result to the presenter given at construction; no failure callback is overridden here.
 */
package br.com.vallavan.restaurants_android.model;

import android.app.Activity;

import br.com.vallavan.restaurants_android.dto.Product;
import br.com.vallavan.restaurants_android.model.interfaces.IDishDetailModel;
import br.com.vallavan.restaurants_android.network.RestaurantApi;
import br.com.vallavan.restaurants_android.presenter.interfaces.IDishDetailPresenter;

import retrofit2.Response;

public class DishDetailModel implements IDishDetailModel {

    private IDishDetailPresenter presenter;

    public DishDetailModel(IDishDetailPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void getProductById(Activity activity, long productId, String fields) {
        new RestaurantApi<Product>(activity, true) {
            @Override
            public void onSuccess(Response<Product> response) {
                Product product = response.body();
                // A null body is dropped without notifying the presenter.
                if (product != null) {
                    presenter.setProduct(product);
                }
            }
        }.getProductById(productId, fields);
    }

}
