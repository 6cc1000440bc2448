/*
 * Coordinates automatic and manual syncs around one lock flag and two StatefulTimers. The download
 * timer calls scheduleSync(false) periodically. scheduleSync picks the upload or download interval
 * and arms the sync timer, whose callback rechecks the user, the network, the elapsed time, the
 * screen and the lock before calling performSync, and otherwise reschedules. Manual syncs and
 * callables run through runCallableSafely take the same lock, so neither can start while another
 * holds it. The lock is freed when a SyncProgressEvent carrying a result arrives on the EventBus,
 * which also restarts the download timer.
 */
package com.welvavex.unity.ws;

import com.welvavex.common.util.AppLog;
import com.welvavex.common.util.BaseNetworkUtils;
import com.welvavex.common.util.SettingsStore;
import com.welvavex.unity.State;
import com.welvavex.unity.data.FormDefinitionStore;
import com.welvavex.unity.db.config.GlobalParameterData;
import com.welvavex.unity.util.StatefulTimer;
import com.welvavex.util.android.dialog.TaskCancelledEvent;

import java.util.Collection;
import java.util.concurrent.Callable;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import text.StringUtils2;

/**
 * The SyncStateManager encapsulates the logic around auto-sync and sync safe callable execution.
 */
public abstract class SyncStateManager {

    /**
     * Set through setInstance; getInstance returns null until that is called.
     */
    private static SyncStateManager instance;
    /**
     * Keeps the flag from the last runCallableSafely call so runPendingCallable can rerun the
     * callable with the same choice.
     */
    private boolean scheduleAutoUpload;
    /**
     * Dereferenced without a null check in acquireLock and onSyncStateBroadcast, so a subclass
     * must assign it before either can run.
     */
    protected SyncBroadcastListener workBroadcastReceiver;
    /**
     * Defaults in seconds (600, 300, 10), replaced in startAutoSync; an interval of zero or less
     * turns off the matching auto mode in isAutoDownloadEnabled or isAutoUploadEnabled.
     */
    private long autoSyncDownloadIntervalSeconds = 10 * 60;
    private long autoSyncMinimumUploadIntervalSeconds = 5 * 60;
    private long autoSyncDelaySeconds = 10;
    /**
     * Only ever used as a difference from System.nanoTime(), never as a wall-clock time.
     */
    private long lastSyncTimeNanos = 0;
    /**
     * Sticky: scheduleSync ORs new changes into it and only performSync clears it, so the shorter
     * upload interval applies until a sync actually starts.
     */
    private boolean uploadRequired = false;
    /**
     * Read and written only inside the synchronized acquireLock and releaseLock.
     */
    private boolean locked = false;
    private boolean receiverRegistered = false;
    /**
     * Set by runCallableSafely, cleared after a successful run and by manual syncs; acquireLock
     * uses its presence to decide whether a user action cancels the running sync.
     */
    private Callable pendingCallable = null;

    /**
     * Built with a 10000 ms timeout from the field default; later delays are applied through
     * setTimeoutMillis in scheduleSync before each start.
     */
    private final StatefulTimer timer = new StatefulTimer("Sync Timer", new Runnable() {
        @Override
        public void run() {
            AppLog.logDebug("Sync Timer fired");
            // A user id of -1 means no user is logged in.
            if (State.getSession().getCurrentUserId() != -1L && BaseNetworkUtils.getInstance().isOnline()) {
                AppLog.logDebug("Sync Timer   network OK");

                // Elapsed time is truncated to whole seconds and compared strictly. With an upload
                // pending and a 300 s interval, 301 s triggers a sync but 300 s reschedules.
                if (((System.nanoTime() - lastSyncTimeNanos) / 1000000000) >
                        (uploadRequired ? autoSyncMinimumUploadIntervalSeconds : autoSyncDownloadIntervalSeconds)) {

                    AppLog.logDebug("Sync Timer   minimum interval elapsed");
                    if (isAutoSyncAllowed()) {
                        AppLog.logDebug("Sync Timer   auto-sync allowed for current screen");
                        // Passing false means a timer-driven attempt never cancels a sync that is
                        // already running.
                        if (acquireLock(false)) {
                            AppLog.logDebug("Sync Timer   acquired lock");
                            performSync(State.getSession().getCurrentUserId(), SyncService.SyncTaskSet.AUTO_SYNC, false);
                        } else {
                            AppLog.logError("Sync Timer   failed to acquire lock (e.g. update in progress), restarting timer.");
                            scheduleSync(uploadRequired);
                        }
                    } else {
                        AppLog.logDebug("Sync Timer   auto-sync not allowed for current screen, restarting timer.");
                        scheduleSync(uploadRequired);
                    }

                } else {
                    AppLog.logDebug("Sync Timer   min interval has not elapsed, restarting timer.");
                    //min interval has not elapsed yet, restart the timer
                    scheduleSync(uploadRequired);
                }

            } else {
                // Nothing is rescheduled here, so the chain stops until the download timer or
                // another caller invokes scheduleSync.
                AppLog.logDebug("Sync Timer   network down or user logged out, not syncing");
                //Network down or user logged out, don't continue to sync
            }
        }
    }, autoSyncDelaySeconds * 1000);


