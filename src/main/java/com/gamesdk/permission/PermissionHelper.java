/*
 * Reads the permissions that the app's manifest requests, keeps those not yet granted, and asks
 * the user for all of them in one system request. The returned count tells the caller whether to
 * wait for onRequestPermissionsResult: 0 means no request was made.
 */
package com.gamesdk.permission;

import android.app.Activity;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks for the permissions the manifest names.
 */
public final class PermissionHelper {
    private PermissionHelper() {
    }

    /**
     * Asks for the manifest's permissions that are not granted yet, and returns how many it asked
     * for; the answer reaches the activity's onRequestPermissionsResult with requestCode.
     */
    public static int requestPermissions(Activity activity, int requestCode) {
        List<String> missing = new ArrayList<>();
        try {
            String[] requested = activity.getPackageManager().getPackageInfo(activity.getPackageName(),
                    PackageManager.GET_PERMISSIONS).requestedPermissions;
            // requestedPermissions is null when the manifest requests none; then nothing is asked
            // and 0 is returned.
            if (requested != null) {
                for (String permission : requested) {
                    if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                        missing.add(permission);
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            // If the app's own package cannot be looked up, nothing is asked and 0 is returned.
            return 0;
        }
        if (!missing.isEmpty()) {
            activity.requestPermissions(missing.toArray(new String[0]), requestCode);
        }
        return missing.size();
    }
}
