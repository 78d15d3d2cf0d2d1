/*
 * Issues the profile requests through the inherited rest service: user data, addresses, states and
 * cities, credit cards, favorites, partner sign-up, password change, zipcode lookup and app
 * version. Each method enqueues its call with this object as the callback, so the subclass's T
 * must match that call's response type. Unlike CartApi and OrderApi, the two-argument constructor
 * is protected, so a subclass may turn the progress indicator off.
 */
package br.com.vallavan.restaurants_android.network;

import android.app.Activity;

import br.com.vallavan.restaurants_android.dto.Address;
import br.com.vallavan.restaurants_android.dto.CreditCard;
import br.com.vallavan.restaurants_android.dto.PasswordChange;
import br.com.vallavan.restaurants_android.dto.SimpleObject;
import br.com.vallavan.restaurants_android.dto.SimpleResponse;
import br.com.vallavan.restaurants_android.dto.VersionNumber;
import br.com.vallavan.restaurants_android.dto.restaurant.Restaurant;

import com.vallavan.accountmanager.model.LoggedInUser;

import java.util.List;

import retrofit2.Callback;

public abstract class ProfileApi<T> extends RESTCallback<T> {

    protected ProfileApi(Activity activity) {
        this(activity, true);
    }

    protected ProfileApi(Activity activity, boolean showProgress) {
        super(activity, showProgress);
    }

    public void updateUserData(LoggedInUser loggedInUser) {
        // Sends the whole LoggedInUser and expects a LoggedInUser back; getUserData uses the same
        // response type.
        this.rest.updateUserData(this.getBearer(), loggedInUser, "com.example.app").enqueue((Callback<LoggedInUser>) this);
    }

    public void getUserData() {
        this.rest.getUserData(this.getBearer(), "com.example.app").enqueue((Callback<LoggedInUser>) this);
    }

    public void addAddress(Address address) {
        this.rest.addAddress(this.getBearer(), "com.example.app", address).enqueue((Callback<Address>) this);
    }

    public void editAddress(Address address, long id) {
        this.rest.editAddress(this.getBearer(), "com.example.app", address, id).enqueue((Callback<Address>) this);
    }

    public void deleteAddress(long id) {
        // The callback is typed Void, so a subclass used for deletes is created as
        // ProfileApi<Void> and receives no body.
        this.rest.deleteAddress(this.getBearer(), "com.example.app", id).enqueue((Callback<Void>) this);
    }

    public void getUserAddresses() {
        this.rest.getUserAddresses(this.getBearer(), "com.example.app").enqueue((Callback<List<Address>>) this);
    }

    public void getUserAddressById(long id) {
        this.rest.getUserAddressById(this.getBearer(), "com.example.app", id).enqueue((Callback<Address>) this);
    }

    public void getStates() {
        this.rest.getStates(this.getBearer(), "com.example.app").enqueue((Callback<List<SimpleObject>>) this);
    }

    public void getCitiesById(long id) {
        // City lookup sends no bearer, unlike most calls here.
        this.rest.getCitiesById("com.example.app", id).enqueue((Callback<List<SimpleObject>>) this);
    }

    public void getCreditCardList() {
        this.rest.getCreditCardList(this.getBearer(), "com.example.app").enqueue((Callback<List<CreditCard>>) this);
    }

    public void addCreditCard(CreditCard creditCard) {
        this.rest.addCreditCard(this.getBearer(), creditCard, "com.example.app").enqueue((Callback<CreditCard>) this);
    }

    public void editCreditCard(CreditCard creditCard, long id) {
        this.rest.editCreditCard(this.getBearer(), creditCard, "com.example.app").enqueue((Callback<CreditCard>) this);
    }

    public void deleteCreditCard(long id) {
        this.rest.deleteCreditCard(this.getBearer(), "com.example.app", id).enqueue((Callback<Void>) this);
    }

    public void getFavorites() {
        this.rest.getFavorites(this.getBearer(), "com.example.app").enqueue((Callback<List<Restaurant>>) this);
    }

    public void becomeAPartner(LoggedInUser loggedInUser) {
        // Partner sign-up sends the LoggedInUser without a bearer and expects a SimpleResponse.
        this.rest.becomeAPartner(loggedInUser, "com.example.app").enqueue((Callback<SimpleResponse>) this);
    }

    public void changePassword(PasswordChange passwordChange) {
        this.rest.changePassword(this.getBearer(), passwordChange, "com.example.app").enqueue((Callback<LoggedInUser>) this);
    }

    public void getAddressByZipcode(String zipcode) {
        this.rest.getAddressByZipcode(this.getBearer(), "com.example.app", zipcode).enqueue((Callback<LoggedInUser>) this);
    }

    public void getAppVersion() {
        // Sends no bearer; its only arguments are the literal "android" and the fixed string, and
        // the reply is a VersionNumber.
        this.rest.getAppVersion("android", "com.example.app").enqueue((Callback<VersionNumber>) this);
    }
}
