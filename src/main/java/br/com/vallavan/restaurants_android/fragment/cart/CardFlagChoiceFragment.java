/*
 * Shows the restaurant's card list from the "OBJECT" bundle entry and, on a tap, finishes the host
 * activity with RESULT_OK and the tapped card under "SELECTED_CARD_TO_PAY_AT_DELIVERY".
 * onCreateView inflates the layout, wires the tap listener and only then loads the adapter, so the
 * listener reads the restaurant field only when a row is tapped.
 */
package br.com.vallavan.restaurants_android.fragment.cart;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import br.com.vallavan.restaurants_android.R;
import br.com.vallavan.restaurants_android.adapter.restaurant.CardFlagChoiceAdapter;
import br.com.vallavan.restaurants_android.dto.restaurant.Restaurant;
import br.com.vallavan.restaurants_android.fragment.CustomFragment;
import br.com.vallavan.restaurants_android.support.RecyclerItemClickListener;

import java.util.Objects;

public class CardFlagChoiceFragment extends CustomFragment {

    private View v;
    private Restaurant restaurant;
    private RecyclerView rv;
    private RecyclerView.OnItemTouchListener listener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.fragment_card_flag_choice, container, false);
        setCustomToolbar(v, getResources().getString(R.string.title_payment_on_delivery));
        initializeRv();
        setData();
        return v;
    }

    private void initializeRv() {
        rv = v.findViewById(R.id.rv_flags);
        rv.setLayoutManager(new LinearLayoutManager(getContext()));
        if (listener != null) {
            rv.removeOnItemTouchListener(listener);
        }
        // The position indexes restaurant.getCardList(), the same list given to the adapter in
        // setData, so tapping the third row returns the third card; restaurant is assigned after
        // this listener is built but before any tap can occur.
        listener = new RecyclerItemClickListener(getContext(), (view, position) -> {
            Intent i = new Intent();
            i.putExtra("SELECTED_CARD_TO_PAY_AT_DELIVERY", restaurant.getCardList().get(position));
            Objects.requireNonNull(getActivity()).setResult(Activity.RESULT_OK, i);
            getActivity().finish();
        });
        rv.addOnItemTouchListener(listener);
    }

    private void setData() {
        // Both the adapter and the tap handler read this restaurant's card list.
        restaurant = (Restaurant) bundle.get("OBJECT");
        CardFlagChoiceAdapter adapter = new CardFlagChoiceAdapter(getContext(), restaurant.getCardList());
        rv.setAdapter(adapter);
    }
}
