/*
 * Fetches vouchers and checks coupon codes by creating one-off anonymous VoucherApi callbacks, and
 * hands their results to the presenter given at construction. The presenter is only called with a
 * non-empty list or a non-null voucher. When a coupon is rejected, onFailure reads the server's
 * error message, and if that cannot be read it tries to show a message in a dialog.
 */
package br.com.vallavan.restaurants_android.model;

import android.app.Activity;
import android.app.AlertDialog;

import br.com.vallavan.restaurants_android.dto.Voucher;
import br.com.vallavan.restaurants_android.model.interfaces.IVoucherModel;
import br.com.vallavan.restaurants_android.network.VoucherApi;
import br.com.vallavan.restaurants_android.presenter.interfaces.IVoucherPresenter;

import java.io.IOException;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

public class VoucherModel implements IVoucherModel {
    /**
     * Receives every result; it is set once in the constructor and is never null-checked.
     */
    private IVoucherPresenter presenter;

    public VoucherModel(IVoucherPresenter voucherPresenter) {
        presenter = voucherPresenter;
    }

    @Override
    public void getVoucherList(Activity activity) {
        new VoucherApi<List<Voucher>>(activity) {
            @Override
            public void onSuccess(Response<List<Voucher>> response) {
                List<Voucher> list = response.body();
                // A null or empty body is dropped, so the presenter is not called and keeps
                // whatever list it had.
                if (list != null && list.size() > 0) {
                    presenter.setVoucherList(list);
                }
            }
        }.getVoucherList();
    }

    @Override
    public void validateCoupon(final Activity activity, String code) {

        new VoucherApi<Voucher>(activity) {
            @Override
            public void onSuccess(Response<Voucher> response) {
                Voucher privateVoucher = response.body();
                if (privateVoucher != null) {
                    presenter.setPrivateVoucher(privateVoucher);
                }
            }

            @Override
            public void onFailure(Response<Voucher> response) {
                try {
                    if (response.errorBody() != null) {
                        // The error body is expected to be a JSON array, and the first element's
                        // "message" becomes errorMessage; for example, [{"message":"Expired"}]
                        // gives Expired, and an empty array leaves errorMessage unchanged.
                        JSONArray jsonArray = new JSONArray(response.errorBody().string());

                        if (jsonArray.length() > 0) {
                            this.errorMessage = jsonArray.getJSONObject(0).getString("message");
                        }
                    }
                } catch (IOException | JSONException e) {
                    errorMessage = e.getMessage();
                    e.printStackTrace();

                    try {
                        // This local shadows the errorMessage field, so the field keeps the full
                        // exception text; only the text after its first six characters is parsed
                        // as a JSON object for the dialog.
                        String errorMessage = e.getMessage().substring(6);

                        JSONObject jsonObject = new JSONObject(errorMessage);

                        AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
                        dialog.setMessage(jsonObject.getString("message"));
                        dialog.setPositiveButton("OK", (dialog1, which) -> dialog1.dismiss());
                        dialog.create();
                        dialog.show();
                    } catch (Exception exception) {
                        exception.printStackTrace();
                    }

                }
            }
        }.validateCoupon(code);
    }
}
