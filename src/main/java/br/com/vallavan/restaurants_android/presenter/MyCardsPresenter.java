/*
 * Serves two screens, the card list and the payment form, with one model. Each constructor sets
 * only its own screen field. Every method checks the card list screen first, then the payment
 * form, and uses whichever is set, either for the activity handed to the model or for delivering
 * results. If neither field is set, each method does nothing.
 */
package br.com.vallavan.restaurants_android.presenter;

import br.com.vallavan.restaurants_android.dto.CreditCard;
import br.com.vallavan.restaurants_android.fragment.cart.PaymentFormFragment;
import br.com.vallavan.restaurants_android.fragment.profile.MyCardsFragment;
import br.com.vallavan.restaurants_android.model.MyCardsModel;
import br.com.vallavan.restaurants_android.model.interfaces.IMyCardsModel;
import br.com.vallavan.restaurants_android.presenter.interfaces.IMyCardsPresenter;

import java.util.List;

public class MyCardsPresenter implements IMyCardsPresenter {

    /**
     * Set only by the card list constructor; null when the presenter is built for the payment
     * form.
     */
    private MyCardsFragment fragment;
    /**
     * Set only by the payment form constructor; null when the presenter is built for the card
     * list.
     */
    private PaymentFormFragment paymentFragment;
    private IMyCardsModel model;

    public MyCardsPresenter(MyCardsFragment fragment){
        this.fragment = fragment;
        this.model = new MyCardsModel(this);
    }

    public MyCardsPresenter(PaymentFormFragment paymentFormFragment) {
        this.paymentFragment = paymentFormFragment;
        this.model = new MyCardsModel(this);
    }

    @Override
    public void getCreditCardList() {
        if (fragment != null) {
            model.getCreditCardList(fragment.getActivity());
        } else if (paymentFragment != null) {
            model.getCreditCardList(paymentFragment.getActivity());
        }
    }

    @Override
    public void setCreditCardList(List<CreditCard> creditCardList) {
        if (fragment != null) {
            fragment.setCreditCardList(creditCardList);
        } else if (paymentFragment != null) {
            paymentFragment.setCreditCardList(creditCardList);
        }
    }

    @Override
    public void deleteCreditCard(long cardId) {
        if (fragment != null) {
            model.deleteCreditCard(fragment.getActivity(), cardId);
        } else if (paymentFragment != null) {
            model.deleteCreditCard(paymentFragment.getActivity(), cardId);
        }
    }

    /**
     * A reply path, as with setCreditCardList: tells whichever screen is set to refresh its list.
     */
    @Override
    public void refreshList() {
        if (fragment != null) {
            fragment.refreshList();
        } else if (paymentFragment != null) {
            paymentFragment.refreshList();
        }
    }
}
