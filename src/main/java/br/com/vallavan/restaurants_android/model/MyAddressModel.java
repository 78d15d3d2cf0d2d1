/*
 * Backs the address form: it creates and edits addresses, saves the user's profile, and fetches
 * the state list, the cities of a state and an address for a zipcode. Each operation runs through
 * its own anonymous ProfileApi subclass. Results go to the presenter, except for the profile
 * update, which writes the returned user into Hawk under USER_SESSION and shows a toast. The
 * lookups pass false to the two-argument ProfileApi constructor, while the writes use the
 * one-argument form.
 */
package br.com.vallavan.restaurants_android.model;

import android.app.Activity;
import android.widget.Toast;

import br.com.vallavan.restaurants_android.dto.Address;
import br.com.vallavan.restaurants_android.dto.SimpleObject;
import br.com.vallavan.restaurants_android.model.interfaces.IMyAddressModel;
import br.com.vallavan.restaurants_android.network.ProfileApi;
import br.com.vallavan.restaurants_android.presenter.interfaces.IMyAddressPresenter;

import com.orhanobut.hawk.Hawk;
import com.vallavan.accountmanager.model.LoggedInUser;

import java.io.IOException;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

public class MyAddressModel implements IMyAddressModel {

    private IMyAddressPresenter presenter;

    public MyAddressModel(IMyAddressPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void addAddress(Activity activity, Address address) {
        new ProfileApi<Address>(activity) {
            @Override
            public void onSuccess(Response<Address> response) {
                // Add and edit both report the same addressSuccess call, so the presenter cannot
                // tell from this callback which of the two finished.
                presenter.addressSuccess();
            }
        }.addAddress(address);
    }

    @Override
    public void editAddress(Activity activity, Address address, long addressId) {
        // The address id picks which stored address the server updates, and the payload carries
        // the new values.
        new ProfileApi<Address>(activity) {
            @Override
            public void onSuccess(Response<Address> response) {
                presenter.addressSuccess();
            }
        }.editAddress(address, addressId);
    }

    @Override
    public void updateUserData(Activity activity, LoggedInUser loggedInUser) {
        new ProfileApi<LoggedInUser>(activity) {

            @Override
            public void onSuccess(Response<LoggedInUser> response) {
                LoggedInUser loggedInUser = response.body();
                // The activity stays open after saving, and the toast shows even when the body is
                // null and the session was not rewritten.
                if (loggedInUser != null)
                    Hawk.put("USER_SESSION", response.body());
                Toast.makeText(activity, "Atualizado com sucesso!", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailureValidation(Response<LoggedInUser> response) {
                try {
                    // Shows the message field of a JSON error body in a long toast; a malformed or
                    // non-JSON body is only logged.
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

    @Override
    public void getStates(Activity activity) {
        new ProfileApi<List<SimpleObject>>(activity, false) {
            @Override
            public void onSuccess(Response<List<SimpleObject>> response) {
                List<SimpleObject> arrSimpleObjectsResponse = response.body();
                // Null or empty lists are ignored, so the presenter keeps whatever states it
                // already held instead of receiving an empty list.
                if (arrSimpleObjectsResponse != null && arrSimpleObjectsResponse.size() > 0)
                    presenter.setStates(arrSimpleObjectsResponse);
            }
        }.getStates();
    }

    @Override
    public void getCitiesById(Activity activity, long stateId) {
        new ProfileApi<List<SimpleObject>>(activity, false) {
            @Override
            public void onSuccess(Response<List<SimpleObject>> response) {
                List<SimpleObject> arrSimpleObjectsResponse = response.body();
                // Same guard as for states: a state with no cities returned leaves the presenter's
                // current cities untouched.
                if (arrSimpleObjectsResponse != null && arrSimpleObjectsResponse.size() > 0)
                    presenter.setCities(arrSimpleObjectsResponse);
            }
        }.getCitiesById(stateId);
    }

    @Override
    public void getAddressByZipcode(Activity activity, String zipcode) {
        // The zipcode lookup is typed as LoggedInUser, so the address data arrives as a
        // user-shaped body that is handed whole to the presenter.
        new ProfileApi<LoggedInUser>(activity, false) {
            @Override
            public void onSuccess(Response<LoggedInUser> response) {
                LoggedInUser user = response.body();
                if (user != null) {
                    presenter.setAddressByZipcode(user);
                }
            }
        }.getAddressByZipcode(zipcode);
    }

}
