/*
 * Presenter contract that loads the logged-in user's data, receives it through setUserData, and
 * saves updates.
 */
package br.com.vallavan.restaurants_android.presenter.interfaces;

import com.vallavan.accountmanager.model.LoggedInUser;

public interface IMyDataPresenter {

    void getUserData();

    void setUserData(LoggedInUser loggedInUser);

    void updateUserData(LoggedInUser loggedInUser);

}
