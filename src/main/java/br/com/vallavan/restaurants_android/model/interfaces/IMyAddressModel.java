/*
 * Declares the address operations: looking up an address by zipcode, loading states, loading
 * cities for an id, adding or editing an address, and saving user data, each for an Activity.
 */
package br.com.vallavan.restaurants_android.model.interfaces;

import android.app.Activity;

import br.com.vallavan.restaurants_android.dto.Address;

import com.vallavan.accountmanager.model.LoggedInUser;

public interface IMyAddressModel {
    void getAddressByZipcode(Activity activity, String zipcode);

    void getStates(Activity activity);

    void getCitiesById(Activity activity, long id);

    void addAddress(Activity activity, Address address);

    void editAddress(Activity activity, Address address, long id);

    void updateUserData(Activity activity, LoggedInUser user);
}
