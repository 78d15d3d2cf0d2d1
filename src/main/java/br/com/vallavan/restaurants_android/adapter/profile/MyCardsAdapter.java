/*
 * Shows a list of credit cards in a RecyclerView, one row per card, with the card text in each
 * row. Tapping a row's options icon opens a yes/no dialog, and "yes" asks the presenter to delete
 * that card by its id. Tapping the row itself passes the card to the payment form fragment, but
 * only when the adapter was built with one. The list is kept by reference, so its current contents
 * decide both the row count and what each row shows.
 */
package br.com.vallavan.restaurants_android.adapter.profile;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import br.com.vallavan.restaurants_android.R;
import br.com.vallavan.restaurants_android.dto.CreditCard;
import br.com.vallavan.restaurants_android.fragment.cart.PaymentFormFragment;
import br.com.vallavan.restaurants_android.presenter.interfaces.IMyCardsPresenter;

import java.util.List;

public class MyCardsAdapter extends RecyclerView.Adapter<MyCardsAdapter.MyCardsViewHolder> {

    private Context context;
    /**
     * Stays null when the Context constructor is used, so row taps then do nothing.
     */
    private PaymentFormFragment fragment;
    private List<CreditCard> creditCardList;
    private IMyCardsPresenter presenter;

    public MyCardsAdapter(List<CreditCard> creditCardList, IMyCardsPresenter presenter, Context context) {
        this.creditCardList = creditCardList;
        this.presenter = presenter;
        this.context = context;
    }

    public MyCardsAdapter(List<CreditCard> creditCardList, IMyCardsPresenter presenter, PaymentFormFragment fragment) {
        this.creditCardList = creditCardList;
        this.presenter = presenter;
        this.fragment = fragment;
        // The dialog builder needs a context, so it is taken from the fragment once, at
        // construction.
        this.context = fragment.getContext();
    }

    @NonNull
    @Override
    public MyCardsViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Objeto para setar o layout da view
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        // Passing the parent without attaching lets the row layout's params apply, while
        // RecyclerView adds the view itself.
        View itemView = inflater.inflate(R.layout.rv_item_layout_my_cards, parent, false);

        MyCardsViewHolder vHolder = new MyCardsViewHolder(itemView);

        return vHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull MyCardsViewHolder holder, int position) {
        CreditCard creditCard = creditCardList.get(position);

        holder.tvCardNameAndNumber.setText(creditCard.getCard());

        // The position bound here is the one the dialog later uses to look up the card id.
        holder.ivOptions.setOnClickListener(v -> {
            openConfirmationDialog(position);
        });

        // The null check covers the Context-only constructor, where the adapter just lists and
        // deletes cards.
        holder.llCreditCard.setOnClickListener(v -> {
            if(fragment != null) {
                fragment.setChosenCreditCard(creditCardList.get(position));
            }

        });
    }

    private void openConfirmationDialog(int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        builder.setMessage(R.string.remove_card_confirmation);

        // Back presses and outside touches do not close the dialog, so the user must answer yes or
        // no.
        builder.setCancelable(false);

        builder.setPositiveButton(R.string.yes, (dialogInterface, i) -> {
            // Only the id goes to the presenter, and this adapter does not remove the row from its
            // own list.
            presenter.deleteCreditCard(creditCardList.get(position).getId());
        });

        builder.setNegativeButton(R.string.no, (dialogInterface, i) -> dialogInterface.dismiss());

        builder.show();
    }

    @Override
    public int getItemCount() {
        // The row count follows the shared list's size.
        return creditCardList.size();
    }

    /**
     * Finds each row's views once when the row is inflated, so binding does not search the view
     * tree again.
     */
    static class MyCardsViewHolder extends RecyclerView.ViewHolder {

        TextView tvCardNameAndNumber;
        ImageView ivOptions;
        LinearLayout llCreditCard;

        MyCardsViewHolder(@NonNull View itemView) {
            super(itemView);

            llCreditCard = itemView.findViewById(R.id.ll_credit_card);
            tvCardNameAndNumber = itemView.findViewById(R.id.tv_card_name_and_number);
            ivOptions = itemView.findViewById(R.id.iv_options);

        }
    }
}