    protected abstract void unregisterReceiver();
    protected abstract void registerReceiver();
    protected abstract boolean isAutoSyncAllowed();
    protected abstract boolean isWifiConnected();

    private final StatefulTimer downloadTimer;

    protected SyncStateManager() {
        // Built in the constructor because it needs this::onDownloadTimerFired. Its first timeout
        // and its period both default to 600000 ms. The EventBus registration is what delivers
        // events to onSyncStateBroadcast.
        downloadTimer = new StatefulTimer("Sync Download Timer", this::onDownloadTimerFired, autoSyncDownloadIntervalSeconds * 1000L, autoSyncDownloadIntervalSeconds * 1000L);
        EventBus.getDefault().register(this);
    }

    /**
     * The caller must already hold the lock. Both timers are stopped so they can't fire mid-sync;
     * onSyncStateBroadcast and scheduleSync restart them later.
     */
    private void performSync(long userId, SyncService.SyncTaskSet tasks, boolean silentSync) {
        lastSyncTimeNanos = System.nanoTime();
        uploadRequired = false;
        //stop the timers while we are syncing
        downloadTimer.stop();
        timer.stop();
        SyncServiceKt.syncService.startSync(userId, !silentSync, tasks);
    }

    /**
     * Runs pendingCallable under the lock, so it must have been set first; a null callable throws
     * inside the try and comes back wrapped in RuntimeException. Any failure keeps
     * pendingCallable, so hasPendingCallable stays true afterwards.
     */
    private <T> T runSyncSafeOperation(boolean scheduleSync) throws SyncInProgressException {
        AppLog.logInfo("syncSafeOperation start...");
        if (acquireLock(true)) {
            AppLog.logInfo("syncSafeOperation   lock acquired...");

            T returnValue;

            try {
                AppLog.logInfo("syncSafeOperation   calling callable...");
                returnValue = (T) pendingCallable.call();

                // After a successful call, scheduleSync(true) marks data for upload, but only when
                // auto-upload is enabled and the caller asked for it.
                if (isAutoUploadEnabled() && scheduleSync) {
                    AppLog.logInfo("syncSafeOperation   scheduleSync...");
                    scheduleSync(true);
                }

                AppLog.logInfo("syncSafeOperation   scheduleSync complete.");

                pendingCallable = null;
            } catch (Exception e) {
                AppLog.logErrorWithException("syncSafeOperation   exception occurred..." + e.getMessage(), e);
                // Releasing here and again in finally is harmless, because releaseLock only sets
                // the flag false.
                releaseLock();
                AppLog.logError("syncSafeOperation   lock released...");
                throw new RuntimeException(e);
            } finally {
                /**
                 * Too risky to not do this even if there's an exception thrown
                 */
                releaseLock();
            }
       
            return returnValue;

        } else {
            AppLog.logError("syncSafeOperation  lock acquire failed.");
            throw new SyncInProgressException();
        }
    }

