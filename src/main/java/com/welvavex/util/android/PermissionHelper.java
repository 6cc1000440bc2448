/*
 * Requests Android runtime permissions and remembers, per permission, how the user last answered,
 * so later checks can choose between the system dialog, a snackbar with a retry action, and a
 * snackbar that opens the app's settings page. The remembered value is a long in SettingsStore
 * under "PERMISSION_PREFIX_" plus the permission name: 0 never asked, 1 asked or granted, 2 denied
 * with no rationale allowed. A caller runs requestPermissions, then passes the activity's
 * permission result to handlePermissionResult, which updates the stored values and reruns the
 * check without the dialog.
 */
package com.welvavex.util.android;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.view.View;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.material.snackbar.Snackbar;
import com.welvavex.common.util.AppLog;
import com.welvavex.common.util.SettingsStore;
import com.welvavex.unity.R;

import java.util.ArrayList;
import java.util.List;

public class PermissionHelper {

    /**
     * Holds only the retry snackbar from checkAndRequest, so dismissSnackbar never hides the
     * settings snackbar.
     */
    private static Snackbar snackbar;
    /**
     * Permission sets for callers to pass to requestPermissions; each entry is checked and stored
     * on its own.
     */
    public static String[] storagePermissions = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.CAMERA
    };
    public static String[] legacyPermissions = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.CAMERA
    };

    public static String[] notificationPermissions = {
            Manifest.permission.POST_NOTIFICATIONS,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.CAMERA
    };
    public static String[] bluetoothPermissions = {
            Manifest.permission.BLUETOOTH_SCAN,
            Manifest.permission.BLUETOOTH_CONNECT,
    };
    public static String[] accountPermissions = {
            Manifest.permission.GET_ACCOUNTS
    };

    /**
     * Below API 31 the Bluetooth scan and connect permissions are not runtime permissions, so they
     * are reported as held.
     */
    public static boolean requestBluetoothPermissions(final Activity context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            return PermissionHelper.requestPermissions(context,
                    bluetoothPermissions,
                    R.string.bluetooth_permissions_denied,
                    Snackbar.LENGTH_INDEFINITE,
                    2022);
        }
        return true;
    }

    /**
     * Returns true only when every permission is already granted; otherwise a dialog or snackbar
     * is started, and the user's answer arrives later through handlePermissionResult.
     */
    public static boolean requestPermissions(final Activity context, final String[] permissions, final int message, final int duration, final int requestCode) {
        return checkAndRequest(context, permissions, message, duration, requestCode, true);
    }

    public static void dismissSnackbar() {
        if (snackbar != null) {
            snackbar.dismiss();
        }
    }

    /**
     * grantResults must match permissions index by index, as Android supplies them; empty results
     * mean the request was cancelled and count as not granted.
     */
    public static boolean handlePermissionResult(final Activity context, final int requestCode,
                                                 String[] permissions, int[] grantResults, final int message, final int duration, final Runnable callback) {
        AppLog.logInfo("PermissionUtils.onRequestPermissionsResult");
        boolean allPermissionsGranted;
        if (grantResults.length > 0) {
            allPermissionsGranted = true;
            for (int n = 0; n < permissions.length; n++) {
                String permission = permissions[n];
                int grantResult = grantResults[n];
                long previousStatus = SettingsStore.getDefaultStore().getLong(
                        "PERMISSION_PREFIX_" + permission, 0l);
                long permissionStatus = 1l;
                if (grantResult != PackageManager.PERMISSION_GRANTED) {
                    // A denial with no rationale allowed is stored as a permanent refusal (2); a
                    // denial that still allows a rationale stays 1.
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(
                            context, permission)) {
                        permissionStatus = 2l;
                    }
                    allPermissionsGranted = false;
                }
                // Check if permission status has changed.
                if (permissionStatus != previousStatus) {
                    SettingsStore.getDefaultStore().putLong(
                            "PERMISSION_PREFIX_" + permission, permissionStatus);
                }
            }
        } else {
            // If request is cancelled, the result arrays are empty.
            allPermissionsGranted = false;
        }

        if (!allPermissionsGranted) {
            AppLog.logInfo("Not all permissions granted, show snackbar");
            // With request false the dialog is not opened again here; any ungranted permission
            // leads to the retry or settings snackbar instead.
            checkAndRequest(context, permissions, message, duration, requestCode, false);
        } else {
            // The callback runs only when all were granted, never on a partial grant.
            if (callback != null) {
                AppLog.logInfo("All requested permissions granted, executing callback.");
                callback.run();
            }
        }
        return allPermissionsGranted;
    }


    /**
     * Sorts each ungranted permission by its stored value: 0 goes to the dialog list, 1 to the
     * retry list, anything else to the settings list. The settings snackbar wins, then all-granted
     * returns true, and the dialog opens only when the retry list is empty and request is true.
     */
    private static boolean checkAndRequest(final Activity context, final String[] permissions, final int message, final int duration, final int requestCode, boolean request) {
        List<String> requestPermissions = new ArrayList<>();
        List<String> description = new ArrayList<>();
        List<String> explanations = new ArrayList<>();

        // Check status of each requested permissions.
        for (String permission : permissions) {
            int permissionStatus = ContextCompat.checkSelfPermission(context, permission);
            long permissionPreference = SettingsStore.getDefaultStore().getLong(
                    "PERMISSION_PREFIX_" + permission, 0l);
            // If permission is granted, we don't take any action.
            if (permissionStatus != PackageManager.PERMISSION_GRANTED) {
                if (permissionPreference == 0) {
                    requestPermissions.add(permission);
                } else if (permissionPreference == 1) {
                    description.add(permission);
                } else {
                    explanations.add(permission);
                }
            }
            // Set preference if 1st time run.
            if (permissionPreference == 0) {
                // Every never-asked permission is marked 1 here, granted or not, so a second check
                // shows the retry snackbar rather than the dialog unless the stored value changes
                // first.
                SettingsStore.getDefaultStore().putLong(
                        "PERMISSION_PREFIX_" + permission, 1l);
            }
        }

        if (!explanations.isEmpty()) {
            Snackbar.make(context.findViewById(android.R.id.content),
                            R.string.permissions_denied_permanent, duration)
                    .setAction(R.string.permissions_denied_permanent_enable, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent();
                            intent.setAction(
                                    android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            // Opens this app's details page, where the user can grant what the
                            // dialog may no longer ask for.
                            Uri uri = Uri.fromParts("package", context.getPackageName(), null);
                            intent.setData(uri);
                            context.startActivity(intent);
                        }
                    })
                    .show();
            return false;
        } else if (description.isEmpty() && requestPermissions.isEmpty()) {
            // This means all granted.
            return true;
        } else {
            if (description.isEmpty() && request) {
                // Request permissions described in array requestPermissions.
                ActivityCompat.requestPermissions(
                        context, requestPermissions.toArray(new String[requestPermissions.size()]), requestCode);
            } else {
                // Shown when any permission is in the retry list, or when request is false; its
                // action calls clearKey with the bare prefix and then starts requestPermissions
                // again.
                snackbar = Snackbar.make(context.findViewById(android.R.id.content), message, duration)
                        .setAction(R.string.permissions_denied_restore, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                SettingsStore.getDefaultStore().clearKey("PERMISSION_PREFIX_");
                                PermissionHelper.requestPermissions(
                                        context, permissions, message, duration, requestCode);
                            }
                        });
                snackbar.show();
            }
            return false;
        }
    }
}
