/*
 * Declares voucher list loading and coupon code validation, each paired with a setter that takes
 * the result; VoucherPresenter implements it.
 */
package br.com.vallavan.restaurants_android.presenter.interfaces;

import br.com.vallavan.restaurants_android.dto.Voucher;

import java.util.List;

public interface IVoucherPresenter {

    void getVoucherList();

    void setVoucherList(List<Voucher> voucherList);

    void validateCoupon(String code);

    void setPrivateVoucher(Voucher voucher);
}
