/*
 * Sends a request for the app version to a model, using the view's activity, and relays the
 * model's replies to the view. The model is created with this presenter, so it can answer through
 * updateApp, recommendToUpdateApp or enableScreenUsage, each forwarded unchanged.
 */
package br.com.vallavan.restaurants_android.presenter;

import br.com.vallavan.restaurants_android.model.CustomModel;
import br.com.vallavan.restaurants_android.model.ICustomModel;
import br.com.vallavan.restaurants_android.view.ICustomView;

public class CustomPresenter implements ICustomPresenter {

    private ICustomView view;
    private ICustomModel model;

    public CustomPresenter(ICustomView view) {
        this.view = view;
        this.model = new CustomModel(this);
    }

    @Override
    public void getAppVersion() {
        model.getAppVersion(view.getActivity());
    }

    @Override
    public void updateApp() {
        view.updateApp();
    }

    @Override
    public void recommendToUpdateApp() {
        view.recommendToUpdateApp();
    }

    @Override
    public void enableScreenUsage() {
        view.enableScreenUsage();
    }
}
