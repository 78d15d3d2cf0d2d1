/*
 * Presenter contract for an address list: fetch the list and receive it through setAddressList,
 * delete an address by id with deletedAddress as the matching completion call, and update the
 * logged-in user's data.
 */
package br.com.vallavan.restaurants_android.presenter.interfaces;

import br.com.vallavan.restaurants_android.dto.Address;

import com.vallavan.accountmanager.model.LoggedInUser;

import java.util.List;

public interface IAddressListPresenter {

    void getAddressList();

    void setAddressList(List<Address> addressList);

    void deleteAddress(long id);

    void deletedAddress(long id);

    void updateUserData(LoggedInUser loggedInUser);
}
