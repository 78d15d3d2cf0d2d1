/*
 * Login screen: the button sends the email, the password and the stored device token to
 * LoginRepository with this fragment as callback, and the links open sign-up or request a reset
 * for the typed email. On success the user and access token go into Hawk and the host activity
 * finishes, opening the cart first when the arguments name the cart as origin.
 */
package br.com.vallavan.restaurants_android.fragment.account;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.google.android.material.textfield.TextInputEditText;
import com.orhanobut.hawk.Hawk;
import com.vallavan.accountmanager.data.IOperationsCallback;
import com.vallavan.accountmanager.data.ISimpleResponseCallback;
import com.vallavan.accountmanager.data.LoginDataSource;
import com.vallavan.accountmanager.data.LoginRepository;
import com.vallavan.accountmanager.data.ResetPasswordDataSource;
import com.vallavan.accountmanager.data.ResetPasswordRepository;
import com.vallavan.accountmanager.model.ConfirmationResponse;
import com.vallavan.accountmanager.model.LoggedInUser;

import br.com.vallavan.restaurants_android.R;
import br.com.vallavan.restaurants_android.activity.EmptyActivity;
import br.com.vallavan.restaurants_android.fragment.CustomFragment;
import br.com.vallavan.restaurants_android.fragment.cart.CartFragment;

public class InitialFragment extends CustomFragment implements IOperationsCallback {

    private TextInputEditText etEmail;
    private TextInputEditText etPassword;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_initial, container, false);
        setCustomToolbar(v, "Entrar");
        etEmail = v.findViewById(R.id.et_email);
        etPassword = v.findViewById(R.id.et_password);

        // The device token is an empty string when none has been stored in Hawk.
        v.findViewById(R.id.btn_login).setOnClickListener(v1 ->
                LoginRepository.getInstance(new LoginDataSource()).login(this,
                        etEmail.getText().toString(), etPassword.getText().toString(), Hawk.get("DEVICE_TOKEN", "")));

        v.findViewById(R.id.tv_sign_up).setOnClickListener(v1 -> {
            Intent intent = new Intent(getActivity(), EmptyActivity.class);
            // EmptyActivity instantiates the Class passed here, so the extra must be a Fragment
            // subclass with a no-argument constructor.
            intent.putExtra("FRAGMENT", SignUpFragment.class);
            startActivity(intent);
        });

        // Uses whatever is in the email field at tap time; the reply message and any error are
        // both shown as long toasts.
        v.findViewById(R.id.tv_forgot_password).setOnClickListener(v1 ->
                ResetPasswordRepository.getInstance(new ResetPasswordDataSource()).resetPassword(new ISimpleResponseCallback() {
                    @Override
                    public void onSuccess(ConfirmationResponse result) {
                        Toast.makeText(getContext(), result.getMessage(), Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onError(String error) {
                        Toast.makeText(getContext(), error, Toast.LENGTH_LONG).show();
                    }
                }, etEmail.getText().toString()));
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including after returning from SignUpFragment, which stores the
        // same key; the stored user goes through onSuccess, so an existing session leaves this
        // screen the same way a fresh login does.
        if (Hawk.contains("USER_SESSION")) {
            onSuccess(Hawk.get("USER_SESSION"));
        }
    }

    @Override
    public void onSuccess(LoggedInUser result) {
        Hawk.put("USER_SESSION", result);
        Hawk.put("ACCESS_TOKEN", result.getTxAccessToken());
        // Calling equals on the literal handles a missing extra, for which bundle.get returns
        // null.
        if ("origin_cart".equals(bundle.get("OBJECT_EXTRA"))) {
            Intent intent = new Intent(getActivity(), EmptyActivity.class);
            intent.putExtra("FRAGMENT", CartFragment.class);
            intent.putExtra("OBJECT", bundle.getSerializable("OBJECT"));
            startActivity(intent);
        }
        // Finishing after startActivity lets the cart replace the login screen instead of
        // returning to it on back.
        requireActivity().finish();
    }

    @Override
    public void onError(String error) {
        Toast.makeText(getContext(), error, Toast.LENGTH_LONG).show();
    }
}
