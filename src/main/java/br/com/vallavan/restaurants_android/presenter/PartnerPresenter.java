/*
 * Sends the logged-in user's request to become a partner to a model, along with the screen's host
 * activity.
 */
package br.com.vallavan.restaurants_android.presenter;

import br.com.vallavan.restaurants_android.fragment.profile.PartnerFragment;
import br.com.vallavan.restaurants_android.model.PartnerModel;
import br.com.vallavan.restaurants_android.model.interfaces.IPartnerModel;
import br.com.vallavan.restaurants_android.presenter.interfaces.IPartnerPresenter;

import com.vallavan.accountmanager.model.LoggedInUser;

public class PartnerPresenter implements IPartnerPresenter{

    private PartnerFragment fragment;
    private IPartnerModel model;

    public PartnerPresenter(PartnerFragment fragment){
        this.fragment = fragment;
        // The model is built without a reference to this presenter, so no result can return to the
        // screen through it.
        this.model = new PartnerModel();
    }

    @Override
    public void becomeAPartner(LoggedInUser loggedInUser) {
        model.becomeAPartner(fragment.getActivity(),loggedInUser);
    }
}
