/*
 * Sign-up form: the button passes name, email, phone, password, confirmation and the stored device
 * token to SignUpRepository with this fragment as callback. Success stores the user and access
 * token in Hawk under the same keys InitialFragment reads, then closes the activity; errors show
 * as a long toast.
 */
package br.com.vallavan.restaurants_android.fragment.account;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import com.google.android.material.textfield.TextInputEditText;
import com.orhanobut.hawk.Hawk;
import com.vallavan.accountmanager.data.IOperationsCallback;
import com.vallavan.accountmanager.data.SignUpDataSource;
import com.vallavan.accountmanager.data.SignUpRepository;
import com.vallavan.accountmanager.model.LoggedInUser;

import br.com.vallavan.restaurants_android.R;
import br.com.vallavan.restaurants_android.fragment.CustomFragment;
import br.com.vallavan.restaurants_android.support.BrPhoneNumberFormatter;

import java.lang.ref.WeakReference;

public class SignUpFragment extends CustomFragment implements IOperationsCallback {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_sign_up, container, false);
        setCustomToolbar(v, "Criar conta");
        TextInputEditText etName = v.findViewById(R.id.et_name);
        TextInputEditText etEmail = v.findViewById(R.id.et_email);
        TextInputEditText etPhone = v.findViewById(R.id.et_phone);
        TextInputEditText etPassword = v.findViewById(R.id.et_password);
        TextInputEditText etConfirmPassword = v.findViewById(R.id.et_confirm_password);

        // Formats the phone number while typing; the WeakReference keeps the watcher from holding
        // a strong reference to the field.
        etPhone.addTextChangedListener(new BrPhoneNumberFormatter(new WeakReference<EditText>(etPhone)));

        // All values are read at tap time, and the phone is sent as displayed, with whatever
        // formatting the watcher applied.
        v.findViewById(R.id.btn_sign_up).setOnClickListener(v1 ->
                SignUpRepository.getInstance(new SignUpDataSource()).signup(this,
                        etName.getText().toString(), etEmail.getText().toString(), etPhone.getText().toString(),
                        etPassword.getText().toString(), etConfirmPassword.getText().toString(), Hawk.get("DEVICE_TOKEN", "")));
        return v;
    }

    @Override
    public void onSuccess(LoggedInUser result) {
        Hawk.put("USER_SESSION", result);
        Hawk.put("ACCESS_TOKEN", result.getTxAccessToken());
        // Finishing returns to the previous screen; when that is InitialFragment, its onResume
        // finds USER_SESSION and finishes as well.
        requireActivity().finish();
    }

    @Override
    public void onError(String error) {
        Toast.makeText(getContext(), error, Toast.LENGTH_LONG).show();
    }
}
