/*
 * Shows one fragment picked by the intent: the "FRAGMENT" extra holds a Class that is instantiated
 * by reflection, given all extras as its arguments, and put in the content view.
 */
package br.com.vallavan.restaurants_android.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

public class EmptyActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On recreation the fragment manager restores the fragment itself, so it is created only
        // once.
        if (savedInstanceState == null) {
            Bundle extras = getIntent().getExtras();
            try {
                Fragment fragment = (Fragment) ((Class<?>) extras.get("FRAGMENT")).newInstance();
                fragment.setArguments(extras);
                getSupportFragmentManager().beginTransaction().replace(android.R.id.content, fragment).commit();
            } catch (IllegalAccessException | InstantiationException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
