package br.com.vallavan.restaurants_android.fragment.account;

import br.com.vallavan.restaurants_android.fragment.CustomFragment;

public class SignUpFragment extends CustomFragment {
}
