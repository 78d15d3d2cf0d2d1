package br.com.vallavan.restaurants_android.fragment.restaurant;

import static br.com.vallavan.restaurants_android.support.Utils.getMoneyText;
import static org.junit.Assert.assertEquals;

import br.com.vallavan.restaurants_android.AppTestBase;
import br.com.vallavan.restaurants_android.activity.MainActivity;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class RestaurantFragmentTest extends AppTestBase {

    @Test
    public void menuTabListsTheApisCategoriesAndDishesWithPrices() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        Map<String, List<String>> menu = shownMenu(activity);

        assertEquals(List.of("Entradas", "Pratos principais", "Bebidas"), List.copyOf(menu.keySet()));
        assertEquals(List.copyOf(menu.keySet()), shownMenuTabs(activity));
        assertEquals(List.of("Bolinho de bacalhau: " + getMoneyText(24.9) + " (de " + getMoneyText(29.9) + ")",
                "Salada da casa: " + getMoneyText(18.5)), menu.get("Entradas"));
        assertEquals(List.of("Hambúrguer artesanal: " + getMoneyText(32),
                "Monte seu poke: A partir de " + getMoneyText(29.9),
                "Filé à parmegiana: " + getMoneyText(45) + " (de " + getMoneyText(52) + ")"), menu.get("Pratos principais"));
        assertEquals(List.of("Refrigerante lata: " + getMoneyText(6), "Suco natural: " + getMoneyText(9.5)), menu.get("Bebidas"));
    }
}
