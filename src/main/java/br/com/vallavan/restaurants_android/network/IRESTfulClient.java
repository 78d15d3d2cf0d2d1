/*
 * Declares the app's HTTP API for Retrofit, which builds an implementation from these annotations.
 * Each method names a verb and a path relative to the Retrofit base URL, and returns a Call that
 * sends nothing until it is executed or enqueued. Most calls carry a token in the Authorization
 * header and the app package in the BundleId header. Cities, dish list, partner contact, app
 * version and product lookup send no Authorization header. Responses are converted into the named
 * DTO types.
 */
package br.com.vallavan.restaurants_android.network;

import br.com.vallavan.restaurants_android.dto.Address;
import br.com.vallavan.restaurants_android.dto.Cart;
import br.com.vallavan.restaurants_android.dto.CreditCard;
import br.com.vallavan.restaurants_android.dto.Dish;
import br.com.vallavan.restaurants_android.dto.Freight;
import br.com.vallavan.restaurants_android.dto.Order;
import br.com.vallavan.restaurants_android.dto.PasswordChange;
import br.com.vallavan.restaurants_android.dto.Product;
import br.com.vallavan.restaurants_android.dto.SimpleObject;
import br.com.vallavan.restaurants_android.dto.SimpleResponse;
import br.com.vallavan.restaurants_android.dto.VersionNumber;
import br.com.vallavan.restaurants_android.dto.Voucher;
import br.com.vallavan.restaurants_android.dto.restaurant.Restaurant;

