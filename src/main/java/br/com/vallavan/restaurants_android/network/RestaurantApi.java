package br.com.vallavan.restaurants_android.network;

import android.app.Activity;

import br.com.vallavan.restaurants_android.dto.Dish;
import br.com.vallavan.restaurants_android.dto.Product;
import br.com.vallavan.restaurants_android.dto.SimpleResponse;
import br.com.vallavan.restaurants_android.dto.restaurant.Restaurant;

import java.util.List;

import retrofit2.Callback;

/**
 * Class responsible for mapping all restaurants API calls in the client
 *
 */
public abstract class RestaurantApi<T> extends RESTCallback<T> {

    /**
     * Each call casts this to the callback type of its request. The cast is unchecked, so a
     * subclass's T must match that response type, e.g. Restaurant for getRestaurantById.
     */
    protected RestaurantApi(Activity activity) {
        super(activity);
    }

    protected RestaurantApi(Activity activity, boolean showProgress) {
        super(activity, showProgress);
    }

    //region RESTful client

    /**
     * API call to put favorite
     *
     * @param restaurantId Restaurant id
     */
    public void favoriteRestaurant(long restaurantId) {

        // Sends the bearer token and a fixed identifier string that all calls here pass.
        rest.favoriteRestaurant(getBearer(), "br.com.restaurantes.gojapafood", restaurantId).enqueue((Callback<SimpleResponse>) this);
    }

    /**
     * API call to get the list of dishes of a restaurant
     *
     * @param restaurantId Restaurant id
     *
     */
    public void getRestaurantDishList(long restaurantId) {

        rest.getRestaurantDishList("br.com.restaurantes.gojapafood").enqueue((Callback<List<Dish>>) this);
    }

    /**
     * API call to restaurant product by id
     *
     * @param productId Product id
     * @param fields Return fields
     */
    public void getProductById(long productId, String fields) {

        // Sent without a bearer header, unlike favoriteRestaurant and getRestaurantById.
        rest.getProductById(productId, fields, "br.com.restaurantes.gojapafood").enqueue((Callback<Product>) this);
    }

    /**
     * API call to get all the info of a restaurant, given its id
     *
     * @param restaurantId Restaurant id
     */
    public void getRestaurantById(long restaurantId) {

        rest.getRestaurantById(getBearer(), "br.com.restaurantes.gojapafood").enqueue((Callback<Restaurant>) this);
    }

    //endregion
}
