/*
 * View contract for voucher screens: it receives the loaded voucher list and a single private
 * voucher.
 */
package br.com.vallavan.restaurants_android.view;

import android.app.Activity;

import br.com.vallavan.restaurants_android.dto.Voucher;

import java.util.List;

public interface IVoucherView {
    Activity getActivity();

    void setVoucherList(List<Voucher> voucherList);

    void setPrivateVoucher(Voucher voucher);
}
