/*
 * Shows a list of vouchers, each row holding the voucher code and a nested vertical list of
 * description lines. onCreateViewHolder inflates a row, and its holder gives the inner list a
 * LinearLayoutManager once. onBindViewHolder then builds that row's description strings from
 * title, subtitle and expiry and hands them to a new DescriptionItemAdapter. The context given at
 * construction is shared by the holders and by the string formatting.
 */
package br.com.vallavan.restaurants_android.adapter.profile;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import br.com.vallavan.restaurants_android.R;
import br.com.vallavan.restaurants_android.dto.Voucher;

import java.util.ArrayList;
import java.util.List;

public class MyVouchersAdapter extends RecyclerView.Adapter<MyVouchersAdapter.MyVouchersViewHolder> {
    /**
     * Used both for the inner lists' layout managers and for resolving the expiry string resource.
     */
    private Context context;
    /**
     * Kept by reference, so counting and binding read the caller's list directly.
     */
    private List<Voucher> voucherList;

    public MyVouchersAdapter(Context context, List<Voucher> voucherList) {
        this.context = context;
        this.voucherList = voucherList;
    }

    @NonNull
    @Override
    public MyVouchersViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Objeto para setar o layout da view
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        // Selecionando o layout
        View view = inflater.inflate(R.layout.rv_item_layout_my_vouchers, parent, false);

        MyVouchersViewHolder vHolder = new MyVouchersViewHolder(view, context);

        return vHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull MyVouchersViewHolder holder, int position) {
        // Objeto de voucher
        Voucher voucher = voucherList.get(position);

        // Setting empty text on null clears text left over from the voucher this recycled row
        // showed before.
        if (voucher.getCode() != null) {
            holder.tvName.setText(voucher.getCode());
        } else {
            holder.tvName.setText("");
        }

        // Lines are added in the order title, subtitle, expiry, skipping null fields, so a voucher
        // with only an expiry date gets one line.
        List<String> descriptions = new ArrayList<>();

        if (voucher.getTitle() != null) {
            descriptions.add(voucher.getTitle());
        }

        if (voucher.getSubtitle() != null) {
            descriptions.add(voucher.getSubtitle());
        }

        if (voucher.getExpiredAt() != null) {
            // The expiry value is passed as the format argument of the voucher_validate string
            // resource.
            String expired = context.getResources().getString(R.string.voucher_validate, voucher.getExpiredAt());
            descriptions.add(expired);
        }

        if(descriptions.size() > 0) {
            DescriptionItemAdapter descriptionItemAdapter = new DescriptionItemAdapter(descriptions);
            holder.rvDescription.setAdapter(descriptionItemAdapter);
        } else {
            // Removing the adapter keeps a recycled row from still showing the previous voucher's
            // descriptions.
            holder.rvDescription.setAdapter(null);
        }

    }

    @Override
    public int getItemCount() {
        return voucherList.size();
    }

    static class MyVouchersViewHolder extends RecyclerView.ViewHolder {
        TextView tvName;
        RecyclerView rvDescription;
        CardView cv;

        MyVouchersViewHolder(@NonNull View itemView, Context context) {
            super(itemView);

            cv = itemView.findViewById(R.id.cv_voucher);
            tvName = itemView.findViewById(R.id.tv_voucher_name);
            rvDescription = itemView.findViewById(R.id.rv_voucher_description);
            // Set once per holder, since binding only swaps the adapter.
            rvDescription.setLayoutManager(new LinearLayoutManager(context));

        }
    }
}
