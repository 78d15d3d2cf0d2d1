/*
 * Forwards add and edit requests from the card form screen to a model, handing it the screen's
 * host activity with each call. The model is created with a reference to this presenter, so it can
 * call back into it. The card id for an edit travels beside the card data, not inside it.
 */
package br.com.vallavan.restaurants_android.presenter;

import br.com.vallavan.restaurants_android.dto.CreditCard;
import br.com.vallavan.restaurants_android.fragment.profile.AddCardFragment;
import br.com.vallavan.restaurants_android.model.AddCardModel;
import br.com.vallavan.restaurants_android.model.interfaces.IAddCardModel;
import br.com.vallavan.restaurants_android.presenter.interfaces.IAddCardPresenter;

public class AddCardPresenter implements IAddCardPresenter {

    private AddCardFragment fragment;
    private IAddCardModel model;

    public AddCardPresenter(AddCardFragment fragment){
        this.fragment = fragment;
        this.model = new AddCardModel(this);
    }

    @Override
    public void addCreditCard(CreditCard creditCard) {
        model.addCreditCard(fragment.getActivity(),creditCard);
    }

    @Override
    public void editCreditCard(CreditCard creditCard, long cardId) {
        model.editCreditCard(fragment.getActivity(),creditCard,cardId);
    }


}