    /**
     * Lookup order is the settings store, then the user's global parameter, then defaultValue. A
     * settings entry is read with false as its fallback, and any global value other than "true"
     * (ignoring case) parses to false.
     */
    private boolean getBooleanParameter(long userId, final String param, boolean defaultValue) {
        if (SettingsStore.getDefaultStore().containsKey(param)) {
            return SettingsStore.getDefaultStore().getBoolean(param, false);
        }

        GlobalParameterData p = FormDefinitionStore.getGlobalParameter(userId, param);

        if (p != null) {
            String val = p.getVal();
            if (!StringUtils2.isEmpty(val)) {
                return Boolean.parseBoolean(val);
            }
        }

        return defaultValue;
    }

    public static SyncStateManager getInstance() {
        return instance;
    }

    /**
     * An empty or non-numeric preference falls through to the global parameter, and an unparsable
     * global value falls through to defaultValue. For example, the preference "abc" is logged and
     * a global "900" is then returned as 900.
     */
    private long getLongParameter(long userId, final String param, long defaultValue) {
        //check for override preference
        final String p = SettingsStore.getDefaultStore().getString(param, null);

        if (!StringUtils2.isEmpty(p)) {
            try {
                long val = Long.parseLong(p);
                AppLog.logInfo(String.format("Parameter overridden with preference %1$s %2$d", param, val));
                return val;
            } catch (NumberFormatException ex) {
                AppLog.logError(String.format("Override Preference wasn't a valid long %1$s %2$s", param, p));
            }
        }

        GlobalParameterData globalParameter = FormDefinitionStore.getGlobalParameter(userId, param);

        if (globalParameter != null) {
            String globalValue = globalParameter.getVal();
            if (!StringUtils2.isEmpty(globalValue)) {
                try {
                    return Long.parseLong(globalValue);
                } catch (NumberFormatException ex) {
                    AppLog.logFatal(String.format("Failed to parse long from global parameter: name [%1$s] value [%2$s]", param, globalValue));
                }
            }
        }

        return defaultValue;
    }

    private boolean isAutoSyncNetworkAllowed() {
        // True unless the WiFi-only parameter is set and WiFi is not connected.
        return (!getBooleanParameter(State.getSession().getCurrentUserId(), State.Prefs.AUTO_SYNC_WIFI_ONLY.toString(), false) || isWifiConnected());
    }

    private boolean isAutoDownloadEnabled() {
        return autoSyncDownloadIntervalSeconds > 0 && SettingsStore.getDefaultStore().getBoolean(State.Prefs.pk_auto_sync_enable.name(), true) && isAutoSyncNetworkAllowed();
    }

    private boolean isAutoUploadEnabled() {
        return autoSyncMinimumUploadIntervalSeconds > 0 && SettingsStore.getDefaultStore().getBoolean(State.Prefs.pk_auto_sync_enable.name(), true) && isAutoSyncNetworkAllowed();
    }

    private void onDownloadTimerFired() {
        AppLog.logInfo("Auto download timer fired.");

        // Only requests scheduling; the sync itself runs when the sync timer fires after its
        // delay.
        scheduleSync(false);
    }

    public static void setInstance(SyncStateManager instance) {
        SyncStateManager.instance = instance;
    }

    /**
     * @throws SyncInProgressException If another sync task is currently running.
     */
    public <T> T runPendingCallable() throws SyncInProgressException {
        return runSyncSafeOperation(scheduleAutoUpload);
    }

    /**
     * Replaces any earlier pending callable before running the new one.
     */
    public <T> T runCallableSafely(boolean scheduleAutoUpload, Callable<T> callable) throws SyncInProgressException {
        this.pendingCallable = callable;
        this.scheduleAutoUpload = scheduleAutoUpload;

        return runSyncSafeOperation(scheduleAutoUpload);
    }

    /**
     * Ignores SyncInProgressException instead of throwing
     *
     * Therefore method will return null if there is a sync in progress
     */
    public <T> T runCallableQuietly(boolean scheduleAutoUpload, Callable<T> tCallable) {
        // Null is also returned when the callable itself returns null; other failures still
        // propagate as RuntimeException.
        T returnValue = null;

        try {
            returnValue = runCallableSafely(scheduleAutoUpload, tCallable);
        } catch (SyncInProgressException e) {
            AppLog.logVerboseWithException(e.getMessage(), e);
        }

        return returnValue;
    }

