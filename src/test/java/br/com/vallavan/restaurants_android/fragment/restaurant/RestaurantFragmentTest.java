/*
 * Robolectric tests of the restaurant screen that MainActivity opens on. Each test builds the
 * activity, reads the menu, the tabs and the cart bar from its views, taps views with
 * performClick, and reads back the intents those taps start. Started intents come out of
 * shadowOf(activity).getNextStartedActivity() one at a time, in the order they were started. The
 * version test changes the versions that the inherited api reports, and its finally block sets
 * 1.3.12 and 1.0.0 again so that later tests start from that pair.
 */
package br.com.vallavan.restaurants_android.fragment.restaurant;

import static br.com.vallavan.restaurants_android.support.Utils.getMoneyText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import br.com.vallavan.restaurants_android.AppTestBase;
import br.com.vallavan.restaurants_android.R;
import br.com.vallavan.restaurants_android.activity.MainActivity;
import br.com.vallavan.restaurants_android.dto.Product;
import br.com.vallavan.restaurants_android.dto.restaurant.Restaurant;
import br.com.vallavan.restaurants_android.fragment.cart.CartFragment;

import com.google.android.material.tabs.TabLayout;
import com.orhanobut.hawk.Hawk;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * The h2000dp qualifier gives a 2000dp-tall screen, so the RecyclerViews lay out every category
 * and dish row. Without it, getChildAt could not reach rows that a phone-sized screen leaves
 * unbound.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class RestaurantFragmentTest extends AppTestBase {

    @Test
    public void menuTabListsTheApisCategoriesAndDishesWithPrices() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        Map<String, List<String>> menu = shownMenu(activity);

        // List.copyOf keeps the key order, so this checks the order of the categories as well as
        // their titles.
        assertEquals(List.of("Entradas", "Pratos principais", "Bebidas"), List.copyOf(menu.keySet()));
        // The tabs must show the same titles as the menu sections, in the same order.
        assertEquals(List.copyOf(menu.keySet()), shownMenuTabs(activity));
        // Each dish line is "title: price". A discounted dish adds " (de old price)", and a dish
        // priced from a base says "A partir de". Building the prices with getMoneyText keeps the
        // expected text in the same currency format the app uses.
        assertEquals(List.of("Bolinho de bacalhau: " + getMoneyText(24.9) + " (de " + getMoneyText(29.9) + ")",
                "Salada da casa: " + getMoneyText(18.5)), menu.get("Entradas"));
        assertEquals(List.of("Hambúrguer artesanal: " + getMoneyText(32),
                "Monte seu poke: A partir de " + getMoneyText(29.9),
                "Filé à parmegiana: " + getMoneyText(45) + " (de " + getMoneyText(52) + ")"), menu.get("Pratos principais"));
        assertEquals(List.of("Refrigerante lata: " + getMoneyText(6), "Suco natural: " + getMoneyText(9.5)), menu.get("Bebidas"));
        assertEquals("Pedido mínimo: " + getMoneyText(20), ((TextView) activity.findViewById(R.id.tv_minimun_order)).getText().toString());
        // No cart is saved in this test, so the cart bar stays hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.ll_cart).getVisibility());
    }

    @Test
    public void currentVersionEnablesTheMenuItsDishesMoreInfoAndAFreeCartBar() {
        // A saved cart total of zero money text must show as "Grátis" in the cart bar, as checked
        // below.
        putCart(getMoneyText(0));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shownMenu(activity);
        // Child 1 of rv_menu is the second category row, and rv_general inside it lists that
        // category's dishes.
        RecyclerView dishes = ((RecyclerView) activity.findViewById(R.id.rv_menu)).getChildAt(1).findViewById(R.id.rv_general);
        View cartBar = activity.findViewById(R.id.ll_cart);
        // The cart bar gets its click listener only after the version check has answered, so every
        // tap in this test must come after this wait.
        waitUntil("the version check", cartBar::hasOnClickListeners);
        assertEquals("Grátis", ((TextView) activity.findViewById(R.id.tv_cart_value)).getText().toString());

        dishes.getChildAt(1).findViewById(R.id.ll_dish).performClick();
        // Each getNextStartedActivity call removes the intent it returns, so each click has to be
        // followed by its own read, in this order.
        Intent dish = shadowOf(activity).getNextStartedActivity();
        assertEquals(DishDetailFragment.class, dish.getSerializableExtra("FRAGMENT"));
        // The dish screen receives the dish id as OBJECT: the second dish of the second category
        // is expected to be 12.
        assertEquals(12L, dish.getSerializableExtra("OBJECT"));
        activity.findViewById(R.id.ll_more_info).performClick();
        Intent info = shadowOf(activity).getNextStartedActivity();
        assertEquals(AdditionalInfoFragment.class, info.getSerializableExtra("FRAGMENT"));
        // More info passes the whole Restaurant as OBJECT, not just an id.
        assertEquals(Long.valueOf(1), ((Restaurant) info.getSerializableExtra("OBJECT")).getId());
        cartBar.performClick();
        assertEquals(CartFragment.class, shadowOf(activity).getNextStartedActivity().getSerializableExtra("FRAGMENT"));
    }

    @Test
    public void olderVersionsGetABlockingUpdateDialogOrARecommendationThatEnablesTheMenu() {
        putCart(getMoneyText(45));
        try {
            // The first argument is the newest version and the second the minimum; this pair must
            // produce the blocking "not supported" message.
            api.setAppVersion("2.0.0", "1.4.0");
            MainActivity blocked = Robolectric.buildActivity(MainActivity.class).setup().get();
            AlertDialog required = alertSaying("Esta versão do aplicativo não é mais suportada");
            // The dialog must not be cancelable, so the user cannot get past an unsupported
            // version.
            assertFalse(shadowOf(required).isCancelable());
            // View.performClick returns false when no click listener ran, which shows that the
            // cart bar stays disabled.
            assertFalse(blocked.findViewById(R.id.ll_cart).performClick());

            // With the minimum at or below the app's version, only a recommendation to update
            // should appear.
            api.setAppVersion("1.4.0", "1.0.0");
            MainActivity recommended = Robolectric.buildActivity(MainActivity.class).setup().get();
            AlertDialog newer = alertSaying("Uma nova versão do aplicativo está disponível");
            View cartBar = recommended.findViewById(R.id.ll_cart);
            // The menu stays disabled until the recommendation is dismissed.
            assertFalse(cartBar.performClick());
            newer.dismiss();
            // Idling the main looper runs the callbacks posted by dismiss, which enable the cart
            // bar before it is tapped.
            shadowOf(Looper.getMainLooper()).idle();
            cartBar.performClick();
            assertEquals(CartFragment.class, shadowOf(recommended).getNextStartedActivity().getSerializableExtra("FRAGMENT"));
            assertEquals(getMoneyText(45), ((TextView) recommended.findViewById(R.id.tv_cart_value)).getText().toString());

            synchronized (api) { // the stand-in answers the version check only once Pedidos has been tapped
                MainActivity left = Robolectric.buildActivity(MainActivity.class).setup().get();
                ((TabLayout) left.findViewById(R.id.tl_main)).getTabAt(1).select();
            }
            // The 1.4.0 / 1.0.0 pair is still set, so the version check would recommend an update.
            // Because the user is on another tab when the answer arrives, no alert may appear.
            waitForAnswers();
            assertFalse(ShadowDialog.getLatestDialog() instanceof AlertDialog);
        } finally {
            // This runs even when an assertion fails, so later tests do not inherit an outdated
            // version pair.
            api.setAppVersion("1.3.12", "1.0.0");
        }
    }

    /** A cart as the cart screen leaves it in Hawk (its products and its total). */
    private static void putCart(String total) {
        // An empty product list under CART_PRODUCT_LIST. Only the total stored under
        // CART_TOTAL_VALUE matters to these tests.
        Hawk.put("CART_PRODUCT_LIST", new ArrayList<Product>());
        Hawk.put("CART_TOTAL_VALUE", total);
    }

    /** Waits for the alert whose message starts so. */
    private AlertDialog alertSaying(String message) {
        // The check uses startsWith because the dialog message continues after the sentence the
        // tests pass in. It also checks the dialog type, because ShadowDialog.getLatestDialog can
        // return a non-alert dialog or null.
        waitUntil(message, () -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ((TextView) ShadowDialog.getLatestDialog()
                .findViewById(android.R.id.message)).getText().toString().startsWith(message));
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }
}
