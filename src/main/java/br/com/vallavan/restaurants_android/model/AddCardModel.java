/*
 * Sends credit card create and update requests through an anonymous ProfileApi subclass. On a
 * successful response, each request shows a short confirmation toast and finishes the calling
 * activity. Only onSuccess is overridden, so failures get ProfileApi's own handling.
 */
package br.com.vallavan.restaurants_android.model;

import android.app.Activity;
import android.widget.Toast;

import br.com.vallavan.restaurants_android.dto.CreditCard;
import br.com.vallavan.restaurants_android.model.interfaces.IAddCardModel;
import br.com.vallavan.restaurants_android.network.ProfileApi;
import br.com.vallavan.restaurants_android.presenter.interfaces.IAddCardPresenter;

import retrofit2.Response;

public class AddCardModel implements IAddCardModel {

    private IAddCardPresenter presenter;

    public AddCardModel(IAddCardPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void addCreditCard(Activity activity, CreditCard creditCard) {
        new ProfileApi<CreditCard>(activity) {
            @Override
            public void onSuccess(Response<CreditCard> response) {
                Toast.makeText(activity, "Cartão adicionado com sucesso!", Toast.LENGTH_SHORT).show();
                // Finishing here closes the form only after the server accepted the card; a failed
                // request leaves the activity open.
                activity.finish();
            }
        }.addCreditCard(creditCard);
    }

    @Override
    public void editCreditCard(Activity activity, CreditCard creditCard, long creditCardId) {
        // The card id picks which stored card the server updates, and the payload carries the new
        // values.
        new ProfileApi<CreditCard>(activity) {
            @Override
            public void onSuccess(Response<CreditCard> response) {
                Toast.makeText(activity, "Dados do cartão atualizados com sucesso!", Toast.LENGTH_SHORT).show();
                activity.finish();
            }
        }.editCreditCard(creditCard, creditCardId);
    }

}