    public void requestTelogSync() throws SyncInProgressException {
        requestSync(SyncService.SyncTaskSet.TELOG, true);
    }

    public boolean hasPendingCallable() {
        return pendingCallable != null;
    }

    @Subscribe(priority = 10)
    public void onSyncStateBroadcast(SyncProgressEvent syncResult) {

        // Only events carrying a result mean the sync finished; progress-only events are ignored.
        // Priority 10 makes EventBus deliver to this method before lower-priority subscribers.
        if (syncResult != null && syncResult.getResult() != null) {
            /**
             * The sync has completed, allow future syncs
             */
            releaseLock();
            workBroadcastReceiver.onSyncActiveChanged(false);


            // Restarts the download timer so the next periodic download is a full interval after
            // this sync.
            if (State.getSession().getCurrentUserId() != -1L
                    && isAutoDownloadEnabled()) {
                downloadTimer.stop();
                downloadTimer.setTimeoutMillis(autoSyncDownloadIntervalSeconds * 1000L);
                downloadTimer.setPeriodMillis(autoSyncDownloadIntervalSeconds * 1000L);
                downloadTimer.start();
            }
        }
    }

    /**
     * Requests a work sync, with no pending callable.
     *
     * @throws SyncInProgressException If another sync task is currently running.
     */
    public void requestWorkSync() throws SyncInProgressException {
        pendingCallable = null;

        requestSync(SyncService.SyncTaskSet.WORK, true);
    }

    /**
     * @throws SyncInProgressException If another sync task is currently running.
     */
    public void manualSync(long userId, SyncService.SyncTaskSet syncTaskSet, boolean showProgress) throws SyncInProgressException {
        AppLog.logInfo("SyncState.manualSync");
        /**
         * Remove the current pending callable (if any) because
         * this is a new sync
         */
        pendingCallable = null;

        // Because pendingCallable was just cleared, a held lock makes this throw without
        // cancelling the running sync.
        if (acquireLock(true)) {
            AppLog.logInfo("SyncState.manualSync: acquired lock");

            performSync(userId, syncTaskSet, showProgress);

        } else {
            throw new SyncInProgressException();
        }
    }

    public void requestSync(SyncService.SyncTaskSet syncTaskSet, boolean showProgress) throws SyncInProgressException {
        manualSync(State.getSession().getCurrentUserId(), syncTaskSet, showProgress);
    }

    public interface SyncBroadcastListener {
        void onSyncActiveChanged(boolean active);
    }

    public synchronized void releaseLock() {
        AppLog.logInfo("releaseLock");
        locked = false;
    }

    /**
     * On failure, a running sync is cancelled and TaskCancelledEvent is posted only for a
     * user-initiated call while a callable is pending. Every failed attempt reports the sync as
     * active to the listener; success does not notify it.
     */
    public synchronized boolean acquireLock(boolean userInit) {
        if (!locked) {
            locked = true;
            AppLog.logInfo("lockAcquired");
            return true;
        } else {
            if (userInit && hasPendingCallable()) {
                AppLog.logInfo("Auto-sync cancelled by user interaction");
                SyncServiceKt.syncService.cancelSync();
                EventBus.getDefault().post(new TaskCancelledEvent());
            }
        }
        workBroadcastReceiver.onSyncActiveChanged(true);
        return false;
    }

