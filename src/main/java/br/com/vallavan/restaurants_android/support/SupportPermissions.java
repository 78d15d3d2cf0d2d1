/*
 * Asks an activity's user, in one system request, for those permissions in a given list that the
 * activity does not yet hold.
 */
package br.com.vallavan.restaurants_android.support;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public class SupportPermissions {

    private static final int MY_PERMISSIONS_REQUEST = 1;

    public void requestForPermission(Activity activity, String... permissions) {

        // Runtime permissions begin with Android 6.0 (API 23); earlier versions grant them at
        // install time, so nothing is asked.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            //Do Nothing
            return;
        }

        List<String> permissionList = new ArrayList<>();

        for (String s : permissions) {
            boolean permissionGranted = ContextCompat.checkSelfPermission(activity, s) == PackageManager.PERMISSION_GRANTED;
            if (!permissionGranted) {
                permissionList.add(s);
            }
        }

        // An empty argument list, or one where every permission is already granted, sends no
        // request; the answer reaches the activity's onRequestPermissionsResult with request code
        // 1.
        if (permissionList.size() > 0) {
            // Permission is not granted
            String[] newArray = new String[permissionList.size()];
            newArray = permissionList.toArray(newArray);

            ActivityCompat.requestPermissions(activity, newArray, MY_PERMISSIONS_REQUEST);
        }
    }

}
