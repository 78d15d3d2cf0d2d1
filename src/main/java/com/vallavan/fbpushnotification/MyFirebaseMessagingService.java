/*
 * Turns incoming Firebase Cloud Messaging messages into a system notification, and relays their
 * text and any refreshed token as broadcasts limited to this app's package. Data messages take the
 * six-argument sendNotification path. It builds a launch intent for the configured activity, puts
 * the push fields in it as extras and wraps it in a task stack. Notification-only messages take
 * the one-argument path with a plain intent. Both paths call getData to fill appName and icon,
 * register a channel named from appName on Android O and later, post with notification id 0, and
 * finally broadcast the body through updateMyActivity.
 */
package com.vallavan.fbpushnotification;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = "MyFirebaseMsgService";

    /**
     * Broadcast action and extra key for relayed message text; NotificationActivity registers a
     * receiver filtered on this action.
     */
    public static final String TAG_UPDATE_INTENT = "pushUpdateIntent";
    public static final String TAG_UPDATE_INTENT_TEXT = "pushUpdateIntentText";

    /**
     * Broadcast action and extra key that carry a refreshed token to NotificationActivity's token
     * receiver.
     */
    public static final String TAG_UPDATE_TOKEN = "fbToken";
    public static final String TAG_UPDATE_TOKEN_VALUE = "fbTokenValue";

    /**
     * Keys shared by the incoming data payload and the launch intent extras; NotificationActivity
     * reads the same keys back in onCreate.
     */
    public static final String TAG_TITLE = "TITLE";
    public static final String TAG_ID = "view_id";
    public static final String TAG_SUB_ID = "view_sub_id";
    public static final String TAG_SOURCE = "view_source";
    public static final String TAG_BADGE_COUNT = "badge";
    public static final String FRAGMENT = "FRAGMENT";

    private String TAG_BODY = "body";

    /**
     * These defaults stay in place whenever getData throws before assigning; an empty
     * activityToOpen then makes Class.forName fail, so the data path posts nothing.
     */
    private String appName="FB Notification";
    private String activityToOpen = "";

    /**
     * Small icon resource id, 0 until getData sets it.
     */
    private int icon;

    private final static String CHANNEL_ID = "CHANNEL_ID";
    private final static String NOTIFICATION_ID  = "NOTIFICATION_ID";

    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        // Rebroadcasts the token to this app's package so an open NotificationActivity can receive
        // it.
        onNewToken(getApplicationContext(), token);
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);

        //if the message contains data payload
        if (remoteMessage.getData().size() > 0) {
            Map<String, String> params = remoteMessage.getData();

            String title = params.get(TAG_TITLE);
            String body = params.get(TAG_BODY);
            String viewId = params.get(TAG_ID);
            String viewSubId = params.get(TAG_SUB_ID);
            String viewSource = params.get(TAG_SOURCE);
            String badge = params.get(TAG_BADGE_COUNT);

            sendNotification(title, body, viewId, viewSubId, viewSource, badge);
        }
        else if(remoteMessage.getNotification()!=null){
            //handle push notification messages
            String body = remoteMessage.getNotification().getBody();
            sendNotification(body);
        }
    }



    private void sendNotification(String title, String body, String viewId, String viewSubId, String viewSource, String badge) {
        // Must run before the class lookup and the builders, which read activityToOpen, appName
        // and icon.
        getData();

        Class activityClass;
        try {
            activityClass = Class.forName(activityToOpen);
        } catch (ClassNotFoundException e) {
            // An unresolvable activity ends the method with no notification and no broadcast.
            return;
        }

        Intent intent = new Intent(this, activityClass);

        // A missing source or "Pedido"/"pedido" sets the openOrderFragment action; any other
        // source leaves the intent with no action.
        if(viewSource == null){
            intent.setAction("openOrderFragment");
        }else if(viewSource.equals("Pedido") || viewSource.equals("pedido")){
            intent.setAction("openOrderFragment");
        }

        intent.putExtra(TAG_TITLE, title);
        intent.putExtra(TAG_SOURCE, viewSource);
        intent.putExtra(TAG_ID, viewId);
        intent.putExtra(TAG_SUB_ID, viewSubId);

        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

        // The stack includes the activity's declared parents so Back leads through them; request
        // code 0 with FLAG_UPDATE_CURRENT makes a later push overwrite the extras of the pending
        // intent already issued.
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
        stackBuilder.addNextIntentWithParentStack(intent);
        PendingIntent pendingIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        NotificationCompat.Builder notificationBuilder;

        PendingIntent contentIntent = PendingIntent.getActivity(this, 0, intent,
                PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
        // A missing or non-numeric badge makes parseInt throw NumberFormatException (null does
        // too), leaving 0; for example "3" gives 3 and takes the badge branch, while "abc" or null
        // take the plain branch.
        int badgeCount = 0;
        try{
            badgeCount = Integer.parseInt(badge);
        }catch (NumberFormatException n){
            n.printStackTrace();
        }
        if (badgeCount > 0){
            Uri defaultSoundUri= RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

            notificationBuilder =
                    new NotificationCompat.Builder(this, appName + "_channel")
                            .setSmallIcon(icon)
                            .setContentTitle(appName)
                            .setContentText(body)
                            .setAutoCancel(true)
                            .setNumber(badgeCount)
                            .setSound(defaultSoundUri)
                            .setContentIntent(contentIntent);

            //showing a badge at the Launcher icon
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Same id the builder uses, for example "Sample Eats_channel" after getData, so
                // the notification lands in this channel.
                String CHANNEL_ID = appName + "_channel";
                String channel_app = appName + "_app";
                String channel_description = "Channel para notificações do "+appName;
                NotificationChannel channel = new NotificationChannel(CHANNEL_ID,channel_app, NotificationManager.IMPORTANCE_LOW);
                channel.setDescription(channel_description);
                channel.setShowBadge(true);
                notificationManager.createNotificationChannel(channel);
            }
        }
        else{
            Uri defaultSoundUri= RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

            notificationBuilder =
                    new NotificationCompat.Builder(this, appName + "_channel")
                            .setSmallIcon(icon)
                            .setContentTitle(appName)
                            .setContentText(body)
                            .setAutoCancel(true)
                            .setSound(defaultSoundUri);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                notificationManager.createNotificationChannel(new NotificationChannel(appName + "_channel", appName + "_app", NotificationManager.IMPORTANCE_LOW));
            }
        }

        // Replaces the content intent set on the badge branch, so both branches open the activity
        // through the task stack.
        notificationBuilder.setContentIntent(pendingIntent);
        // The fixed id 0 makes each new notification replace the previous one instead of stacking.
        notificationManager.notify(0, notificationBuilder.build());

        updateMyActivity(getApplicationContext(), body);
    }

    //Shows a simple notification for notification-only messages, without building a task stack
    private void sendNotification(String messageBody) {
        // Targets the activity by class name string, so no class lookup is needed and getData can
        // run after the intent is built.
        Intent intent = new Intent().setClassName(this, BuildConfig.FBP_ACTIVITY_PACK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent contentIntent = PendingIntent.getActivity(this, 0, intent,
                PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);

        getData();
        Uri defaultSoundUri= RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(this, appName + "_channel")
                        .setSmallIcon(icon)
                        .setContentTitle(appName)
                        .setContentText(messageBody)
                        .setAutoCancel(true)
                        .setSound(defaultSoundUri)
                        .setContentIntent(contentIntent);

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.createNotificationChannel(new NotificationChannel(appName + "_channel", appName + "_app", NotificationManager.IMPORTANCE_LOW));
        }

        notificationManager.notify(0, notificationBuilder.build());
        updateMyActivity(getApplicationContext(), messageBody);
    }

    /**
     * Takes appName and activityToOpen from build constants and the icon from the notification
     * mipmap; if getApplicationInfo throws, all three assignments are skipped and the fields keep
     * their previous values.
     */
    private void getData(){
        ApplicationInfo applicationInfo;
        try {
            applicationInfo = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);

            Bundle bundle = applicationInfo.metaData;

            appName = BuildConfig.FBP_APP_NAME;

            icon = R.mipmap.ic_notification;

            activityToOpen = BuildConfig.FBP_ACTIVITY_PACK;
        }
        catch (PackageManager.NameNotFoundException | NullPointerException e) {
            e.printStackTrace();
        }
    }

    static void updateMyActivity(Context context, String message) {
        Intent intent = new Intent(TAG_UPDATE_INTENT);
        // setPackage limits delivery to this app, matching the not-exported receivers that
        // NotificationActivity registers in onResume.
        intent.setPackage(context.getPackageName());
        intent.putExtra(TAG_UPDATE_INTENT_TEXT,message);
        context.sendBroadcast(intent);
    }

    /**
     * Only receivers registered at the moment of the broadcast get it, for example an activity
     * between its onResume and onPause.
     */
    static void onNewToken(Context context, String token){
        Intent intent = new Intent(TAG_UPDATE_TOKEN);
        intent.setPackage(context.getPackageName());
        intent.putExtra(TAG_UPDATE_TOKEN_VALUE, token);
        context.sendBroadcast(intent);
    }
}
