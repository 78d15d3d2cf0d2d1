/*
 * Hosts the three tabs (menu, orders and profile) and puts a new fragment for the selected one
 * into fl_container. The launching intent picks the first tab, both on create and again in
 * onNewIntent: the action "openOrderFragment" opens orders, and any other action opens the menu. A
 * push message reloads the orders screen only while it is the one shown. Each new Firebase token
 * is kept in Hawk under DEVICE_TOKEN.
 */
package br.com.vallavan.restaurants_android.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import br.com.vallavan.restaurants_android.R;
import br.com.vallavan.restaurants_android.fragment.order.OrderFragment;
import br.com.vallavan.restaurants_android.fragment.profile.ProfileFragment;
import br.com.vallavan.restaurants_android.fragment.restaurant.RestaurantFragment;

import com.google.android.material.tabs.TabLayout;
import com.orhanobut.hawk.Hawk;
import com.vallavan.fbpushnotification.NotificationActivity;

public class MainActivity extends NotificationActivity {

    private TabLayout tl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Hawk.init(this).build();
        setContentView(R.layout.activity_main);
        startBroadCastReceiver();

        tl = findViewById(R.id.tl_main);
        tl.addTab(tl.newTab().setText("Cardápio"));
        tl.addTab(tl.newTab().setText("Pedidos"));
        tl.addTab(tl.newTab().setText("Perfil"));
        // The first added tab is already selected before this listener exists, so no fragment is
        // shown until openTabOfIntent runs.
        tl.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                showTab(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        openTabOfIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        openTabOfIntent(intent);
    }

    private void openTabOfIntent(Intent intent) {
        int position = "openOrderFragment".equals(intent.getAction()) ? 1 : 0;
        // Selecting a tab that is already selected only reaches onTabReselected, which does
        // nothing, so the fragment is shown directly; this is how the menu appears on create.
        if (tl.getSelectedTabPosition() == position) {
            showTab(position);
        } else {
            tl.getTabAt(position).select();
        }
    }

    private void showTab(int position) {
        Fragment fragment;
        if (position == 1) {
            fragment = new OrderFragment();
        } else if (position == 2) {
            fragment = new ProfileFragment();
        } else {
            fragment = new RestaurantFragment();
        }
        // A new fragment is built on every call, so the screen it replaces loses its state.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_container, fragment).commit();
    }

    @Override
    protected void onNotificationPushReceive(String message) {
        if (tl.getSelectedTabPosition() == 1) {
            showTab(1);
        }
    }

    @Override
    protected void onNewFirebaseToken(String token) {
        Hawk.put("DEVICE_TOKEN", token);
    }
}
