/*
 * Android-side sync state manager that supplies the SyncStateManager base with a sync summary
 * receiver, a Wi-Fi check, a connectivity receiver and a gate on automatic sync. The gate passes
 * only when the top activity of the first app task is one of three listed screens. The
 * connectivity receiver schedules a sync whenever a broadcast finds a connected network. All
 * lookups and registrations use the application context kept at construction. registerReceiver and
 * unregisterReceiver must be paired, because Android throws when a receiver that is not registered
 * is unregistered.
 */
package com.welvavex.unity.ui.sync;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.welvavex.common.util.AppLog;
import com.welvavex.unity.ui.DomainItemListScreen;
import com.welvavex.unity.ui.MapActivity;
import com.welvavex.unity.ui.ModuleListScreen;
import com.welvavex.unity.ws.SyncStateManager;
import com.welvavex.unity.ws.SyncSummaryReceiver;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class AppSyncStateManager extends SyncStateManager {

    /**
     * Fully qualified class names, compared against the top activity's class name in
     * isAutoSyncAllowed.
     */
    private final static List<String> syncExemptScreens = Collections.unmodifiableList(Arrays.asList(
            ModuleListScreen.class.getName(),
            DomainItemListScreen.class.getName(),
            MapActivity.class.getName()));
    private final Context applicationContext;
    private final NetworkChangeReceiver networkReceiver;

    public AppSyncStateManager(Context context) {
        // The application context is kept so the manager holds no activity, since the receivers
        // registered through it outlive any single screen.
        applicationContext = context.getApplicationContext();
        workBroadcastReceiver = new SyncSummaryReceiver();
        networkReceiver = new NetworkChangeReceiver();
    }

    @Override
    protected void unregisterReceiver() {
        applicationContext.unregisterReceiver(networkReceiver);
    }

    @Override
    protected boolean isAutoSyncAllowed() {
        ActivityManager am = (ActivityManager) applicationContext.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.AppTask> appTasks = am.getAppTasks();
        if (appTasks.isEmpty()) {
            return false;
        }
        // Only the first task's top activity is checked. An empty task list or a null top activity
        // both disallow auto sync.
        ComponentName componentInfo = appTasks.get(0).getTaskInfo().topActivity;
        return componentInfo != null && syncExemptScreens.contains(componentInfo.getClassName());
    }

    @Override
    protected boolean isWifiConnected() {
        NetworkInfo activeNetwork = ((ConnectivityManager) applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnected() && activeNetwork.getType() == ConnectivityManager.TYPE_WIFI;
    }

    @Override
    protected void registerReceiver() {
        IntentFilter networkChangeFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        applicationContext.registerReceiver(networkReceiver, networkChangeFilter);
    }

    public class NetworkChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            NetworkInfo activeNetwork = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
            AppLog.logDebug("Network connectivity change: " + (activeNetwork == null ? null : activeNetwork.toString()));
            if (activeNetwork != null && activeNetwork.isConnected()) {
                AppLog.logInfo("SyncState   Network connected, scheduling sync");
                // Any connected network triggers this, not only Wi-Fi. The inner class calls
                // scheduleSync on the enclosing manager.
                scheduleSync(false);
            }
        }
    }
}
