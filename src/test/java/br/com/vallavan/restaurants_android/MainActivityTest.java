/*
 * Checks that MainActivity starts on the menu screen, that each tab puts its fragment into
 * fl_container, and that an intent with the action "openOrderFragment" starts on the orders
 * screen. Fragments are read through shown, which first runs the main looper so that a committed
 * replace has taken effect.
 */
package br.com.vallavan.restaurants_android;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.fragment.app.Fragment;

import br.com.vallavan.restaurants_android.activity.MainActivity;
import br.com.vallavan.restaurants_android.fragment.order.OrderFragment;
import br.com.vallavan.restaurants_android.fragment.profile.ProfileFragment;
import br.com.vallavan.restaurants_android.fragment.restaurant.RestaurantFragment;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends AppTestBase {

    private static Fragment shown(MainActivity activity) {
        // The replace transaction is committed, not executed at once, so the looper runs it before
        // the container is read.
        ShadowLooper.idleMainLooper();
        return activity.getSupportFragmentManager().findFragmentById(R.id.fl_container);
    }

    @Test
    public void startsOnMenuAndTabsSwitchScreens() {
        MainActivity activity;
        TabLayout tabs;
        synchronized (api) { // the stand-in answers the menu only once Pedidos has been tapped
            activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.fl_container) instanceof RestaurantFragment);
            tabs = activity.findViewById(R.id.tl_main);
            tabs.getTabAt(1).select();
        }
        // Lets the orders request started by selecting tab 1 answer here, so its answer cannot
        // reach the later tab switches.
        waitForAnswers();
        assertTrue(shown(activity) instanceof OrderFragment);
        tabs.getTabAt(2).select();
        assertTrue(shown(activity) instanceof ProfileFragment);
        tabs.getTabAt(0).select();
        assertTrue(shown(activity) instanceof RestaurantFragment);
    }

    @Test
    public void openOrderFragmentIntentOpensOrdersTab() {
        // setAction replaces ACTION_MAIN, and openTabOfIntent maps this action to tab 1.
        Intent intent = new Intent(Intent.ACTION_MAIN).setAction("openOrderFragment");
        intent.setClassName("br.com.vallavan.restaurants_android", MainActivity.class.getName());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        assertTrue(shown(activity) instanceof OrderFragment);
    }
}
