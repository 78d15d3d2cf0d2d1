/*
 * Shows and edits the shopping cart before an order is placed. The product list and a Cart object
 * are kept in Hawk storage under CART_PRODUCT_LIST and CART_CACHE. The fields subTotal and total
 * are the running amounts: calculateValue resets total to the item sum, and setFreight,
 * changeCartDeliveryForm, setCoupon and the voucher removal dialog add to or subtract from it, so
 * the order of these calls decides the shown total. Address, payment form, voucher and restaurant
 * screens are started through EmptyActivity for a result, and onActivityResult applies what they
 * return. Finishing goes through a fresh restaurant request, then the checks in
 * setRestaurantWhenFinishingTheOrder, then the optional CVV dialog, then presenter.checkout.
 */
package br.com.vallavan.restaurants_android.fragment.cart;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import br.com.jansenfelipe.androidmask.MaskEditTextChangedListener;
import br.com.vallavan.restaurants_android.R;
import br.com.vallavan.restaurants_android.activity.EmptyActivity;
import br.com.vallavan.restaurants_android.adapter.cart.MyOrderAdapter;
import br.com.vallavan.restaurants_android.dto.Cart;
import br.com.vallavan.restaurants_android.dto.CreditCard;
import br.com.vallavan.restaurants_android.dto.Freight;
import br.com.vallavan.restaurants_android.dto.Product;
import br.com.vallavan.restaurants_android.dto.Voucher;
import br.com.vallavan.restaurants_android.dto.company.PaymentMethod;
import br.com.vallavan.restaurants_android.dto.restaurant.Card;
import br.com.vallavan.restaurants_android.dto.restaurant.Restaurant;
import br.com.vallavan.restaurants_android.fragment.CustomFragment;
import br.com.vallavan.restaurants_android.fragment.profile.AddressListFragment;
import br.com.vallavan.restaurants_android.fragment.profile.MyVouchersFragment;
import br.com.vallavan.restaurants_android.fragment.restaurant.RestaurantFragment;
import br.com.vallavan.restaurants_android.presenter.CartPresenter;
import br.com.vallavan.restaurants_android.presenter.interfaces.ICartPresenter;
import br.com.vallavan.restaurants_android.support.Constants;
import br.com.vallavan.restaurants_android.support.Utils;

import com.orhanobut.hawk.Hawk;
import com.vallavan.accountmanager.model.LoggedInUser;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import static android.app.Activity.RESULT_OK;

/**
 * Also handles clicks for every view wired in onCreateView, configComponents, setRestaurant and
 * setAddressNotSettedLayout. The public methods setCoupon, calculateValue, setFreight,
 * setRestaurant, setRestaurantWhenFinishingTheOrder and clearCart are its entry points from
 * outside.
 */
public class CartFragment extends CustomFragment implements View.OnClickListener {
    /**
     * Loaded from USER_SESSION in setInitialData. Null or an empty address means delivery cannot
     * be priced yet.
     */
    private LoggedInUser user;

    private ImageView ivSelectPaymentMethod;
    private TextView tvSubTotal;
    private TextView tvDeliveryTax;
    private TextView tvTotal;
    private TextView tvMinimumValueMessage;
    private TextView tvDeliveryAddress;
    private TextView tvDeliveryTitleAddress;
    private TextView tvDeliveryAddressChange;
    private TextView tvSelectPaymentForm;
    private TextView tvTitleSelectPaymentForm;
    private TextView tvOnDelivery, tvAddCpf;
    private TextView tvWithdrawTime;
    private TextView tvWithdrawOnSite;
    private TextView tvAddMoreItems;
    private TextView tvAddVoucher;
    private TextView tvVoucherCode;
    private TextView tvVoucherDiscount;
    private RecyclerView rv;
    /**
     * Sum of item prices and their chosen additionals times quantities, without freight or
     * discount. Rebuilt only by calculateValue.
     */
    public double subTotal;
    /**
     * Amount shown as the total and persisted as CART_TOTAL_VALUE. It is changed in steps rather
     * than recomputed, so each adjustment assumes the value left by the previous one.
     */
    private double total;
    private double totalBeforeUsingCoupon;
    /**
     * True when no product was passed in and the first cart item stands in for it. setInitialData
     * then does not append it to the list a second time.
     */
    private boolean isFromCartBar = false;
    private boolean isCreditCard = false;
    private boolean isPaymentMethodSet = false;
    /**
     * Required for online credit card checkout. It is set either by the CPF dialog or when an
     * online card is chosen.
     */
    private boolean isCpfSet = false;
    private boolean isAddressSet = false;
    private boolean hasVoucher = false;
    /**
     * Records whether the cart already held a voucher when setCoupon ran, which decides whether
     * setCoupon adds shipping itself.
     */
    private boolean hasCachedCoupon = true;
    /**
     * Pickup mode. When true, freight is left out of the total and the payment form can open
     * without a delivery address.
     */
    private boolean userWillWithdrawOnSite = false;
    private LinearLayout llShipping;
    private LinearLayout llDiscountVoucher;
    private Button btnFinalizeOrder;
    private List<Product> productList;

