/*
 * Process-wide singleton that checks one runtime permission. If the permission is missing it asks
 * the activity to request it, and if already held it calls the listener at once. The outcome of a
 * request reaches the activity's onRequestPermissionsResult, not the listener.
 */
package com.jalbetro.onehit.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

public class PermissionManager {

    private static volatile PermissionManager permissionManager;
    private Context context;

    /**
     * Only the context from the first call is kept; contexts passed to later calls are ignored.
     */
    public static PermissionManager getInstance(Context context) {
        if (permissionManager == null) {
            synchronized (PermissionManager.class) {
                if (permissionManager == null) {
                    PermissionManager manager = new PermissionManager();
                    manager.context = context;
                    permissionManager = manager;
                }
            }
        }
        return permissionManager;
    }

    /**
     * permissionRequestCode tags the request so the activity can recognise its result. The
     * listener runs only when the permission is already held.
     */
    public void testPermission(Activity activity, String permissionName, final int permissionRequestCode, PermissionListener permissionListener) {
        if (ContextCompat.checkSelfPermission(context,
                permissionName)
                != PackageManager.PERMISSION_GRANTED) {

            ActivityCompat.requestPermissions(activity,
                    new String[]{permissionName},
                    permissionRequestCode);

        } else {
            permissionListener.onPermissionGrant();
        }
    }
}
