/*
 * Shows the cart's products in a RecyclerView, each row with quantity and title, the chosen
 * additionals, a line total and a delete icon. Deleting goes through a yes/no dialog. On yes, the
 * product is removed from the list. The list is then saved back to Hawk under CART_PRODUCT_LIST,
 * or, once the list is empty, the cart keys are deleted. Last, the owning CartFragment is asked to
 * recalculate. The adapter keeps a reference to the list the caller passed in, so removals here
 * change the caller's list too.
 */
package br.com.vallavan.restaurants_android.adapter.cart;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import br.com.vallavan.restaurants_android.R;
import br.com.vallavan.restaurants_android.dto.Product;
import br.com.vallavan.restaurants_android.fragment.cart.CartFragment;
import br.com.vallavan.restaurants_android.support.Utils;

import com.orhanobut.hawk.Hawk;

import java.util.List;

public class MyOrderAdapter extends RecyclerView.Adapter<MyOrderAdapter.MyOrderViewHolder> {

    // Declaração de variáveis
    private Context context;
    /**
     * List that is rendered and edited in place; its size drives getItemCount, and its contents
     * are written back to Hawk after each removal.
     */
    private List<Product> productList;
    /**
     * Fragment asked to recompute totals, through calculateValue(true), after a removal.
     */
    private CartFragment fragment;

    public MyOrderAdapter(Context context, List<Product> productList, CartFragment fragment) {
        this.context = context;
        this.productList = productList;
        this.fragment = fragment;
    }

    @NonNull
    @Override
    public MyOrderViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.rv_item_layout_my_order, parent, false);
        return new MyOrderViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull MyOrderViewHolder holder, final int position) {

        // Informações do produto adicionadas a view
        Product product = productList.get(position);

        // The title line reads quantity, "x ", title; for example, 2 and Pizza give "2x Pizza".
        holder.tvDishName.setText(product.getQuantity()+"x "+product.getTitle());

        if(product.getChosenAdditionalList() != null) {

            // Declaração de variáveis
            String additionalList = "";
            double additionalValue = 0;

            // Builds one text line for each additional that has a title, and adds price times
            // quantity for each additional that has a price. A missing title or price skips only
            // that part, so an untitled additional with a price still adds to the value.
            for(int j=0;j<product.getChosenAdditionalList().size();j++) {

                if(product.getChosenAdditionalList().get(j).getTitle() != null) {
                    additionalList = additionalList.concat(product.getChosenAdditionalList().get(j).getQuantity()+"x "+product.getChosenAdditionalList().get(j).getTitle()+"\n");
                }

                if(product.getChosenAdditionalList().get(j).getPrice() != null) {
                    additionalValue+= product.getChosenAdditionalList().get(j).getPrice()*product.getChosenAdditionalList().get(j).getQuantity();
                }

            }

            // Hides the additionals view when no additional had a title, which includes an empty
            // list. Visibility is set in both branches because recycled rows keep the previous
            // row's state.
            if(!additionalList.equals("")) {
                holder.tvAdditionalList.setVisibility(View.VISIBLE);
                holder.tvAdditionalList.setText(additionalList);
            } else {
                holder.tvAdditionalList.setVisibility(View.GONE);
            }

            if(additionalValue > 0) {
                // Additionals are charged per unit of the product: price 10, quantity 2 and one
                // additional of 3 at quantity 1 give (10 + 3) * 2 = 26.
                holder.tvValue.setText(Utils.getMoneyText((product.getPrice()+additionalValue)*product.getQuantity()));
            } else {
                holder.tvValue.setText(Utils.getMoneyText(product.getPrice()*product.getQuantity()));
            }
        } else {
            holder.tvValue.setText(Utils.getMoneyText(product.getPrice()*product.getQuantity()));
            holder.tvAdditionalList.setVisibility(View.GONE);
        }

        // Passes the position bound here to the dialog, which removes the product at that index on
        // confirmation.
        holder.ivDelete.setOnClickListener(view -> openConfirmationDialog(position));
    }

    @Override
    public int getItemCount() {
        return productList.size();
    }

    static class MyOrderViewHolder extends RecyclerView.ViewHolder {
        TextView tvDishName;
        TextView tvValue;
        TextView tvAdditionalList;
        ImageView ivDelete;

        MyOrderViewHolder(View itemView) {
            super(itemView);
            tvDishName = itemView.findViewById(R.id.tv_dish_name);
            tvValue = itemView.findViewById(R.id.tv_dish_value);
            tvAdditionalList = itemView.findViewById(R.id.tv_additional_list);
            ivDelete = itemView.findViewById(R.id.iv_delete);
        }
    }

    /**
     * Builds a confirmation dialog that cannot be cancelled by tapping outside it; only the
     * positive button changes state, and the negative one just dismisses.
     */
    private void openConfirmationDialog(final int position) {

        // Este método abre um dialog com botões "Sim" e "Não" para a confirmação da remoção
        // do item do carrinho

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
        alertDialog.setMessage(R.string.remove_item_from_cart_confirmation);
        alertDialog.setCancelable(false);

        alertDialog.setPositiveButton(R.string.yes, (dialog, id) -> {
            productList.remove(position);
            // Full refresh, so every row rebinds and gets a delete listener with its new position.
            notifyDataSetChanged();

            // A non-empty cart is stored as the updated list. An empty cart removes the list and
            // the other cart session keys, so no old cache or total is left behind.
            if(productList.size() > 0) {
                Hawk.put("CART_PRODUCT_LIST",productList);
            } else {
                Hawk.delete("CART_PRODUCT_LIST");

                // Limpa os demais objetos da sessão do carrinho
                Hawk.delete("CART_CACHE");
                Hawk.delete("CART_TOTAL_VALUE");
            }

            // Runs after the storage update, so the fragment is told only once the list and the
            // stored keys reflect the removal.
            fragment.calculateValue(true);
        });

        alertDialog.setNegativeButton(R.string.no, (dialog, which) -> dialog.dismiss());

        alertDialog.show();
    }
}
