/*
 * Keeps a best-effort current device location for a caller that creates it with new and a Context,
 * rather than as a started or bound service. The constructor runs init, which checks the network
 * and GPS providers and shows a settings dialog when both are off. init also registers this object
 * for updates and seeds location from the last known fix, and onLocationChanged then overwrites
 * that fix. getLatitude, getLongitude and getLocation read the shared location field, isCanLocale
 * retries init while no provider was found, and stopUsingGPS unregisters the listener.
 */
package br.com.vallavan.restaurants_android.support;

import android.Manifest;
import android.app.Service;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.IBinder;
import android.provider.Settings;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;

public class GPSTracker extends Service implements LocationListener {

    // The minimum distance to change Updates in meters
    private static final long MIN_DISTANCE_CHANGE_FOR_UPDATES = 1000; // 1000 meters

    // The minimum time between updates in milliseconds
    private static final long MIN_TIME_BW_UPDATES = 1000 * 60 * 1; // 1 minute
    // Declaring a Location Manager
    private LocationManager locationManager;
    // flag for GPS status
    private boolean isGPSEnabled;
    // flag for network status
    private boolean isNetworkEnabled;
    /**
     * True when the last init found at least one provider enabled; it says nothing about
     * permission or whether a fix exists.
     */
    private boolean canLocale = false;
    private final Context mContext;
    /**
     * Most recent fix, from getLastKnownLocation or onLocationChanged; it is null until one
     * exists, and the getters treat that as coordinate 0.
     */
    private Location location;

    public GPSTracker(Context context) {
        this.mContext = context;
        // Provider checks and listener registration run at construction, so creating a tracker can
        // already show a dialog and start updates.
        location = init();
    }

    /**
     * Re-reads provider state on each call and registers this listener again with the same
     * parameters. It returns the location field, but returns null early when the network provider
     * is on and neither location permission is granted; it is synchronized because provider
     * callbacks can run it again.
     */
    private synchronized Location init() {
        try {
            locationManager = (LocationManager) mContext
                    .getSystemService(LOCATION_SERVICE);

            isGPSEnabled = locationManager
                    .isProviderEnabled(LocationManager.GPS_PROVIDER);

            isNetworkEnabled = locationManager
                    .isProviderEnabled(LocationManager.NETWORK_PROVIDER);

            // With both providers off, the user is asked to open location settings and canLocale
            // stays false, so a later isCanLocale call will retry.
            if (!isGPSEnabled && !isNetworkEnabled) {
                showSettingsAlert();
                this.canLocale = false;
                // no network provider is enabled
            } else {
                this.canLocale = true;

                if (isNetworkEnabled) {
                    // Either fine or coarse permission is enough to continue; with neither, init
                    // returns before registering anything, and the callers other than the
                    // constructor ignore that null.
                    if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                            && ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                        return null;
                    }
                    // Requests network updates with a minimum interval of MIN_TIME_BW_UPDATES,
                    // 1000*60*1 = 60,000 ms, and a minimum distance of 1000 m. It then seeds
                    // location from the provider's last known fix, which may be null.
                    locationManager.requestLocationUpdates(
                            LocationManager.NETWORK_PROVIDER,
                            MIN_TIME_BW_UPDATES,
                            MIN_DISTANCE_CHANGE_FOR_UPDATES, this);

                    if (locationManager != null) {
                        location = locationManager
                                .getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                    }
                }
                // if GPS Enabled get lat/long using GPS Services
                if (isGPSEnabled && location == null) {
                    // This block runs only while location is still null, so a fix from the network
                    // provider, or one kept from an earlier call, skips GPS registration.
                    locationManager.requestLocationUpdates(
                            LocationManager.GPS_PROVIDER,
                            MIN_TIME_BW_UPDATES,
                            MIN_DISTANCE_CHANGE_FOR_UPDATES, this);

                    if (locationManager != null) {
                        location = locationManager
                                .getLastKnownLocation(LocationManager.GPS_PROVIDER);
                    }
                }
            }

        } catch (Exception e) {
            // Any exception is only printed, and init then returns whatever location already
            // holds.
            e.printStackTrace();
        }

        return location;
    }


    /**
     * Stop using GPS listener
     * Calling this function will stop using GPS in your app
     */
    public void stopUsingGPS() {
        // Unregisters this listener from every provider init registered it with; until this runs,
        // the requested updates keep arriving.
        if (locationManager != null) {
            locationManager.removeUpdates(GPSTracker.this);
        }
    }


    /**
     * Function to get latitude
     */
    public double getLatitude() {
        // Falls back to 0 when there is no fix, so a caller that must tell a missing fix from a
        // real zero coordinate should check getLocation for null.
        double latitude = 0;
        if (location != null) {
            latitude = location.getLatitude();
        }

        // return latitude
        return latitude;
    }

    /**
     * Function to get longitude
     */
    public double getLongitude() {
        // Same 0 fallback as getLatitude when location is null.
        double longitude = 0;
        if (location != null) {
            longitude = location.getLongitude();
        }

        // return longitude
        return longitude;
    }

    /**
     * Function to check GPS/wifi enabled
     *
     * @return boolean
     */
    public boolean isCanLocale() {
        // Once the flag is true, it is returned without rechecking. While it is false, each call
        // reruns init, which can show the settings dialog again, and then reports the updated
        // flag.
        if (canLocale) {
            return canLocale;
        } else {
            init();
            return canLocale;
        }
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service can't be bound; the class works as a plain object built
        // with a Context.
        return null;
    }

    public Location getLocation() {
        return location;
    }

    /**
     * Function to show settings alert dialog
     * On pressing the Settings button it will lauch Settings Options
     */
    private void showSettingsAlert() {
        // The dialog is built on mContext, so that Context must be able to show an AppCompat
        // dialog, such as an Activity. The dialog can't be cancelled, so the user must press a
        // button, and the positive button opens the system location settings from the same
        // context.
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(mContext);

        // Setting Dialog Title
        alertDialog.setTitle("Configurações do GPS");

        // Setting Dialog Message
        alertDialog.setMessage("Seu serviço de localização está desligado. Deseja configurar isto agora?");

        // On pressing Settings button
        alertDialog.setPositiveButton("Configurar GPS", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                mContext.startActivity(intent);
            }
        });
        // on pressing cancel button
        alertDialog.setNegativeButton("Não", (dialog, which) -> dialog.cancel());
        // Showing Alert Message
        alertDialog.setCancelable(false);
        alertDialog.show();
    }

    @Override
    public void onLocationChanged(Location location) {
        // Replaces the fix that the getters read with each update the system delivers.
        this.location = location;
    }

    @Override
    public void onProviderDisabled(String provider) {
        // init re-reads both provider flags from the LocationManager right away, re-registers
        // updates and may show the settings dialog.
        this.isGPSEnabled = false;
        this.isNetworkEnabled = false;
        init();
    }

    @Override
    public void onProviderEnabled(String provider) {
        // As on disable, init recomputes the flags and canLocale from the system's current
        // provider state.
        this.isGPSEnabled = true;
        this.isNetworkEnabled = true;
        init();
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
        // Status changes are only logged to standard output; nothing else reacts to them.
        System.out.println("GPSTracker.onStatusChanged");
        System.out.println("provider_paths = "+provider);
        System.out.println("status = "+status);
        System.out.println("extras = "+extras);
    }
}