    private Restaurant restaurant;
    private Freight freight;
    /**
     * Product the screen was opened with, or the first cart item. Its company id drives the
     * freight and restaurant requests.
     */
    private Product product;

    private ICartPresenter presenter;
    private View v;
    private Cart cart;

    /**
     * Builds the screen. Hawk storage must be initialised before the product list and cart are
     * read, so it is built here if needed. When no cart is cached, setCartData(null) creates one
     * around the loaded list. Ends with setInitialData(false), which appends the incoming product.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        this.v = inflater.inflate(R.layout.fragment_cart, container, false);

        this.v.findViewById(R.id.tv_delivery_address_change).setOnClickListener(this);
        this.v.findViewById(R.id.ll_select_payment_form).setOnClickListener(this);

        if (!Hawk.isBuilt()) {
            Hawk.init(Objects.requireNonNull(getContext())).build();
        }

        if (Hawk.contains("CART_PRODUCT_LIST")) {
            this.productList = Hawk.get("CART_PRODUCT_LIST");
        } else {
            this.productList = new ArrayList<>();
        }

        if (Hawk.contains("CART_CACHE")) {
            this.cart = Hawk.get("CART_CACHE");
        } else {
            // At this point productList is already set, so the new Cart is built around that same
            // list and both keys are written.
            this.setCartData(null);
        }

        this.presenter = new CartPresenter(this);
        // An incoming product is passed under the OBJECT key. When it is absent, the cart was
        // opened with existing items only.
        this.product = (Product) this.bundle.get("OBJECT");

        if (this.product == null) {
            // With an empty list and no incoming product, product stays null, and setInitialData
            // then skips freight and restaurant requests.
            if (this.productList.size() > 0) {
                this.product = this.productList.get(0);
                this.isFromCartBar = true;
            }
        }

        this.setCustomToolbar(this.v, this.getResources().getString(R.string.title_my_cart));

        this.configComponents();
        this.setInitialData(false);
        return this.v;
    }

    @Override
    public void onClick(View view) {
        // The three payment views all lead to the same screen. The voucher text toggles between
        // removing the applied voucher and choosing a new one, depending on hasVoucher.
        switch (view.getId()) {
            // The address text only receives clicks while no address is set, because
            // setAddressNotSettedLayout attaches this listener and setInitialData removes it.
            case R.id.tv_delivery_address:
                this.isFromCartBar = true;
                this.openAddressListFragment();
                break;

            case R.id.tv_delivery_address_change:
                this.openAddressListFragment();
                break;

            case R.id.iv_select_payment_form:
            case R.id.ll_select_payment_form:
            case R.id.tv_select_payment_form:
                this.openPaymentFormFragment();
                break;

            case R.id.btn_finalize_order:
                // Fetches the company again with its payment methods before finishing. The checks
                // that must pass before checkout live in setRestaurantWhenFinishingTheOrder.
                this.presenter.getRestaurantById(this.product.getCompany().getId(), "companyPaymentMethods", true);
                break;

            case R.id.tv_add_more_items:
                this.openRestaurantFragment();
                break;

            case R.id.tv_withdraw_on_site:
                this.changeCartDeliveryForm();
                break;

            case R.id.tv_add_cpf:
                this.openInsertCpfDialog();
                break;

            case R.id.tv_add_voucher:
                if (this.hasVoucher)
                    this.openRemoveDiscountDialog();
                else
                    this.openVoucherList();
                break;

        }
    }

    /**
     * Applies the result of the payment, address and voucher screens. Each payment branch first
     * clears any earlier method on the cart, then sets the new method, the label and the flags
     * that setRestaurantWhenFinishingTheOrder reads.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == Constants.REQUEST_CODE_PAYMENT_METHOD) {
            if (resultCode == Constants.RESULT_CODE_CREDIT_CARD) {
                if (data != null && data.getExtras() != null) {
                    CreditCard creditCard = (CreditCard) data.getExtras().getSerializable("CHOSEN_CREDIT_CARD");
                    if (creditCard != null) {
                        // For an online card, isCpfSet is forced true so the CPF check is passed,
                        // and isCreditCard routes finishing through the CVV dialog.
                        this.clearPaymentMethod();
                        this.tvOnDelivery.setVisibility(View.GONE);
                        this.cart.setCreditCardId(String.valueOf(creditCard.getId()));
                        this.cart.setPaymentMethod(new PaymentMethod(Constants.PAYMENT_METHOD_CREDIT_CARD_ONLINE));
                        this.isCpfSet = true;

                        this.tvTitleSelectPaymentForm.setText(creditCard.getCard());
                        this.ivSelectPaymentMethod.setVisibility(View.GONE);
                        this.tvSelectPaymentForm.setVisibility(View.VISIBLE);
                        Hawk.put("CART_CACHE", this.cart);
                        this.isCreditCard = true;
                        this.isPaymentMethodSet = true;
                    }
                }
            } else if (resultCode == Constants.RESULT_CODE_CARD_ON_DELIVERY) {
                if (this.cart != null) {
                    if (data.getExtras() != null) {
                        this.clearPaymentMethod();
                        this.tvOnDelivery.setVisibility(View.VISIBLE);
                        // The card's id is stored as the payment method's flag id, so the order
                        // records which card brand will be presented on delivery.
                        Card acceptedDebitCard = (Card) data.getExtras().getSerializable("SELECTED_CARD_TO_PAY_AT_DELIVERY");
                        if (acceptedDebitCard != null) {
                            this.tvTitleSelectPaymentForm.setText(acceptedDebitCard.getTitle());
                            PaymentMethod paymentMethod = new PaymentMethod(Constants.PAYMENT_METHOD_CREDIT_DEBIT_CARD_ON_DELIVERY);
                            paymentMethod.setFlagId(acceptedDebitCard.getId());
                            this.cart.setPaymentMethod(paymentMethod);
                        }
                        this.ivSelectPaymentMethod.setVisibility(View.GONE);
                        this.tvSelectPaymentForm.setVisibility(View.VISIBLE);
                        this.isCreditCard = false;
                        this.isPaymentMethodSet = true;
                    }
                }
            } else if (resultCode == Constants.RESULT_CODE_MONEY) {
                if (data != null && data.getExtras() != null) {
                    String moneyToPay = (String) data.getExtras().getSerializable("MONEY_VALUE");
                    if (moneyToPay != null) {
                        this.clearPaymentMethod();
                        // Change is the amount handed over minus the current total, floored at
                        // zero. For example, a total of 42.50 paid with 50 gives change of 7.50,
                        // and both amounts appear in the label. Paying 40 floors the change to 0
                        // and shows only the plain label.
                        double money = Double.parseDouble(moneyToPay);
                        double change = money - this.total;
                        if (change <= 0) change = 0;

                        if (this.cart != null) {
                            this.tvOnDelivery.setVisibility(View.GONE);
                            // The handed-over amount travels with the payment method.
                            // calculateValue clears this method when the total is recomputed,
                            // because the change was derived from the old total.
                            this.cart.setPaymentMethod(new PaymentMethod((long) Constants.PAYMENT_METHOD_MONEY, money));
                            if (change > 0) {
                                this.tvTitleSelectPaymentForm.setText("Dinheiro" +
                                        "\nTroco para: " + Utils.getMoneyText(money) +
                                        "\nTroco a receber: " + Utils.getMoneyText(change));
                            } else if (change == 0) {
                                this.tvTitleSelectPaymentForm.setText("Dinheiro");
                            }
                            this.ivSelectPaymentMethod.setVisibility(View.GONE);
                            this.tvSelectPaymentForm.setVisibility(View.VISIBLE);
                            this.isCreditCard = false;
                            this.isPaymentMethodSet = true;
                        }
                    }
                }
            }

        } else if (requestCode == Constants.REQUEST_CODE_CHANGE_ADDRESS) {
            // Runs for any result code, including a cancelled picker. It reloads with
            // changingAddress true, so the product is not appended again, and the totals and
            // freight are requested afresh.
            this.isAddressSet = true;
            this.setInitialData(true);
        } else if (requestCode == Constants.REQUEST_CODE_CHOOSE_VOUCHER) {
            if (resultCode == RESULT_OK) {
                if (data != null && data.getExtras() != null) {
                    Voucher voucher = (Voucher) data.getExtras().getSerializable("CHOSEN_VOUCHER");
                    if (voucher != null) {
                        if (voucher.getCode() != null) {
                            // Only a voucher with a non-null code is applied.
                            this.setCoupon(voucher, voucher.getCode());
                        }
                    }
                }
            }
        }
    }

    /**
     * Binds the views and attaches click listeners. The discount row and voucher code stay hidden
     * until setCoupon shows them.
     */
    private void configComponents() {
        this.tvDeliveryAddress = this.v.findViewById(R.id.tv_delivery_address);
        this.tvDeliveryAddressChange = this.v.findViewById(R.id.tv_delivery_address_change);
        this.tvWithdrawTime = this.v.findViewById(R.id.tv_withdraw_time);
        this.tvWithdrawOnSite = this.v.findViewById(R.id.tv_withdraw_on_site);
        this.tvDeliveryTitleAddress = this.v.findViewById(R.id.tv_delivery_title_address);
        this.llShipping = this.v.findViewById(R.id.ll_shipping);
        this.tvAddMoreItems = this.v.findViewById(R.id.tv_add_more_items);
        this.tvSubTotal = this.v.findViewById(R.id.tv_subtotal);
        this.tvDeliveryTax = this.v.findViewById(R.id.tv_delivery_tax);
        this.tvTotal = this.v.findViewById(R.id.tv_total);
        this.tvTitleSelectPaymentForm = this.v.findViewById(R.id.tv_title_select_payment_form);
        this.tvSelectPaymentForm = this.v.findViewById(R.id.tv_select_payment_form);
        this.tvAddCpf = this.v.findViewById(R.id.tv_add_cpf);
        this.ivSelectPaymentMethod = this.v.findViewById(R.id.iv_select_payment_form);
        this.btnFinalizeOrder = this.v.findViewById(R.id.btn_finalize_order);
        this.tvOnDelivery = this.v.findViewById(R.id.tv_on_delivery);
        this.tvAddVoucher = this.v.findViewById(R.id.tv_add_voucher);
        this.llDiscountVoucher = this.v.findViewById(R.id.ll_discount_voucher_total);
        this.tvVoucherCode = this.v.findViewById(R.id.tv_discount_voucher_code);
        this.tvVoucherDiscount = this.v.findViewById(R.id.tv_voucher_discount);

        this.rv = this.v.findViewById(R.id.rv_my_order);
        this.rv.setLayoutManager(new LinearLayoutManager(this.getContext()));

        this.tvDeliveryAddressChange.setOnClickListener(this);
        this.tvAddMoreItems.setOnClickListener(this);
        this.tvSelectPaymentForm.setOnClickListener(this);
        this.tvAddCpf.setOnClickListener(this);
        this.ivSelectPaymentMethod.setOnClickListener(this);
        this.btnFinalizeOrder.setOnClickListener(this);
        this.tvAddVoucher.setOnClickListener(this);

        this.llDiscountVoucher.setVisibility(View.GONE);
        this.tvVoucherCode.setVisibility(View.GONE);
    }

