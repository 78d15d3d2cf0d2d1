/*
 * Fetches the user's credit cards and deletes one. After a delete, the presenter is asked for a
 * fresh list instead of the card being removed locally. The list request passes false to the
 * two-argument ProfileApi constructor; the delete uses the one-argument form.
 */
package br.com.vallavan.restaurants_android.model;

import android.app.Activity;

import br.com.vallavan.restaurants_android.dto.CreditCard;
import br.com.vallavan.restaurants_android.model.interfaces.IMyCardsModel;
import br.com.vallavan.restaurants_android.network.ProfileApi;
import br.com.vallavan.restaurants_android.presenter.interfaces.IMyCardsPresenter;

import java.util.List;

import retrofit2.Response;

public class MyCardsModel implements IMyCardsModel {

    private IMyCardsPresenter presenter;

    public MyCardsModel(IMyCardsPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void getCreditCardList(Activity activity) {
        new ProfileApi<List<CreditCard>>(activity, false) {
            @Override
            public void onSuccess(Response<List<CreditCard>> response) {
                List<CreditCard> creditCards = response.body();
                // A null body leaves the presenter untouched, but an empty list is still passed
                // on.
                if (creditCards != null) {
                    presenter.setCreditCardList(creditCards);
                }
            }
        }.getCreditCardList();
    }

    @Override
    public void deleteCreditCard(Activity activity, long cardId) {
        new ProfileApi<Void>(activity) {
            @Override
            public void onSuccess(Response<Void> response) {
                // The Void body carries nothing to apply, so the presenter is asked to reload the
                // whole list from the server.
                presenter.getCreditCardList();
            }
        }.deleteCreditCard(cardId);
    }


}
