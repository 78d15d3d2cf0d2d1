/*
 * Fills a RecyclerView with one row per string in the list, showing each entry with a leading dash
 * so the rows read as bullet points. The view holder finds the text view once when the row is
 * inflated, and binding only updates its text.
 */
package br.com.vallavan.restaurants_android.adapter.profile;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import br.com.vallavan.restaurants_android.R;

import java.util.List;

public class DescriptionItemAdapter extends RecyclerView.Adapter<DescriptionItemAdapter.DescriptionItemViewHolder> {

    // Declaração de variáveis
    private List<String> descriptionList;

    public DescriptionItemAdapter(List<String> descriptionList) {
        this.descriptionList = descriptionList;
    }

    @NonNull
    @Override
    public DescriptionItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.rv_item_layout_voucher_description, parent, false);
        return new DescriptionItemViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull DescriptionItemViewHolder holder, final int position) {
        // Prefixes the item with a dash, so "Free drink" is shown as "- Free drink".
        holder.tvDescriptionItem.setText("- "+descriptionList.get(position));
    }

    @Override
    public int getItemCount() {
        // The list is kept by reference, so changes the caller makes to it appear only after the
        // adapter is notified of them.
        return descriptionList.size();
    }

    static class DescriptionItemViewHolder extends RecyclerView.ViewHolder {
        TextView tvDescriptionItem;

        DescriptionItemViewHolder(View itemView) {
            super(itemView);
            tvDescriptionItem = itemView.findViewById(R.id.tv_description_item);
        }
    }
}
