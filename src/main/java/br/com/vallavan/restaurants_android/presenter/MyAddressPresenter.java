/*
 * Backs the address form screen: each request goes to a model with the screen's host activity, and
 * each result from the model goes to the screen. Requests cover saving a new or edited address,
 * updating user data, loading states, loading the cities of a chosen state and looking an address
 * up by zipcode. Callbacks return success, the state and city lists, and the zipcode result.
 */
package br.com.vallavan.restaurants_android.presenter;

import br.com.vallavan.restaurants_android.dto.Address;
import br.com.vallavan.restaurants_android.dto.SimpleObject;
import br.com.vallavan.restaurants_android.fragment.profile.MyAddressFragment;
import br.com.vallavan.restaurants_android.model.MyAddressModel;
import br.com.vallavan.restaurants_android.model.interfaces.IMyAddressModel;
import br.com.vallavan.restaurants_android.presenter.interfaces.IMyAddressPresenter;

import com.vallavan.accountmanager.model.LoggedInUser;

import java.util.List;

public class MyAddressPresenter implements IMyAddressPresenter {

    private MyAddressFragment fragment;
    private IMyAddressModel model;

    public MyAddressPresenter(MyAddressFragment fragment){
        this.fragment = fragment;
        this.model = new MyAddressModel(this);
    }

    @Override
    public void addAddress(Address address) {
        model.addAddress(fragment.getActivity(),address);
    }

    @Override
    public void editAddress(Address address, long addressId) {
        model.editAddress(fragment.getActivity(),address,addressId);
    }

    @Override
    public void addressSuccess() {
        fragment.addressSuccess();
    }

    @Override
    public void updateUserData(LoggedInUser loggedInUser) {
        model.updateUserData(fragment.getActivity(),loggedInUser);
    }

    @Override
    public void getStates() {
        model.getStates(fragment.getActivity());
    }

    @Override
    public void setStates(List<SimpleObject> states) {
        fragment.setStates(states);
    }

    /**
     * Takes the id of a state, such as one from the list setStates delivered; the city list comes
     * back through setCities.
     */
    @Override
    public void getCitiesById(long stateId) {
        model.getCitiesById(fragment.getActivity(),stateId);
    }

    @Override
    public void setCities(List<SimpleObject> cities) {
        fragment.setCities(cities);
    }

    @Override
    public void getAddressByZipcode(String zipcode) {
        model.getAddressByZipcode(fragment.getActivity(), zipcode);
    }

    /**
     * The zipcode lookup result arrives as a LoggedInUser, not an Address, and is passed to the
     * screen as is.
     */
    @Override
    public void setAddressByZipcode(LoggedInUser user) {
        fragment.setAddressByZipcode(user);
    }
}
