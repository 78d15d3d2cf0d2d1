/*
 * Shows the user's saved credit cards in a vertical list and opens the add-card screen. The list
 * is reloaded in every onResume, so it refreshes after returning from AddCardFragment. Each result
 * from the presenter replaces the adapter, which also receives the presenter so items can act on
 * it; refreshList reloads on demand.
 */
package br.com.vallavan.restaurants_android.fragment.profile;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import br.com.vallavan.restaurants_android.R;
import br.com.vallavan.restaurants_android.activity.EmptyActivity;
import br.com.vallavan.restaurants_android.adapter.profile.MyCardsAdapter;
import br.com.vallavan.restaurants_android.dto.CreditCard;
import br.com.vallavan.restaurants_android.fragment.CustomFragment;
import br.com.vallavan.restaurants_android.presenter.MyCardsPresenter;
import br.com.vallavan.restaurants_android.presenter.interfaces.IMyCardsPresenter;

import java.util.List;

public class MyCardsFragment extends CustomFragment {
    private IMyCardsPresenter presenter;
    private RecyclerView rv;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_my_cards, container, false);

        setCustomToolbar(v, "Meus cartões");
        initializeRv(v);
        // onResume always runs after onCreateView, so the presenter exists before the first
        // getCreditCardList call.
        presenter = new MyCardsPresenter(this);

        v.findViewById(R.id.tv_add_credit_card).setOnClickListener(v1 -> {
            Intent intent = new Intent(getActivity(), EmptyActivity.class);
            // EmptyActivity receives the fragment class to show through the "FRAGMENT" extra,
            // passed as a Serializable Class.
            intent.putExtra("FRAGMENT", AddCardFragment.class);
            startActivity(intent);
        });

        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.getCreditCardList();
    }

    private void initializeRv(View v){
        rv = v.findViewById(R.id.rv_my_cards);
        rv.setLayoutManager(new LinearLayoutManager(getContext()));
    }

    public void setCreditCardList(List<CreditCard> objectList){
        MyCardsAdapter adapter = new MyCardsAdapter(objectList, presenter, getContext());
        rv.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    public void refreshList(){
        presenter.getCreditCardList();
    }

}
