/*
 * Robolectric tests of DishDetailFragment, opened through open with a dish id. They cover how
 * chosen additionals and the dish quantity set the add-button total, required and radio-like
 * categories, per-additional limits, the login prompt without a session, a closed restaurant, and
 * a cart holding another restaurant's dish. openDish waits until the dish name is shown.
 * additional finds a row by its name across the nested category lists, and tap clicks a view
 * inside that row and idles the main looper. quantityRow takes the view laid out just before the
 * add button. addedToCart presses add and returns the Product sent to CartFragment.
 */
package br.com.vallavan.restaurants_android.fragment.restaurant;

import static br.com.vallavan.restaurants_android.support.Utils.getMoneyText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.StrikethroughSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import br.com.vallavan.restaurants_android.AppTestBase;
import br.com.vallavan.restaurants_android.R;
import br.com.vallavan.restaurants_android.dto.Additional;
import br.com.vallavan.restaurants_android.dto.Cart;
import br.com.vallavan.restaurants_android.dto.Product;
import br.com.vallavan.restaurants_android.fragment.account.InitialFragment;
import br.com.vallavan.restaurants_android.fragment.cart.CartFragment;

import com.orhanobut.hawk.Hawk;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class DishDetailFragmentTest extends AppTestBase {

    @Test
    public void chosenAdditionalsAndQuantityMakeTheTotalAndGoToTheCart() {
        signUpFreshAccount();
        Activity dish = openDish(22L);
        assertEquals("Monte seu poke", text(dish, R.id.tv_dish_name));
        assertEquals("Sample Eats", text(dish, R.id.tv_restaurant_name));
        assertEquals("Escolha a base e duas proteínas", text(dish, R.id.tv_dish_description));
        assertEquals("A partir de " + getMoneyText(29.9), text(dish, R.id.tv_dish_price));
        assertEquals("Adicionar " + getMoneyText(29.9), text(dish, R.id.btn_add_cart));

        // A minus on an additional still at zero changes nothing, so the total stays at the base
        // 29.90.
        tap(dish, "Tofu", R.id.iv_minus);
        tap(dish, "Castanha de caju", R.id.iv_minus);
        assertEquals("Adicionar " + getMoneyText(29.9), text(dish, R.id.btn_add_cart));
        // Plus then minus brings Castanha de caju back to zero before the real choices are made.
        tap(dish, "Castanha de caju", R.id.iv_plus);
        tap(dish, "Castanha de caju", R.id.iv_minus);

        // Mix de folhas is chosen by tapping its row rather than a plus button.
        tap(dish, "Mix de folhas", R.id.ll_additional);
        tap(dish, "Salmão", R.id.iv_plus);
        tap(dish, "Atum", R.id.iv_plus);
        tap(dish, "Cream cheese", R.id.iv_plus);
        // The dish quantity is still 1 at this point, so the next plus makes it 2.
        assertEquals("1", ((TextView) quantityRow(dish).findViewById(R.id.tv_quantity)).getText().toString());
        quantityRow(dish).findViewById(R.id.iv_plus).performClick();
        // The quantity multiplies base and additionals alike: (29.90 + 8 + 7 + 3) × 2 = 95.80.
        assertEquals("Adicionar " + getMoneyText((29.9 + 8 + 7 + 3) * 2), text(dish, R.id.btn_add_cart));

        Product product = addedToCart(dish);
        assertEquals(22L, product.getId());
        assertEquals(Integer.valueOf(2), product.getQuantity());
        // The additionals reach the cart in the order they were chosen.
        assertEquals(List.of("Mix de folhas", "Salmão", "Atum", "Cream cheese"), titles(product.getAdditionalList()));
    }

    @Test
    public void requiredChoiceIsAskedForAndARadioChoiceReplacesThePreviousOne() {
        signUpFreshAccount();
        Activity dish = openDish(32L);

        // With nothing picked in the required category, add shows the toast and starts no
        // activity.
        dish.findViewById(R.id.btn_add_cart).performClick();
        assertEquals("Selecione todos os itens obrigatórios", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(dish).getNextStartedActivity());

        // Each tap in this category replaces the previous choice, so the total follows the last
        // tap alone: 9.50, then 10.50, then 9.50, and only Limão reaches the cart.
        tap(dish, "Abacaxi", R.id.ll_additional);
        assertEquals("Adicionar " + getMoneyText(9.5), text(dish, R.id.btn_add_cart));
        tap(dish, "Maracujá", R.id.ll_additional);
        assertEquals("Adicionar " + getMoneyText(10.5), text(dish, R.id.btn_add_cart));
        tap(dish, "Limão", R.id.ll_additional);
        assertEquals("Adicionar " + getMoneyText(9.5), text(dish, R.id.btn_add_cart));
        assertEquals(List.of("Limão"), titles(addedToCart(dish).getAdditionalList()));
    }

    @Test
    public void quantityAdditionalsStopAtTheLimitAndNeitherThemNorOptionalOnesStandInForARequiredChoice() {
        signUpFreshAccount();
        Activity dish = openDish(22L);

        // Three plus taps on Salmão stop at 2, and the Atum tap adds nothing. The total is 29.90 +
        // 2 × 8 + 3 = 48.90.
        tap(dish, "Salmão", R.id.iv_plus);
        tap(dish, "Salmão", R.id.iv_plus);
        tap(dish, "Salmão", R.id.iv_plus);
        tap(dish, "Atum", R.id.iv_plus);
        tap(dish, "Cream cheese", R.id.iv_plus);
        assertEquals("2", ((TextView) additional(dish, "Salmão").findViewById(R.id.tv_quantity)).getText().toString());
        assertEquals("Adicionar " + getMoneyText(29.9 + 16 + 3), text(dish, R.id.btn_add_cart));

        // These choices still leave the required category empty, so add is refused just as with
        // nothing chosen.
        dish.findViewById(R.id.btn_add_cart).performClick();
        assertEquals("Selecione todos os itens obrigatórios", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(dish).getNextStartedActivity());
    }

    @Test
    public void withoutSessionADishWithAdditionalsAsksForLoginAndOneWithoutGoesToTheCart() {
        // No sign-up here, so there is no session. Dish 21 has additionals, and add sends the user
        // to InitialFragment with the dish in "OBJECT".
        Activity dish = openDish(21L);
        dish.findViewById(R.id.btn_add_cart).performClick();
        Intent login = shadowOf(dish).getNextStartedActivity();
        assertEquals(InitialFragment.class, login.getSerializableExtra("FRAGMENT"));
        assertEquals(21L, ((Product) login.getSerializableExtra("OBJECT")).getId());

        // Dish 31 has no additionals and goes to the cart even without a session.
        assertEquals(31L, addedToCart(openDish(31L)).getId());
    }

    @Test
    public void tapsBeforeTheDishArrivesDoNothingAndACategoryWithoutSelectionTypeIsChosenLikeARadio() {
        signUpFreshAccount();
        Activity dish;
        synchronized (api) { // the stand-in answers nothing while it is held: the dish is still on its way
            dish = open(DishDetailFragment.class, 12L, null);
            quantityRow(dish).findViewById(R.id.iv_plus).performClick();
            quantityRow(dish).findViewById(R.id.iv_minus).performClick();
            dish.findViewById(R.id.btn_add_cart).performClick();
        }
        // The add click above happened before the dish was loaded, so the next check must find
        // that it started nothing.
        waitUntil("the dish", () -> !text(dish, R.id.tv_dish_name).isEmpty());
        assertNull(shadowOf(dish).getNextStartedActivity());
        // This category has no selection type, and a row tap picks its item as a radio would.
        tap(dish, "Enviar talheres", R.id.ll_additional);
        assertEquals(List.of("Enviar talheres"), titles(addedToCart(dish).getAdditionalList()));
    }

    @Test
    public void closedRestaurantShowsFechadoAndCannotAdd() {
        // The restaurant's open flag is shared state on api, so it is restored in finally to keep
        // later tests seeing an open restaurant.
        api.setRestaurantOpened(false);
        try {
            Activity dish = openDish(11L);
            TextView old = dish.findViewById(R.id.tv_dish_discount);
            assertEquals(getMoneyText(29.9), old.getText().toString());
            // The old price 29.90 carries exactly one strikethrough span, and the current price
            // 24.90 is shown beside it.
            assertEquals(1, ((Spanned) old.getText()).getSpans(0, old.length(), StrikethroughSpan.class).length);
            assertEquals(getMoneyText(24.9), text(dish, R.id.tv_dish_price));

            // Even after a plus tap the button reads "Fechado" and stays disabled.
            quantityRow(dish).findViewById(R.id.iv_plus).performClick();
            Button add = dish.findViewById(R.id.btn_add_cart);
            assertEquals("Fechado", add.getText().toString());
            assertFalse(add.isEnabled());
        } finally {
            api.setRestaurantOpened(true);
        }
    }

    @Test
    public void dishOfAnotherRestaurantThanTheCartsAsksToEmptyTheCartFirst() {
        // The cached cart holds dish 91's product, taken through addedToCart, so the cart belongs
        // to a different restaurant from dish 11.
        Hawk.put("CART_CACHE", new Cart(null, List.of(addedToCart(openDish(91L)))));
        Activity dish = openDish(11L);

        // Add opens a confirmation dialog instead of starting the cart.
        dish.findViewById(R.id.btn_add_cart).performClick();
        assertNull(shadowOf(dish).getNextStartedActivity());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Confirming deletes "CART_CACHE" and only then opens the cart with dish 11.
        dialog.findViewById(R.id.tv_confirm).performClick();

        assertFalse(Hawk.contains("CART_CACHE"));
        assertEquals(11L, ((Product) shadowOf(dish).getNextStartedActivity().getSerializableExtra("OBJECT")).getId());
    }

    private Activity openDish(long id) {
        Activity dish = open(DishDetailFragment.class, id, null);
        // Waiting for the dish name keeps any tap from running before the dish's views are filled.
        waitUntil("the dish", () -> !text(dish, R.id.tv_dish_name).isEmpty());
        return dish;
    }

    /** The row of the additional with this name (its category's list inside rv_additional). */
    private static View additional(Activity activity, String name) {
        RecyclerView categories = activity.findViewById(R.id.rv_additional);
        for (int i = 0; i < categories.getChildCount(); i++) {
            RecyclerView list = categories.getChildAt(i).findViewById(R.id.rv_general);
            // Category rows without an inner rv_general are skipped rather than failing on null.
            for (int j = 0; list != null && j < list.getChildCount(); j++) {
                View row = list.getChildAt(j);
                if (name.equals(((TextView) row.findViewById(R.id.tv_name)).getText().toString())) return row;
            }
        }
        // Reached when no laid-out row carries this name, so a missing or off-screen additional
        // fails the test here.
        throw new AssertionError("no additional " + name);
    }

    private void tap(Activity activity, String additional, int viewId) {
        additional(activity, additional).findViewById(viewId).performClick();
        // Idling lets work posted by the click run before the next tap or assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The dish's own quantity -/+ row (just above the add button). */
    private static View quantityRow(Activity activity) {
        View add = activity.findViewById(R.id.btn_add_cart);
        ViewGroup parent = (ViewGroup) add.getParent();
        // This relies on the layout placing the quantity row directly before the add button in the
        // same parent; any view inserted between them would be returned instead.
        return parent.getChildAt(parent.indexOfChild(add) - 1);
    }

    private static Product addedToCart(Activity dish) {
        dish.findViewById(R.id.btn_add_cart).performClick();
        Intent cart = shadowOf(dish).getNextStartedActivity();
        // Checking the target is CartFragment makes a login or confirmation detour fail here
        // instead of yielding the wrong object.
        assertEquals(CartFragment.class, cart.getSerializableExtra("FRAGMENT"));
        return (Product) cart.getSerializableExtra("OBJECT");
    }

    private static List<String> titles(List<Additional> additionals) {
        return additionals.stream().map(Additional::getTitle).collect(Collectors.toList());
    }
}
