package br.com.vallavan.restaurants_android.network;

import android.app.Activity;

import br.com.vallavan.restaurants_android.dto.Voucher;

import java.util.List;

import retrofit2.Callback;

/**
 * Class responsible for mapping all vouchers API calls in the client
 *
 */
public abstract class VoucherApi<T> extends RESTCallback<T> {

    protected VoucherApi(Activity activity) {
        super(activity);
    }

    protected VoucherApi(Activity activity, boolean showProgress) {
        super(activity, showProgress);
    }

    //region RESTful client

    /**
     * Get the list of vouchers
     */
    public void getVoucherList() {

        rest.getVoucherList(getBearer(), "br.com.restaurantes.gojapafood").enqueue((Callback<List<Voucher>>) this);
    }

    /**
     * Validate the voucher
     *
     * @param code Voucher code
     */
    public void validateCoupon(String code) {

        rest.validateCoupon(getBearer(), code, "br.com.restaurantes.gojapafood").enqueue((Callback<Voucher>) this);
    }

    //endregion
}
