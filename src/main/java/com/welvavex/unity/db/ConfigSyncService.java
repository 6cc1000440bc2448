/*
 * Runs a sync as a foreground IntentService. Each start command first registers a notification
 * channel and promotes the service to the foreground, with the data-sync type on Android 10 and
 * later. The base IntentService then queues the intent, and onHandleIntent reads the user id, the
 * silent flag and the task set and hands them to the shared sync handler on the worker thread.
 */
package com.welvavex.unity.db;

import android.annotation.SuppressLint;
import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.app.ServiceCompat;

import com.welvavex.common.util.AppLog;
import com.welvavex.unity.App;
import com.welvavex.unity.R;
import com.welvavex.unity.ws.SyncService;
import com.welvavex.unity.ws.SyncServiceKt;

public class ConfigSyncService extends IntentService {
    public ConfigSyncService() {
        super("ConfigSyncService");
    }

    @SuppressLint("NewApi")
    private void showForegroundNotification(int startId) {
        final String NOTIFICATION_CHANNEL_ID = "WELVAVEX_UNITY_NOTIFICATIONS";

        // The user-visible name of the channel.
        final CharSequence channelName = getString(R.string.notification_channel_title);
        final int channelImportance = NotificationManager.IMPORTANCE_DEFAULT;
        NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, channelName, channelImportance);
        notificationChannel.setDescription(getString(R.string.notification_channel_description));

        // Register the channel with the system.
        NotificationManager notificationManager = getSystemService(NotificationManager.class);
        // Registering a channel whose id already exists does not add a second channel, so doing
        // this on every start command is allowed.
        notificationManager.createNotificationChannel(notificationChannel);
        // Build the notification.
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, NOTIFICATION_CHANNEL_ID);
        Notification notification = notificationBuilder.build();

        // As of Android 10.0 (API level 29), a foreground service type is passed
        int foregroundType = 0;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            foregroundType = ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC;
        }
        // The start id is reused as the notification id for the foreground notification.
        ServiceCompat.startForeground(this, startId, notification,
                foregroundType);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        App.registerLifecycleCallbacks(getApplication());
    }

    @Override
    public void onDestroy() {
        AppLog.logInfo( "ConfigSyncService.onDestroy");

        super.onDestroy();
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // A missing extra gives runSilently false, userId -1 and a null task set, and these values
        // are passed on unchanged.
        final boolean runSilently = intent.getBooleanExtra("EXTRA_RUN_SILENTLY", false);
        final long userId = intent.getLongExtra("EXTRA_USER_ID", -1L);
        SyncService.SyncTaskSet taskSets = (SyncService.SyncTaskSet) intent.getSerializableExtra("EXTRA_TASK_SET");

        SyncServiceKt.syncHandler.performSync(userId, runSilently, taskSets, null);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Runs on every start, before super hands the intent to the worker thread, so the service
        // is in the foreground before any sync work begins.
        showForegroundNotification(startId);

        return super.onStartCommand(intent, flags, startId);
    }
}
