/*
 * Contract implemented by RestaurantModel for favoriting a restaurant and loading its dish list
 * and details.
 */
package br.com.vallavan.restaurants_android.model.interfaces;

import android.app.Activity;

public interface IRestaurantModel {
     void favoriteRestaurant(Activity activity, long restaurantId);

     void getRestaurantDishList(Activity activity, long id);

     void getRestaurantById(Activity activity, long id, String expand);
}
