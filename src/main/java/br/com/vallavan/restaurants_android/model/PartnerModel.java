/*
 * Sends the user's request to become a partner and, when a body comes back, shows the server's
 * reply message in a short toast. Only onSuccess is overridden, so failure handling is left to
 * ProfileApi.
 */
package br.com.vallavan.restaurants_android.model;

import android.app.Activity;
import android.widget.Toast;

import br.com.vallavan.restaurants_android.dto.SimpleResponse;
import br.com.vallavan.restaurants_android.model.interfaces.IPartnerModel;
import br.com.vallavan.restaurants_android.network.ProfileApi;

import com.vallavan.accountmanager.model.LoggedInUser;

import retrofit2.Response;

public class PartnerModel implements IPartnerModel {

    @Override
    public void becomeAPartner(Activity activity, LoggedInUser loggedInUser) {
        new ProfileApi<SimpleResponse>(activity) {

            @Override
            public void onSuccess(Response<SimpleResponse> response) {
                SimpleResponse simpleResponse = response.body();
                // A null body produces no toast, so the user gets no feedback from this callback.
                if (simpleResponse != null)
                    Toast.makeText(activity, simpleResponse.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }.becomeAPartner(loggedInUser);
    }

}
