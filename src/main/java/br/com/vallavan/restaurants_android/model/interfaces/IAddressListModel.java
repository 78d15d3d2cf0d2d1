/*
 * Declares loading and deleting the user's addresses, and saving updated user data, each for a
 * given Activity.
 */
package br.com.vallavan.restaurants_android.model.interfaces;

import android.app.Activity;

import com.vallavan.accountmanager.model.LoggedInUser;

public interface IAddressListModel {
    void getUserAddresses(Activity activity);

    void deleteAddress(Activity activity, long id);

    void updateUserData(Activity activity, LoggedInUser user);
}
