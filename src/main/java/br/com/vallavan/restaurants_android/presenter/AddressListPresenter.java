/*
 * Links the address list screen and its model in both directions. Request methods pass the
 * screen's host activity to the model. Callback methods receive answers from the model, which
 * holds this presenter, and hand them to the screen. Loading, deleting and updating user data
 * start on the screen; setAddressList and deletedAddress carry the answers back.
 */
package br.com.vallavan.restaurants_android.presenter;

import br.com.vallavan.restaurants_android.dto.Address;
import br.com.vallavan.restaurants_android.fragment.profile.AddressListFragment;
import br.com.vallavan.restaurants_android.model.AddressListModel;
import br.com.vallavan.restaurants_android.model.interfaces.IAddressListModel;
import br.com.vallavan.restaurants_android.presenter.interfaces.IAddressListPresenter;

import com.vallavan.accountmanager.model.LoggedInUser;

import java.util.List;

public class AddressListPresenter implements IAddressListPresenter {

    private AddressListFragment fragment;
    private IAddressListModel model;

    public AddressListPresenter(AddressListFragment fragment) {
        this.fragment = fragment;
        this.model = new AddressListModel(this);
    }

    @Override
    public void getAddressList() {
        model.getUserAddresses(fragment.getActivity());
    }

    @Override
    public void setAddressList(List<Address> addressList) {
        fragment.setAddressList(addressList);
    }

    @Override
    public void deleteAddress(long addressId) {
        model.deleteAddress(fragment.getActivity(),addressId);
    }

    @Override
    public void updateUserData(LoggedInUser loggedInUser) {
        model.updateUserData(fragment.getActivity(),loggedInUser);
    }

    /**
     * Callback path: passes the id of the removed address on to the screen's
     * deleteSelectedAddress.
     */
    @Override
    public void deletedAddress(long addressId) {
        fragment.deleteSelectedAddress(addressId);
    }
}