    /**
     * Refreshes the address, the list and the totals, and triggers the company requests. Passing
     * true skips appending the incoming product.
     */
    private void setInitialData(boolean changingAddress) {
        this.user = Hawk.get("USER_SESSION");

        if (this.user != null) {
            // The text joins the address parts in a fixed street, neighborhood, city, state and
            // complement layout. It is only displayed when the street part is non-empty.
            String userAddress = this.user.getAddress() + ", " + this.user.getNumber() + "\n"
                    + this.user.getNeighborhood() + ", " + this.user.getCity() + " - " + this.user.getState() + "\n"
                    + this.user.getCompliment();

            if (this.user.getAddress() != null && !this.user.getAddress().equals(""))
                this.tvDeliveryAddress.setText(userAddress);
            else {
                this.setAddressNotSettedLayout();
            }
        }

        if (this.product != null) {
            // The incoming product is appended only on the first load and only when it did not
            // come from the cart list itself, so reloads do not duplicate it.
            if (!this.isFromCartBar && !changingAddress)
                this.productList.add(this.product);
        }

        // A new adapter over the same list is created on every reload.
        MyOrderAdapter adapter = new MyOrderAdapter(this.getContext(), this.productList, this);
        this.rv.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        // Resets total to the item sum before freight is requested, since setFreight adds the
        // freight onto whatever total holds. It also reapplies a cached voucher.
        this.calculateValue(false);

        if (this.product != null) {
            if (this.user != null && this.user.getAddress() != null && !this.user.getAddress().equals("")) {
                this.tvDeliveryAddress.setTextColor(this.getResources().getColor(R.color.colorDoveGray));
                this.tvDeliveryAddressChange.setVisibility(View.VISIBLE);
                this.tvDeliveryAddress.setOnClickListener(null);

                this.presenter.getFreight(this.product.getCompany().getId());
                this.isAddressSet = true;
            } else {
                this.setAddressNotSettedLayout();
            }

            // Restaurant data, which includes payment methods, pickup options and shipping times,
            // is requested whether or not an address exists.
            if (this.product != null && this.product.getCompany() != null)
                this.presenter.getRestaurantById(this.product.getCompany().getId(), "companyPaymentMethods", false);
            if (this.user == null || this.user.getAddress() == null || this.user.getAddress().equals("")) {
                // Without an address, the cart is persisted without a shipping value.
                this.setCartData(null);
            }
        }

    }

