/*
 * Declares restaurant screen operations: loading a restaurant with chosen fields, marking one
 * favorite by id, and loading its dishes, with a setter for each loaded result.
 */
package br.com.vallavan.restaurants_android.presenter.interfaces;

import br.com.vallavan.restaurants_android.dto.Dish;
import br.com.vallavan.restaurants_android.dto.restaurant.Restaurant;

import java.util.List;

public interface IRestaurantPresenter {

    void getRestaurantById(long restaurantId, String fields);

    void setRestaurantById(Restaurant restaurant);

    void favoriteRestaurant(long id);

    void getRestaurantDishList(long restaurantId);

    void setRestaurantDishList(List<Dish> dishes);
}
