/*
 * Shows a list of Card entries as RecyclerView rows, each with an image and a title.
 * onCreateViewHolder inflates the row layout, and the view holder looks up the row's views once so
 * they can be reused. onBindViewHolder then fills those views for each position from the card at
 * that index. The constructor keeps the list reference it is given, and the row count is read from
 * that same list.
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

public class CardFlagChoiceAdapter extends RecyclerView.Adapter<CardFlagChoiceAdapter.CardFlagChoiceViewHolder> {

    private List<Card> cardList;
    private Context context;

    public CardFlagChoiceAdapter(Context context, List<Card> cardList) {
        this.context = context;
        this.cardList = cardList;
    }

    @NonNull
    @Override
    public CardFlagChoiceViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.rv_item_layout_card_flag, parent, false);
        return new CardFlagChoiceViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull CardFlagChoiceViewHolder holder, int position) {
        Card card = cardList.get(position);
        // The image request is tied to the context given to the constructor, and getPatch supplies
        // the source Glide loads.
        Glide.with(context).load(card.getPatch()).into(holder.ivFlag);
        holder.tvFlag.setText(card.getTitle());
    }

    @Override
    public int getItemCount() {
        return this.cardList.size();
    }

    /**
     * Looks up each view once when the holder is created, so binding never repeats the
     * findViewById calls.
     */
    static class CardFlagChoiceViewHolder extends RecyclerView.ViewHolder {
        LinearLayout llCard;
        ImageView ivFlag;
        TextView tvFlag;

        CardFlagChoiceViewHolder(View itemView) {
            super(itemView);

            llCard = itemView.findViewById(R.id.ll_card);
            tvFlag = itemView.findViewById(R.id.tv_card_flag);
            ivFlag = itemView.findViewById(R.id.iv_flag);
        }
    }
}
