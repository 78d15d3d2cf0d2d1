/*
 * Declares sending a partner request built from a LoggedInUser for an Activity.
 */
package br.com.vallavan.restaurants_android.model.interfaces;

import android.app.Activity;

import com.vallavan.accountmanager.model.LoggedInUser;

public interface IPartnerModel {
    void becomeAPartner(Activity activity, LoggedInUser user);
}
