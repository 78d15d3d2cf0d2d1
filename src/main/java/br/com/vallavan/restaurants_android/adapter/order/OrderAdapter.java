/*
 * Lists past orders in a RecyclerView, one card per order, showing its date, a short summary of
 * its first item and its delivery status in upper case. Tapping the date or the order data area
 * opens EmptyActivity. The intent carries OrderDetailFragment as the FRAGMENT extra and the tapped
 * order as the OBJECT extra. Both listeners build the same intent.
 */
package br.com.vallavan.restaurants_android.adapter.order;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import br.com.vallavan.restaurants_android.R;
import br.com.vallavan.restaurants_android.activity.EmptyActivity;
import br.com.vallavan.restaurants_android.dto.Order;
import br.com.vallavan.restaurants_android.fragment.order.OrderDetailFragment;
import br.com.vallavan.restaurants_android.support.Utils;

import java.util.List;

public class OrderAdapter extends RecyclerView.Adapter<OrderAdapter.OrderViewHolder> {

    // Declaração de variáveis
    private Context context;
    /**
     * Orders in display order; each tap reads its order back from this list by position to put
     * into the intent.
     */
    private List<Order> orderList;

    public OrderAdapter(Context context, List<Order> orderList) {
        this.context = context;
        this.orderList = orderList;
    }

    @NonNull
    @Override
    public OrderViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.rv_item_layout_order, parent, false);
        return new OrderViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull OrderViewHolder holder, final int position) {

        // Declaração de variáveis
        final Order order = orderList.get(position);
        // Starts empty, so an order with no item list shows a blank summary.
        String orderListText = "";

        // Adição da data do pedido
        holder.tvDate.setText(Utils.getDateFromTimestamp(order.getCreated_at()));

        // Adição do resumo dos itens do pedido
        if(order.getOrderItemList() != null) {
            // Only the first item is summarized, followed by a "Ver mais" line. For example, a
            // first item of 1 Burger gives "1x Burger\nVer mais", no matter how many other items
            // the order has.
            orderListText += order.getOrderItemList().get(0).getQuantity()+"x "+order.getOrderItemList().get(0).getTitle()+"\nVer mais";
        }

        holder.tvList.setText(orderListText);

        // Adição do status de entrega
        if(order.getOrderStatus() != null && order.getOrderStatus().getTitle() != null) {
            // The status title is upper-cased. A missing status or title clears the text, so a
            // recycled row does not keep another order's status.
            holder.tvDeliveryStatus.setText(order.getOrderStatus().getTitle().toUpperCase());
        } else {
            holder.tvDeliveryStatus.setText("");
        }

        holder.tvDate.setOnClickListener(v -> {
            Intent intent = new Intent(context, EmptyActivity.class);
            intent.putExtra("FRAGMENT", OrderDetailFragment.class);
            // The order is passed as an intent extra, so Order has to be a type that
            // Intent.putExtra accepts.
            intent.putExtra("OBJECT", orderList.get(position));
            context.startActivity(intent);
        });

        holder.llOrderData.setOnClickListener(v -> {
            Intent intent = new Intent(context, EmptyActivity.class);
            intent.putExtra("FRAGMENT", OrderDetailFragment.class);
            intent.putExtra("OBJECT", orderList.get(position));
            context.startActivity(intent);
        });
    }

    @Override
    public int getItemCount() {
        return orderList.size();
    }

    /**
     * Keeps the row's views, found once for each inflated row, so binding does not repeat the
     * findViewById lookups.
     */
    static class OrderViewHolder extends RecyclerView.ViewHolder {
        CardView cvOrder;
        TextView tvDate;
        TextView tvRestaurantName;
        TextView tvList;
        TextView tvDeliveryStatus;
        LinearLayout llOrderData;

        OrderViewHolder(View itemView) {
            super(itemView);
            cvOrder = itemView.findViewById(R.id.cv_order);
            tvDate = itemView.findViewById(R.id.tv_date);
            tvRestaurantName = itemView.findViewById(R.id.tv_restaurant_name);
            tvList = itemView.findViewById(R.id.tv_list);
            tvDeliveryStatus = itemView.findViewById(R.id.tv_delivery_status);
            llOrderData = itemView.findViewById(R.id.ll_order_data);
        }
    }
}
