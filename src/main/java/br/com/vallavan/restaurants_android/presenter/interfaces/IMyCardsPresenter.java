/*
 * Presenter contract for a saved-card list: fetch it, receive it through setCreditCardList, delete
 * a card by id, and refresh the list.
 */
package br.com.vallavan.restaurants_android.presenter.interfaces;

import br.com.vallavan.restaurants_android.dto.CreditCard;

import java.util.List;

public interface IMyCardsPresenter {

    void getCreditCardList();

    void setCreditCardList(List<CreditCard> creditCardList);

    void deleteCreditCard(long creditCardId);

    void refreshList();
}
