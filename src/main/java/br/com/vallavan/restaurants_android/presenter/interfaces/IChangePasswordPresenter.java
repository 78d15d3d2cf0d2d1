/*
 * Presenter contract with one operation, which submits a PasswordChange to change the user's
 * password.
 */
package br.com.vallavan.restaurants_android.presenter.interfaces;

import br.com.vallavan.restaurants_android.dto.PasswordChange;

public interface IChangePasswordPresenter {

    void changePassword(PasswordChange passwordChange);

}
