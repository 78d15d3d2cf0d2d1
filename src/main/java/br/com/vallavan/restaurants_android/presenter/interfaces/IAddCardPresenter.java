/*
 * Presenter contract that adds a credit card or edits the card with a given id.
 */
package br.com.vallavan.restaurants_android.presenter.interfaces;

import br.com.vallavan.restaurants_android.dto.CreditCard;

public interface IAddCardPresenter {

    void addCreditCard(CreditCard creditCard);

    void editCreditCard(CreditCard creditCard, long id);
}
