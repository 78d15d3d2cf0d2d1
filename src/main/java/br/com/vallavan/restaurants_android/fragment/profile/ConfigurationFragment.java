/*
 * Settings menu: a three-item list whose taps are dispatched by adapter position. Position 0 opens
 * ChangePasswordFragment and 1 opens PartnerFragment, both through EmptyActivity; 2 opens an email
 * chooser addressed to the contact address.
 */
package br.com.vallavan.restaurants_android.fragment.profile;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import br.com.vallavan.restaurants_android.R;
import br.com.vallavan.restaurants_android.activity.EmptyActivity;
import br.com.vallavan.restaurants_android.adapter.profile.ProfileAdapter;
import br.com.vallavan.restaurants_android.fragment.CustomFragment;
import br.com.vallavan.restaurants_android.support.Constants;
import br.com.vallavan.restaurants_android.support.RecyclerItemClickListener;

import java.util.Arrays;

public class ConfigurationFragment extends CustomFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_configuration, container, false);
        setCustomToolbar(v, Constants.CONFIGURATIONS);
        RecyclerView rv = v.findViewById(R.id.rv_configuration);
        rv.setLayoutManager(new LinearLayoutManager(getContext()));
        // The order of this list is tied to the positions tested below; reordering it needs the
        // same change in the click handler.
        rv.setAdapter(new ProfileAdapter(Arrays.asList("Alterar senha", Constants.BE_A_PARTNER, Constants.TALK_TO_US)));
        rv.addOnItemTouchListener(new RecyclerItemClickListener(getContext(), (view, position) -> {
            if (position == 2) {
                // ACTION_SENDTO with a mailto: URI offers only apps that handle mailto, and the
                // chooser lets the user pick one of them.
                Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + Constants.TALK_TO_US_EMAIL));
                startActivity(Intent.createChooser(intent, Constants.TALK_TO_US));
            } else {
                Intent intent = new Intent(getActivity(), EmptyActivity.class);
                // Any position other than 0 or 2 opens PartnerFragment, including -1 when a row
                // has no adapter position.
                intent.putExtra("FRAGMENT", position == 0 ? ChangePasswordFragment.class : PartnerFragment.class);
                startActivity(intent);
            }
        }));
        return v;
    }
}
