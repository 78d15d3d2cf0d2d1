/*
 * Loads and deletes the user's saved addresses and saves edited profile data, each through an
 * anonymous ProfileApi subclass whose callbacks return the results. Address results go to the
 * presenter. A profile update instead writes the returned user into Hawk under USER_SESSION and
 * finishes the activity. The list and delete requests pass false to the two-argument ProfileApi
 * constructor; the profile update uses the one-argument form.
 */
package br.com.vallavan.restaurants_android.model;

import android.app.Activity;
import android.widget.Toast;

import br.com.vallavan.restaurants_android.dto.Address;
import br.com.vallavan.restaurants_android.model.interfaces.IAddressListModel;
import br.com.vallavan.restaurants_android.network.ProfileApi;
import br.com.vallavan.restaurants_android.presenter.interfaces.IAddressListPresenter;

import com.orhanobut.hawk.Hawk;
import com.vallavan.accountmanager.model.LoggedInUser;

import java.io.IOException;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

public class AddressListModel implements IAddressListModel {

    private IAddressListPresenter presenter;

    public AddressListModel(IAddressListPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void getUserAddresses(Activity activity) {
        new ProfileApi<List<Address>>(activity, false) {
            @Override
            public void onSuccess(Response<List<Address>> response) {
                List<Address> addresses = response.body();
                // A null body skips the presenter call, so whatever list is already on screen
                // stays as it was.
                if (addresses != null)
                    presenter.setAddressList(addresses);
            }

            @Override
            public void onFailure(Response<List<Address>> response) {
                // Delegates unchanged to ProfileApi's default failure handling.
                super.onFailure(response);
            }
        }.getUserAddresses();
    }

    @Override
    public void deleteAddress(Activity activity, long addressId) {
        new ProfileApi<Void>(activity, false) {
            @Override
            public void onSuccess(Response<Void> response) {
                // The body type is Void, so the id captured from the method argument is what tells
                // the presenter which address went away.
                presenter.deletedAddress(addressId);
            }
        }.deleteAddress(addressId);
    }

    @Override
    public void updateUserData(Activity activity, LoggedInUser loggedInUser) {
        new ProfileApi<LoggedInUser>(activity) {

            @Override
            public void onSuccess(Response<LoggedInUser> response) {
                LoggedInUser loggedInUser = response.body();
                // The stored session is only overwritten when the server returned a user, but the
                // activity finishes either way.
                if (loggedInUser != null)
                    Hawk.put("USER_SESSION", response.body());

                activity.finish();
            }

            @Override
            public void onFailureValidation(Response<LoggedInUser> response) {
                try {
                    // Reads the error body as a JSON object and shows its message field in a long
                    // toast. A body that is not JSON or lacks that field is only logged, and the
                    // user sees nothing.
                    JSONObject jsonObject = new JSONObject(response.errorBody().string());
                    Toast.makeText(activity, jsonObject.getString("message"), Toast.LENGTH_LONG).show();
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }

        }.updateUserData(loggedInUser);
    }
}
