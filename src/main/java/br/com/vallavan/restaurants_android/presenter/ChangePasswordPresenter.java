/*
 * Passes a password change request from its screen to a model, together with the screen's host
 * activity.
 */
package br.com.vallavan.restaurants_android.presenter;

import br.com.vallavan.restaurants_android.dto.PasswordChange;
import br.com.vallavan.restaurants_android.fragment.profile.ChangePasswordFragment;
import br.com.vallavan.restaurants_android.model.ChangePasswordModel;
import br.com.vallavan.restaurants_android.model.interfaces.IChangePasswordModel;
import br.com.vallavan.restaurants_android.presenter.interfaces.IChangePasswordPresenter;

public class ChangePasswordPresenter implements IChangePasswordPresenter {

    private ChangePasswordFragment fragment;
    private IChangePasswordModel model;

    public ChangePasswordPresenter(ChangePasswordFragment fragment) {
        this.fragment = fragment;
        // Unlike most presenters in this package, the model is built without a reference back to
        // this presenter. This class therefore offers no callback through which a result could
        // return to the screen.
        this.model = new ChangePasswordModel();
    }

    @Override
    public void changePassword(PasswordChange passwordChange) {
        model.changePassword(fragment.getActivity(), passwordChange);
    }

}
