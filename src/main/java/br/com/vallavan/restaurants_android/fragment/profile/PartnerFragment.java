/*
 * Builds the partner sign-up screen with company name, phone and email fields, and formats the
 * phone field as the user types. On save, the three values are copied into a new LoggedInUser and
 * handed to the presenter. If any field is blank, a short toast asks for all fields instead.
 */
package br.com.vallavan.restaurants_android.fragment.profile;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import br.com.vallavan.restaurants_android.R;
import br.com.vallavan.restaurants_android.fragment.CustomFragment;
import br.com.vallavan.restaurants_android.presenter.PartnerPresenter;
import br.com.vallavan.restaurants_android.presenter.interfaces.IPartnerPresenter;
import br.com.vallavan.restaurants_android.support.BrPhoneNumberFormatter;

import com.google.android.material.textfield.TextInputEditText;
import com.vallavan.accountmanager.model.LoggedInUser;

import java.lang.ref.WeakReference;

public class PartnerFragment extends CustomFragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_partner, container, false);
        setCustomToolbar(v, getResources().getString(R.string.aifome_partner));

        TextInputEditText etCompanyName = v.findViewById(R.id.et_company_name);
        TextInputEditText etPhone   = v.findViewById(R.id.et_phone);
        TextInputEditText etEmail       = v.findViewById(R.id.et_email);
        // The presenter gets this fragment and is created anew on each view inflation.
        IPartnerPresenter presenter = new PartnerPresenter(this);

        // The formatter gets the phone field only through a WeakReference, so it does not keep the
        // field strongly reachable.
        etPhone.addTextChangedListener( new BrPhoneNumberFormatter(new WeakReference<EditText>(etPhone)) );

        v.findViewById(R.id.btn_save).setOnClickListener(v1 -> {
            // If any getText() returns null, the click does nothing at all, not even a toast.
            if(etCompanyName.getText()!=null && etPhone.getText()!=null && etEmail.getText()!=null){
                LoggedInUser loggedInUser = null;
                // The check compares with the empty string only, so text of just spaces passes and
                // is sent.
                if(!etCompanyName.getText().toString().equals("") &&
                    !etPhone.getText().toString().equals("") &&
                        !etEmail.getText().toString().equals("")){
                         loggedInUser = new LoggedInUser();
                         loggedInUser.setTxName(etCompanyName.getText().toString());
                         // The phone is stored as shown in the field, including any formatting the
                         // formatter applied.
                         loggedInUser.setTxPhone(etPhone.getText().toString());
                         loggedInUser.setTxEmail(etEmail.getText().toString());

                         presenter.becomeAPartner(loggedInUser);
                 }else{
                    Toast.makeText(getContext(), "Preencha todos os campos", Toast.LENGTH_SHORT).show();
                }
            }

        });
        return v;
    }
}
