/*
 * Lists payment methods as RecyclerView rows, each row showing only the method's title in the
 * payment forms row layout.
 */
package br.com.vallavan.restaurants_android.adapter.restaurant;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import br.com.vallavan.restaurants_android.R;
import br.com.vallavan.restaurants_android.dto.company.PaymentMethod;

import java.util.List;

public class AdditionalInfoAdapter extends RecyclerView.Adapter<AdditionalInfoAdapter.AditionalInfoViewHolder> {
    /**
     * Kept by reference, and its size and entries are read on every bind and count.
     */
    private List<PaymentMethod> paymentMethodList;

    public AdditionalInfoAdapter(List<PaymentMethod> paymentMethodList) {
        this.paymentMethodList = paymentMethodList;
    }

    @NonNull
    @Override
    public AditionalInfoViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Objeto para setar o layout da view
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        // The row is inflated against the parent for layout params, and RecyclerView attaches it
        // itself.
        View itemView = inflater.inflate(R.layout.rv_item_layout_payment_forms, parent, false);

        AditionalInfoViewHolder vHolder = new AditionalInfoViewHolder(itemView);

        return vHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull AditionalInfoViewHolder holder, int position) {
        PaymentMethod paymentMethod = paymentMethodList.get(position);

        // Only the title is shown, so the other fields of the PaymentMethod do not appear in the
        // row.
        holder.tvPaymentForm.setText(paymentMethod.getTitle());
    }

    @Override
    public int getItemCount() {
        // An empty list shows no rows.
        return paymentMethodList.size();
    }

    /**
     * Caches the single text view found in each inflated row.
     */
    static class AditionalInfoViewHolder extends RecyclerView.ViewHolder {
        TextView tvPaymentForm;

        AditionalInfoViewHolder(@NonNull View itemView) {
            super(itemView);
            tvPaymentForm = itemView.findViewById(R.id.tv_payment_form);
        }
    }
}
