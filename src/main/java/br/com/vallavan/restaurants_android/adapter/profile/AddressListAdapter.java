/*
 * Lists the user's saved addresses in a RecyclerView; what a tap does depends on the origin
 * string. When origin is ORIGIN_CART, tapping a row copies the address's non-null fields into the
 * LoggedInUser stored in Hawk under USER_SESSION, or into a new one. That user is then passed to
 * the presenter's updateUserData, and an options menu offers edit and delete. Otherwise, tapping a
 * row opens MyAddressFragment, and a delete icon removes the address directly. Deleting removes
 * the address from the shared list and, when it was the session's address, points the session at
 * another one. It then refreshes the rows and passes the address id to the presenter when there is
 * one.
 */
package br.com.vallavan.restaurants_android.adapter.profile;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.RecyclerView;

import br.com.vallavan.restaurants_android.R;
import br.com.vallavan.restaurants_android.activity.EmptyActivity;
import br.com.vallavan.restaurants_android.dto.Address;
import br.com.vallavan.restaurants_android.fragment.profile.MyAddressFragment;
import br.com.vallavan.restaurants_android.presenter.interfaces.IAddressListPresenter;

import com.orhanobut.hawk.Hawk;
import com.vallavan.accountmanager.model.LoggedInUser;

import java.util.List;
import java.util.Objects;

public class AddressListAdapter extends RecyclerView.Adapter<AddressListAdapter.AddressViewHolder> {

    // Declaração de variáveis
    private Context context;
    /**
     * Null when the three-argument constructor is used, which gives the non-cart behavior
     * everywhere.
     */
    private String origin;
    private List<Address> addressList;
    /**
     * Receives the updated session after a cart selection, and the id of each deleted address.
     */
    private IAddressListPresenter presenter;

    public AddressListAdapter(Context context, List<Address> addressList, IAddressListPresenter presenter) {
        this.context = context;
        this.addressList = addressList;
        this.presenter = presenter;
    }

    public AddressListAdapter(Context context, List<Address> addressList, String origin, IAddressListPresenter presenter) {
        this.context = context;
        this.addressList = addressList;
        this.origin = origin;
        this.presenter = presenter;
    }

