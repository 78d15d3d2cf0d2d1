package br.com.vallavan.restaurants_android;

import android.widget.TextView;

import br.com.vallavan.restaurants_android.activity.MainActivity;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The start command (see README; not a *Test, so a plain "mvn test" skips it): starts the API stand-in, points
 * the app at it, starts the launcher activity MainActivity under Robolectric and prints what its menu tab shows.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class StartApp extends AppTestBase {

    @Test
    public void start() {
        // The default intent has no "openOrderFragment" action, so the menu tab opens.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Waits for the menu rows. The h2000dp qualifier lets every row be laid out.
        Map<String, List<String>> menu = shownMenu(activity);
        System.out.println("\nSample Eats, API stand-in at " + api.baseUrl());
        System.out.println("Menu tab: " + ((TextView) activity.findViewById(R.id.tv_minimun_order)).getText()
                + ", tabs " + shownMenuTabs(activity));
        menu.forEach((category, dishes) -> {
            System.out.println("  " + category);
            dishes.forEach(dish -> System.out.println("    " + dish));
        });
    }
}
