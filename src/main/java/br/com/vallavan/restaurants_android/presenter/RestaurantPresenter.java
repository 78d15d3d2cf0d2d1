/*
 * Drives the restaurant screen. Requests to favorite a restaurant, load its dishes or load the
 * restaurant itself go to a model with the screen's host activity. The model is created with this
 * presenter and returns dishes and restaurant data through the two setters, which pass them on to
 * the screen.
 */
package br.com.vallavan.restaurants_android.presenter;

import br.com.vallavan.restaurants_android.dto.Dish;
import br.com.vallavan.restaurants_android.dto.restaurant.Restaurant;
import br.com.vallavan.restaurants_android.fragment.restaurant.RestaurantFragment;
import br.com.vallavan.restaurants_android.model.RestaurantModel;
import br.com.vallavan.restaurants_android.model.interfaces.IRestaurantModel;
import br.com.vallavan.restaurants_android.presenter.interfaces.IRestaurantPresenter;

import java.util.List;

public class RestaurantPresenter implements IRestaurantPresenter {

    private RestaurantFragment fragment;
    private IRestaurantModel model;

    public RestaurantPresenter(RestaurantFragment fragment) {
        this.fragment = fragment;
        this.model = new RestaurantModel(this);
    }

    /**
     * No setter matches this request, so the presenter passes no favorite result on to the screen.
     */
    @Override
    public void favoriteRestaurant(long storeId) {
        model.favoriteRestaurant(fragment.getActivity(), storeId);
    }

    @Override
    public void getRestaurantDishList(long storeId) {
        model.getRestaurantDishList(fragment.getActivity(), storeId);
    }

    @Override
    public void setRestaurantDishList(List<Dish> restaurantDishList) {
        fragment.setRestaurantDishList(restaurantDishList);
    }

    @Override
    public void getRestaurantById(long restaurantId, String fields) {
        model.getRestaurantById(fragment.getActivity(), restaurantId, fields);
    }

    @Override
    public void setRestaurantById(Restaurant restaurant) {
        fragment.setRestaurantGotById(restaurant);
    }
}