    @NonNull
    @Override
    public AddressViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.rv_item_layout_address, parent, false);
        return new AddressViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull AddressViewHolder holder, final int position) {

        final Address address = addressList.get(position);
        // Joins the parts with fixed separators. String concatenation turns a null part into the
        // text "null".
        String fullAddress = address.getStreet()+", "+address.getNumber()+" - "+address.getNeighborhood()+", "+address.getCity()+" - "+address.getState()+", "+address.getComplement();

        holder.tvAddressName.setText(address.getName());
        holder.tvAddress.setText(fullAddress);

        holder.ll_address.setOnClickListener(view -> {

            // In cart mode, choosing an address updates the session instead of opening the editor.
            if(origin != null && origin.equals("ORIGIN_CART")) {

                // Starts from the stored session, so fields the address lacks keep their current
                // values; a missing session gives a new LoggedInUser.
                LoggedInUser loggedInUser = Hawk.get("USER_SESSION");

                if (loggedInUser == null) {
                    loggedInUser = new LoggedInUser();
                }

                // Each field is copied only when it is non-null, so an address without a zipcode
                // leaves the session's zipcode unchanged.
                if (addressList.get(position).getZipcode() != null) {
                    loggedInUser.setZipcode(addressList.get(position).getZipcode());
                }

                if (addressList.get(position).getStreet() != null) {
                    loggedInUser.setAddress(addressList.get(position).getStreet());
                }

                if (addressList.get(position).getNumber() != null) {
                    loggedInUser.setNumber(addressList.get(position).getNumber());
                }

                if (addressList.get(position).getComplement() != null) {
                    loggedInUser.setCompliment(addressList.get(position).getComplement());
                }

                if (addressList.get(position).getNeighborhood() != null) {
                    loggedInUser.setNeighborhood(addressList.get(position).getNeighborhood());
                }

                if (addressList.get(position).getState() != null) {
                    loggedInUser.setState(addressList.get(position).getState());
                }

                if (addressList.get(position).getStateId() != null) {
                    loggedInUser.setStateId(addressList.get(position).getStateId());
                }

                if (addressList.get(position).getCity() != null) {
                    loggedInUser.setCity(addressList.get(position).getCity());
                }

                if (addressList.get(position).getCityId() != null) {
                    loggedInUser.setCityId(addressList.get(position).getCityId());
                }

                // The updated user is only handed to the presenter here; this listener does not
                // write it to Hawk itself.
                presenter.updateUserData(loggedInUser);
            } else {
                openMyAddressFragment(position);
            }
        });

        // Cart mode swaps the delete icon for an options icon. Both visibilities are set in each
        // branch, so the layout's defaults do not matter.
        if(origin != null && origin.equals("ORIGIN_CART")) {
            holder.ivDelete.setVisibility(View.GONE);
            holder.ivOptions.setVisibility(View.VISIBLE);

            holder.ivOptions.setOnClickListener(v -> {
                PopupMenu popupMenu = new PopupMenu(context, holder.ivOptions);
                popupMenu.getMenu().add("Editar");
                popupMenu.getMenu().add("Deletar");

                popupMenu.setOnMenuItemClickListener(item -> {
                    // Menu items are matched by their title text, so the strings added above and
                    // these case labels must stay identical.
                    switch (item.getTitle().toString()) {
                        case "Editar":
                            openMyAddressFragment(position);
                            break;
                        case "Deletar":
                            deleteSelectedAddress(position, addressList.get(position));
                            break;
                    }

                    // Returning false reports the click as not consumed; the chosen action has
                    // already run by then.
                    return false;
                });

                popupMenu.show();
            });
        } else {
            holder.ivDelete.setVisibility(View.VISIBLE);
            holder.ivOptions.setVisibility(View.GONE);

            holder.ivDelete.setOnClickListener(v -> {
                // Uses the address captured at bind time, while the menu path reads it again from
                // the list by position.
                deleteSelectedAddress(position, address);
            });
        }
    }

    @Override
    public int getItemCount() {
        return addressList.size();
    }

    static class AddressViewHolder extends RecyclerView.ViewHolder {
        LinearLayout ll_address;
        TextView tvAddressName;
        TextView tvAddress;
        ImageView ivDelete;
        ImageView ivOptions;

        AddressViewHolder(View itemView) {
            super(itemView);
            ll_address = itemView.findViewById(R.id.ll_address);
            tvAddressName = itemView.findViewById(R.id.tv_address_name);
            tvAddress = itemView.findViewById(R.id.tv_address);
            ivDelete = itemView.findViewById(R.id.iv_delete);
            ivOptions = itemView.findViewById(R.id.iv_options);
        }
    }

    /**
     * Opens the address editor in EmptyActivity, with the address at that position as the OBJECT
     * extra.
     */
    private void openMyAddressFragment(int position) {
        Intent intent = new Intent(context, EmptyActivity.class);
        intent.putExtra("FRAGMENT",MyAddressFragment.class);
        intent.putExtra("OBJECT",addressList.get(position));
        context.startActivity(intent);
    }

    /**
     * The local removal and the session update happen only when the list is non-empty, while the
     * presenter call depends only on the address having an id.
     */
    private void deleteSelectedAddress(final int position, final Address address) {

        // Remove o endereço da lista
        if(addressList != null && addressList.size() > 0) {

            // Atualiza session: se o endereço removido era o da sessão, passa a ser o primeiro que resta (nenhum se não resta)
            LoggedInUser loggedInUser = Hawk.get("USER_SESSION");
            if(loggedInUser == null) {
                loggedInUser = new LoggedInUser();
            }

            // Removes first, so the replacement taken from index 0 is never the deleted address
            // itself.
            addressList.remove(position);
            // The session counts as using this address when street, number, complement and zipcode
            // all match. Objects.equals treats two nulls as equal, so a field missing on both
            // sides still matches.
            if(Objects.equals(address.getStreet(), loggedInUser.getAddress()) && Objects.equals(address.getNumber(), loggedInUser.getNumber())
                    && Objects.equals(address.getComplement(), loggedInUser.getCompliment()) && Objects.equals(address.getZipcode(), loggedInUser.getZipcode())) {
                // With no address left, a new Address is used, and its values replace every
                // session address field.
                Address first = addressList.isEmpty() ? new Address() : addressList.get(0);
                loggedInUser.setZipcode(first.getZipcode());
                loggedInUser.setAddress(first.getStreet());
                loggedInUser.setNumber(first.getNumber());
                loggedInUser.setCompliment(first.getComplement());
                loggedInUser.setNeighborhood(first.getNeighborhood());
                loggedInUser.setState(first.getState());
                loggedInUser.setStateId(first.getStateId());
                loggedInUser.setCity(first.getCity());
                loggedInUser.setCityId(first.getCityId());

                // Written back only when the session address was replaced; otherwise the stored
                // session stays as it is.
                Hawk.put("USER_SESSION", loggedInUser);
            }

            // Full refresh, so the remaining rows rebind with their shifted positions.
            notifyDataSetChanged();
        }

        // An address without an id is removed only from the local list.
        if(address.getId() != null) {
            presenter.deleteAddress(address.getId());
        }
    }
}
