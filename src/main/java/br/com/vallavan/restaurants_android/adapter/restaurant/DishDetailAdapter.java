/*
 * Lays out a dish's additional categories as one flat list of alternating rows. Each category
 * takes an even position for its header (title, selection-limit subtitle, required marker) and the
 * next odd position for a nested RecyclerView of its additionals. getItemViewType picks the row
 * kind from position parity, onCreateViewHolder inflates the matching layout, and onBindViewHolder
 * maps the position back to a category index. Each nested list gets an AdditionalListAdapter that
 * is handed the same fragment and chosen product given to this adapter.
 */
package br.com.vallavan.restaurants_android.adapter.restaurant;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import br.com.vallavan.restaurants_android.R;
import br.com.vallavan.restaurants_android.dto.AdditionalCategory;
import br.com.vallavan.restaurants_android.dto.Product;
import br.com.vallavan.restaurants_android.fragment.restaurant.DishDetailFragment;

import java.util.List;

public class DishDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<AdditionalCategory> additionalCategoryList;
    /**
     * View-type codes returned by getItemViewType; title rows sit at even positions and list rows
     * at odd ones.
     */
    private final int LAYOUT_TITLE = 0;
    private final int LAYOUT_LIST = 1;
    /**
     * The fragment and chosen product are not read here; they are passed unchanged to each nested
     * AdditionalListAdapter.
     */
    private DishDetailFragment fragment;
    private Product chosenProduct;

    public DishDetailAdapter(Context context, List<AdditionalCategory> additionalCategoryList, DishDetailFragment fragment, Product chosenProduct) {
        this.context = context;
        this.additionalCategoryList = additionalCategoryList;
        this.fragment = fragment;
        this.chosenProduct = chosenProduct;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Any view type other than LAYOUT_LIST falls through to the title layout, so only
        // LAYOUT_LIST yields a ListViewHolder, which is what the casts in onBindViewHolder depend
        // on.
        switch (viewType) {
            case LAYOUT_LIST :
                View layoutRV = LayoutInflater.from(context).inflate(R.layout.rv_item_layout_rv, parent, false);
                return new ListViewHolder(layoutRV);

            case LAYOUT_TITLE : default:
                View layoutTitle = LayoutInflater.from(context).inflate(R.layout.rv_item_layout_title, parent, false);
                return new TitleViewHolder(layoutTitle);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Recomputes the type from the position so the cast below matches the holder that
        // onCreateViewHolder built for this row.
        int viewType = getItemViewType(position);

        switch (viewType) {
            case LAYOUT_TITLE :
                // Position 0 is the first category's header, and only this branch sets the title
                // visible.
                if(position == 0) {
                    ((TitleViewHolder) holder).tvTitle.setText(additionalCategoryList.get(position).getTitle());
                    ((TitleViewHolder) holder).tvTitle.setVisibility(View.VISIBLE);

                    // getLimit is a boxed value; null means no limit is shown and the subtitle is
                    // hidden.
                    if(additionalCategoryList.get(position).getLimit() != null) {
                        if(additionalCategoryList.get(position).getLimit() == 1 && additionalCategoryList.get(position).getLimit() != 1) {
                            ((TitleViewHolder) holder).tvSubtitle.setVisibility(View.GONE);
                        } else {
                            ((TitleViewHolder) holder).tvSubtitle.setVisibility(View.VISIBLE);

                            // The wording depends on the selection type: a "quantity" category
                            // with limit 3 shows "Selecione 3", while a "multiple" category with
                            // limit 3 shows "Limite de 3 adicionais".
                            if("quantity".equals(additionalCategoryList.get(position).getSelectionType())) {
                                ((TitleViewHolder) holder).tvSubtitle.setText("Selecione " + additionalCategoryList.get(position).getLimit());
                            } else
                            if("multiple".equals(additionalCategoryList.get(position).getSelectionType())) {
                                // A limit of 1 or less takes the singular form, e.g. limit 1 gives
                                // "Limite de 1 adicional".
                                if(additionalCategoryList.get(position).getLimit() > 1) {
                                    ((TitleViewHolder) holder).tvSubtitle.setText("Limite de " + additionalCategoryList.get(position).getLimit() + " adicionais");
                                } else {
                                    ((TitleViewHolder) holder).tvSubtitle.setText("Limite de " + additionalCategoryList.get(position).getLimit() + " adicional");
                                }
                            }
                        }
                    } else {
                        ((TitleViewHolder) holder).tvSubtitle.setVisibility(View.GONE);
                    }

                    // The marker is hidden explicitly for optional categories because a recycled
                    // holder may still show it from an earlier required one.
                    if(additionalCategoryList.get(position).isRequired()) {
                        ((TitleViewHolder) holder).ivRequired.setVisibility(View.VISIBLE);
                    } else {
                        ((TitleViewHolder) holder).ivRequired.setVisibility(View.GONE);
                    }
                } else
                if(position > 1) {
                    ((TitleViewHolder) holder).tvTitle.setText(additionalCategoryList.get(position / 2).getTitle());

                    // Headers after the first map position to category index by halving, e.g.
                    // position 2 gives category 1 and position 4 gives category 2; the checks
                    // below mirror the position-0 branch.
                    if(additionalCategoryList.get(position / 2).getLimit() != null) {
                        if(additionalCategoryList.get(position / 2).getLimit() == 1 && additionalCategoryList.get(position / 2).getLimit() != 1) {
                            ((TitleViewHolder) holder).tvSubtitle.setVisibility(View.GONE);
                        } else {
                            ((TitleViewHolder) holder).tvSubtitle.setVisibility(View.VISIBLE);

                            if("quantity".equals(additionalCategoryList.get(position / 2).getSelectionType())) {
                                ((TitleViewHolder) holder).tvSubtitle.setText("Selecione " + additionalCategoryList.get(position / 2).getLimit());
                            } else
                            if("multiple".equals(additionalCategoryList.get(position / 2).getSelectionType())) {
                                if(additionalCategoryList.get(position / 2).getLimit() > 1) {
                                    ((TitleViewHolder) holder).tvSubtitle.setText("Limite de " + additionalCategoryList.get(position / 2).getLimit() + " adicionais");
                                } else {
                                    ((TitleViewHolder) holder).tvSubtitle.setText("Limite de " + additionalCategoryList.get(position / 2).getLimit() + " adicional");
                                }
                            }
                        }
                    } else {
                        ((TitleViewHolder) holder).tvSubtitle.setVisibility(View.GONE);
                    }

                    if(additionalCategoryList.get(position / 2).isRequired()) {
                        ((TitleViewHolder) holder).ivRequired.setVisibility(View.VISIBLE);
                    } else {
                        ((TitleViewHolder) holder).ivRequired.setVisibility(View.GONE);
                    }
                }
                break;

            case LAYOUT_LIST :
                AdditionalListAdapter additionalListAdapter;
                ListViewHolder listViewHolder = (ListViewHolder) holder;
                // A new layout manager and adapter are attached on every bind, so a recycled list
                // row shows only the additionals of the category now at its position.
                listViewHolder.rv.setLayoutManager(new LinearLayoutManager(context));
                listViewHolder.rv.setHasFixedSize(true);

                // A list row follows its header: position 1 gives category 0, position 3 gives (3
                // - 1) / 2 = 1, and position 5 gives 2.
                if(position == 1) {
                    additionalListAdapter = new AdditionalListAdapter(context, additionalCategoryList.get(position - 1).getAdditionalList(), additionalCategoryList.get(position - 1), fragment, chosenProduct);
                } else {
                    additionalListAdapter = new AdditionalListAdapter(context, additionalCategoryList.get((position - 1) / 2).getAdditionalList(), additionalCategoryList.get((position - 1) / 2), fragment, chosenProduct);
                }

                listViewHolder.rv.setAdapter(additionalListAdapter);
                additionalListAdapter.notifyDataSetChanged();
                break;
        }
    }

    @Override
    public int getItemCount() {
        // Two rows per category, so an empty category list gives no rows and three categories give
        // six.
        return additionalCategoryList.size() * 2;
    }

    @Override
    public int getItemViewType(int position) {

        // Parity alone decides the row kind, e.g. position 4 is the header of category 2 and
        // position 5 is its list.
        switch (position % 2) {
            case 1:
                return LAYOUT_LIST;
            case 0:
            default:
                return LAYOUT_TITLE;
        }
    }

    /**
     * Holds the header views looked up from rv_item_layout_title.
     */
    static class TitleViewHolder extends RecyclerView.ViewHolder {
        TextView tvTitle, tvSubtitle;
        ImageView ivRequired;

        TitleViewHolder(@NonNull View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.tv_title);
            tvSubtitle = itemView.findViewById(R.id.tv_subtitle);
            ivRequired = itemView.findViewById(R.id.iv_required);
        }
    }

    /**
     * Wraps the nested RecyclerView from rv_item_layout_rv that hosts one category's additionals.
     */
    static class ListViewHolder extends RecyclerView.ViewHolder {
        RecyclerView rv;

        ListViewHolder(@NonNull View itemView) {
            super(itemView);
            rv = itemView.findViewById(R.id.rv_general);
        }
    }
}
