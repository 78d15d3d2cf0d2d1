package com.vallavan.fbpushnotification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.google.firebase.FirebaseApp;

public abstract class NotificationActivity extends AppCompatActivity {

    /**
     * The strings pushSource, pushId, pushSubId and pushTitle hold the data of the push that opened the activity
     */
    protected String pushSource = "";
    protected String pushId = "";
    protected String pushSubId = "";
    protected String pushTitle = "";

    private BroadcastReceiver mTokenReceiver,mMessageReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FirebaseApp.initializeApp(this);

        //Reads the push extras passed in the launching intent
        Bundle bundle = getIntent().getExtras();

        if (bundle != null) {

            pushSource = (String) bundle.get(MyFirebaseMessagingService.TAG_SOURCE);
            pushId = (String) bundle.get(MyFirebaseMessagingService.TAG_ID);
            pushSubId = (String) bundle.get(MyFirebaseMessagingService.TAG_SUB_ID);
            pushTitle = (String) bundle.get(MyFirebaseMessagingService.TAG_TITLE);

        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        if (mTokenReceiver!=null) ContextCompat.registerReceiver(this, mTokenReceiver, new IntentFilter(MyFirebaseMessagingService.TAG_UPDATE_TOKEN), ContextCompat.RECEIVER_NOT_EXPORTED);

        if (mMessageReceiver!=null) ContextCompat.registerReceiver(this, mMessageReceiver, new IntentFilter(MyFirebaseMessagingService.TAG_UPDATE_INTENT), ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mTokenReceiver!=null) unregisterReceiver(mTokenReceiver);
        if (mMessageReceiver!=null) unregisterReceiver(mMessageReceiver);
    }

    protected void startBroadCastReceiver(){
        //Broadcast intent from MyFirebaseMessagingService when a new push arrives
        mMessageReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String message = intent.getStringExtra(MyFirebaseMessagingService.TAG_UPDATE_INTENT_TEXT);
                onNotificationPushReceive(message);
            }
        };

        //Broadcast intent from MyFirebaseMessagingService when a new Firebase TOKEN arrives
        mTokenReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String token = intent.getStringExtra(MyFirebaseMessagingService.TAG_UPDATE_TOKEN_VALUE);
                onNewFirebaseToken(token);
            }
        };

    }

    /**
     * Called with the text of a received push notification
     */
    protected void onNotificationPushReceive(String message){

    }

    /**
     * This method passes the new Firebase token that came from the FirebaseMessagingService class.
     */
    protected void onNewFirebaseToken(String token){

    }
}