import com.vallavan.accountmanager.model.LoggedInUser;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface IRESTfulClient {

    /**
     * Interface fields are implicitly public static final, and they must be compile-time constants
     * because annotation arguments reference them. Retrofit omits a header whose argument is null,
     * so a null token sends no Authorization header at all.
     */
    String AUTHORIZATION_HEADER   = "Authorization";
    String BUNDLE_ID_HEADER       = "BundleId";
    /**
     * The page number travels as a header rather than a query parameter. Retrofit turns the int
     * into its decimal string, so page 2 sends "Pagination-Page: 2".
     */
    String PAGINATION_HEADER      = "Pagination-Page";

    // MY DATA
    @GET("v1/client")
    Call<LoggedInUser> getUserData(@Header(AUTHORIZATION_HEADER) String token,
                                   @Header(BUNDLE_ID_HEADER) String packageName);

    /**
     * The PUT sends the whole LoggedInUser as the body, and the reply is read back as a
     * LoggedInUser.
     */
    @PUT("v1/client")
    Call<LoggedInUser> updateUserData(@Header(AUTHORIZATION_HEADER) String token,
                                      @Body LoggedInUser user,
                                      @Header(BUNDLE_ID_HEADER) String packageName);

    //ADDRESS
    @GET("v2/client/addresses")
    Call<List<Address>> getUserAddresses(@Header(AUTHORIZATION_HEADER) String token,
                                         @Header(BUNDLE_ID_HEADER) String packageName);

    /**
     * Address endpoints use v2 while the other client data uses v1. The {id} placeholder is filled
     * from the id argument, so id 42 requests v2/client/address/42.
     */
    @GET("v2/client/address/{id}")
    Call<Address> getUserAddressById(@Header(AUTHORIZATION_HEADER) String token,
                                     @Header(BUNDLE_ID_HEADER) String packageName,
                                     @Path("id") long id);

    @POST("v2/client/address")
    Call<Address> addAddress(@Header(AUTHORIZATION_HEADER) String token,
                             @Header(BUNDLE_ID_HEADER) String packageName,
                             @Body Address address);

    @PUT("v2/client/address/{id}")
    Call<Address> editAddress(@Header(AUTHORIZATION_HEADER) String token,
                              @Header(BUNDLE_ID_HEADER) String packageName,
                              @Body Address address,
                              @Path("id") long id);

    /**
     * Call<Void> means the response body is not parsed, and success is judged from the status code
     * alone.
     */
    @DELETE("v2/client/address/{id}")
    Call<Void> deleteAddress(@Header(AUTHORIZATION_HEADER) String token,
                             @Header(BUNDLE_ID_HEADER) String packageName,
                             @Path("id") long id);

    // PAYMENT METHOD
    @GET("v1/client/credit-cards")
    Call<List<CreditCard>> getCreditCardList(@Header(AUTHORIZATION_HEADER) String token,
                                             @Header(BUNDLE_ID_HEADER) String packageName);

    @POST("v1/client/credit-card")
    Call<CreditCard> addCreditCard(@Header(AUTHORIZATION_HEADER) String token,
                                   @Body CreditCard creditCard,
                                   @Header(BUNDLE_ID_HEADER) String packageName);

    /**
     * This uses the same verb, path and parameters as addCreditCard, so the two calls send
     * identical requests apart from the CreditCard body passed in.
     */
    @POST("v1/client/credit-card")
    Call<CreditCard> editCreditCard(@Header(AUTHORIZATION_HEADER) String token,
                                    @Body CreditCard creditCard,
                                    @Header(BUNDLE_ID_HEADER) String packageName);

    @DELETE("v1/client/credit-card/{id}")
    Call<Void> deleteCreditCard(@Header(AUTHORIZATION_HEADER) String headerAuthorization,
                                @Header(BUNDLE_ID_HEADER) String packageName,
                                @Path("id") long id);

    // CATALOGS
    @GET("v1/list/states")
    Call<List<SimpleObject>> getStates(@Header(AUTHORIZATION_HEADER) String token,
                                       @Header(BUNDLE_ID_HEADER) String packageId);

    /**
     * Unlike getStates, this call sends only the BundleId header, with no token.
     */
    @GET("v1/list/cities/{id}")
    Call<List<SimpleObject>> getCitiesById(@Header(BUNDLE_ID_HEADER) String packageId,
                                           @Path("id") long id);

    // COMPANY
    @GET("v1/company/products")
    Call<List<Dish>> getRestaurantDishList(@Header(BUNDLE_ID_HEADER) String bundleId);

    /**
     * This is a POST with no request body, so the restaurant is identified only by the id in the
     * path.
     */
    @POST("v1/client/favorite/{id}")
    Call<SimpleResponse> favoriteRestaurant(@Header(AUTHORIZATION_HEADER) String token,
                                            @Header(BUNDLE_ID_HEADER) String packageName,
                                            @Path("id") long id);

    @GET("v1/client/favorites")
    Call<List<Restaurant>> getFavorites(@Header(AUTHORIZATION_HEADER) String headerAuthorization,
                                        @Header(BUNDLE_ID_HEADER) String packageName);

    /**
     * The user data goes in the body without an Authorization header, so the call does not depend
     * on a session token.
     */
    @POST("v1/app/contact-partner")
    Call<SimpleResponse> becomeAPartner(@Body LoggedInUser user,
                                        @Header(BUNDLE_ID_HEADER) String packageName);
    // ORDER
    @GET("v1/client/orders")
    Call<List<Order>> getOrders(@Header(AUTHORIZATION_HEADER) String token,
                                @Query("expand") String expand,
                                @Header(PAGINATION_HEADER) int page,
                                @Header(BUNDLE_ID_HEADER) String packageName);

    /**
     * The rating travels as the value query parameter on a GET, so review 5 for order 7 requests
     * v1/client/order-feedback/7?value=5.
     */
    @GET("v1/client/order-feedback/{id}")
    Call<Order> rateOrder(@Header(AUTHORIZATION_HEADER) String token,
                          @Query("value") int review,
                          @Header(BUNDLE_ID_HEADER) String packageName,
                          @Path("id") long id);

    /**
     * Cancellation is a DELETE on the canceled-order path with the order id. The reply is a
     * SimpleResponse, not an Order.
     */
    @DELETE("v1/client/canceled-order/{id}")
    Call<SimpleResponse> cancelOrder(@Header(AUTHORIZATION_HEADER) String token,
                                     @Header(BUNDLE_ID_HEADER) String packageName,
                                     @Path("id") long id);

    @POST("v1/client/change-password")
    Call<LoggedInUser> changePassword(@Header(AUTHORIZATION_HEADER) String token,
                                      @Body PasswordChange passwordChange,
                                      @Header(BUNDLE_ID_HEADER) String packageName);

    /**
     * The zipcode goes in the query string, and the reply is converted into LoggedInUser, so only
     * fields that type declares are filled.
     */
    @GET("v1/search/zipcode")
    Call<LoggedInUser> getAddressByZipcode(@Header(AUTHORIZATION_HEADER) String headerAuthorization,
                                           @Header(BUNDLE_ID_HEADER) String packageName,
                                           @Query("zipcode") String zipcode);

    /**
     * This call needs no token, and the platform is passed in the os query parameter.
     */
    @GET("v1/app/version")
    Call<VersionNumber> getAppVersion(@Query("os") String os,
                                      @Header(BUNDLE_ID_HEADER) String packageName);

    /**
     * Retrofit leaves out a query parameter whose value is null, so a null expand requests
     * v1/product/{id} with no query string.
     */
    @GET("v1/product/{id}")
    Call<Product> getProductById(@Path("id") long id,
                                 @Query("expand") String expand,
                                 @Header(BUNDLE_ID_HEADER) String bundleId);

    /**
     * There is no id parameter, so the request carries only the two headers. The expand list is
     * hard-coded in the path, and callers cannot change it.
     */
    @GET("v1/company/details?expand=companyPaymentMethods,companySchedules")
    Call<Restaurant> getRestaurantById(@Header(AUTHORIZATION_HEADER) String token,
                                       @Header(BUNDLE_ID_HEADER) String packageName);

    // CART
    @GET("v1/checkout/shipping")
    Call<Freight> getFreight(@Header(AUTHORIZATION_HEADER) String token,
                             @Header(BUNDLE_ID_HEADER) String packageName);

    /**
     * The Cart is serialized as the request body, and the reply is read as an Order.
     */
    @POST("v1/checkout")
    Call<Order> checkout(@Header(AUTHORIZATION_HEADER) String token,
                         @Body Cart cart, @Header(BUNDLE_ID_HEADER) String packageName);

    // VOUCHER
    @GET("v1/coupon")
    Call<List<Voucher>> getVoucherList(@Header(AUTHORIZATION_HEADER) String token,
                                       @Header(BUNDLE_ID_HEADER) String packageName);

    /**
     * The code is inserted into the path. Retrofit percent-encodes path values by default, so
     * characters such as a slash cannot add path segments.
     */
    @GET("v1/coupon/validate-coupon/{code}")
    Call<Voucher> validateCoupon(@Header(AUTHORIZATION_HEADER) String token,
                                 @Path("code") String code,
                                 @Header(BUNDLE_ID_HEADER) String packageName);
}
