/*
 * Adds app-specific steps to the base store's screen-size check and logout. The size check also
 * requires mounted external storage and warns at most once per instance when no GPS provider is
 * available. Logout clears auth keys, may stop sync, flushes and then resets a third-party client,
 * and then calls the base logout. performLogout resets the shared geodatabase manager and sends
 * the current activity to login.
 */
package com.welvavex.unity;

import android.os.Environment;
import android.util.Log;

import com.brasario.px.mobile.BrasarioPX;
import com.welvavex.common.Platform;
import com.welvavex.common.util.AppLog;
import com.welvavex.unity.location.GlobalLocationListener;
import com.welvavex.unity.ui.AppUiHelper;
import com.welvavex.unity.ui.DialogArgs;
import com.welvavex.unity.ws.SyncServiceKt;
import com.welvavex.util.android.ActivityTrackingApplication;
import com.welvavex.util.android.AndroidPlatform;
import com.welvavex.util.arcgis.CityworksGeodatabaseManager;

public class MainActivity extends FormListStore {

    /** Whether this session has shown the no-GPS-provider warning. */
    private boolean hasShownNoLocationProviderWarning;

    /**
     * Warns once if no GPS location provider is enabled.
     */
    private void showNoLocationProviderWarning() {
        // The provider counts as present only when isTpsdk reports true; the error is logged on
        // every call, but the dialog is shown at most once.
        boolean hasProvider = GlobalLocationListener.getInstance(true).isTpsdk();
        if(!hasProvider)
        {
            AppLog.logError("GPS location provider is not enabled");
        }
        if(!hasProvider && !hasShownNoLocationProviderWarning) {
            // Without a current activity no dialog is shown, so the flag stays false and a later
            // call tries again.
            if(ActivityTrackingApplication.getCurrentActivity()!=null) {
                String title = Platform.getInstance().getStringById(R.string.er_no_location_provider_title);
                String message = Platform.getInstance().getStringById(R.string.er_no_location_provider);
                AppUiHelper.getInstance().showDialog(new DialogArgs<>(title, message));
                hasShownNoLocationProviderWarning = true;
            }
            else{
                AppLog.logError(Platform.getInstance().getStringById(R.string.er_activity_is_null));
            }
        }
    }

    /**
     * Shows an error dialog and returns false if external storage is not mounted.
     */
    private boolean checkExternalStorage() {
        // Only the mounted state passes; read-only storage gets its own message, and every other
        // state, such as removed or unmounted, gets the not-mounted message. The dialog is flagged
        // to finish on dismiss.
        boolean isOk = true;
        String state = Environment.getExternalStorageState();
        if (!Environment.MEDIA_MOUNTED.equals(state)) {
            AppLog.logFatal("Can't run app with SD card in '" + state + "' state");
            String title = Platform.getInstance().getStringById(R.string.er_storage_title);
            String message;
            if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(state))
                message = Platform.getInstance().getStringById(R.string.er_storage_read_only);
            else
                message = Platform.getInstance().getStringById(R.string.er_storage_not_mounted);
            AppUiHelper.getInstance().showDialog(new DialogArgs<>(
                    title, message).setError(true).setFinishOnDismiss(true));
            isOk = false;
        }
        return isOk;
    }

    @Override
    public void logout(boolean promptForCacheClear)
    {
        AndroidPlatform.getInstance().getContext();
        AuthSession.getInstance().clearAuthPreferences();
        if (AppLog.isLoggable(Log.DEBUG))
            AppLog.logDebug("Stopping location tracking service after logout");

        // Sync is stopped only when a cache-clear prompt is requested.
        if (promptForCacheClear)
        {
            SyncServiceKt.syncManager.stopSync();
        }
        // Flush comes before reset, and the base logout runs last with the same flag.
        BrasarioPX.with().flush();
        BrasarioPX.with().reset();

        super.logout(promptForCacheClear);
    }

    @Override
    public void performLogout(boolean retainLoginDetails, boolean clearData) {
        super.performLogout(retainLoginDetails, clearData);

        // The shared geodatabase manager may not exist yet, so reset is skipped when it is null.
        if(CityworksGeodatabaseManager.getSharedInstance() != null)
        {
            CityworksGeodatabaseManager.getSharedInstance().reset();
        }

        if(ActivityTrackingApplication.getCurrentActivity() != null)
        {
            App.redirectToLogin(ActivityTrackingApplication.getCurrentActivity());
        }
    }

    @Override
    public boolean isLargeScreen() {
        // Returns true only when the base check says large and storage is mounted; storage is not
        // checked for small screens, but the location warning runs either way.
        boolean isLarge = super.isLargeScreen();
        if (isLarge) {
            isLarge = checkExternalStorage();
        }
        showNoLocationProviderWarning();
        return isLarge;
    }
}