    /**
     * The ORIGIN_CART extra tells the address list it was opened from the cart. The result comes
     * back under REQUEST_CODE_CHANGE_ADDRESS.
     */
    private void openAddressListFragment() {
        Intent in = new Intent(this.getActivity(), EmptyActivity.class);
        in.putExtra("FRAGMENT", AddressListFragment.class);
        in.putExtra("OBJECT_EXTRA", "ORIGIN_CART");
        this.startActivityForResult(in, Constants.REQUEST_CODE_CHANGE_ADDRESS);
    }

    /**
     * Goes back to the product's restaurant to add items. FLAG_ACTIVITY_NEW_TASK with
     * FLAG_ACTIVITY_CLEAR_TOP starts it fresh, and this activity finishes so the cart is rebuilt
     * from storage next time.
     */
    private void openRestaurantFragment() {
        Intent in = new Intent(this.getActivity(), EmptyActivity.class);
        in.putExtra("FRAGMENT", RestaurantFragment.class);

        if (this.product != null) {
            if (this.product.getCompany() != null) {
                if (this.product.getCompany().getId() != null)
                    in.putExtra("OBJECT", this.product.getCompany().getId());
            }
        }

        in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        this.startActivity(in);
        if (this.getActivity() != null)
            this.getActivity().finish();
    }

