/*
 * Declares adding a credit card, and editing the card identified by id, each for a given Activity.
 */
package br.com.vallavan.restaurants_android.model.interfaces;

import android.app.Activity;

import br.com.vallavan.restaurants_android.dto.CreditCard;

public interface IAddCardModel {
    void addCreditCard(Activity activity, CreditCard creditCard);

    void editCreditCard(Activity activity, CreditCard creditCard, long id);
}
