/*
 * Drives the cart screen as a user reaches it: cartFromDish opens DishDetailFragment inside
 * EmptyActivity, picks additionals and quantity, and follows the cart screen it starts, all
 * against RestaurantApiStandIn. Screens started for a result are opened by started, which keeps
 * each one's request code in REQUEST_CODES, and returnResult hands their result back. This way
 * payment form, card flag, address and coupon choices travel as on a device. The cart persists in
 * Hawk (CART_CACHE, CART_PRODUCT_LIST) between screens, so successive cartFromDish calls add to
 * one cart until it is emptied or an order is placed. Placed orders are read back through
 * IRESTfulClient.
 */
package br.com.vallavan.restaurants_android.fragment.cart;

import static br.com.vallavan.restaurants_android.support.Utils.getMoneyText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import br.com.vallavan.restaurants_android.AppTestBase;
import br.com.vallavan.restaurants_android.R;
import br.com.vallavan.restaurants_android.activity.EmptyActivity;
import br.com.vallavan.restaurants_android.activity.MainActivity;
import br.com.vallavan.restaurants_android.dto.CreditCard;
import br.com.vallavan.restaurants_android.dto.Order;
import br.com.vallavan.restaurants_android.fragment.restaurant.DishDetailFragment;
import br.com.vallavan.restaurants_android.network.IRESTfulClient;

import com.orhanobut.hawk.Hawk;
import com.vallavan.accountmanager.model.LoggedInUser;
import com.vallavan.restful.RestBase;

