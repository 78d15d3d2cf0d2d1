/*
 * Presenter contract with one operation, which submits a LoggedInUser to become a partner.
 */
package br.com.vallavan.restaurants_android.presenter.interfaces;

import com.vallavan.accountmanager.model.LoggedInUser;

public interface IPartnerPresenter {

    void becomeAPartner(LoggedInUser loggedInUser);
}
