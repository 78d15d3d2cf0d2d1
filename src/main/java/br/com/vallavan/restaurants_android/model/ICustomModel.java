/*
 * Declares the app version check that CustomModel runs against the server.
 */
package br.com.vallavan.restaurants_android.model;

import android.app.Activity;

public interface ICustomModel {
    void getAppVersion(Activity activity);
}