    /**
     * Blocked until a delivery address is set or pickup is chosen. The payment screen receives the
     * restaurant, when known, and the current total, which the cash option compares against.
     */
    private void openPaymentFormFragment() {
        if (this.isAddressSet || this.userWillWithdrawOnSite) {
            Intent in = new Intent(this.getActivity(), EmptyActivity.class);
            in.putExtra("FRAGMENT", PaymentFormFragment.class);
            if (this.restaurant != null) {
                in.putExtra("OBJECT", this.restaurant);
            }
            in.putExtra("OBJECT_EXTRA", this.total);
            this.startActivityForResult(in, Constants.REQUEST_CODE_PAYMENT_METHOD);
        } else {
            Toast.makeText(this.getContext(), this.getString(R.string.address_validation), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Only reached from setRestaurantWhenFinishingTheOrder, after restaurant has been assigned, so
     * the minimum order value is available.
     */
    private void openMinimumValueDialog() {
        Dialog dialog = new Dialog(this.getContext());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_minimum_value);

        this.tvMinimumValueMessage = dialog.findViewById(R.id.minimum_value_message);
        this.tvMinimumValueMessage.setText(String.format(Locale.getDefault(), "Nosso estabelecimento tem um pedido mínimo de %s. " +
                "A taxa de entrega não está inclusa neste valor.", Utils.getMoneyText(this.restaurant.getMinimumCompanyValue())));

        dialog.show();
        dialog.findViewById(R.id.tv_ok).setOnClickListener(v -> dialog.dismiss());
    }

    /**
     * The mask formats the input as 11 digits with separators. The masked text, punctuation
     * included, is stored as the cart's CPF and persisted.
     */
    private void openInsertCpfDialog() {
        Dialog dialog = new Dialog(this.getContext());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_insert_cpf);
        dialog.show();

        EditText etCpf = dialog.findViewById(R.id.et_cpf);
        etCpf.addTextChangedListener(new MaskEditTextChangedListener("###.###.###-##", etCpf));

        dialog.findViewById(R.id.tv_cancel).setOnClickListener(v -> dialog.dismiss());

        dialog.findViewById(R.id.tv_confirm).setOnClickListener(v -> {
            if (etCpf.getText() != null) {
                this.tvAddCpf.setText(etCpf.getText().toString());
                this.tvAddCpf.setTextColor(this.getResources().getColor(R.color.colorDoveGray));
                this.cart.setCpf(etCpf.getText().toString());
                Hawk.put("CART_CACHE", this.cart);

                this.isCpfSet = true;
                dialog.dismiss();
            }
        });
    }

    private void openVoucherList() {
        Intent in = new Intent(this.getActivity(), EmptyActivity.class);
        in.putExtra("FRAGMENT", MyVouchersFragment.class);
        in.putExtra("OBJECT_EXTRA", "ORIGIN_CART");
        this.startActivityForResult(in, Constants.REQUEST_CODE_CHOOSE_VOUCHER);
    }

    /**
     * Confirming rebuilds the total as subtotal plus freight, leaving freight out in pickup mode.
     * It then drops the voucher from the cart and resets the voucher views. For example, a
     * subtotal of 50 with freight 7 gives 57 again after a 20% voucher is removed.
     */
    private void openRemoveDiscountDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.getContext());

        builder.setTitle("Remover cupom de desconto");
        builder.setMessage("Tem certeza que deseja remover o cupom de desconto?");
        builder.setCancelable(false);

        builder.setPositiveButton("SIM", (dialog, id) -> {
            this.total = this.subTotal + (this.freight != null && !this.userWillWithdrawOnSite ? this.freight.getPrice() : 0);
            this.setTotalText();
            Hawk.put("CART_TOTAL_VALUE", Utils.getMoneyText(this.total));
            this.cart.setCacheVoucher(null);
            this.cart.setCouponCode(null);
            Hawk.put("CART_CACHE", this.cart);
            this.llDiscountVoucher.setVisibility(View.GONE);
            this.tvVoucherCode.setVisibility(View.GONE);
            this.hasVoucher = false;
            this.tvAddVoucher.setText(this.getResources().getText(R.string.add));

            dialog.dismiss();
        });

        builder.setNegativeButton("NÃO", (dialog, id) -> dialog.dismiss());

