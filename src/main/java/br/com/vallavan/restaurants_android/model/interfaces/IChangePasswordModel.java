/*
 * Declares submitting a PasswordChange for a given Activity.
 */
package br.com.vallavan.restaurants_android.model.interfaces;

import android.app.Activity;

import br.com.vallavan.restaurants_android.dto.PasswordChange;

public interface IChangePasswordModel {
    void changePassword(Activity activity, PasswordChange passwordChange);
}
