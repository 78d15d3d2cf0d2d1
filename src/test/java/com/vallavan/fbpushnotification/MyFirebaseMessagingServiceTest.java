/*
 * Robolectric test of the Firebase messaging service. It feeds the service a data message and a
 * notification-style message, then checks the notification, channel and PendingIntent posted
 * through NotificationManager. It also checks that MainActivity opens, or refreshes, the orders
 * screen from that intent, and that a new token is saved in Hawk. A MainActivity is started before
 * any message so that the refresh of an already running activity can be observed.
 */
package com.vallavan.fbpushnotification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import br.com.vallavan.restaurants_android.AppTestBase;
import br.com.vallavan.restaurants_android.R;
import br.com.vallavan.restaurants_android.activity.MainActivity;
import br.com.vallavan.restaurants_android.fragment.order.OrderFragment;

import com.google.android.material.tabs.TabLayout;
import com.google.firebase.messaging.RemoteMessage;
import com.orhanobut.hawk.Hawk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class MyFirebaseMessagingServiceTest extends AppTestBase {

    private static Fragment shown(MainActivity activity) {
        // Idling first commits pending fragment transactions, so the lookup sees the fragment
        // currently shown in fl_container.
        ShadowLooper.idleMainLooper();
        return activity.getSupportFragmentManager().findFragmentById(R.id.fl_container);
    }

    @Test
    public void dataPushNotifiesOpensOrdersTabAndRefreshesRunningMainActivity() {
        MainActivity running = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((TabLayout) running.findViewById(R.id.tl_main)).getTabAt(1).select();
        Fragment before = shown(running);
        MyFirebaseMessagingService service = Robolectric.setupService(MyFirebaseMessagingService.class);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // A data-only message: the service reads these keys itself. TITLE is sent, but the
        // assertion expects the title "Sample Eats" rather than "Pedido".
        Bundle data = new Bundle();
        data.putString("TITLE", "Pedido");
        data.putString("body", "Seu pedido saiu para entrega");
        data.putString("view_id", "7");
        data.putString("view_source", "pedido");
        data.putString("badge", "2");
        service.onMessageReceived(new RemoteMessage(data));

        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("Sample Eats", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Seu pedido saiu para entrega", notification.extras.getString(Notification.EXTRA_TEXT));
        // The badge string "2" must become the notification's number.
        assertEquals(2, notification.number);
        // The second message has no badge and must still post without creating a second channel,
        // so exactly one channel exists after two messages.
        data.remove("badge");
        service.onMessageReceived(new RemoteMessage(data));
        assertNotNull(manager.getNotificationChannel(shadowOf(manager).getAllNotifications().get(0).getChannelId()));
        assertEquals(1, shadowOf(manager).getNotificationChannels().size());
        assertNotNull(manager.getNotificationChannel(notification.getChannelId())); // Android 8+ drops a notification without one
        assertTrue(shadowOf(notification.contentIntent).isImmutable()); // target SDK 35 asks for FLAG_IMMUTABLE or FLAG_MUTABLE
        Intent opened = shadowOf(notification.contentIntent).getSavedIntent();
        // The tap intent carries the action openOrderFragment. Starting a new MainActivity with it
        // must show the orders screen.
        assertEquals("openOrderFragment", opened.getAction());
        assertTrue(shown(Robolectric.buildActivity(MainActivity.class, opened).setup().get()) instanceof OrderFragment);

        Fragment after = shown(running);
        assertTrue(after instanceof OrderFragment);
        // The running activity must swap in a new OrderFragment instance rather than keep the old
        // one, so the orders list is reloaded.
        assertNotSame(before, after);

        service.onNewToken("token-novo");
        // The token is stored only after the main looper runs, so the idle is needed before
        // reading Hawk.
        ShadowLooper.idleMainLooper();
        assertEquals("token-novo", Hawk.get("DEVICE_TOKEN"));

        Bundle plain = new Bundle();
        // The gcm.n. keys give RemoteMessage a notification payload, here with only a body,
        // instead of data fields.
        plain.putString("gcm.n.e", "1");
        plain.putString("gcm.n.body", "Promoção de hoje");
        service.onMessageReceived(new RemoteMessage(plain));
        notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("Promoção de hoje", notification.extras.getString(Notification.EXTRA_TEXT));
        assertTrue(shadowOf(notification.contentIntent).isImmutable());
        assertNotNull(manager.getNotificationChannel(notification.getChannelId()));
        // A notification-style message must open MainActivity when tapped.
        assertEquals(MainActivity.class.getName(), shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
    }
}
