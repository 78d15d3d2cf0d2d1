/*
 * Declares loading the credit card list and deleting a card by id.
 */
package br.com.vallavan.restaurants_android.model.interfaces;

import android.app.Activity;

public interface IMyCardsModel {
    void getCreditCardList(Activity activity);

    void deleteCreditCard(Activity activity, long id);
}
