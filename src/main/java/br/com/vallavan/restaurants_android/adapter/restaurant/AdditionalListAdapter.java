/*
 * Lists the additionals of one category in a RecyclerView, using a radio-style row when the
 * category's selection type is "one" or null, and a plus/minus quantity row when it is "multiple"
 * or "quantity". Each click updates the category's selected flag and selected count and the
 * product's chosen-additional list. It also reports the price change to the DishDetailFragment,
 * which adjusts the order value. For single choice, indexAdditionalSelected and lastValue remember
 * the current pick and its price, so switching picks first subtracts the old price and then adds
 * the new one.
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
import br.com.vallavan.restaurants_android.dto.Additional;
import br.com.vallavan.restaurants_android.dto.AdditionalCategory;
import br.com.vallavan.restaurants_android.dto.Product;
import br.com.vallavan.restaurants_android.fragment.restaurant.DishDetailFragment;
import br.com.vallavan.restaurants_android.support.Utils;

import java.util.List;

public class AdditionalListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View-type codes returned by getItemViewType and matched in onCreateViewHolder.
     */
    private final int LAYOUT_ONE = 0;
    private final int LAYOUT_QUANTITY = 1;

    private List<Additional> additionalList;
    private Context context;
    private Product chosenProduct;
    private DishDetailFragment fragment;
    private AdditionalCategory chosenAdditionalCategory;
    /**
     * Same list object the product returned, so removals and additions here change the product's
     * list in place before it is also set back on the product.
     */
    private List<Additional> chosenAdditionalList;
    /**
     * Running sum of prices added and removed through the quantity buttons; it starts as null and
     * is set to 0.0 on the first bind.
     */
    private Double totalValue;
    /**
     * Price of the current single-choice pick, subtracted from the order when the pick changes or
     * is cleared.
     */
    private Double lastValue = 0.0;
    /**
     * Position of the picked row in single-choice mode; -1 means nothing is picked.
     */
    private int indexAdditionalSelected = -1;

    AdditionalListAdapter(Context context, List<Additional> additionalList, AdditionalCategory chosenAdditionalCategory, DishDetailFragment fragment, Product chosenProduct) {
        this.context = context;
        this.additionalList = additionalList;
        this.chosenAdditionalCategory = chosenAdditionalCategory;
        this.fragment = fragment;
        this.chosenProduct = chosenProduct;
        // The product must already be non-null here, because its chosen list is read at
        // construction.
        this.chosenAdditionalList = chosenProduct.getChosenAdditionalList();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Any view type other than LAYOUT_QUANTITY falls through to the radio row.
        switch (viewType) {
            case LAYOUT_QUANTITY:
                return new QuantityViewHolder(LayoutInflater.from(context)
                        .inflate(R.layout.rv_item_layout_additional_quantity, parent, false));
            case LAYOUT_ONE:
            default:
                return new OneViewHolder(LayoutInflater.from(context)
                        .inflate(R.layout.rv_item_layout_additional_one, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Additional additional = additionalList.get(position);
        if (totalValue == null) totalValue = 0.0;

        // The branch follows the same rules as getItemViewType, so the holder cast in each init
        // method matches the inflated layout. A selection type outside the three known strings
        // gets a radio row from getItemViewType, but neither branch here binds it.
        if (chosenAdditionalCategory.getSelectionType() == null || chosenAdditionalCategory.getSelectionType().equals("one")) {
            initOneViewHolder(holder, position, additional);
        } else if (chosenAdditionalCategory.getSelectionType().equals("multiple") || chosenAdditionalCategory.getSelectionType().equals("quantity")) {
            initQuantityViewHolder(holder, position, additional);
        }
    }

    @Override
    public int getItemCount() {
        return this.additionalList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // A null or unknown selection type yields LAYOUT_ONE.
        if (chosenAdditionalCategory.getSelectionType() != null) {
            if (chosenAdditionalCategory.getSelectionType().equals("one")) {
                return LAYOUT_ONE;
            } else if (chosenAdditionalCategory.getSelectionType().equals("multiple") || chosenAdditionalCategory.getSelectionType().equals("quantity")) {
                return LAYOUT_QUANTITY;
            }
        }
        return LAYOUT_ONE;
    }

    static class OneViewHolder extends RecyclerView.ViewHolder {
        LinearLayout llAdditional;
        TextView tvName;
        TextView tvValue;
        TextView tvDesc;
        ImageView ivRadioButton;

        OneViewHolder(View itemView) {
            super(itemView);
            llAdditional = itemView.findViewById(R.id.ll_additional);
            tvName = itemView.findViewById(R.id.tv_name);
            tvValue = itemView.findViewById(R.id.tv_value);
            tvDesc = itemView.findViewById(R.id.tv_desc);
            ivRadioButton = itemView.findViewById(R.id.iv_radio_button);
        }
    }

    private void initOneViewHolder(RecyclerView.ViewHolder holder, int position, Additional additional) {
        OneViewHolder oneViewHolder = (OneViewHolder) holder;
        oneViewHolder.tvName.setText(additional.getTitle());
        oneViewHolder.tvDesc.setText(additional.getSubtitle());
        // The tag stores the adapter position on the radio image.
        oneViewHolder.ivRadioButton.setTag(position);

        if (additional.getPrice() != null) {
            // A zero price shows the free label, and a null price leaves the value text unchanged.
            if (additional.getPrice() == 0) oneViewHolder.tvValue.setText("Grátis");
            else oneViewHolder.tvValue.setText(String.format("+ %s", Utils.getMoneyText(additional.getPrice())));
        }

        // Only the remembered row can look selected, and only while the category is still flagged
        // selected. Unselecting a row also removes its additional from the chosen list, so every
        // rebind of an unpicked row prunes that list.
        if (indexAdditionalSelected == position) {
            if (!chosenAdditionalCategory.isSelected()) {
                unSelectCheckBox(oneViewHolder, additional);
            } else {
                selectCheckBox(oneViewHolder);
            }
        } else {
            unSelectCheckBox(oneViewHolder, additional);
        }

        // The click handler captures this bind's position and additional, so rows must be rebound
        // after the data changes; actionCheckBox does this with notifyDataSetChanged.
        oneViewHolder.llAdditional.setOnClickListener(view -> actionCheckBox(oneViewHolder, position, additional));
    }

    /**
     * Matches by id rather than by object identity, so a different Additional instance with the
     * same id is also removed.
     */
    private void removeAdditional(Additional additional) {
        for (int i = 0; i < chosenAdditionalList.size(); i++) {
            if (chosenAdditionalList.get(i).getId() == additional.getId()) {
                chosenAdditionalList.remove(chosenAdditionalList.get(i));
            }
        }
    }

    /**
     * Walks the chosen list. A matching id whose quantity has dropped to 0 removes the additional
     * and stops. Every other pass removes the additional by equality and appends it again. If the
     * list is empty and the quantity is positive, the additional is appended, which is how the
     * first unit gets added.
     */
    private void updateQuantityAdditional(Additional additional) {
        if (chosenAdditionalList != null) {
            for (int i = 0; i < chosenAdditionalList.size(); i++) {
                if (chosenAdditionalList.get(i).getId() == additional.getId()) {
                    if (additional.getQuantity() == 0) {
                        chosenAdditionalList.remove(additional);
                        break;
                    }
                }
                chosenAdditionalList.remove(additional);
                chosenAdditionalList.add(additional);
            }
            if (chosenAdditionalList.size() == 0 && additional.getQuantity() > 0) {
                chosenAdditionalList.add(additional);
            }
        }
        chosenProduct.setChosenAdditionalList(chosenAdditionalList);
    }

    static class QuantityViewHolder extends RecyclerView.ViewHolder {
        LinearLayout llAdditional;
        TextView tvName;
        TextView tvDesc;
        TextView tvValue;
        TextView tvQuantity;
        ImageView ivMinus;
        ImageView ivPlus;

        QuantityViewHolder(View itemView) {
            super(itemView);
            llAdditional = itemView.findViewById(R.id.ll_additional);
            tvName = itemView.findViewById(R.id.tv_name);
            tvDesc = itemView.findViewById(R.id.tv_desc);
            tvValue = itemView.findViewById(R.id.tv_value);
            tvQuantity = itemView.findViewById(R.id.tv_quantity);
            ivMinus = itemView.findViewById(R.id.iv_minus);
            ivPlus = itemView.findViewById(R.id.iv_plus);
        }
    }

    private void initQuantityViewHolder(RecyclerView.ViewHolder holder, int position, Additional additional) {
        QuantityViewHolder quantityViewHolder = (QuantityViewHolder) holder;
        quantityViewHolder.tvName.setText(additional.getTitle());

        if (additional.getSubtitle() != null && !additional.getSubtitle().equals("")) {
            quantityViewHolder.tvDesc.setVisibility(View.VISIBLE);
            quantityViewHolder.tvDesc.setText(additional.getSubtitle());
        } else {
            quantityViewHolder.tvDesc.setVisibility(View.GONE);
        }

        // Copies the category's limit onto each additional so the plus handler can read it; a
        // limit of 0 means no cap.
        additional.setLimit(chosenAdditionalCategory.getLimit());
        double price = additional.getPrice() != null ? additional.getPrice() : 0;

        if (additional.getPrice() != null) {
            if (additional.getPrice() == 0) quantityViewHolder.tvValue.setText("Grátis");
            else quantityViewHolder.tvValue.setText(String.format("+ %s", Utils.getMoneyText(additional.getPrice())));
        }

        // Both plus branches sum the quantities of every additional in this category before adding
        // one more. For example, with limit 3 and quantities 2 and 1 already set, the sum is 3 and
        // the click is ignored.
        quantityViewHolder.ivPlus.setOnClickListener(v -> {
            chosenAdditionalCategory.setSelected(true);
            // A null quantity means the item has never been incremented, so it is set to 1 instead
            // of being incremented.
            if (additional.getQuantity() == null) {
                int quantity = 0;
                for (int i = 0; i < additionalList.size(); i++) {
                    if (additionalList.get(i).getQuantity() != null) {
                        quantity += additionalList.get(i).getQuantity();
                    }
                }

                if (quantity < additional.getLimit() || additional.getLimit() == 0) {
                    if (additional.getQuantity() == null) {
                        additional.setQuantity(1);
                    } else {
                        additional.setQuantity(additional.getQuantity() + 1);
                    }

                    quantityViewHolder.ivMinus.setVisibility(View.VISIBLE);
                    quantityViewHolder.tvQuantity.setVisibility(View.VISIBLE);
                    quantityViewHolder.tvQuantity.setText(String.valueOf(additional.getQuantity()));

                    // The category's count, the chosen list, the local total and the fragment's
                    // order value all move together by one unit and one price.
                    chosenAdditionalCategory.setNumberOfAdditionalsSelected(chosenAdditionalCategory.getNumberOfAdditionalsSelected() + 1);
                    updateQuantityAdditional(additional);
                    totalValue = totalValue + price;
                    fragment.updateOrderValueAddingTheAdditionals(price, false, null);
                }
            } else {
                int quantity = 0;
                for (int i = 0; i < additionalList.size(); i++) {
                    if (additionalList.get(i).getQuantity() != null) {
                        quantity += additionalList.get(i).getQuantity();
                    }
                }
                if (quantity < additional.getLimit() || additional.getLimit() == 0) {
                    quantityViewHolder.ivMinus.setVisibility(View.VISIBLE);
                    quantityViewHolder.tvQuantity.setVisibility(View.VISIBLE);
                    additional.setQuantity(additional.getQuantity() + 1);
                    quantityViewHolder.tvQuantity.setText(String.valueOf(additional.getQuantity()));

                    chosenAdditionalCategory.setNumberOfAdditionalsSelected(chosenAdditionalCategory.getNumberOfAdditionalsSelected() + 1);
                    updateQuantityAdditional(additional);
                    totalValue = totalValue + price;
                    fragment.updateOrderValueAddingTheAdditionals(price, false, null);
                }
            }
        });

        // The minus handler branches on the minus icon's visibility, which is set to visible by
        // plus and to invisible when the quantity reaches 1 or below.
        quantityViewHolder.ivMinus.setOnClickListener(v -> {
            int state = quantityViewHolder.ivMinus.getVisibility();
            if (state == View.VISIBLE) {
                if (additional.getQuantity() != null) {

                    // The icons are hidden before the decrement, so going from 1 to 0 leaves the
                    // row showing no quantity controls.
                    if (additional.getQuantity() <= 1) {
                        quantityViewHolder.ivMinus.setVisibility(View.INVISIBLE);
                        quantityViewHolder.tvQuantity.setVisibility(View.INVISIBLE);
                    }

                    // Every decrement clears the category's selected flag, even when other units
                    // remain. The price is sent with the subtract flag set to true.
                    if (additional.getQuantity() > 0) {
                        chosenAdditionalCategory.setSelected(false);
                        chosenAdditionalCategory.setNumberOfAdditionalsSelected(chosenAdditionalCategory.getNumberOfAdditionalsSelected() - 1);
                        additional.setQuantity(additional.getQuantity() - 1);
                        quantityViewHolder.tvQuantity.setText(String.valueOf(additional.getQuantity()));
                        updateQuantityAdditional(additional);
                        fragment.updateOrderValueAddingTheAdditionals(price, true, null);
                        totalValue = totalValue - price;
                    }
                }
            } else {
                // When the minus icon is not visible, only the category's flag and count are
                // changed; the quantity, chosen list and prices are left as they are.
                chosenAdditionalCategory.setSelected(false);
                chosenAdditionalCategory.setNumberOfAdditionalsSelected(chosenAdditionalCategory.getNumberOfAdditionalsSelected() - 1);
            }
        });
    }

    private void selectCheckBox(OneViewHolder oneViewHolder) {
        oneViewHolder.ivRadioButton.setImageResource(R.mipmap.ic_radiobutton_selected);
        oneViewHolder.ivRadioButton.setSelected(true);
    }

    private void unSelectCheckBox(OneViewHolder oneViewHolder, Additional additional) {
        oneViewHolder.ivRadioButton.setImageResource(R.mipmap.ic_radiobutton);
        oneViewHolder.ivRadioButton.setSelected(false);
        removeAdditional(additional);
    }

    private void actionCheckBox(OneViewHolder oneViewHolder, int position, Additional additional) {
        // In a required category a click can only select, so the picked row cannot be cleared by
        // tapping it again.
        if (chosenAdditionalCategory.isRequired()) {
            oneViewHolder.ivRadioButton.setSelected(true);
        } else {
            oneViewHolder.ivRadioButton.setSelected(!oneViewHolder.ivRadioButton.isSelected());
        }

        // Tapping the picked row again after it toggles off clears the pick and subtracts
        // lastValue. Tapping a different row subtracts lastValue and adds the new price. For
        // example, moving from a 3.0 pick to a 5.0 pick subtracts 3.0, adds 5.0, and stores 5.0 in
        // lastValue.
        if (indexAdditionalSelected == position && !oneViewHolder.ivRadioButton.isSelected()) {
            indexAdditionalSelected = -1;
            minusPriceSelectOne(lastValue);
            lastValue = 0.0;
            chosenAdditionalCategory.setSelected(false);
        } else if (indexAdditionalSelected != position) {
            indexAdditionalSelected = position;
            minusPriceSelectOne(lastValue);
            addPriceSelectOne(additional);
            lastValue = additional.getPrice() != null ? additional.getPrice() : 0.0;
            chosenAdditionalCategory.setSelected(true);
        }
        // A full refresh rebinds every row, so the old pick shows as unselected and is pruned from
        // the chosen list by unSelectCheckBox.
        notifyDataSetChanged();
    }

    private void addPriceSelectOne(Additional additional) {
        // Single choice fixes the category's count at 1 on a pick and at 0 on a clear.
        chosenAdditionalCategory.setNumberOfAdditionalsSelected(1);
        fragment.updateOrderValueAddingTheAdditionals(additional.getPrice() != null ? additional.getPrice() : 0, false, null);
        addAdditional(additional);
    }

    private void minusPriceSelectOne(double valueToMinus) {
        fragment.updateOrderValueAddingTheAdditionals(valueToMinus, true, null);
        chosenAdditionalCategory.setNumberOfAdditionalsSelected(0);
    }

    /**
     * If an additional with the same id is already chosen, it is removed rather than added, so
     * this call toggles membership. A new entry gets quantity 1.
     */
    private void addAdditional(Additional additional) {
        boolean alreadyAdded = false;
        if (chosenAdditionalList != null) {
            for (int i = 0; i < chosenAdditionalList.size(); i++) {
                if (additional.getId() == chosenAdditionalList.get(i).getId()) {
                    removeAdditional(additional);
                    alreadyAdded = true;
                    break;
                }
            }
        }

        if (!alreadyAdded) {
            additional.setQuantity(1);
            chosenAdditionalList.add(additional);
        }

        chosenProduct.setChosenAdditionalList(chosenAdditionalList);
    }
}
