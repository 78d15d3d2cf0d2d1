/*
 * Loads and saves the signed-in user's profile data. A load hands the response body straight to
 * the presenter. A save stores the returned user in Hawk under USER_SESSION and confirms with a
 * toast. A validation failure shows a fixed prompt to fill in all fields rather than the server's
 * message.
 */
package br.com.vallavan.restaurants_android.model;

import android.app.Activity;
import android.widget.Toast;

import br.com.vallavan.restaurants_android.model.interfaces.IMyDataModel;
import br.com.vallavan.restaurants_android.network.ProfileApi;
import br.com.vallavan.restaurants_android.presenter.interfaces.IMyDataPresenter;

import com.orhanobut.hawk.Hawk;
import com.vallavan.accountmanager.model.LoggedInUser;

import retrofit2.Response;

public class MyDataModel implements IMyDataModel {

    private IMyDataPresenter presenter;

    public MyDataModel(IMyDataPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void updateUserData(Activity activity, LoggedInUser loggedInUser) {
        new ProfileApi<LoggedInUser>(activity) {

            @Override
            public void onSuccess(Response<LoggedInUser> response) {
                LoggedInUser loggedInUser = response.body();
                // The session is only replaced when a body arrived, but the success toast shows
                // regardless.
                if (loggedInUser != null)
                    Hawk.put("USER_SESSION", response.body());

                Toast.makeText(activity, "Atualizado com sucesso!", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailureValidation(Response<LoggedInUser> response) {
                Toast.makeText(activity, "Preencha todos os campos", Toast.LENGTH_SHORT).show();
            }
        }.updateUserData(loggedInUser);
    }

    @Override
    public void getUserData(Activity activity) {
        new ProfileApi<LoggedInUser>(activity) {
            @Override
            public void onSuccess(Response<LoggedInUser> response) {
                // The body is passed on unchecked, so the presenter may receive null.
                presenter.setUserData(response.body());
            }
        }.getUserData();
    }



}
