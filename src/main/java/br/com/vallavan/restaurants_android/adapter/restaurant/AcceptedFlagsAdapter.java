/*
 * Lists accepted card brands, each row showing an image and a title taken from a Card. The image
 * is loaded with Glide from the card's getPatch value, with a placeholder shown until it arrives.
 * The context passed in at construction is used only for these Glide loads, while inflation uses
 * the parent's context.
 */
package br.com.vallavan.restaurants_android.adapter.restaurant;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import br.com.vallavan.restaurants_android.R;
import br.com.vallavan.restaurants_android.dto.restaurant.Card;

import com.bumptech.glide.Glide;

import java.util.List;

public class AcceptedFlagsAdapter extends RecyclerView.Adapter<AcceptedFlagsAdapter.AcceptedFlagsViewHolder> {
    /**
     * Used only for Glide, which ties each image request to this context's lifecycle.
     */
    private Context context;
    private List<Card> cardList;

    public AcceptedFlagsAdapter(Context context, List<Card> cardList) {
        this.context = context;
        this.cardList = cardList;
    }

    @NonNull
    @Override
    public AcceptedFlagsViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Objeto para setar o layout da view
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        // The row is inflated without being attached, since RecyclerView adds it to the parent
        // itself.
        View itemView = inflater.inflate(R.layout.rv_item_layout_accepted_flag, parent, false);

        AcceptedFlagsViewHolder vHolder = new AcceptedFlagsViewHolder(itemView);

        return vHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull AcceptedFlagsViewHolder holder, int position) {
        Card card = cardList.get(position);

        // When a recycled ImageView gets a new load, Glide drops its earlier request, so a reused
        // row does not show another card's image.
        Glide.with(context)
                .load(card.getPatch())
                .placeholder(R.mipmap.placeholder_product)
                .into(holder.ivFlag);

        // The title is set right after the image request starts and does not wait for the image to
        // load.
        holder.tvFlag.setText(card.getTitle());
    }

    @Override
    public int getItemCount() {
        return cardList.size();
    }

    /**
     * Looks up the row's views once per inflated row for reuse across binds.
     */
    static class AcceptedFlagsViewHolder extends RecyclerView.ViewHolder {
        TextView tvFlag;
        ImageView ivFlag;
        LinearLayout llCard;

        AcceptedFlagsViewHolder(@NonNull View itemView) {
            super(itemView);

            llCard = itemView.findViewById(R.id.ll_card);
            tvFlag = itemView.findViewById(R.id.tv_card_flag);
            ivFlag = itemView.findViewById(R.id.iv_flag);
        }
    }
}
