package br.com.vallavan.restaurants_android.fragment.profile;

import br.com.vallavan.restaurants_android.fragment.CustomFragment;

public class AddCardFragment extends CustomFragment {
}
