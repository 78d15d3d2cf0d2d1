/*
 * Callbacks a screen implements for app update checks and for re-enabling the screen afterwards.
 */
package br.com.vallavan.restaurants_android.view;

import android.app.Activity;

public interface ICustomView {
    Activity getActivity();

    void updateApp();

    void recommendToUpdateApp();

    void enableScreenUsage();
}
