/*
 * Lists the user's addresses: the presenter is asked for the list on every resume, and
 * setAddressList installs a loaded list with a fresh adapter that also gets the presenter and
 * origin. The add link opens MyAddressFragment. deleteSelectedAddress removes one row in place.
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
import br.com.vallavan.restaurants_android.adapter.profile.AddressListAdapter;
import br.com.vallavan.restaurants_android.dto.Address;
import br.com.vallavan.restaurants_android.fragment.CustomFragment;
import br.com.vallavan.restaurants_android.presenter.AddressListPresenter;
import br.com.vallavan.restaurants_android.presenter.interfaces.IAddressListPresenter;

import java.util.List;

public class AddressListFragment extends CustomFragment {

    private View v;
    private RecyclerView rv;
    private String origin;
    private List<Address> addressList;
    private AddressListAdapter adapter;
    private IAddressListPresenter presenter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.fragment_address_list, container, false);
        setCustomToolbar(v, "Meus endereços");
        // Null when the screen was opened without that extra.
        origin = (String) bundle.get("OBJECT_EXTRA");
        presenter = new AddressListPresenter(this);
        rv = v.findViewById(R.id.rv_address_list);
        rv.setLayoutManager(new LinearLayoutManager(getContext()));
        v.findViewById(R.id.tv_add_address).setOnClickListener(v1 -> {
            Intent intent = new Intent(getActivity(), EmptyActivity.class);
            intent.putExtra("FRAGMENT", MyAddressFragment.class);
            startActivity(intent);
        });
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on resume also picks up an address added in MyAddressFragment.
        presenter.getAddressList();
    }

    public void setAddressList(List<Address> addressList) {
        this.addressList = addressList;
        // A new adapter replaces the old one each time, so the rows always match addressList.
        adapter = new AddressListAdapter(getContext(), addressList, origin, presenter);
        rv.setAdapter(adapter);
    }

    /**
     * Must run after setAddressList, because it uses addressList and adapter. It removes only the
     * first match, and the null check avoids unboxing a null Long. Example: ids [4, 7, 9] with
     * addressId 7 removes index 1 and animates that row out.
     */
    public void deleteSelectedAddress(long addressId) {
        for (int i = 0; i < addressList.size(); i++) {
            if (addressList.get(i).getId() != null && addressList.get(i).getId() == addressId) {
                addressList.remove(i);
                adapter.notifyItemRemoved(i);
                return;
            }
        }
    }
}
