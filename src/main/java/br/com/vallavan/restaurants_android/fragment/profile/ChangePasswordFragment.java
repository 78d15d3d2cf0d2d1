/*
 * Password change form: on save, the current, new and confirmation values are read from the
 * fields, wrapped in a PasswordChange and handed to ChangePasswordPresenter, which is built with
 * this fragment.
 */
package br.com.vallavan.restaurants_android.fragment.profile;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.textfield.TextInputEditText;

import br.com.vallavan.restaurants_android.R;
import br.com.vallavan.restaurants_android.dto.PasswordChange;
import br.com.vallavan.restaurants_android.fragment.CustomFragment;
import br.com.vallavan.restaurants_android.presenter.ChangePasswordPresenter;
import br.com.vallavan.restaurants_android.presenter.interfaces.IChangePasswordPresenter;

public class ChangePasswordFragment extends CustomFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_change_password, container, false);
        setCustomToolbar(v, "Alterar senha");
        TextInputEditText etCurrentPassword = v.findViewById(R.id.et_current_password);
        TextInputEditText etPassword = v.findViewById(R.id.et_password);
        TextInputEditText etConfirmPassword = v.findViewById(R.id.et_confirm_password);
        // Created once per view and captured by the click listener.
        IChangePasswordPresenter presenter = new ChangePasswordPresenter(this);

        // Values are read at tap time; this fragment does not compare the new password with its
        // confirmation, it sends all three.
        v.findViewById(R.id.btn_save).setOnClickListener(v1 ->
                presenter.changePassword(new PasswordChange(etCurrentPassword.getText().toString(),
                        etPassword.getText().toString(), etConfirmPassword.getText().toString())));
        return v;
    }
}
