/*
 * Fetches restaurant data for a presenter. Each method creates an anonymous RestaurantApi subclass
 * tied to the caller's Activity, overrides onSuccess and starts one request. The presenter passed
 * to the constructor receives only results that pass a null or empty check.
 */
package br.com.vallavan.restaurants_android.model;

import android.app.Activity;
import android.util.Log;

import br.com.vallavan.restaurants_android.dto.Dish;
import br.com.vallavan.restaurants_android.dto.SimpleResponse;
import br.com.vallavan.restaurants_android.dto.restaurant.Restaurant;
import br.com.vallavan.restaurants_android.model.interfaces.IRestaurantModel;
import br.com.vallavan.restaurants_android.network.RestaurantApi;
import br.com.vallavan.restaurants_android.presenter.interfaces.IRestaurantPresenter;

import java.util.List;

import retrofit2.Response;

public class RestaurantModel implements IRestaurantModel {

    /**
     * Set once in the constructor and read later inside the success callbacks.
     */
    private IRestaurantPresenter presenter;

    public RestaurantModel(IRestaurantPresenter restaurantPresenter) {
        presenter = restaurantPresenter;
    }

    @Override
    public void favoriteRestaurant(Activity activity, long restaurantId) {
        new RestaurantApi<SimpleResponse>(activity) {
            @Override
            public void onSuccess(Response<SimpleResponse> response) {
                // The favorite result is only logged, and the presenter is never notified.
                Log.i("status", response.toString());
            }
        }.favoriteRestaurant(restaurantId);
    }

    @Override
    public void getRestaurantDishList(Activity activity, long id) {
        new RestaurantApi<List<Dish>>(activity, false) {
            @Override
            public void onSuccess(Response<List<Dish>> response) {
                List<Dish> dishes = response.body();
                // A null or empty body skips the presenter, so it keeps its previous dish list
                // instead of receiving an empty one.
                if (dishes != null && dishes.size() > 0) {
                    presenter.setRestaurantDishList(dishes);
                }
            }
        }.getRestaurantDishList(id);
    }

    @Override
    public void getRestaurantById(Activity activity, long id, String expand) {
        new RestaurantApi<Restaurant>(activity, false) {
            @Override
            public void onSuccess(Response<Restaurant> response) {
                Restaurant restaurant = response.body();
                // This uses the same guard as the dish list: a null body leaves the presenter
                // untouched.
                if (restaurant != null) {
                    presenter.setRestaurantById(restaurant);
                }
            }
        }.getRestaurantById(id);
    }
}
