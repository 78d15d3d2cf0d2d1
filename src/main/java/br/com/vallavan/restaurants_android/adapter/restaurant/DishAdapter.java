/*
 * Shows Product entries as dish rows with a name, an optional description, a price, a
 * struck-through old price and a "from" price. Tapping a row starts EmptyActivity and passes it
 * the fragment class and the product id. Because holders are recycled, every optional view is set
 * to shown or hidden on every bind. The order of steps in onBindViewHolder matters: later steps
 * overwrite the price text, and the description is hidden at the end based on the text set at the
 * start.
 */
package br.com.vallavan.restaurants_android.adapter.restaurant;

import android.content.Context;
import android.content.Intent;
import android.text.SpannableString;
import android.text.style.StrikethroughSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import br.com.vallavan.restaurants_android.R;
import br.com.vallavan.restaurants_android.activity.EmptyActivity;
import br.com.vallavan.restaurants_android.dto.Product;
import br.com.vallavan.restaurants_android.fragment.restaurant.DishDetailFragment;
import br.com.vallavan.restaurants_android.support.Utils;

import com.bumptech.glide.Glide;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;
import java.util.Locale;

public class DishAdapter extends RecyclerView.Adapter<DishAdapter.DishViewHolder> {

    private List<Product> productList;
    private Context context;

    DishAdapter(Context context, List<Product> productList) {
        this.context = context;
        this.productList = productList;
    }

    @NonNull
    @Override
    public DishViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.rv_item_layout_dish, parent, false);
        return new DishViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull DishViewHolder holder, int position) {
        // A description shows only when it is non-null and not empty. Setting VISIBLE here undoes
        // a GONE left by an earlier row in a recycled holder. The else branch clears the text so
        // the check at the end of the method hides the view.
        if (productList.get(position).getText() != null && !productList.get(position).getText().equals("")) {
            holder.tvDishDescription.setVisibility(View.VISIBLE);
            holder.tvDishDescription.setText(productList.get(position).getText());
        } else {
            holder.tvDishDescription.setText("");
        }
        holder.tvDishName.setText(productList.get(position).getTitle());
        // This is only the first price text. Both discount branches set it again, and a positive
        // priceFrom replaces it.
        holder.tvDishValue.setText(Utils.getMoneyText(productList.get(position).getPrice()));

        // Carregar imagem do prato
        Glide.with(context).load(productList.get(position).getImage().getThumb()).placeholder(R.mipmap.placeholder_product).into(holder.civDish);

        holder.llDish.setOnClickListener(v -> {
            // The fragment class is passed as a Serializable extra under "FRAGMENT", and the
            // product id under "OBJECT".
            Intent intent = new Intent(context, EmptyActivity.class);
            intent.putExtra("FRAGMENT", DishDetailFragment.class);
            intent.putExtra("OBJECT", productList.get(position).getId());
            context.startActivity(intent);
        });

        // The old price appears only when it is non-null and above zero. The strikethrough covers
        // the whole formatted string, from index 0 to its length. Otherwise the view is set to
        // GONE so a reused row does not keep a previous discount.
        if (productList.get(position).getOldPrice() != null && productList.get(position).getOldPrice() > 0) {
            String valueWithDiscount = Utils.getMoneyText(productList.get(position).getOldPrice());
            SpannableString spannableString = new SpannableString(valueWithDiscount);
            spannableString.setSpan(new StrikethroughSpan(), 0, valueWithDiscount.length(), 0);
            holder.tvDishDiscount.setVisibility(View.VISIBLE);
            holder.tvDishDiscount.setText(spannableString);
            holder.tvDishValue.setText(Utils.getMoneyText(productList.get(position).getPrice()));
        } else {
            holder.tvDishDiscount.setVisibility(View.GONE);
            holder.tvDishValue.setText(Utils.getMoneyText(productList.get(position).getPrice()));
        }

        // A positive priceFrom runs last and so overrides any price set above, even when a
        // discount is shown. For example, priceFrom 10.0 gives "A partir de " followed by
        // Utils.getMoneyText(10.0).
        if (productList.get(position).getPriceFrom() != null && productList.get(position).getPriceFrom() > 0.0) {
            holder.tvDishValue.setText(String.format(Locale.getDefault(), "A partir de %s", Utils.getMoneyText(productList.get(position).getPriceFrom())));
        }

        // Hides the description when the text set at the top is null or empty.
        if (holder.tvDishDescription.getText() == null || holder.tvDishDescription.getText().equals("")) {
            holder.tvDishDescription.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return this.productList.size();
    }

    /**
     * Holds the looked-up row views. civDish is the circular image view that Glide loads the
     * thumbnail into.
     */
    static class DishViewHolder extends RecyclerView.ViewHolder {
        LinearLayout llDish;
        TextView tvDishName;
        TextView tvDishDescription;
        TextView tvDishValue;
        TextView tvDishDiscount;
        CircleImageView civDish;

        DishViewHolder(View itemView) {
            super(itemView);
            llDish = itemView.findViewById(R.id.ll_dish);
            tvDishName = itemView.findViewById(R.id.tv_dish_name);
            tvDishDescription = itemView.findViewById(R.id.tv_dish_description);
            tvDishValue = itemView.findViewById(R.id.tv_dish_value);
            civDish = itemView.findViewById(R.id.civ_logo);
            tvDishDiscount = itemView.findViewById(R.id.tv_dish_with_discount);
        }
    }
}