        builder.show();
    }

    /**
     * The mask allows up to four digits. Confirm only acts for three or four characters; shorter
     * input leaves the dialog open and nothing is sent.
     */
    private void openCvvDialog() {
        Dialog dialog = new Dialog(this.getContext());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_insert_cvv);
        dialog.show();

        EditText etCvv = dialog.findViewById(R.id.et_cvv);
        etCvv.addTextChangedListener(new MaskEditTextChangedListener("####", etCvv));

        dialog.findViewById(R.id.tv_cancel).setOnClickListener(v -> dialog.dismiss());

        dialog.findViewById(R.id.tv_confirm).setOnClickListener(v -> {
            if (etCvv.getText() != null) {
                if (etCvv.getText().length() >= 3 && etCvv.getText().length() <= 4) {
                    this.cart.setCvv(etCvv.getText().toString());
                    // The CVV is placed on the cart just before it is sent for checkout.
                    this.presenter.checkout(this.cart);
                    dialog.dismiss();
                }
            }
        });
    }

    /**
     * Applies a voucher to the total and persists it in the cart. A fixed price takes priority
     * over a percentage when both are positive.
     */
    public void setCoupon(Voucher voucher, String couponCode) {
        if (this.cart != null) {
            // Must be read before the new voucher is stored. It is true when reapplying a cached
            // voucher from calculateValue, and false for a voucher newly picked from the list.
            this.hasCachedCoupon = this.cart.getCacheVoucher() != null;
            voucher.setCode(couponCode);
            this.cart.setCacheVoucher(voucher);
            this.cart.setCouponCode(couponCode);
        } else {
            this.hasCachedCoupon = false;
        }

        this.totalBeforeUsingCoupon = this.total;

        if (voucher.getPrice() != null && voucher.getPrice() > 0) {
            // The discount is taken from subTotal, not from the current total, so freight is never
            // discounted. For example, a subtotal of 50 with a 10 voucher gives 40.
            this.total = this.subTotal - voucher.getPrice();
        } else if (voucher.getPercent() != null && voucher.getPercent() > 0) {
            // Percent example: a subtotal of 50 with 20 percent gives 0.5 times 80, which is 40.
            double percentCalculated = (this.subTotal / 100);

            this.total = percentCalculated * (100 - voucher.getPercent());
        }

        // A discount larger than the subtotal floors at zero before shipping is added. For
        // example, a subtotal of 8 with a 10 voucher gives 0, then plus shipping of 5 gives 5.
        if (this.total < 0) this.total = 0;

        if (this.cart.getShippingValue() != null) {
            // Shipping stored in the cart is added only for a newly picked voucher. A reapplied
            // voucher is followed by a freight request whose setFreight call adds it.
            if (!hasCachedCoupon)
                this.total += this.cart.getShippingValue();
        }

        this.tvVoucherCode.setText(voucher.getCode());
        this.tvVoucherCode.setVisibility(View.VISIBLE);
        this.llDiscountVoucher.setVisibility(View.VISIBLE);

        if (voucher.getPrice() != null && voucher.getPrice() > 0) {
            this.tvVoucherDiscount.setText("- " + Utils.getMoneyText(voucher.getPrice()));
        } else if (voucher.getPercent() != null && voucher.getPercent() > 0) {
            this.tvVoucherDiscount.setText(voucher.getPercent() + "%");
        }

        this.setTotalText();

        this.tvAddVoucher.setText(this.getResources().getText(R.string.remove));
        this.hasVoucher = true;
        Hawk.put("CART_CACHE", this.cart);
        Hawk.put("CART_TOTAL_VALUE", Utils.getMoneyText(this.total));
    }

    /**
     * Recomputes the subtotal from the list and resets total to it, dropping any freight and
     * discount. Those are then reapplied by the freight request and the cached voucher. An empty
     * list shows every amount as free and closes the activity.
     */
    public void calculateValue(boolean paymentMethodSettedBefore) {
        if (this.productList.size() == 0) {
            this.total = 0;
            this.tvSubTotal.setText("Grátis");
            this.tvTotal.setText("Grátis");
            this.tvDeliveryTax.setText("Grátis");
            if (this.getActivity() != null) {
                this.getActivity().finish();
            }
        } else {
            this.subTotal = 0;
            double additionalSum;

            for (int i = 0; i < this.productList.size(); i++) {
                Product product = this.productList.get(i);

                if (product.getChosenAdditionalList() != null) {
                    additionalSum = 0;

                    // Each additional adds price times its own quantity, and additionals with no
                    // price are skipped. The product's price plus that sum is then multiplied by
                    // the product quantity. For example, a price of 20, an additional of 3 times 2
                    // and a quantity of 2 gives (20 + 6) times 2, which is 52.
                    for (int j = 0; j < product.getChosenAdditionalList().size(); j++) {
                        if (product.getChosenAdditionalList().get(j).getPrice() != null) {
                            additionalSum += (product.getChosenAdditionalList().get(j).getPrice() *
                                    product.getChosenAdditionalList().get(j).getQuantity());
                        }
                    }

                    this.subTotal += (product.getPrice() + additionalSum) * product.getQuantity();
                } else {
                    this.subTotal += product.getPrice() * product.getQuantity();
                }
            }

            this.total = this.subTotal;
            // total equals subTotal at this point, so it serves as the subtotal label too.
            this.tvSubTotal.setText(Utils.getMoneyText(this.total));

            this.setTotalText();
        }
        Hawk.put("CART_TOTAL_VALUE", Utils.getMoneyText(this.total));
        // Passing true means the list changed after a payment method may have been chosen. A cash
        // method is reset because its handed-over amount and change were computed against the old
        // total.
        if (paymentMethodSettedBefore) {
            if (this.cart != null) {
                if (this.cart.getPaymentMethod() != null) {
                    if (this.cart.getPaymentMethod().getId() != null) {
                        if (this.cart.getPaymentMethod().getId() == Constants.PAYMENT_METHOD_MONEY) {
                            this.clearPaymentMethod();
                            this.tvTitleSelectPaymentForm.setText(this.getResources().getString(R.string.choose_payment_method));
                            this.tvSelectPaymentForm.setVisibility(View.GONE);
                            this.ivSelectPaymentMethod.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }

            // Freight is requested again only when a list was persisted, and its result is added
            // onto the freshly reset total.
            if (Hawk.contains("CART_PRODUCT_LIST"))
                this.presenter.getFreight(this.product.getCompany().getId());

        }

        if (this.cart != null) {
            if (this.cart.getCacheVoucher() != null) {
                // The cached voucher is reapplied only while the cart's product list is non-empty.
                if (this.cart.getProductList().size() > 0) {
                    Voucher voucher = this.cart.getCacheVoucher();
                    this.setCoupon(voucher, voucher.getCode());
                }
            }
        }
    }

    /**
     * Stores the freight and adds its price to total unless pickup is chosen. Because it adds
     * rather than recomputes, total must already hold the item sum, or the discounted sum. The
     * shipping value is then persisted through setCartData.
     */
    public void setFreight(Freight freight) {
        this.freight = freight;

        if (this.userWillWithdrawOnSite) {
            this.tvDeliveryTax.setText(Utils.getMoneyText(0));
        } else {
            this.total += this.freight.getPrice();
            this.tvDeliveryTax.setText(Utils.getMoneyText(this.freight.getPrice()));
        }

        this.setTotalText();

        Hawk.put("CART_TOTAL_VALUE", Utils.getMoneyText(this.total));
        this.setCartData(this.freight);
    }

    /**
     * Stores the restaurant, shows the delivery time range and offers pickup only when
     * canWithdrawOnSite equals 1. This also attaches the click that calls changeCartDeliveryForm,
     * which reads restaurant.
     */
    public void setRestaurant(Restaurant restaurant) {
        this.restaurant = restaurant;

        this.tvWithdrawOnSite.setVisibility(View.VISIBLE);
        this.tvWithdrawTime.setText(this.getResources().getString(R.string.delivery_time_cart,
                restaurant.getShippingTimes().getMin(), restaurant.getShippingTimes().getMax()));

        if (restaurant.getCanWithdrawOnSite() != null && restaurant.getCanWithdrawOnSite() == 1) {
            this.tvWithdrawOnSite.setVisibility(View.VISIBLE);
            this.tvWithdrawOnSite.setOnClickListener(this);
        } else {
            this.tvWithdrawOnSite.setVisibility(View.GONE);
        }

        // Restores a cached pickup choice. Inside this branch the comparison with 0 is false, so
        // the toggle that follows sets pickup to true and rebuilds the pickup layout.
        if (this.cart.getWillWithdrawProductOnSite() != null && this.cart.getWillWithdrawProductOnSite() == 1) {
            this.userWillWithdrawOnSite = this.cart.getWillWithdrawProductOnSite() == 0;

            this.changeCartDeliveryForm();
        }
    }

    /**
     * Runs the checks before placing the order, in this order: the cart has items; the subtotal
     * without freight meets the restaurant minimum; a credit card also needs a CPF and then a CVV;
     * other methods need a user address or pickup. Each failure shows a message or the minimum
     * value dialog instead of checking out.
     */
    public void setRestaurantWhenFinishingTheOrder(Restaurant restaurant) {
        this.restaurant = restaurant;
        if (this.productList.size() > 0) {
            if (this.subTotal >= this.restaurant.getMinimumCompanyValue()) {
                if (this.isCreditCard && this.isPaymentMethodSet) {
                    if (this.isCpfSet) {
                        this.openCvvDialog();
                    } else {
                        Toast.makeText(this.getContext(), this.getString(R.string.cpf_validation), Toast.LENGTH_SHORT).show();
                    }
                } else if (this.isPaymentMethodSet) {
                    if ((this.user != null && this.user.getAddress() != null && !this.user.getAddress().equals("")) || this.userWillWithdrawOnSite) {
                        this.presenter.checkout(this.cart);
                    } else {
                        Toast.makeText(this.getContext(), this.getString(R.string.address_validation), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(this.getContext(), this.getString(R.string.payment_form_validation), Toast.LENGTH_SHORT).show();
                }
            } else {
                this.openMinimumValueDialog();
            }
        } else {
            Toast.makeText(this.getContext(), this.getString(R.string.products_in_cart_validation), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Creates the cart if needed and attaches the current list instance, so later edits to
     * productList are seen by the cart. Shipping is stored only for delivery. Both storage keys
     * are then rewritten.
     */
    private void setCartData(Freight freight) {
        if (this.cart == null)
            this.cart = new Cart();

        this.cart.setProductList(this.productList);
        if (freight != null && !this.userWillWithdrawOnSite) {
            this.cart.setShippingValue(freight.getPrice());
        }
        Hawk.put("CART_PRODUCT_LIST", this.cart.getProductList());
        Hawk.put("CART_CACHE", this.cart);
    }

    /**
     * Only the cart fields are reset. Callers set isCreditCard, isPaymentMethodSet and the labels
     * themselves.
     */
    private void clearPaymentMethod() {
        if (this.cart != null) {
            this.cart.setCreditCardId(null);
            this.cart.setPaymentMethod(null);
            this.cart.setCvv(null);
        }
    }

    /**
     * Offers another address or discarding the cart. Cancelling deletes both persisted cart keys
     * and closes the activity.
     */
    public void clearCart() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.getContext());

        builder.setMessage("Não entregamos no seu endereço");
        builder.setCancelable(false);

        builder.setPositiveButton("Selecionar outro", (dialog, id) -> {
            this.openAddressListFragment();
            dialog.dismiss();
        });

        builder.setNegativeButton("Cancelar", (dialog, id) -> {
            Hawk.delete("CART_PRODUCT_LIST");
            Hawk.delete("CART_CACHE");
            this.getActivity().finish();
            dialog.dismiss();
        });

        builder.show();
    }

    /**
     * A zero total reads as free. A negative total leaves the previous text unchanged.
     */
    private void setTotalText() {
        if (this.total > 0)
            this.tvTotal.setText(Utils.getMoneyText(this.total));
        else if (this.total == 0)
            this.tvTotal.setText("Grátis");
    }

    /**
     * Toggles between pickup and delivery and moves freight out of or back into total. For
     * example, a subtotal of 40 with freight 6 gives 46; switching to pickup gives 40, and
     * switching back gives 46. It requires restaurant to be set.
     */
    private void changeCartDeliveryForm() {
        this.userWillWithdrawOnSite = !this.userWillWithdrawOnSite;

        if (this.userWillWithdrawOnSite) {
            if (this.restaurant.getAddress() != null) {
                this.tvWithdrawOnSite.setText(this.getResources().getString(R.string.receive_at_home));

                String restaurantAddress = this.restaurant.getAddress() + ", " + this.restaurant.getNumber() + "\n"
                        + this.restaurant.getNeighborhood() + ", " + this.restaurant.getCity() + " - " + this.restaurant.getState()
                        + "\n" + this.restaurant.getCompliment();
                this.tvDeliveryAddress.setText(restaurantAddress);
                this.tvDeliveryAddressChange.setVisibility(View.GONE);
            }

            if (this.restaurant.getWithdrawalTime() != null) {
                this.tvDeliveryTitleAddress.setText(R.string.withdraw_address);
                this.tvWithdrawTime.setText(this.getResources().getString(R.string.withdraw_time,
                        this.restaurant.getWithdrawalTime()));
            }

            // Without a freight result there is nothing to subtract, but the cart is still created
            // and persisted so the pickup flag below has a cart to live on.
            if (this.freight != null) {
                this.total -= this.freight.getPrice();
            } else {
                if (this.cart == null)
                    this.cart = new Cart();

                this.cart.setProductList(this.productList);
                Hawk.put("CART_PRODUCT_LIST", this.cart.getProductList());
                Hawk.put("CART_CACHE", this.cart);
            }

            this.tvDeliveryTax.setText(this.getResources().getString(R.string.free));
            this.cart.setWillWithdrawProductOnSite((byte) 1);
            this.llShipping.setVisibility(View.GONE);
            this.cart.setWillWithdrawProductOnSite((byte) 1);
            // Shipping is zeroed on the cart so checkout and voucher recalculation do not include
            // it while picking up.
            this.cart.setShippingValue(0D);
        } else {
            this.tvWithdrawOnSite.setText(this.getResources().getString(R.string.withdraw_on_site));

            // Back to delivery: the user's address is shown again when it exists. Otherwise the
            // prompt layout clears isAddressSet, which blocks opening the payment form.
            if (this.user != null && this.user.getAddress() != null && !this.user.getAddress().equals("")) {
                String userAddress = this.user.getAddress() + ", " + this.user.getNumber() + "\n"
                        + this.user.getNeighborhood() + ", " + this.user.getCity() + " - " + this.user.getState() + "\n"
                        + this.user.getCompliment();
                this.tvDeliveryAddress.setText(userAddress);
                this.tvDeliveryTitleAddress.setText(R.string.delivery_address);
                this.tvDeliveryAddressChange.setVisibility(View.VISIBLE);
                this.tvWithdrawTime.setText(this.getResources().getString(R.string.delivery_time_cart,
                        this.restaurant.getShippingTimes().getMin(), this.restaurant.getShippingTimes().getMax()));
            } else {
                this.setAddressNotSettedLayout();
            }

            // Freight is added back only if a freight result was received earlier.
            if (this.freight != null) {
                this.total += this.freight.getPrice();
                this.tvDeliveryTax.setText(Utils.getMoneyText(this.freight.getPrice()));
                this.cart.setShippingValue(this.freight.getPrice());
            }

            this.cart.setWillWithdrawProductOnSite((byte) 0);
            this.llShipping.setVisibility(View.VISIBLE);
        }

        Hawk.put("CART_CACHE", this.cart);
        Hawk.put("CART_TOTAL_VALUE", Utils.getMoneyText(this.total));

        this.setTotalText();
    }

    /**
     * Turns the address line into a clickable prompt that opens the address list and shows the fee
     * as still to be calculated. Clearing isAddressSet keeps the payment form closed unless pickup
     * is chosen.
     */
    private void setAddressNotSettedLayout() {
        this.tvDeliveryAddress.setText("Adicionar endereço");
        this.tvDeliveryAddress.setTextColor(this.getResources().getColor(R.color.colorPrimary));
        this.tvDeliveryAddress.setOnClickListener(this);
        this.tvDeliveryAddressChange.setVisibility(View.GONE);
        this.tvDeliveryTax.setText("A calcular");
        this.isAddressSet = false;
    }
}
