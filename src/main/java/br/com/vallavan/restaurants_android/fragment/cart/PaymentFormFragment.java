/*
 * Lets the user choose how to pay: a saved credit card, a card paid on delivery, or cash, and
 * closes the host activity with a distinct result code and extra for each. The restaurant's
 * payment method list (bundle "OBJECT") decides which sections become visible, and the order total
 * (bundle "OBJECT_EXTRA") is the lowest cash amount accepted. Saved cards are requested from the
 * presenter on every onResume. A card-on-delivery choice goes through CardFlagChoiceFragment and
 * comes back through onActivityResult.
 */
package br.com.vallavan.restaurants_android.fragment.cart;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import br.com.vallavan.restaurants_android.R;
import br.com.vallavan.restaurants_android.activity.EmptyActivity;
import br.com.vallavan.restaurants_android.adapter.profile.MyCardsAdapter;
import br.com.vallavan.restaurants_android.dto.CreditCard;
import br.com.vallavan.restaurants_android.dto.company.PaymentMethod;
import br.com.vallavan.restaurants_android.dto.restaurant.Card;
import br.com.vallavan.restaurants_android.dto.restaurant.Restaurant;
import br.com.vallavan.restaurants_android.fragment.CustomFragment;
import br.com.vallavan.restaurants_android.fragment.profile.AddCardFragment;
import br.com.vallavan.restaurants_android.presenter.MyCardsPresenter;
import br.com.vallavan.restaurants_android.presenter.interfaces.IMyCardsPresenter;
import br.com.vallavan.restaurants_android.support.Constants;

import com.blackcat.currencyedittext.CurrencyEditText;

import java.util.List;
import java.util.Locale;
import java.util.Objects;

public class PaymentFormFragment extends CustomFragment implements View.OnClickListener {

