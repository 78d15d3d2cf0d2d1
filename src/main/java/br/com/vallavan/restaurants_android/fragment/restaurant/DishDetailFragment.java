/*
 * Shows one product's detail screen and lets the user choose a quantity, add-ons and a note before
 * sending the product to the cart screen. onCreateView asks DishDetailPresenter for the product by
 * id, and the result comes back through setProduct, which fills the views, builds the add-on list
 * and sets the running totals productValue and additionalsValue. The add-on adapter reports price
 * changes through updateOrderValueAddingTheAdditionals, and the plus and minus buttons change the
 * quantity; both paths relabel the button with (productValue + additionalsValue) × quantity. The
 * add button reads the Hawk cart cache, offers to empty it when it holds another company's
 * products, then checks required add-ons and the user session before opening the cart.
 */
package br.com.vallavan.restaurants_android.fragment.restaurant;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.StrikethroughSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import br.com.vallavan.restaurants_android.R;
import br.com.vallavan.restaurants_android.activity.EmptyActivity;
import br.com.vallavan.restaurants_android.adapter.restaurant.DishDetailAdapter;
import br.com.vallavan.restaurants_android.dto.Additional;
import br.com.vallavan.restaurants_android.dto.Cart;
import br.com.vallavan.restaurants_android.dto.Product;
import br.com.vallavan.restaurants_android.fragment.CustomFragment;
import br.com.vallavan.restaurants_android.fragment.account.InitialFragment;
import br.com.vallavan.restaurants_android.fragment.cart.CartFragment;
import br.com.vallavan.restaurants_android.presenter.DishDetailPresenter;
import br.com.vallavan.restaurants_android.support.Utils;

import com.bumptech.glide.Glide;
import com.orhanobut.hawk.Hawk;
import com.ravikoradiya.zoomableimageview.ZoomableImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

public class DishDetailFragment extends CustomFragment implements View.OnClickListener {

    private View v;
    private ZoomableImageView ivDishDetail;
    private TextView tvDishName, tvDishPrice, tvDishDescription, tvRestaurantName;
    private EditText etObservation;
    private Button btnAddCart;
    private ImageView ivMinus, ivPlus;
    private TextView tvQuantity, tvDishDiscount;
    private RecyclerView rv;
    private Product product;
    private Double productValue;
    private Double additionalsValue;
    private TextView tvDeliveryTime;

