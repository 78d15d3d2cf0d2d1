/*
 * Form for adding a payment card: when save is tapped, the name, card number, expiry and CPF
 * fields are read, wrapped in a CreditCard and passed to AddCardPresenter, which is built with
 * this fragment.
 */
package br.com.vallavan.restaurants_android.fragment.profile;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.textfield.TextInputEditText;

import br.com.vallavan.restaurants_android.R;
import br.com.vallavan.restaurants_android.dto.CreditCard;
import br.com.vallavan.restaurants_android.fragment.CustomFragment;
import br.com.vallavan.restaurants_android.presenter.AddCardPresenter;
import br.com.vallavan.restaurants_android.presenter.interfaces.IAddCardPresenter;

public class AddCardFragment extends CustomFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_add_card, container, false);
        setCustomToolbar(v, "Adicionar cartão");
        TextInputEditText etName = v.findViewById(R.id.et_name);
        TextInputEditText etCardNumber = v.findViewById(R.id.et_card_number);
        TextInputEditText etValidAt = v.findViewById(R.id.et_valid_at);
        TextInputEditText etCpf = v.findViewById(R.id.et_cpf);
        // One presenter per view creation, captured by the click lambda, so every tap reuses it.
        IAddCardPresenter presenter = new AddCardPresenter(this);

        // Fields are read at tap time and sent as typed; an empty field becomes an empty string.
        v.findViewById(R.id.btn_save).setOnClickListener(v1 ->
                presenter.addCreditCard(new CreditCard(etName.getText().toString(), etCardNumber.getText().toString(),
                        etValidAt.getText().toString(), etCpf.getText().toString())));
        return v;
    }
}