    protected void scheduleSync(boolean dataModified) {
        AppLog.logDebug("scheduleSync: " + dataModified);
        long autoSyncInterval;

        // OR keeps an earlier upload request even when this call passes false.
        uploadRequired |= dataModified;

        if (isAutoUploadEnabled() && uploadRequired) {
            autoSyncInterval = autoSyncMinimumUploadIntervalSeconds;
        } else if (isAutoDownloadEnabled()) {
            autoSyncInterval = autoSyncDownloadIntervalSeconds;
        } else {
            AppLog.logDebug(String.format("Sync Timer not scheduling sync: autoDownload [%1$b] autoUpload [%2$b] dataModified [%3$b]", isAutoDownloadEnabled(), isAutoUploadEnabled(), uploadRequired));
            return;
        }

        AppLog.logDebug("Sync Timer scheduleSync:   uploadRequired: " + uploadRequired);

        long secsSinceLast = (System.nanoTime() - lastSyncTimeNanos) / 1000000000;
        AppLog.logDebug(String.format("scheduleSync: time since last: %1$ds min interval: %2$ds ", secsSinceLast, autoSyncInterval));


        // For example, with a 300 s interval and the last sync 120 s ago, the delay is 300-120+1 =
        // 181 s. At 295 s ago it would be 6 s, raised to the 10 s minimum. Past the interval, the
        // minimum delay alone is used.
        if (secsSinceLast > (autoSyncInterval)) {
            AppLog.logDebug(String.format("scheduleSync: doing it now(ish) (after delay of %1$ds)", autoSyncDelaySeconds));
            timer.setTimeoutMillis(autoSyncDelaySeconds * 1000);
        } else {
            long delaySeconds = autoSyncInterval - secsSinceLast + 1;
            if (delaySeconds < autoSyncDelaySeconds) {
                delaySeconds = autoSyncDelaySeconds;
            }
            AppLog.logError(String.format("scheduleSync: doing it later (after delay of %1$ds)", delaySeconds));
            timer.setTimeoutMillis(delaySeconds * 1000);
        }

        timer.start();
    }

    public void startAutoSync() {
        // Does nothing unless SyncService is running. It stops first so a repeated call doesn't
        // leave timers running or the receiver registered twice.
        if (SyncService.isRunning) {
            stopAutoSync();

            if (SettingsStore.getDefaultStore().getBoolean(State.Prefs.pk_auto_sync_enable.name(), true)) {
                long userId = State.getSession().getCurrentUserId();
                // Intervals are reloaded for the current user each time auto-sync starts.
                autoSyncDownloadIntervalSeconds = getLongParameter(userId, State.Prefs.AUTO_SYNC_DOWNLOAD_INTERVAL_SECONDS.toString(), 10 * 60);
                autoSyncMinimumUploadIntervalSeconds = getLongParameter(userId, State.Prefs.AUTO_SYNC_MINIMUM_UPLOAD_INTERVAL_SECONDS.toString(), 5 * 60);
                autoSyncDelaySeconds = getLongParameter(userId, "AUTO_SYNC_DELAY_SECONDS", 10);

                AppLog.logInfo(String.format("startAutoSync: download %1$ds upload %2$ds delay %3$ds", autoSyncDownloadIntervalSeconds,
                        autoSyncMinimumUploadIntervalSeconds,
                        autoSyncDelaySeconds));

                // The receiver is registered only when at least one interval is positive.
                if (autoSyncDownloadIntervalSeconds > 0 || autoSyncMinimumUploadIntervalSeconds > 0) {
                    registerReceiver();
                    receiverRegistered = true;
                }

                Collection<Long> modifiedWorkOrders = State.getSession().getModifiedWorkOrders();

                if (isAutoDownloadEnabled()) {
                    downloadTimer.stop();
                    downloadTimer.setTimeoutMillis(autoSyncDownloadIntervalSeconds * 1000L);
                    downloadTimer.setPeriodMillis(autoSyncDownloadIntervalSeconds * 1000L);
                    downloadTimer.start();
                }

                // Unsent work-order changes in the session make the first scheduled sync an
                // upload.
                scheduleSync(!modifiedWorkOrders.isEmpty());
            } else {
                AppLog.logInfo("startAutoSync: Auto sync disabled.");
            }
        }
    }

    public void stopAutoSync() {
        AppLog.logInfo("stopAutoSync");
        try {
            if (receiverRegistered) {
                // The flag is cleared before unregistering, so an unregister that throws
                // IllegalArgumentException is not attempted again.
                receiverRegistered = false;
                unregisterReceiver();
            }
        } catch (IllegalArgumentException ex) {
            AppLog.logDebug("Receiver not registered, ignoring" + ex.getMessage());
        }

        timer.stop();
        downloadTimer.stop();
    }
}
