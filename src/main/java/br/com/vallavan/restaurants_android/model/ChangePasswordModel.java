/*
 * Submits a password change. On success it shows a confirmation toast and stores the access token
 * of the returned user in Hawk under ACCESS_TOKEN.
 */
package br.com.vallavan.restaurants_android.model;

import android.app.Activity;
import android.widget.Toast;

import br.com.vallavan.restaurants_android.dto.PasswordChange;
import br.com.vallavan.restaurants_android.model.interfaces.IChangePasswordModel;
import br.com.vallavan.restaurants_android.network.ProfileApi;

import com.orhanobut.hawk.Hawk;
import com.vallavan.accountmanager.model.LoggedInUser;

import retrofit2.Response;

public class ChangePasswordModel implements IChangePasswordModel {

    @Override
    public void changePassword(Activity activity, PasswordChange passwordChange) {
        new ProfileApi<LoggedInUser>(activity) {
            @Override
            public void onSuccess(Response<LoggedInUser> response) {
                Toast.makeText(activity, "Senha atualizada com sucesso", Toast.LENGTH_SHORT).show();
                LoggedInUser loggedInUser = response.body();
                // The toast above shows even when the body is null; only the token write depends
                // on a body being present.
                if (loggedInUser != null)
                    Hawk.put("ACCESS_TOKEN", loggedInUser.getTxAccessToken());
            }
        }.changePassword(passwordChange);
    }

}
