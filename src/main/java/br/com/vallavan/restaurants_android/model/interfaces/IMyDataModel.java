/*
 * Declares loading the user's data and saving an edited LoggedInUser, each for an Activity.
 */
package br.com.vallavan.restaurants_android.model.interfaces;

import android.app.Activity;

import com.vallavan.accountmanager.model.LoggedInUser;

public interface IMyDataModel {
    void getUserData(Activity activity);

    void updateUserData(Activity activity, LoggedInUser user);
}
