/*
 * Connects a voucher screen to its model: calls from the view go to the model along with the
 * view's activity, and the model reports vouchers back through the set methods, which hand them
 * straight to the view.
 */
package br.com.vallavan.restaurants_android.presenter;

import br.com.vallavan.restaurants_android.dto.Voucher;
import br.com.vallavan.restaurants_android.model.VoucherModel;
import br.com.vallavan.restaurants_android.model.interfaces.IVoucherModel;
import br.com.vallavan.restaurants_android.presenter.interfaces.IVoucherPresenter;
import br.com.vallavan.restaurants_android.view.IVoucherView;

import java.util.List;

public class VoucherPresenter implements IVoucherPresenter {

    private IVoucherView view;
    private IVoucherModel model;

    public VoucherPresenter(IVoucherView view) {
        this.view = view;
        // The model receives this presenter so it can call setVoucherList and setPrivateVoucher
        // back on it.
        this.model = new VoucherModel(this);
    }

    @Override
    public void getVoucherList() {
        model.getVoucherList(view.getActivity());
    }

    @Override
    public void setVoucherList(List<Voucher> voucherList) {
        view.setVoucherList(voucherList);
    }

    @Override
    public void validateCoupon(String code) {
        model.validateCoupon(view.getActivity(), code);
    }

    @Override
    public void setPrivateVoucher(Voucher voucher) {
        view.setPrivateVoucher(voucher);
    }
}
