/*
 * Carries the user's profile data between the profile screen and a model. getUserData and
 * updateUserData send requests with the screen's host activity. setUserData gives the model, which
 * holds this presenter, a way to hand the loaded user back to the screen.
 */
package br.com.vallavan.restaurants_android.presenter;

import br.com.vallavan.restaurants_android.fragment.profile.MyDataFragment;
import br.com.vallavan.restaurants_android.model.MyDataModel;
import br.com.vallavan.restaurants_android.model.interfaces.IMyDataModel;
import br.com.vallavan.restaurants_android.presenter.interfaces.IMyDataPresenter;

import com.vallavan.accountmanager.model.LoggedInUser;

public class MyDataPresenter implements IMyDataPresenter {

    private MyDataFragment fragment;
    private IMyDataModel model;

    public MyDataPresenter(MyDataFragment fragment){
        this.fragment = fragment;
        this.model = new MyDataModel(this);
    }

    @Override
    public void updateUserData(LoggedInUser loggedInUser) {
        model.updateUserData(fragment.getActivity(),loggedInUser);
    }

    @Override
    public void getUserData() {
        model.getUserData(fragment.getActivity());
    }

    @Override
    public void setUserData(LoggedInUser loggedInUser) {
        fragment.setUserData(loggedInUser);
    }
}