    @SuppressLint("SetTextI18n")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.fragment_dish_detail, container, false);
        // Hawk must be built before onClick and the dialog call contains, get and delete; the
        // check keeps it from being initialised twice.
        if (!Hawk.isBuilt()) {
            Hawk.init(Objects.requireNonNull(getContext())).build();
        }
        setCustomToolbar(v, getResources().getString(R.string.item_detail));
        configComponents();
        // The product id is read as a boxed value under "OBJECT" and unboxed by the cast, so a
        // missing entry throws NullPointerException and a non-Long value throws
        // ClassCastException.
        long id = (long) bundle.get("OBJECT");
        // The string lists related data to load with the product; the loaded product arrives later
        // through setProduct.
        new DishDetailPresenter(this).getProductById(id, "company, productCategory, productAdditionalCategories");
        return v;
    }

    private void configComponents() {
        ivDishDetail = v.findViewById(R.id.iv_dish_detail);
        tvDishName = v.findViewById(R.id.tv_dish_name);
        tvDishPrice = v.findViewById(R.id.tv_dish_price);
        tvDishDescription = v.findViewById(R.id.tv_dish_description);
        tvRestaurantName = v.findViewById(R.id.tv_restaurant_name);
        etObservation = v.findViewById(R.id.et_observation);
        btnAddCart = v.findViewById(R.id.btn_add_cart);
        ivMinus = v.findViewById(R.id.iv_minus);
        ivPlus = v.findViewById(R.id.iv_plus);
        tvQuantity = v.findViewById(R.id.tv_quantity);
        tvDishDiscount = v.findViewById(R.id.tv_dish_discount);
        rv = v.findViewById(R.id.rv_additional);

        //Listeners**********************************************************
        ivMinus.setOnClickListener(this);
        ivPlus.setOnClickListener(this);
        btnAddCart.setOnClickListener(this);
    }

    @SuppressLint("SetTextI18n")
    public void setProduct(Product product) {
        this.product = product;
        // Starting at 1 means the quantity arithmetic in onClick and in the label update never
        // unboxes a null.
        if (this.product.getQuantity() == null) {
            this.product.setQuantity(1);
        }
        if (getContext() != null) {
            Glide.with(getContext()).load(product.getImage().getOrigin()).placeholder(R.mipmap.placeholder_detail).into(ivDishDetail);
        }
        // A positive old price is shown struck through beside the current price; with no old price
        // the discount view is hidden and only the current price shows.
        if (product.getOldPrice() != null && product.getOldPrice() > 0) {
            String originalText = Utils.getMoneyText(product.getOldPrice());
            SpannableString spanText = new SpannableString(originalText);
            spanText.setSpan(new StrikethroughSpan(), 0, originalText.length(), 0);
            tvDishDiscount.setVisibility(View.VISIBLE);
            tvDishDiscount.setText(spanText);
            tvDishPrice.setText(Utils.getMoneyText(product.getPrice()));
        } else {
            tvDishDiscount.setVisibility(View.GONE);
            tvDishPrice.setText(Utils.getMoneyText(product.getPrice()));
        }
        // This runs after the branches above, so a positive priceFrom replaces whatever price text
        // they set with the "A partir de" label.
        if ((product.getPriceFrom() != null && product.getPriceFrom() > 0)) {
            tvDishPrice.setText(String.format(Locale.getDefault(), "A partir de %s", Utils.getMoneyText(product.getPriceFrom())));
        }
        tvDishName.setText(product.getTitle());
        // The description is hidden only for an exactly empty string; a null text takes the
        // visible branch.
        if (product.getText() != null && product.getText().equals("")) {
            tvDishDescription.setVisibility(View.GONE);
        } else {
            tvDishDescription.setVisibility(View.VISIBLE);
            tvDishDescription.setText(product.getText());
        }
        if (product.getCompany() != null) {
            String deliveryDescription = product.getCompany().getShippingTimes().getMin() + "-" + product.getCompany().getShippingTimes().getMax() + " min";
            tvRestaurantName.setText(product.getCompany().getName());
        }
        // A null list leaves the add-on view as the layout has it, and an empty list hides it. For
        // a non-empty list the chosen list is reset to empty for the adapter to fill, and this
        // fragment is passed in so the adapter can report price changes.
        if (product.getAdditionalCategoryList() != null) {
            if (product.getAdditionalCategoryList().size() > 0) {
                rv.setVisibility(View.VISIBLE);
                rv.setLayoutManager(new LinearLayoutManager(getContext()));
                product.setChosenAdditionalList(new ArrayList<>());
                DishDetailAdapter dishDetailAdapter = new DishDetailAdapter(getContext(), product.getAdditionalCategoryList(), this, product);
                rv.setAdapter(dishDetailAdapter);
                dishDetailAdapter.notifyDataSetChanged();
            } else {
                rv.setVisibility(View.GONE);
            }
        }

        // The base for every later total is the plain price, not priceFrom or the old price; for a
        // price of 20.0 the button reads "Adicionar" plus the money text of 20.0.
        productValue = product.getPrice();
        btnAddCart.setText("Adicionar " + Utils.getMoneyText(productValue));

        // Opened 1 enables the button, opened 0 disables it as "Fechado" at 30% alpha, and a null
        // company or any other value leaves the enabled state unchanged.
        if (product.getCompany() != null && product.getCompany().getOpened() != null && product.getCompany().getOpened() == 1) {
            btnAddCart.setText("Adicionar " + Utils.getMoneyText(productValue));
            btnAddCart.setEnabled(true);
            btnAddCart.setAlpha(1);
        } else if (product.getCompany() != null && product.getCompany().getOpened() != null && product.getCompany().getOpened() == 0) {
            btnAddCart.setText("Fechado");
            btnAddCart.setEnabled(false);
            btnAddCart.setAlpha(0.3f);
        }

        // additionalsValue is null until this line, and updateOrderValueAddingTheAdditionals
        // unboxes it, so that method must not run before setProduct; a total already set is kept
        // if setProduct runs again.
        if (additionalsValue == null) {
            additionalsValue = 0.0;
        }
    }

    //Ao invés de apenas atualizar o valor voltado pelo back end, serão adicionados os adicionais ao valor voltado do back end
    private void updateOrderValueAccordingToQuantity() {
        // The closed check is repeated here so quantity or add-on changes can never turn a closed
        // button back into a price label.
        if (product.getCompany() != null && product.getCompany().getOpened() != null && product.getCompany().getOpened() == 0) {
            btnAddCart.setText("Fechado");
            btnAddCart.setEnabled(false);
            btnAddCart.setAlpha(0.3f);
            return;
        }
        if (product.getQuantity() != null) {
            // Add-ons are charged per unit: price 20.0, add-ons 5.0 and quantity 3 give 75.0.
            btnAddCart.setText("Adicionar " + Utils.getMoneyText((productValue + additionalsValue) * product.getQuantity()));
        }
    }

    /**
     * additionalValueToBeErased is taken off first so a replaced choice can be swapped in one
     * call: with 4.0 in the total, erasing 4.0 and adding 6.0 leaves 6.0, and removing an add-on
     * subtracts value instead.
     */
    public void updateOrderValueAddingTheAdditionals(double value, boolean hasRemovedAdditional, Double additionalValueToBeErased) {
        if (additionalValueToBeErased != null) {
            additionalsValue = additionalsValue - additionalValueToBeErased;
        }
        if (hasRemovedAdditional) {
            additionalsValue = additionalsValue - value;
        } else {
            additionalsValue = additionalsValue + value;
        }
        updateOrderValueAccordingToQuantity();
    }

    @Override
    public void onClick(View view) {
        // Clicks do nothing until the presenter has delivered the product.
        if (product == null) return;
        switch (view.getId()) {
            case R.id.iv_minus:
                // Quantity stops at 1; pressing minus at 1 only rewrites the same number.
                if (product.getQuantity() > 1) {
                    product.setQuantity(product.getQuantity() - 1);
                }
                tvQuantity.setText(String.valueOf(product.getQuantity()));
                updateOrderValueAccordingToQuantity();
                break;
            case R.id.iv_plus:
                product.setQuantity(product.getQuantity() + 1);
                tvQuantity.setText(String.valueOf(product.getQuantity()));
                updateOrderValueAccordingToQuantity();
                break;
            case R.id.btn_add_cart:
                if (Hawk.contains("CART_CACHE")) {
                    Cart cart = Hawk.get("CART_CACHE");
                    // The dialog appears only when the cached cart is non-empty and its first
                    // product's company id differs from this product's; otherwise the product is
                    // added straight away.
                    if (cart.getProductList().size() > 0 && cart.getProductList().get(0).getCompany().getId() != product.getCompany().getId()) {
                        openDrainOutCartDialog();
                    } else {
                        addProductToTheCart();
                    }
                } else {
                    addProductToTheCart();
                }
                break;
        }
    }

    private void addProductToTheCart() {
        // The note is copied only when the field is non-empty, so an earlier observation on the
        // product is kept when the field is blank.
        if (etObservation.getText() != null && !etObservation.getText().toString().equals("")) {
            product.setObservation(etObservation.getText().toString());
        }
        if (product.getAdditionalCategoryList() != null) {
            int requiredQuantity = 0;
            int selectedQuantity = 0;
            // Only required categories count: requiredQuantity sums their limits and
            // selectedQuantity sums the selections of those marked selected. With required limits
            // 1 and 2 and one selection in the first only, 1 < 3 and the toast blocks the cart.
            for (int i = 0; i < product.getAdditionalCategoryList().size(); i++) {
                if (product.getAdditionalCategoryList().get(i).isRequired()) {
                    requiredQuantity += product.getAdditionalCategoryList().get(i).getLimit();
                }
                if (product.getAdditionalCategoryList().get(i).isRequired() && product.getAdditionalCategoryList().get(i).isSelected()) {
                    selectedQuantity += product.getAdditionalCategoryList().get(i).getNumberOfAdditionalsSelected();
                }
            }
            if (product.getChosenAdditionalList() != null) {
                // The chosen add-ons are copied into a new list, so the copy held by
                // additionalList does not change when the adapter later edits the chosen list.
                List<Additional> additionalList = new ArrayList<>(product.getChosenAdditionalList());
                product.setAdditionalList(additionalList);
            }
            // Without "USER_SESSION" the product goes to InitialFragment regardless of the
            // required add-on check; a product with no category list skips both checks and opens
            // the cart directly.
            if (Hawk.contains("USER_SESSION")) {
                if (selectedQuantity < requiredQuantity && requiredQuantity != 0) {
                    Toast.makeText(getContext(), "Selecione todos os itens obrigatórios", Toast.LENGTH_SHORT).show();
                } else {
                    openCart();
                }
            } else {
                openInitialFragment();
            }
        } else {
            openCart();
        }
    }

    private void openCart() {
        Intent intent = new Intent(getActivity(), EmptyActivity.class);
        intent.putExtra("FRAGMENT", CartFragment.class);
        // The product, with its quantity, note and add-ons, travels to CartFragment as an intent
        // extra.
        intent.putExtra("OBJECT", product);
        startActivity(intent);
    }

    private void openInitialFragment() {
        Intent intent = new Intent(getActivity(), EmptyActivity.class);
        intent.putExtra("FRAGMENT", InitialFragment.class);
        intent.putExtra("OBJECT", product);
        // The extra "origin_cart" tells InitialFragment where the flow began, alongside the
        // product itself.
        intent.putExtra("OBJECT_EXTRA", "origin_cart");
        startActivity(intent);
    }

    /**
     * Confirming deletes both cart cache keys and then runs addProductToTheCart again, so the
     * note, add-on and session checks still apply; cancelling leaves the cached cart as it was.
     */
    private void openDrainOutCartDialog() {
        final Dialog dialog = new Dialog(getContext());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_drain_out_cart);
        dialog.show();
        dialog.findViewById(R.id.tv_cancel).setOnClickListener(view -> {
            dialog.dismiss();
        });
        dialog.findViewById(R.id.tv_confirm).setOnClickListener(view -> {
            Hawk.delete("CART_CACHE");
            Hawk.delete("CART_PRODUCT_LIST");
            addProductToTheCart();
            dialog.dismiss();
        });

    }
}
