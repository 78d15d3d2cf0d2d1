/*
 * Shows and edits the user's name, phone and email. The presenter loads the current user and calls
 * setUserData to fill the fields. Save builds a fresh LoggedInUser holding only these three values
 * and hands it to presenter.updateUserData.
 */
package br.com.vallavan.restaurants_android.fragment.profile;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import br.com.vallavan.restaurants_android.R;
import br.com.vallavan.restaurants_android.fragment.CustomFragment;
import br.com.vallavan.restaurants_android.presenter.MyDataPresenter;
import br.com.vallavan.restaurants_android.presenter.interfaces.IMyDataPresenter;

import com.google.android.material.textfield.TextInputEditText;
import com.vallavan.accountmanager.model.LoggedInUser;

public class MyDataFragment extends CustomFragment {
    private TextInputEditText etName;
    private TextInputEditText etPhone;
    private TextInputEditText etEmail;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_my_data, container, false);
        setCustomToolbar(v, "Meus dados");
        // The presenter is a local captured by the save lambda. The fields are looked up before
        // getUserData so that a setUserData callback finds them assigned.
        IMyDataPresenter presenter = new MyDataPresenter(this);
        etName = v.findViewById(R.id.et_name);
        etPhone = v.findViewById(R.id.et_phone);
        etEmail = v.findViewById(R.id.et_email);

        presenter.getUserData();

        v.findViewById(R.id.btn_save).setOnClickListener(v1 -> {
            // Only name, phone and email are set on this new object; every other LoggedInUser
            // field stays at its default.
            LoggedInUser loggedInUser = new LoggedInUser();
            if(etName.getText()!=null)loggedInUser.setTxName(etName.getText().toString());
            if(etPhone.getText()!=null)loggedInUser.setTxPhone(etPhone.getText().toString());
            if(etEmail.getText()!=null)loggedInUser.setTxEmail(etEmail.getText().toString());

            presenter.updateUserData(loggedInUser);
        });

        return v;
    }

    public void setUserData(LoggedInUser loggedInUser){
        etName.setText(loggedInUser.getTxName());
        etPhone.setText(loggedInUser.getTxPhone());
        etEmail.setText(loggedInUser.getTxEmail());

    }

}