import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class CartFragmentTest extends AppTestBase {

    /**
     * Keyed by the screen that started opened; started fills it and returnResult reads it.
     */
    private static final Map<Activity, Integer> REQUEST_CODES = new HashMap<>();

    @Test
    public void checkoutWithOnlineCardPlacesTheOrderComputedFromTheCart() throws Exception {
        // The seeded customer's stored address gets a freight of 6, and a saved card ending in
        // 1111 is listed in the payment form.
        LoggedInUser user = loginSeededCustomer();
        // Dish 21 with these two additionals comes to 36.5; with the freight of 6 the total is
        // 42.5.
        EmptyActivity cart = cartFromDish(21, "Ao ponto", "Bacon");

        assertEquals("1x Hambúrguer artesanal", text(cart, R.id.tv_dish_name));
        assertEquals("1x Ao ponto\n1x Bacon\n", text(cart, R.id.tv_additional_list));
        assertEquals(getMoneyText(36.5), text(cart, R.id.tv_dish_value));
        assertEquals(getMoneyText(36.5), text(cart, R.id.tv_subtotal));
        // The freight arrives in its own answer, so the total is checked only once the freight is
        // shown.
        waitUntil("the freight", () -> text(cart, R.id.tv_delivery_tax).equals(getMoneyText(6)));
        assertEquals(getMoneyText(42.5), text(cart, R.id.tv_total));

        cart.findViewById(R.id.tv_add_cpf).performClick();
        Dialog cpf = ShadowDialog.getLatestDialog();
        ((EditText) cpf.findViewById(R.id.et_cpf)).setText("12345678909");
        // The CPF typed as eleven digits is shown formatted on the cart.
        cpf.findViewById(R.id.tv_confirm).performClick();
        assertEquals("123.456.789-09", text(cart, R.id.tv_add_cpf));

        EmptyActivity paymentForm = paymentForm(cart);
        waitUntil("the saved cards", () -> find(paymentForm.findViewById(R.id.rv_my_cards), "**** **** **** 1111") != null);
        ((View) find(paymentForm.findViewById(R.id.rv_my_cards), "**** **** **** 1111").getParent()).performClick();
        returnResult(cart, paymentForm);
        assertEquals("**** **** **** 1111", text(cart, R.id.tv_title_select_payment_form));

        cart.findViewById(R.id.btn_finalize_order).performClick();
        waitUntil("the CVV dialog", () -> ShadowDialog.getLatestDialog().findViewById(R.id.et_cvv) != null);
        Dialog cvv = ShadowDialog.getLatestDialog();
        ((EditText) cvv.findViewById(R.id.et_cvv)).setText("12");
        // A two-digit CVV is refused and the dialog stays open; three digits go through.
        cvv.findViewById(R.id.tv_confirm).performClick();
        assertTrue(cvv.isShowing());
        ((EditText) cvv.findViewById(R.id.et_cvv)).setText("123");
        cvv.findViewById(R.id.tv_confirm).performClick();

        waitUntil("the order", cart::isFinishing);
        // Placing the order sends the user to MainActivity and empties the cached cart.
        assertEquals(MainActivity.class.getName(), shadowOf(cart).getNextStartedActivity().getComponent().getClassName());
        assertFalse(Hawk.contains("CART_CACHE") || Hawk.contains("CART_PRODUCT_LIST"));
        // The API's order must hold the same 42.5 total and CPF that the screen showed.
        Order order = latestOrder(user);
        assertEquals(42.5, order.getTotalValue(), 0.001);
        assertEquals("123.456.789-09", order.getCpf());
    }

    @Test
    public void freightRefusedForTheAddressOffersAnotherOrCancelsTheCart() throws Exception {
        LoggedInUser user = signUpFreshAccount();
        // An address for which the API refuses freight, as the refusal dialog below shows.
        LoggedInUser campinas = new LoggedInUser("Rua Barão de Jaguara", "Centro", 1L, 3L, null, null);
        campinas.setNumber("10");
        // The user returned by updateUserData becomes the session, so the cart reads the new
        // address.
        Hawk.put("USER_SESSION", RestBase.retrofit.create(IRESTfulClient.class)
                .updateUserData("Bearer " + user.getTxAccessToken(), campinas, "x").execute().body());
        EmptyActivity cart = cartFromDish(23);

        waitUntil("the refusal", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog refusal = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Não entregamos no seu endereço", message(refusal));
        assertEquals("Selecionar outro", refusal.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        // The negative button cancels the cart: the screen closes and both cart keys leave Hawk.
        press(refusal, AlertDialog.BUTTON_NEGATIVE);
        assertTrue(cart.isFinishing());
        assertFalse(Hawk.contains("CART_CACHE") || Hawk.contains("CART_PRODUCT_LIST"));
    }

    @Test
    public void finaliseAsksForTheMinimumOrderThenForAPaymentForm() {
        loginSeededCustomer();
        // Dish 31 alone is below the minimum order of 20, so finalising shows the minimum dialog.
        EmptyActivity cart = cartFromDish(31);
        cart.findViewById(R.id.btn_finalize_order).performClick();
        waitUntil("the minimum order", () -> ShadowDialog.getLatestDialog().findViewById(R.id.minimum_value_message) != null);
        assertEquals("Nosso estabelecimento tem um pedido mínimo de " + getMoneyText(20) + ". A taxa de entrega não está inclusa neste valor.",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.minimum_value_message)).getText().toString());

        // Adds two of dish 32 with one additional to the cached cart. That row costs 21, and with
        // dish 31's 6 the subtotal is 27, above the minimum, so the next refusal is for the
        // missing payment form.
        EmptyActivity more = cartFromDish(2, 32, "Maracujá");
        RecyclerView items = more.findViewById(R.id.rv_my_order);
        assertEquals(2, items.getChildCount());
        assertEquals("2x Suco natural", ((TextView) items.getChildAt(1).findViewById(R.id.tv_dish_name)).getText().toString());
        assertEquals(getMoneyText(21), ((TextView) items.getChildAt(1).findViewById(R.id.tv_dish_value)).getText().toString());
        assertEquals(getMoneyText(27), text(more, R.id.tv_subtotal));
        more.findViewById(R.id.btn_finalize_order).performClick();
        waitUntil("the payment form message", () -> "Selecione uma forma de pagamento".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aFreeAdditionalAddsNothingAndEachRowShowsOnlyItsOwnAdditionals() {
        loginSeededCustomer();
        // Each cart screen is finished, leaving only its Hawk copy, to which the next cartFromDish
        // adds.
        cartFromDish(21, "Ao ponto").finish();
        cartFromDish(12).finish();
        EmptyActivity cart = cartFromDish(32, "Abacaxi");
        // The subtotal is the three rows' prices added up; the free "Ao ponto" adds nothing to the
        // first row.
        assertEquals(getMoneyText(32 + 18.5 + 9.5), text(cart, R.id.tv_subtotal));

        // The first iv_delete found belongs to the first row, so after it goes the first row is
        // one without additionals, and its additional list is hidden.
        cart.findViewById(R.id.iv_delete).performClick();
        press((AlertDialog) ShadowDialog.getLatestDialog(), AlertDialog.BUTTON_POSITIVE);
        assertEquals("1x Salada da casa", text(cart, R.id.tv_dish_name));
        assertEquals(View.GONE, cart.findViewById(R.id.tv_additional_list).getVisibility());
    }

    @Test
    public void freightIsChargedOnceWhenDeliveringAndNotWhenWithdrawingWhateverAnswersCome() throws Exception {
        LoggedInUser user = loginSeededCustomer();
        cartFromDish(31).finish();
        EmptyActivity cart = cartFromDish(23);
        // Dish 31 at 6, dish 23 at 45 and a freight of 6 make 57.
        waitUntil("the freight", () -> text(cart, R.id.tv_total).equals(getMoneyText(57)));
        // Two taps switch withdrawing on and back off. The cancelled address change and whatever
        // freight answers arrive must not charge the freight a second time.
        cart.findViewById(R.id.tv_withdraw_on_site).performClick();
        cart.findViewById(R.id.tv_withdraw_on_site).performClick();
        cart.findViewById(R.id.tv_delivery_address_change).performClick();
        shadowOf(cart).receiveResult(shadowOf(cart).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
        waitForAnswers();
        assertEquals(getMoneyText(57), text(cart, R.id.tv_total));

        // Withdrawing drops the freight, and deleting the first row (dish 31) leaves 45; the
        // coupon of 10 then brings the total to 35.
        cart.findViewById(R.id.tv_withdraw_on_site).performClick();
        cart.findViewById(R.id.iv_delete).performClick();
        press((AlertDialog) ShadowDialog.getLatestDialog(), AlertDialog.BUTTON_POSITIVE);
        waitForAnswers();
        applyCoupon(cart, user, "DESCONTO10");
        assertEquals(getMoneyText(35), text(cart, R.id.tv_total));
    }

    @Test
    public void withoutSessionOrWithAnEmptyStoredAddressTheCartAsksForAnAddress() throws Exception {
        // No session: after withdrawing is switched on and off, the address line asks for an
        // address.
        EmptyActivity guest = cartFromDish(23);
        guest.findViewById(R.id.tv_withdraw_on_site).performClick();
        guest.findViewById(R.id.tv_withdraw_on_site).performClick();
        assertEquals("Adicionar endereço", text(guest, R.id.tv_delivery_address));

        LoggedInUser user = signUpFreshAccount();
        // An address saved with an empty first field counts as none: the payment form is refused
        // until an address is given.
        Hawk.put("USER_SESSION", RestBase.retrofit.create(IRESTfulClient.class)
                .updateUserData("Bearer " + user.getTxAccessToken(), new LoggedInUser("", null, 1L, 1L, null, null), "x").execute().body());
        EmptyActivity cart = cartFromDish(23);
        assertEquals("Selecione um endereço de entrega", toastAfterClick(cart, R.id.ll_select_payment_form));
        cart.findViewById(R.id.tv_withdraw_on_site).performClick();
        // Cash can be chosen while withdrawing, but switching back to delivery asks for the
        // address again before the order can be finalised.
        payCash(cart);
        cart.findViewById(R.id.tv_withdraw_on_site).performClick();
        assertEquals("Adicionar endereço", text(cart, R.id.tv_delivery_address));
        assertEquals("Selecione um endereço de entrega", toastAfterClick(cart, R.id.btn_finalize_order));
    }

    @Test
    public void withdrawOnSiteShowsTheRestaurantFreeOfFreightAndWithoutItAnAddressIsAsked() throws Exception {
        // A fresh account has no address, so delivery shows the add-address line and the payment
        // form is refused.
        LoggedInUser user = signUpFreshAccount();
        EmptyActivity cart = cartFromDish(23);
        assertEquals("Adicionar endereço", text(cart, R.id.tv_delivery_address));
        assertEquals("Retirar no local", text(cart, R.id.tv_withdraw_on_site));
        assertEquals("Escolha a forma de pagamento", text(cart, R.id.tv_title_select_payment_form));
        cart.findViewById(R.id.ll_select_payment_form).performClick();
        assertEquals("Selecione um endereço de entrega", ShadowToast.getTextOfLatestToast());

        // Withdrawing shows the restaurant's address and withdrawal time instead, with no freight,
        // so the total is dish 23's 45.
        cart.findViewById(R.id.tv_withdraw_on_site).performClick();
        assertEquals("Endereço para retirada", text(cart, R.id.tv_delivery_title_address));
        assertEquals("Rua Augusta, 1500\nConsolação, São Paulo - São Paulo\nLoja 2", text(cart, R.id.tv_delivery_address));
        assertEquals("Retirada em 20 min", text(cart, R.id.tv_withdraw_time));
        assertEquals("Grátis", text(cart, R.id.tv_delivery_tax));
        assertEquals(getMoneyText(45), text(cart, R.id.tv_total));
        payCash(cart);

        cart.findViewById(R.id.tv_withdraw_on_site).performClick();
        assertEquals("Adicionar endereço", text(cart, R.id.tv_delivery_address));
        cart.findViewById(R.id.btn_finalize_order).performClick();
        waitUntil("the address message", () -> "Selecione um endereço de entrega".equals(ShadowToast.getTextOfLatestToast()));

        // Back on withdrawing, the same cart paid in cash is placed as an order of 45 marked for
        // withdrawal.
        cart.findViewById(R.id.tv_withdraw_on_site).performClick();
        cart.findViewById(R.id.btn_finalize_order).performClick();
        waitUntil("the order", cart::isFinishing);
        Order order = latestOrder(user);
        assertEquals(45, order.getTotalValue(), 0.001);
        assertEquals(1, (int) order.getUserWillWithdrawTheOrder());
    }

    @Test
    public void couponsByValueAndByPercentComeOffTheSubtotalAndARemovedOneIsNotCharged() throws Exception {
        LoggedInUser user = loginSeededCustomer();
        EmptyActivity cart = cartFromDish(23);
        // Dish 23 at 45 plus a freight of 6 totals 51.
        waitUntil("the freight", () -> text(cart, R.id.tv_total).equals(getMoneyText(51)));

        applyCoupon(cart, user, "DESCONTO10");
        assertEquals("- " + getMoneyText(10), text(cart, R.id.tv_voucher_discount));
        assertEquals(getMoneyText(41), text(cart, R.id.tv_total));
        removeCoupon(cart);
        assertEquals(getMoneyText(51), text(cart, R.id.tv_total));

        // A percent coupon takes 15% of the 45 subtotal, which is 6.75, leaving 38.25; with the
        // freight of 6 that gives 44.25.
        applyCoupon(cart, user, "PROMO15");
        assertEquals("PROMO15", text(cart, R.id.tv_discount_voucher_code));
        assertEquals("15%", text(cart, R.id.tv_voucher_discount));
        assertEquals(getMoneyText(44.25), text(cart, R.id.tv_total));
        removeCoupon(cart);

        // A coupon applied before the cart screen closes comes back when the cart is reopened from
        // MainActivity's cart bar.
        applyCoupon(cart, user, "DESCONTO10");
        cart.finish();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitUntil("the cart bar", main.findViewById(R.id.ll_cart)::hasOnClickListeners);
        main.findViewById(R.id.ll_cart).performClick();
        EmptyActivity reopened = started(main);
        waitUntil("the freight", () -> text(reopened, R.id.tv_total).equals(getMoneyText(41)));
        removeCoupon(reopened);
        assertEquals(getMoneyText(51), text(reopened, R.id.tv_total));

        // The coupon was removed, so the order is placed at 51 without its 10 off.
        payCash(reopened);
        reopened.findViewById(R.id.btn_finalize_order).performClick();
        waitUntil("the order", reopened::isFinishing);
        assertEquals(51, latestOrder(user).getTotalValue(), 0.001);
    }

    @Test
    public void removingTheLastItemOfTheCachedCartClosesAndClearsIt() {
        loginSeededCustomer();
        // The cart is left cached in Hawk and reopened from MainActivity's cart bar once that bar
        // is visible.
        cartFromDish(23).finish();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitUntil("the cart bar", () -> main.findViewById(R.id.ll_cart).getVisibility() == View.VISIBLE);
        main.findViewById(R.id.ll_cart).performClick();
        EmptyActivity cart = started(main);

        assertEquals("1x Filé à parmegiana", text(cart, R.id.tv_dish_name));
        cart.findViewById(R.id.iv_delete).performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Deseja remover este item do carrinho?", message(confirm));
        // Confirming removal of the only item closes the cart and deletes both cart keys.
        press(confirm, AlertDialog.BUTTON_POSITIVE);
        assertTrue(cart.isFinishing());
        assertFalse(Hawk.contains("CART_CACHE") || Hawk.contains("CART_PRODUCT_LIST"));
    }

    @Test
    public void paymentFormOffersTheRestaurantsMethodsReturningCardOnDeliveryWithItsFlagAndCashWithChange() {
        // Limits the restaurant's payment methods for this test only; offerAllPaymentMethods
        // resets them afterwards.
        api.setPaymentMethods(2, 3);
        loginSeededCustomer();
        EmptyActivity cart = cartFromDish(23);
        waitUntil("the freight", () -> text(cart, R.id.tv_total).equals(getMoneyText(51)));

        EmptyActivity paymentForm = paymentForm(cart);
        // With these methods, the saved-card list and the add-card link are hidden and cash is
        // offered.
        assertEquals(View.GONE, paymentForm.findViewById(R.id.rv_my_cards).getVisibility());
        assertEquals(View.GONE, paymentForm.findViewById(R.id.tv_add_credit_card).getVisibility());
        assertEquals(View.VISIBLE, paymentForm.findViewById(R.id.ll_payment_form_money).getVisibility());
        paymentForm.findViewById(R.id.ll_payment_form_debit_credit).performClick();
        EmptyActivity flags = started(paymentForm);
        RecyclerView flagList = flags.findViewById(R.id.rv_flags);
        assertTrue(find(flagList, "Visa") != null && find(flagList, "Elo") != null);
        // Flag rows react to touch events rather than clicks, hence tap.
        tap(flagList, find(flagList, "Mastercard"));
        // The flag's result goes back to the payment form first, then the payment form's result
        // goes to the cart.
        returnResult(paymentForm, flags);
        returnResult(cart, paymentForm);
        assertEquals("Mastercard", text(cart, R.id.tv_title_select_payment_form));
        assertEquals(View.VISIBLE, cart.findViewById(R.id.tv_on_delivery).getVisibility());

        EmptyActivity cash = paymentForm(cart);
        cash.findViewById(R.id.ll_payment_form_money).performClick();
        AlertDialog needsChange = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Precisa de troco?", message(needsChange));
        press(needsChange, AlertDialog.BUTTON_POSITIVE);
        Dialog change = ShadowDialog.getLatestDialog();
        EditText value = change.findViewById(R.id.et_change_value);
        // The change is typed in cents: "5000" is 50.00, less than the 51 total, so it is refused
        // and the form stays open.
        value.setText("5000");
        change.findViewById(R.id.tv_confirm).performClick();
        assertEquals("Insira um valor maior ou igual ao da compra", ShadowToast.getTextOfLatestToast());
        assertFalse(cash.isFinishing());
        // "10000" is 100.00, which leaves 49 of change from the 51 total.
        value.setText("10000");
        change.findViewById(R.id.tv_confirm).performClick();
        returnResult(cart, cash);
        assertEquals("Dinheiro\nTroco para: " + getMoneyText(100) + "\nTroco a receber: " + getMoneyText(49),
                text(cart, R.id.tv_title_select_payment_form));
        assertEquals(View.GONE, cart.findViewById(R.id.tv_on_delivery).getVisibility());

        EmptyActivity thousands = paymentForm(cart);
        thousands.findViewById(R.id.ll_payment_form_money).performClick();
        press((AlertDialog) ShadowDialog.getLatestDialog(), AlertDialog.BUTTON_POSITIVE);
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.et_change_value)).setText("150000");
        // "150000" is 1500.00, which leaves 1449 of change from the 51 total.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        returnResult(cart, thousands);
        assertEquals("Dinheiro\nTroco para: " + getMoneyText(1500) + "\nTroco a receber: " + getMoneyText(1449),
                text(cart, R.id.tv_title_select_payment_form));
    }

    @Test
    public void savedCardDeletedFromThePaymentFormAfterConfirmation() throws Exception {
        LoggedInUser user = loginSeededCustomer();
        // A second card is added through the API, so that one card can be deleted while the card
        // ending in 1111 stays.
        RestBase.retrofit.create(IRESTfulClient.class).addCreditCard("Bearer " + user.getTxAccessToken(),
                new CreditCard("MARIA CLIENTE", "5555666677778888", "12/2031", "123.456.789-09"), "x").execute();
        EmptyActivity cart = cartFromDish(23);
        EmptyActivity paymentForm = paymentForm(cart);
        RecyclerView cards = paymentForm.findViewById(R.id.rv_my_cards);
        waitUntil("the saved cards", () -> find(cards, "**** **** **** 8888") != null);

        ((View) find(cards, "**** **** **** 8888").getParent()).findViewById(R.id.iv_options).performClick();
        // The options icon on the card's row asks for confirmation before deleting the card.
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Deseja remover este cartão?", message(confirm));
        press(confirm, AlertDialog.BUTTON_POSITIVE);
        // The deletion answers asynchronously, and the seeded card must still be listed
        // afterwards.
        waitUntil("the card gone", () -> find(cards, "**** **** **** 8888") == null);
        assertTrue(find(cards, "**** **** **** 1111") != null);
    }

    @After
    public void offerAllPaymentMethods() {
        api.setPaymentMethods();
    }

    private static EmptyActivity paymentForm(EmptyActivity cart) {
        cart.findViewById(R.id.ll_select_payment_form).performClick();
        return started(cart);
    }

    /** A tap (down, up) on a list item, as RecyclerItemClickListener reads it. */
    private static void tap(RecyclerView list, View item) {
        while (item.getParent() != list) item = (View) item.getParent();
        // getX and getY are relative to the parent, so the loop above first climbs to the list's
        // direct child. A down and then an up event then land 1 px inside that child, both at time
        // 0.
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            list.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, item.getX() + 1, item.getY() + 1, 0));
        }
    }

    /** Brings the coupon back from the coupon list as that screen does (the coupon as the API validates it). */
    private void applyCoupon(EmptyActivity cart, LoggedInUser user, String code) throws Exception {
        // The click only starts the coupon list; its result is made up of the coupon as the API
        // validates it, under CHOSEN_VOUCHER.
        cart.findViewById(R.id.tv_add_voucher).performClick();
        Intent chosen = new Intent().putExtra("CHOSEN_VOUCHER", RestBase.retrofit.create(IRESTfulClient.class)
                .validateCoupon("Bearer " + user.getTxAccessToken(), code, "x").execute().body());
        // getNextStartedActivity consumes the coupon-list intent, and receiveResult delivers
        // RESULT_OK for it to the cart under its request code.
        shadowOf(cart).receiveResult(shadowOf(cart).getNextStartedActivity(), Activity.RESULT_OK, chosen);
    }

    private void removeCoupon(EmptyActivity cart) {
        // With a coupon applied, the voucher link asks to remove it, and confirming hides the
        // discount row.
        cart.findViewById(R.id.tv_add_voucher).performClick();
        press((AlertDialog) ShadowDialog.getLatestDialog(), AlertDialog.BUTTON_POSITIVE);
        assertEquals(View.GONE, cart.findViewById(R.id.ll_discount_voucher_total).getVisibility());
    }

    /** Cash without change, chosen in the payment form. */
    private static void payCash(EmptyActivity cart) {
        EmptyActivity paymentForm = paymentForm(cart);
        paymentForm.findViewById(R.id.ll_payment_form_money).performClick();
        // The negative answer to the change question means cash without change.
        press((AlertDialog) ShadowDialog.getLatestDialog(), AlertDialog.BUTTON_NEGATIVE);
        returnResult(cart, paymentForm);
        assertEquals("Dinheiro", text(cart, R.id.tv_title_select_payment_form));
    }

    private Order latestOrder(LoggedInUser user) throws Exception {
        // Reads page 1 of the user's orders, with orderItems expanded, and returns its first
        // entry.
        return RestBase.retrofit.create(IRESTfulClient.class)
                .getOrders("Bearer " + user.getTxAccessToken(), "orderItems", 1, "x").execute().body().get(0);
    }

    /** The screen the activity started, started as Android would; its request code is kept for its result. */
    private static EmptyActivity started(Activity from) {
        // Peeking leaves the intent queued; getNextStartedActivity below then consumes it.
        int requestCode = shadowOf(from).peekNextStartedActivityForResult().requestCode;
        EmptyActivity screen = Robolectric.buildActivity(EmptyActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
        REQUEST_CODES.put(screen, requestCode);
        return screen;
    }

    /** Hands the finished screen's result back to the activity that started it. */
    private static void returnResult(Activity to, Activity finished) {
        assertTrue(finished.isFinishing());
        // The request code stored by started pairs this result with the request the activity made;
        // for a screen not opened through started the map gives null, and unboxing it throws.
        shadowOf(to).callOnActivityResult(REQUEST_CODES.get(finished), shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
    }

    private EmptyActivity cartFromDish(long productId, String... additionals) {
        // Quantity 1 of the dish.
        return cartFromDish(1, productId, additionals);
    }

    /** Opens the dish screen, picks the additionals and the quantity and adds the dish: the cart opens as the dish screen starts it. */
    private EmptyActivity cartFromDish(int quantity, long productId, String... additionals) {
        // The product id goes in as OBJECT, autoboxed to a Long.
        EmptyActivity dish = open(DishDetailFragment.class, productId, null);
        // The dish loads asynchronously; an empty name means it has not arrived yet.
        waitUntil("the dish", () -> text(dish, R.id.tv_dish_name).length() > 0);
        for (String additional : additionals) {
            // Each additional is found by its text. A row with a plus icon is counted up through
            // that icon, and any other row is chosen by clicking the row itself.
            View row = (View) find(dish.findViewById(R.id.rv_additional), additional).getParent();
            (row.findViewById(R.id.iv_plus) != null ? row.findViewById(R.id.iv_plus) : row).performClick();
        }
        View add = dish.findViewById(R.id.btn_add_cart);
        ViewGroup bar = (ViewGroup) add.getParent();
        for (int i = 1; i < quantity; i++) {
            // The quantity control is the view just before the add button in its bar, and the
            // count starts at 1, so quantity 2 takes one plus click.
            bar.getChildAt(bar.indexOfChild(add) - 1).findViewById(R.id.iv_plus).performClick();
        }
        add.performClick();
        EmptyActivity cart = started(dish);
        // The withdrawal time is filled once the restaurant has loaded, so callers get a cart
        // ready to check.
        waitUntil("the restaurant", () -> text(cart, R.id.tv_withdraw_time).length() > 0);
        return cart;
    }

    /** Presses a dialog button (its click reaches the listener through the main looper). */
    private static void press(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String message(AlertDialog dialog) {
        // android.R.id.message is the framework TextView that holds an AlertDialog's message.
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    private static View find(View root, String text) {
        // contentEquals compares characters whatever CharSequence getText returns, spanned text
        // included.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) return root;
        // Depth-first search: the first match in child order is returned, or null when none
        // matches.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = find(((ViewGroup) root).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }
}
