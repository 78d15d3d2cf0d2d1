package br.com.vallavan.restaurants_android;

import static org.junit.Assert.assertTrue;

import br.com.vallavan.restaurants_android.activity.MainActivity;
import br.com.vallavan.restaurants_android.fragment.order.OrderFragment;
import br.com.vallavan.restaurants_android.fragment.restaurant.RestaurantFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends AppTestBase {

    @Test
    public void startsOnMenuTab() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.fl_container) instanceof RestaurantFragment);
    }
}
