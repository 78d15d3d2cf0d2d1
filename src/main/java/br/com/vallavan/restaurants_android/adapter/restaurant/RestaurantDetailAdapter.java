/*
 * Shows a restaurant's menu as alternating rows: each Dish takes an even position for its category
 * title and the next odd position for a nested RecyclerView that lists its products through a
 * DishAdapter. Position parity picks the view type, onCreateViewHolder inflates the matching
 * layout, and onBindViewHolder turns the position back into a dish index.
 */
package br.com.vallavan.restaurants_android.adapter.restaurant;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import br.com.vallavan.restaurants_android.R;
import br.com.vallavan.restaurants_android.dto.Dish;

import java.util.List;

public class RestaurantDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<Dish> dishList;
    /**
     * View-type codes; even positions are category titles and odd positions are product lists.
     */
    private final int LAYOUT_CATEGORY = 0;
    private final int LAYOUT_DISH = 1;

    public RestaurantDetailAdapter(Context context, List<Dish> dishList) {
        this.context = context;
        this.dishList = dishList;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // Any type other than LAYOUT_DISH inflates the category layout, matching the parity rule
        // in getItemViewType.
        switch (viewType) {
            case LAYOUT_DISH :
                View view = LayoutInflater.from(context).inflate(R.layout.rv_item_layout_rv, parent, false);
                return new DishViewHolder(view);

            case LAYOUT_CATEGORY : default:
                View view2 = LayoutInflater.from(context).inflate(R.layout.rv_item_layout_dish_category, parent, false);
                return new CategoryViewHolder(view2);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        int viewType = getItemViewType(position);

        switch (viewType) {
            case LAYOUT_DISH :
                DishAdapter dishAdapter;

                // Odd positions map to dish index (position - 1) / 2, e.g. position 1 gives 0 and
                // position 5 gives 2; the position-1 branch yields the same index 0.
                if(position == 1) {
                    dishAdapter = new DishAdapter(context, dishList.get(0).getProductList());
                } else {
                    dishAdapter = new DishAdapter(context, dishList.get((position - 1) / 2).getProductList());
                }

                // A new layout manager and DishAdapter are set on every bind, so a recycled row
                // shows the products of the dish now at this position.
                LinearLayoutManager rvLayoutManager = new LinearLayoutManager(context);
                DishViewHolder dishViewHolder = (DishViewHolder) holder;
                dishViewHolder.rvDish.setLayoutManager(rvLayoutManager);
                dishViewHolder.rvDish.setAdapter(dishAdapter);
                dishViewHolder.rvDish.setHasFixedSize(true);
                dishAdapter.notifyDataSetChanged();
                break;

            case LAYOUT_CATEGORY : default:
                CategoryViewHolder categoryViewHolder = (CategoryViewHolder) holder;

                // Even positions map to dish index position / 2, e.g. position 4 gives dish 2.
                if(position == 0) {
                    categoryViewHolder.tvDishCategory.setText(dishList.get(0).getTitle());
                } else {
                    categoryViewHolder.tvDishCategory.setText(dishList.get(position / 2).getTitle());
                }
                break;
        }
    }

    @Override
    public int getItemCount() {
        // Two rows per dish, so an empty dish list yields no rows.
        return dishList.size() * 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is a category title, 1 its product list, and 2 the next dish's title.
        switch (position % 2) {
            case 0:
                return LAYOUT_CATEGORY;
            case 1: default:
                return LAYOUT_DISH;
        }
    }

    /**
     * Holds the title view from rv_item_layout_dish_category.
     */
    public static class CategoryViewHolder extends RecyclerView.ViewHolder {
        TextView tvDishCategory;

        CategoryViewHolder(@NonNull View itemView) {
            super(itemView);
            tvDishCategory = itemView.findViewById(R.id.tv_dish_category);
        }
    }

    /**
     * Wraps the nested RecyclerView from rv_item_layout_rv that lists one dish's products.
     */
    public static class DishViewHolder extends RecyclerView.ViewHolder {
        RecyclerView rvDish;

        DishViewHolder(@NonNull View itemView) {
            super(itemView);
            rvDish = itemView.findViewById(R.id.rv_general);
        }
    }
}
