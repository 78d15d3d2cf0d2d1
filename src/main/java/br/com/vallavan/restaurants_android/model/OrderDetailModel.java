/*
 * Cancels an order through an anonymous OrderApi subclass and tells the presenter on success. On
 * failure it tries to read a message from a JSON array body into the errorMessage field it uses
 * from OrderApi. If reading or parsing throws, it parses the exception text as JSON instead and
 * shows that message in an alert dialog.
 */
package br.com.vallavan.restaurants_android.model;

import android.app.Activity;
import android.app.AlertDialog;

import br.com.vallavan.restaurants_android.dto.SimpleResponse;
import br.com.vallavan.restaurants_android.model.interfaces.IOrderDetailModel;
import br.com.vallavan.restaurants_android.network.OrderApi;
import br.com.vallavan.restaurants_android.presenter.interfaces.IOrderDetailPresenter;

import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

public class OrderDetailModel implements IOrderDetailModel {

    private IOrderDetailPresenter presenter;

    public OrderDetailModel(IOrderDetailPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void cancelOrder(Activity activity, long orderId) {
        new OrderApi<SimpleResponse>(activity) {

            @Override
            public void onSuccess(Response<SimpleResponse> response) {
                presenter.canceledOrder();
            }

            @Override
            public void onFailure(Response<SimpleResponse> response) {

                try {
                    // Expects a JSON array whose first element holds a message field; the message
                    // is only stored. An empty array leaves errorMessage as it was.
                    if (response.errorBody() != null) {
                        JSONArray errorMessageObj;
                        errorMessageObj = new JSONArray(response.errorBody().string());
                        if (errorMessageObj.length() > 0) {
                            errorMessage = errorMessageObj.getJSONObject(0).getString("message");
                        }
                    }
                } catch (IOException | JSONException e) {
                    errorMessage = e.getMessage();
                    e.printStackTrace();

                    try {
                        // Drops the first six characters of the exception message and parses the
                        // rest as a JSON object. Any failure here, including a short or null
                        // message, is only logged.
                        String msgJSON = errorMessage.substring(6);
                        JSONObject jsonObject = new JSONObject(msgJSON);
                        AlertDialog.Builder alertDialog = new AlertDialog.Builder(activity);
                        alertDialog.setMessage(jsonObject.getString("message"));
                        // OK only dismisses the dialog and does not tell the presenter anything.
                        alertDialog.setPositiveButton("OK", (dialog, which) -> dialog.dismiss());
                        alertDialog.create();
                        alertDialog.show();
                    } catch (Exception exception) {
                        exception.printStackTrace();
                    }
                }
            }
        }.cancelOrder(orderId);
    }

}
