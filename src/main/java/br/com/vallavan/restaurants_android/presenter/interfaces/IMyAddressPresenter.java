/*
 * Presenter contract for an address form. getStates and getCitiesById are answered through
 * setStates and setCities with SimpleObject lists, and getAddressByZipcode has a matching
 * setAddressByZipcode that takes a LoggedInUser. The contract also adds an address, edits the one
 * with a given id, signals success and updates user data.
 */
package br.com.vallavan.restaurants_android.presenter.interfaces;

import br.com.vallavan.restaurants_android.dto.Address;
import br.com.vallavan.restaurants_android.dto.SimpleObject;

import com.vallavan.accountmanager.model.LoggedInUser;

import java.util.List;

public interface IMyAddressPresenter {

    void setAddressByZipcode(LoggedInUser loggedInUser);

    void getStates();

    void setStates(List<SimpleObject> states);

    void getCitiesById(long id);

    void setCities(List<SimpleObject> cities);

    void addAddress(Address address);

    void addressSuccess();

    void getAddressByZipcode(String zipcode);

    void updateUserData(LoggedInUser loggedInUser);

    void editAddress(Address address, long id);
}
