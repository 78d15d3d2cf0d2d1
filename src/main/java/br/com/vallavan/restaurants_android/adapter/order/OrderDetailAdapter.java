/*
 * Shows the items of one order in a RecyclerView, each row with quantity and title, its
 * additionals one per line, and a money total formatted by Utils.getMoneyText. It is read-only: it
 * sets no listeners and never changes the list.
 */
package br.com.vallavan.restaurants_android.adapter.order;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import br.com.vallavan.restaurants_android.R;
import br.com.vallavan.restaurants_android.dto.OrderItem;
import br.com.vallavan.restaurants_android.support.Utils;

import java.util.List;

public class OrderDetailAdapter extends RecyclerView.Adapter<OrderDetailAdapter.OrderDetailHolder> {

    // Declaração de variáveis
    private Context context;
    /**
     * Items of the order being shown; its size gives the row count.
     */
    private List<OrderItem> orderItemList;

    public OrderDetailAdapter(Context context, List<OrderItem> orderItemList) {
        this.context = context;
        this.orderItemList = orderItemList;
    }

    @NonNull
    @Override
    public OrderDetailHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.rv_item_layout_order_detail, parent, false);
        return new OrderDetailHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull OrderDetailHolder holder, final int position) {

        // Informações do item adicionadas a view
        OrderItem orderItem = orderItemList.get(position);

        holder.tvDishName.setText(orderItem.getQuantity()+"x "+orderItem.getTitle());

        if(orderItem.getOrderItemAdditionalList() != null) {

            // Declaração de variáveis
            String additionalList = "";
            double additionalValue = 0;

            // Same accumulation as in the cart rows: additionals with a title become "quantity x
            // title" lines, and those with a price add price times quantity.
            for(int j=0;j<orderItem.getOrderItemAdditionalList().size();j++) {

                if(orderItem.getOrderItemAdditionalList().get(j).getTitle() != null) {
                    additionalList = additionalList.concat(orderItem.getOrderItemAdditionalList().get(j).getQuantity()+"x "+orderItem.getOrderItemAdditionalList().get(j).getTitle()+"\n");
                }

                if(orderItem.getOrderItemAdditionalList().get(j).getPrice() != null) {
                    additionalValue+= orderItem.getOrderItemAdditionalList().get(j).getPrice()*orderItem.getOrderItemAdditionalList().get(j).getQuantity();
                }

            }

            // Empty text means no additional had a title, so the view is hidden; both branches set
            // visibility because rows are recycled.
            if(!additionalList.equals("")) {
                holder.tvAdditionalList.setVisibility(View.VISIBLE);
                holder.tvAdditionalList.setText(additionalList);
            } else {
                holder.tvAdditionalList.setVisibility(View.GONE);
            }

            if(additionalValue > 0) {
                // Here additionals are added once to the item total, not per unit. Price 10,
                // quantity 2 and one additional of 3 at quantity 1 give 10 * 2 + 3 = 23, where the
                // cart rows would show 26.
                holder.tvValue.setText(Utils.getMoneyText((orderItem.getPrice()*orderItem.getQuantity())+additionalValue));
            } else {
                holder.tvValue.setText(Utils.getMoneyText(orderItem.getPrice()*orderItem.getQuantity()));
            }
        } else {
            // With no additional list, the total is just price times quantity and the additionals
            // view is hidden.
            holder.tvValue.setText(Utils.getMoneyText(orderItem.getPrice()*orderItem.getQuantity()));
            holder.tvAdditionalList.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return orderItemList.size();
    }

    static class OrderDetailHolder extends RecyclerView.ViewHolder {
        TextView tvDishName;
        TextView tvValue;
        TextView tvAdditionalList;

        OrderDetailHolder(View itemView) {
            super(itemView);
            tvDishName = itemView.findViewById(R.id.tv_dish_name);
            tvValue = itemView.findViewById(R.id.tv_dish_value);
            tvAdditionalList = itemView.findViewById(R.id.tv_additional_list);
        }
    }
}
