/*
 * Declares the app version request and the three replies that answer it.
 */
package br.com.vallavan.restaurants_android.presenter;

public interface ICustomPresenter {
    void getAppVersion();

    void updateApp();

    void recommendToUpdateApp();

    void enableScreenUsage();
}