    private View v;
    private IMyCardsPresenter presenter;
    private RecyclerView rv;
    private List<PaymentMethod> paymentMethodList;
    private LinearLayout llDebitCredit, llMoney;
    private TextView tvAddCreditCard;
    private TextView tvTitleCreditCard;
    /**
     * Order total; openInsertChangeDialog rejects any cash amount below it.
     */
    private double total;
    private Restaurant restaurant;
    /**
     * Kept so the "Não" handler can dismiss the dialog it belongs to.
     */
    private AlertDialog alert;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.fragment_payment_form, container, false);
        setCustomToolbar(v, getResources().getString(R.string.section_payment_forms));
        initializeRv();
        total = (Double) bundle.get("OBJECT_EXTRA");
        presenter = new MyCardsPresenter(this);
        llDebitCredit = v.findViewById(R.id.ll_payment_form_debit_credit);
        llMoney = v.findViewById(R.id.ll_payment_form_money);
        tvTitleCreditCard = v.findViewById(R.id.tv_title_credit_card);
        tvAddCreditCard = v.findViewById(R.id.tv_add_credit_card);
        llDebitCredit.setOnClickListener(this);
        llMoney.setOnClickListener(this);
        tvAddCreditCard.setOnClickListener(this);
        // Runs after every view is bound, because checkAvailablePaymentMethods changes the
        // visibility of rv and the three section views.
        setPaymentMethods();
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-requested on each resume, so a card added through AddCardFragment, which is started
        // without asking for a result, appears once this screen is back in front.
        presenter.getCreditCardList();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_payment_form_debit_credit:
                openCardFlagChoice();
                break;
            case R.id.ll_payment_form_money:
                openDialogToAskIfChangeIsNeeded();
                break;
            case R.id.tv_add_credit_card:
                Intent intent = new Intent(getActivity(), EmptyActivity.class);
                intent.putExtra("FRAGMENT", AddCardFragment.class);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the card-flag request is handled, and its result code is not checked, so the
        // outcome depends on the extras alone.
        if (requestCode == Constants.REQUEST_CODE_FLAG_SELECT) {
            if (data != null && data.getExtras() != null) {
                Card card = (Card) data.getExtras().getSerializable("SELECTED_CARD_TO_PAY_AT_DELIVERY");
                // With extras present but no card, a placeholder Card(1L, "", "") is returned
                // instead, so the screen still closes with RESULT_CODE_CARD_ON_DELIVERY. With no
                // extras, nothing happens and this screen stays open.
                if (card == null) {
                    card = new Card(1L, "", "");
                }
                setCardOnDelivery(card);
            }
        }
    }

    private void openDialogToAskIfChangeIsNeeded() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setMessage("Precisa de troco?");
        builder.setPositiveButton("Sim", (dialog, which) -> openInsertChangeDialog());
        // Declining change returns "0" (String.valueOf(0)) as the money value and closes the
        // screen.
        builder.setNegativeButton("Não", (dialog, which) -> {
            alert.dismiss();
            setMoneyValueToCalculateTheChange(String.valueOf(0));
        });
        alert = builder.create();
        alert.show();
    }

    private void openInsertChangeDialog() {
        final Dialog dialog = new Dialog(getContext());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_insert_change);
        dialog.show();
        CurrencyEditText etValue = dialog.findViewById(R.id.et_change_value);
        etValue.setLocale(new Locale("pt", "BR"));
        TextView tvCancel = dialog.findViewById(R.id.tv_cancel);
        TextView tvConfirm = dialog.findViewById(R.id.tv_confirm);
        tvCancel.setOnClickListener(v -> dialog.dismiss());
        tvConfirm.setOnClickListener(v -> {
            // An empty field just closes the dialog without setting any result, leaving the
            // payment screen open.
            if (etValue.getText() != null && etValue.getText().toString().length() > 0) {
                // Drops the first two characters of the formatted currency text, then turns the
                // grouped decimal form into a parseable number, e.g. "1.234,56" becomes "1234,56"
                // and then "1234.56"; U+00A0 characters are stripped as well.
                String valueSanitized = etValue.formatCurrency(Long.toString(etValue.getRawValue())).substring(2);
                valueSanitized = valueSanitized.replace(".", "").replace(",", ".");
                valueSanitized = valueSanitized.replaceAll("\u00a0", "");
                double value = Double.valueOf(valueSanitized);
                // Amounts equal to or above the total are accepted: with a total of 30.0, entering
                // 25,00 shows the toast and keeps the dialog open, while 50,00 returns "50.0" as
                // MONEY_VALUE.
                if (value >= total) {
                    dialog.dismiss();
                    setMoneyValueToCalculateTheChange(String.valueOf(value));
                } else {
                    Toast.makeText(getContext(), "Insira um valor maior ou igual ao da compra", Toast.LENGTH_SHORT).show();
                }
            } else {
                dialog.dismiss();
            }
        });
    }

    private void initializeRv() {
        rv = v.findViewById(R.id.rv_my_cards);
        rv.setLayoutManager(new LinearLayoutManager(getContext()));
    }

    /**
     * Replaces the adapter with a new one for each list received, passing it the presenter and
     * this fragment.
     */
    public void setCreditCardList(List<CreditCard> creditCardList) {
        final MyCardsAdapter adapter = new MyCardsAdapter(creditCardList, presenter, this);
        rv.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    /**
     * Requests the card list again, the same call onResume makes.
     */
    public void refreshList() {
        presenter.getCreditCardList();
    }

    /**
     * Returns the chosen saved card under "CHOSEN_CREDIT_CARD" with RESULT_CODE_CREDIT_CARD and
     * finishes the host activity; public so code holding this fragment can call it.
     */
    public void setChosenCreditCard(CreditCard creditCard) {
        Intent i = new Intent();
        i.putExtra("CHOSEN_CREDIT_CARD", creditCard);
        Objects.requireNonNull(getActivity()).setResult(Constants.RESULT_CODE_CREDIT_CARD, i);
        getActivity().finish();
    }

    private void setPaymentMethods() {
        restaurant = (Restaurant) bundle.get("OBJECT");
        // A missing restaurant leaves every section at its layout visibility.
        if (restaurant != null) {
            paymentMethodList = restaurant.getPaymentMethodList();
            checkAvailablePaymentMethods();
        }
    }

    private void checkAvailablePaymentMethods() {
        // Only makes views visible and never hides them: each non-null method reveals the section
        // for its id, ids matching no constant are ignored, and each null entry shows its own
        // toast, so two null entries show it twice. An empty list changes nothing.
        for (int i = 0; i < paymentMethodList.size(); i++) {
            if (paymentMethodList.get(i) != null) {
                if (paymentMethodList.get(i).getId() == Constants.PAYMENT_METHOD_CREDIT_CARD_ONLINE) {
                    rv.setVisibility(View.VISIBLE);
                    tvTitleCreditCard.setVisibility(View.VISIBLE);
                    tvAddCreditCard.setVisibility(View.VISIBLE);
                } else if (paymentMethodList.get(i).getId() == Constants.PAYMENT_METHOD_CREDIT_DEBIT_CARD_ON_DELIVERY) {
                    llDebitCredit.setVisibility(View.VISIBLE);
                } else if (paymentMethodList.get(i).getId() == Constants.PAYMENT_METHOD_MONEY) {
                    llMoney.setVisibility(View.VISIBLE);
                }
            } else {
                Toast.makeText(getContext(), "Sem formas de pagamento cadastradas", Toast.LENGTH_LONG).show();
            }
        }
    }

    private void openCardFlagChoice() {
        Intent i = new Intent(getActivity(), EmptyActivity.class);
        i.putExtra("FRAGMENT", CardFlagChoiceFragment.class);
        // The restaurant is passed on so CardFlagChoiceFragment can list its cards; the answer
        // comes back through onActivityResult under REQUEST_CODE_FLAG_SELECT.
        i.putExtra("OBJECT", restaurant);
        startActivityForResult(i, Constants.REQUEST_CODE_FLAG_SELECT);
    }

    private void setCardOnDelivery(Card card) {
        Intent i = new Intent();
        i.putExtra("SELECTED_CARD_TO_PAY_AT_DELIVERY", card);
        Objects.requireNonNull(getActivity()).setResult(Constants.RESULT_CODE_CARD_ON_DELIVERY, i);
        getActivity().finish();
    }

    /**
     * The value is a string: "0" when change is declined, or String.valueOf of the accepted cash
     * amount.
     */
    private void setMoneyValueToCalculateTheChange(String value) {
        Intent i = new Intent();
        i.putExtra("MONEY_VALUE", value);
        Objects.requireNonNull(getActivity()).setResult(Constants.RESULT_CODE_MONEY, i);
        getActivity().finish();
    }
}
