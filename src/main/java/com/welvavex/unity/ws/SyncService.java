package com.welvavex.unity.ws;

import android.content.ContentValues;
import android.database.Cursor;

import com.welvavex.common.db.DatabaseManager;
import com.welvavex.common.db.DatabaseHelper;
import com.welvavex.common.util.AppLog;
import com.welvavex.unity.R;
import com.welvavex.unity.data.FormDefinitionStore;
import com.welvavex.unity.db.SyncSummary;
import com.welvavex.unity.ui.sync.SyncProgress;
import com.welvavex.util.android.task.BaseTask;
import com.welvavex.util.android.task.SimpleTaskResult;
import com.welvavex.util.android.task.TaskCallback;
import com.welvavex.util.android.ws.WebServiceException;
import com.welvavex.util.android.ws.WebServiceException.ErrorStatus;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.sqlite.database.sqlite.SQLiteDatabase;

import callbacks.ResultCallback;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

/**
 * The sync with the platform server (and the Telog and Cityworks servers): the steps
 * ({@link SyncTask}), the sets of steps a sync runs ({@link SyncTaskSet}), and the state the
 * program shares about the running sync. {@link SyncServiceKt} runs the steps.
 */
public abstract class SyncService {

    /** Which sync policy decides whether a step may run for the signed-in user. */
    enum SyncPolicy { ALWAYS, NOT_SUB_TENANT_RESTRICTED, SUB_TENANT }

    /** One step of a sync: its title, whether a failure lets the sync go on, and its policy. */
    public enum SyncTask {
        PREPARE_CONFIG_DB(R.string.sync_task_prepare_config_db, false, SyncPolicy.ALWAYS),
        CHECK_SERVER_VERSION(R.string.sync_task_check_server_version, false, SyncPolicy.ALWAYS),
        CHECK_APPLICATION_VERSIONS(R.string.sync_task_check_application_versions, false, SyncPolicy.ALWAYS),
        CHECK_LAST_UPDATE_USERS(R.string.sync_task_check_last_update_users, false, SyncPolicy.ALWAYS),
        COPY_USER_ASSIGNED_MODULES(R.string.sync_task_copy_user_assigned_modules, false, SyncPolicy.ALWAYS),
        REFRESH_UNITY_TOKEN(R.string.sync_task_refresh_unity_token, false, SyncPolicy.ALWAYS),
        DOWNLOAD_USERS(R.string.sync_task_download_users, false, SyncPolicy.ALWAYS),
        DOWNLOAD_USER_GROUPS(R.string.sync_task_download_user_groups, false, SyncPolicy.ALWAYS),
        GLOBAL_PARAMETERS(R.string.sync_task_global_parameters, false, SyncPolicy.ALWAYS),
        ORGANISATION_DATA(R.string.sync_task_organisation_data, false, SyncPolicy.ALWAYS),
        MODULES(R.string.sync_task_modules, false, SyncPolicy.ALWAYS),
        DOMAIN_ITEM_CLASSIFICATIONS(R.string.sync_task_domain_item_classifications, false, SyncPolicy.ALWAYS),
        WORK_ORDER_TYPES(R.string.sync_task_work_order_types, false, SyncPolicy.ALWAYS),
        SCRIPTS(R.string.sync_task_scripts, false, SyncPolicy.ALWAYS),
        ORGANISATIONAL_UNITS(R.string.sync_task_organisational_units, false, SyncPolicy.ALWAYS),
        MODULE_ICONS(R.string.sync_task_module_icons, true, SyncPolicy.ALWAYS),
        DOMAINS(R.string.sync_task_domains, false, SyncPolicy.ALWAYS),
        ESRI_AUTH_TOKEN(R.string.sync_task_esri_auth_token, true, SyncPolicy.ALWAYS),
        ESRI_BASE_LAYER_DEF(R.string.sync_task_esri_base_layer_def, false, SyncPolicy.ALWAYS),
        ESRI_FEATURE_LAYER_DEFS(R.string.sync_task_esri_feature_layer_defs, false, SyncPolicy.ALWAYS),
        WORK_ORDER_FORM_DEFINITION(R.string.sync_task_work_order_form_definition, false, SyncPolicy.ALWAYS),
        STATUS_GROUPS(R.string.sync_task_status_groups, false, SyncPolicy.ALWAYS),
        DOWNLOAD_WEBMAP_CONFIG_TMP(R.string.sync_task_download_webmap_config_tmp, true, SyncPolicy.ALWAYS),
        VERIFY_CONFIG_DATA(R.string.sync_task_verify_config_data, false, SyncPolicy.ALWAYS),
        VERIFY_ORGUNIT_RELATIONSHIP(R.string.sync_task_verify_orgunit_relationship, false, SyncPolicy.ALWAYS),
        FINISH_CONFIG_DB(R.string.sync_task_finish_config_db, false, SyncPolicy.ALWAYS),
        ARTIFACTS(R.string.sync_task_artifacts, true, SyncPolicy.ALWAYS),
        ARTIFACTS_AUTO_DOWNLOAD(R.string.sync_task_artifacts_auto_download, true, SyncPolicy.NOT_SUB_TENANT_RESTRICTED),
        FINISH_UPDATE_DB(R.string.sync_task_finish_update_db, false, SyncPolicy.ALWAYS),
        DOWNLOAD_NTRIP_SERVERS(R.string.sync_task_download_ntrip_servers, true, SyncPolicy.ALWAYS),
        DOWNLOAD_POSITIONING_CONFIGURATION(R.string.sync_task_download_positioning_configuration, true, SyncPolicy.ALWAYS),
        COPY_POSITIONING_CONFIG(R.string.sync_task_copy_positioning_config, false, SyncPolicy.ALWAYS),
        DOWNLOAD_GLOBAL_PARAMETERS(R.string.sync_task_download_global_parameters, false, SyncPolicy.ALWAYS),
        COPY_GLOBAL_PARAMETERS(R.string.sync_task_copy_global_parameters, false, SyncPolicy.ALWAYS),
        DOWNLOAD_GEODATABASE(R.string.sync_task_download_geodatabase, true, SyncPolicy.NOT_SUB_TENANT_RESTRICTED),
        DOWNLOAD_GEODATABASE_TMP(R.string.sync_task_download_geodatabase_tmp, true, SyncPolicy.NOT_SUB_TENANT_RESTRICTED),
        ARCGIS_CREATE_LOCAL_GEODATABASE(R.string.sync_task_arcgis_create_local_geodatabase, true, SyncPolicy.NOT_SUB_TENANT_RESTRICTED),
        WORK_ORDER_PUSH(R.string.sync_task_work_order_push, false, SyncPolicy.NOT_SUB_TENANT_RESTRICTED),
        DELETE_FORMS_PUSH(R.string.sync_task_delete_forms_push, false, SyncPolicy.NOT_SUB_TENANT_RESTRICTED),
        ESRI_ATTACHMENT_PUSH(R.string.sync_task_esri_attachment_push, true, SyncPolicy.NOT_SUB_TENANT_RESTRICTED),
        ASSET_TYPES_PULL(R.string.sync_task_asset_types_pull, true, SyncPolicy.ALWAYS),
        WORK_ORDER_PULL(R.string.sync_task_work_order_pull, false, SyncPolicy.NOT_SUB_TENANT_RESTRICTED),
        CHECK_AND_SYNC_TELOG_TASKS(R.string.sync_task_check_and_sync_telog_tasks, true, SyncPolicy.ALWAYS),
        TELOG_CONFIG_PULL(R.string.sync_task_telog_config_pull, true, SyncPolicy.SUB_TENANT),
        TELOG_SITES_PULL(R.string.sync_task_telog_sites_pull, true, SyncPolicy.SUB_TENANT),
        TELOG_SITETYPES_PULL(R.string.sync_task_telog_sitetypes_pull, true, SyncPolicy.SUB_TENANT),
        TELOG_GROUPS_PULL(R.string.sync_task_telog_groups_pull, true, SyncPolicy.SUB_TENANT),
        TELOG_RTU_PULL(R.string.sync_task_telog_rtu_pull, true, SyncPolicy.SUB_TENANT),
        TELOG_BATTERY_REPLACEMENT_UPDATE(R.string.sync_task_telog_battery_replacement_update, true, SyncPolicy.SUB_TENANT),
        TELOG_MEASUREMENTS_PULL(R.string.sync_task_telog_measurements_pull, true, SyncPolicy.SUB_TENANT),
        TELOG_SENSOR_CHANNELS_PULL(R.string.sync_task_telog_sensor_channels_pull, true, SyncPolicy.SUB_TENANT),
        TELOG_ATTACHMENTS_PULL(R.string.sync_task_telog_attachments_pull, true, SyncPolicy.SUB_TENANT),
        TELOG_ATTACHMENTS_PUSH(R.string.sync_task_telog_attachments_push, true, SyncPolicy.SUB_TENANT),
        TELOG_ATTACHMENTS_UPLOAD(R.string.sync_task_telog_attachments_upload, true, SyncPolicy.SUB_TENANT),
        FINISH_TELOG_SYNC(R.string.sync_task_finish_telog_sync, true, SyncPolicy.SUB_TENANT),
        LEAK_ALERTS_PULL(R.string.sync_task_leak_alerts_pull, true, SyncPolicy.NOT_SUB_TENANT_RESTRICTED),
        ESRI_FORMS_AUTH_TOKEN(R.string.sync_task_esri_forms_auth_token, true, SyncPolicy.ALWAYS),
        ESRI_ATTACHMENT_PULL(R.string.sync_task_esri_attachment_pull, true, SyncPolicy.NOT_SUB_TENANT_RESTRICTED),
        ESRI_ATTACHMENT_DOWNLOAD(R.string.sync_task_esri_attachment_download, true, SyncPolicy.NOT_SUB_TENANT_RESTRICTED),
        REFRESH_WEBMAP_CONFIG(R.string.sync_task_refresh_webmap_config, true, SyncPolicy.ALWAYS),
        CITYWORKS_LICENCE_CHECK(R.string.sync_task_cityworks_licence_check, true, SyncPolicy.ALWAYS),
        CITYWORKS_MAP_CONFIG_PULL(R.string.sync_task_cityworks_map_config_pull, true, SyncPolicy.ALWAYS),
        CITYWORKS_CONFIG_PULL(R.string.sync_task_cityworks_config_pull, true, SyncPolicy.ALWAYS),
        CITYWORKS_TEMPLATES_PULL(R.string.sync_task_cityworks_templates_pull, true, SyncPolicy.ALWAYS),
        CITYWORKS_WORK_ACTIVITIES_UPLOAD(R.string.sync_task_cityworks_work_activities_upload, true, SyncPolicy.ALWAYS),
        CITYWORKS_ATTACHMENT_PUSH(R.string.sync_task_cityworks_attachment_push, true, SyncPolicy.ALWAYS),
        CITYWORKS_ACTIVITIES_PULL(R.string.sync_task_cityworks_activities_pull, true, SyncPolicy.ALWAYS),
        CITYWORKS_SYNC_COMPLETE(R.string.sync_task_cityworks_sync_complete, true, SyncPolicy.ALWAYS),
        FINISH_WORK_DB(R.string.sync_task_finish_work_db, false, SyncPolicy.NOT_SUB_TENANT_RESTRICTED),
        SYNC_COMPLETE(R.string.sync_task_sync_complete, false, SyncPolicy.NOT_SUB_TENANT_RESTRICTED);

        private final int titleResId;
        private final boolean optional;
        private final SyncPolicy policy;

        SyncTask(int titleResId, boolean optional, SyncPolicy policy) {
            this.titleResId = titleResId;
            this.optional = optional;
            this.policy = policy;
        }

        public int getTitleResId() {
            return titleResId;
        }

        public boolean isOptional() {
            return optional;
        }

        /** Asks the step's policy whether it may run now for this user and module. */
        public SyncTaskChecker.SyncTaskCheckResult checkCanSync(long userId, Long applicationId) {
            switch (policy) {
                case NOT_SUB_TENANT_RESTRICTED:
                    return ServiceSingleton.INSTANCE.checkSync(userId, applicationId);
                case SUB_TENANT:
                    return SyncStateChecker.INSTANCE.checkSync(userId, applicationId);
                default:
                    return new SyncTaskChecker.SyncTaskCheckResult(true, false, null);
            }
        }
    }

    private static final SyncTask[] CONFIG_TASKS = {
            SyncTask.PREPARE_CONFIG_DB, SyncTask.CHECK_SERVER_VERSION, SyncTask.DOWNLOAD_USERS,
            SyncTask.DOWNLOAD_USER_GROUPS, SyncTask.GLOBAL_PARAMETERS, SyncTask.ORGANISATION_DATA,
            SyncTask.ORGANISATIONAL_UNITS, SyncTask.MODULES, SyncTask.MODULE_ICONS,
            SyncTask.DOMAIN_ITEM_CLASSIFICATIONS, SyncTask.WORK_ORDER_TYPES, SyncTask.STATUS_GROUPS,
            SyncTask.DOMAINS, SyncTask.SCRIPTS, SyncTask.WORK_ORDER_FORM_DEFINITION,
            SyncTask.DOWNLOAD_POSITIONING_CONFIGURATION, SyncTask.DOWNLOAD_NTRIP_SERVERS,
            SyncTask.COPY_POSITIONING_CONFIG, SyncTask.ESRI_AUTH_TOKEN, SyncTask.ESRI_BASE_LAYER_DEF, SyncTask.ESRI_FEATURE_LAYER_DEFS,
            SyncTask.DOWNLOAD_WEBMAP_CONFIG_TMP, SyncTask.DOWNLOAD_GEODATABASE_TMP,
            SyncTask.VERIFY_CONFIG_DATA, SyncTask.VERIFY_ORGUNIT_RELATIONSHIP, SyncTask.FINISH_CONFIG_DB,
            SyncTask.ASSET_TYPES_PULL, SyncTask.ARTIFACTS};

    private static final SyncTask[] WORK_TASKS = {
            SyncTask.CHECK_APPLICATION_VERSIONS, SyncTask.CHECK_LAST_UPDATE_USERS,
            SyncTask.WORK_ORDER_PUSH, SyncTask.DELETE_FORMS_PUSH, SyncTask.ESRI_FORMS_AUTH_TOKEN,
            SyncTask.ESRI_ATTACHMENT_PUSH, SyncTask.WORK_ORDER_PULL, SyncTask.ESRI_ATTACHMENT_PULL,
            SyncTask.ESRI_ATTACHMENT_DOWNLOAD, SyncTask.REFRESH_WEBMAP_CONFIG, SyncTask.LEAK_ALERTS_PULL,
            SyncTask.CHECK_AND_SYNC_TELOG_TASKS, SyncTask.CITYWORKS_LICENCE_CHECK,
            SyncTask.CITYWORKS_CONFIG_PULL, SyncTask.CITYWORKS_MAP_CONFIG_PULL,
            SyncTask.CITYWORKS_TEMPLATES_PULL, SyncTask.CITYWORKS_WORK_ACTIVITIES_UPLOAD,
            SyncTask.CITYWORKS_ATTACHMENT_PUSH, SyncTask.CITYWORKS_ACTIVITIES_PULL,
            SyncTask.CITYWORKS_SYNC_COMPLETE, SyncTask.FINISH_WORK_DB, SyncTask.SYNC_COMPLETE};

    private static final SyncTask[] TELOG_TASKS = {
            SyncTask.TELOG_ATTACHMENTS_UPLOAD, SyncTask.TELOG_ATTACHMENTS_PUSH,
            SyncTask.TELOG_BATTERY_REPLACEMENT_UPDATE, SyncTask.TELOG_SITETYPES_PULL,
            SyncTask.TELOG_GROUPS_PULL, SyncTask.TELOG_SITES_PULL, SyncTask.TELOG_RTU_PULL,
            SyncTask.TELOG_SENSOR_CHANNELS_PULL, SyncTask.TELOG_MEASUREMENTS_PULL,
            SyncTask.TELOG_ATTACHMENTS_PULL, SyncTask.FINISH_TELOG_SYNC};

    /**
     * The sets of steps a sync runs. User-scoped sets need a signed-in user; silent sets show the
     * sync notification when run in the background; config sets leave config_temp.db to clear.
     */
    public enum SyncTaskSet {
        NONE(false, false, false, false),
        FULL(true, false, false, true, CONFIG_TASKS, WORK_TASKS,
                new SyncTask[]{SyncTask.ARTIFACTS_AUTO_DOWNLOAD}),
        WORK(true, false, false, false, WORK_TASKS),
        AUTO_SYNC(true, true, false, false, WORK_TASKS),
        TELOG(true, false, false, false, TELOG_TASKS),
        TELOG_FULL(true, false, false, false, new SyncTask[]{SyncTask.TELOG_CONFIG_PULL}, TELOG_TASKS),
        CONFIG_UPDATE(true, false, false, true, new SyncTask[]{
                SyncTask.PREPARE_CONFIG_DB, SyncTask.ORGANISATIONAL_UNITS, SyncTask.MODULES,
                SyncTask.MODULE_ICONS, SyncTask.DOMAIN_ITEM_CLASSIFICATIONS, SyncTask.WORK_ORDER_TYPES,
                SyncTask.STATUS_GROUPS, SyncTask.DOMAINS, SyncTask.SCRIPTS,
                SyncTask.WORK_ORDER_FORM_DEFINITION, SyncTask.ESRI_AUTH_TOKEN,
                SyncTask.ESRI_BASE_LAYER_DEF, SyncTask.ESRI_FEATURE_LAYER_DEFS,
                SyncTask.DOWNLOAD_WEBMAP_CONFIG_TMP, SyncTask.DOWNLOAD_GEODATABASE_TMP,
                SyncTask.VERIFY_CONFIG_DATA, SyncTask.VERIFY_ORGUNIT_RELATIONSHIP,
                SyncTask.FINISH_UPDATE_DB, SyncTask.ARTIFACTS}),
        USERS_UPDATE(true, false, false, false, new SyncTask[]{
                SyncTask.DOWNLOAD_USERS, SyncTask.DOWNLOAD_USER_GROUPS}),
        GLOBAL_PARAMETERS_UPDATE(true, false, false, true, new SyncTask[]{
                SyncTask.DOWNLOAD_GLOBAL_PARAMETERS, SyncTask.COPY_GLOBAL_PARAMETERS}),
        POSITIONING_CONFIG_UPDATE(true, false, false, true, new SyncTask[]{
                SyncTask.DOWNLOAD_POSITIONING_CONFIGURATION, SyncTask.DOWNLOAD_NTRIP_SERVERS,
                SyncTask.COPY_POSITIONING_CONFIG}),
        ASSET_TYPES_UPDATE(true, false, false, false, new SyncTask[]{SyncTask.ASSET_TYPES_PULL}),
        COPY_USER_ASSIGNED_MODULES(true, false, false, false, new SyncTask[]{
                SyncTask.COPY_USER_ASSIGNED_MODULES});

        private final boolean userScoped;
        private final boolean silent;
        public final boolean singleTransactionWorkDatabase;
        private final boolean tempDbClear;
        private final List<SyncTask> tasks;

        SyncTaskSet(boolean userScoped, boolean silent, boolean singleTransactionWorkDatabase,
                    boolean tempDbClear, SyncTask[]... parts) {
            this.userScoped = userScoped;
            this.silent = silent;
            this.singleTransactionWorkDatabase = singleTransactionWorkDatabase;
            this.tempDbClear = tempDbClear;
            List<SyncTask> all = new ArrayList<>();
            for (SyncTask[] part : parts) {
                all.addAll(Arrays.asList(part));
            }
            this.tasks = Collections.unmodifiableList(all);
        }

        public List<SyncTask> getTasks() {
            return tasks;
        }

        public boolean isUserScoped() {
            return userScoped;
        }

        public boolean getIsSilent() {
            return silent;
        }

        public boolean needsTempDbClear() {
            return tempDbClear;
        }
    }

    /** Collects the result of a task run with a callback, for a {@code CallbackAggregator}. */
    public static class DefaultCallback implements TaskCallback<SimpleTaskResult>, ResultCallback<SimpleTaskResult> {
        private final int index;
        private volatile SimpleTaskResult result;

        public DefaultCallback(int index) {
            this.index = index;
        }

        @Override
        public void onComplete(SimpleTaskResult result) {
            this.result = result;
        }

        @Override
        public void onProgress(BaseTask.TaskProgress progress) {
            taskCallback.onProgress(progress);
        }

        @Override
        public void onCancelled() {
            this.result = SimpleTaskResult.CANCELLED_RESULT;
        }

        @Override
        public SimpleTaskResult getResult() {
            return result;
        }

        public int getIndex() {
            return index;
        }
    }

    /** The sync service is up: set by its first run (App starts it with no tasks), kept for the process. */
    public static volatile boolean isRunning = false;
    /** A sync run is under way (between beginSync and endSync). */
    public static volatile boolean isSyncing = false;
    /** The program is in the foreground, so a step may ask the user (sign in again, update). */
    public static volatile boolean interactive = true;
    /** A user has signed in (set by the session). */
    public static volatile boolean loggedIn = false;
    /** The signed-in user's session has not timed out while the program was in the background. */
    public static volatile boolean userSessionActive = false;
    /** Seconds in the background after which the session ends; 0 or less: never. */
    public static long sessionTimeoutSeconds = 0;
    /** When the last sync started (ms). */
    public static long lastSyncTime = 0;

    private static long backgroundSince = 0;
    private static long syncStartNanos = 0;
    private static volatile SyncService runningService;

    static final MutableStateFlow<SyncProgress> progressState = StateFlowKt.MutableStateFlow(null);
    /** The progress of the running sync shown to the user; null when none is shown. */
    public static final StateFlow<SyncProgress> syncProgress = progressState;

    /** Hands a running step's progress on to the sync progress. */
    public static final TaskCallback<SimpleTaskResult> taskCallback = new TaskCallback<SimpleTaskResult>() {
        @Override
        public void onComplete(SimpleTaskResult result) { }

        @Override
        public void onProgress(BaseTask.TaskProgress progress) {
            SyncService service = runningService;
            if (service != null && progress != null) {
                String message = progress.messageWithProgress != null ? progress.messageWithProgress : progress.message;
                int percent = progress.progress == null ? -1
                        : progress.max == null || progress.max == 0 ? progress.progress : progress.progress * 100 / progress.max;
                service.showProgress(service.runSilently, service.userId, "", message == null ? "" : message, percent);
            }
        }

        @Override
        public void onCancelled() { }
    };

    // ---- state of this service's run ----
    protected long taskId = -1;
    protected volatile boolean cancelled = false;
    protected boolean runSilently = false;
    protected long userId = -1;
    protected Date syncStartDate = new Date();
    protected String serverVersionStr;
    protected Map<Object, String> authTokenMap;
    protected HashMap<String, Object> webMapLayerList;
    protected SyncSummary syncSummary;

    public static void onForeground() {
        if (backgroundSince > 0 && sessionTimeoutSeconds > 0
                && System.currentTimeMillis() - backgroundSince > sessionTimeoutSeconds * 1000L) {
            AppLog.logInfo("Session timed out in the background");
            userSessionActive = false;
        } else {
            userSessionActive = loggedIn;
        }
        backgroundSince = 0;
        interactive = true;
    }

    public static void onBackground() {
        backgroundSince = System.currentTimeMillis();
        interactive = false;
    }

    public static void logMessage(String message) {
        AppLog.logInfo("Sync: " + message);
    }

    /** Logs a point of the running sync with the milliseconds since it started. */
    public static void logTiming(String message) {
        AppLog.logInfo("Sync timing: " + message + " (" + (System.nanoTime() - syncStartNanos) / 1000000L + " ms)");
    }

    /**
     * The result of a failed step: its status with the server's text; a refused sign-in
     * (UNAUTHORIZED_*) is told to the user even in a silent sync.
     */
    public static SimpleTaskResult checkForAuthError(ErrorStatus status, String payload) {
        if (status.name().startsWith("UNAUTHORIZED")) {
            SimpleTaskResult result = new SimpleTaskResult(status, null, payload);
            result.setNotifyUser(true);
            return result;
        }
        if (payload == null || payload.isEmpty()) {
            return new SimpleTaskResult(status);
        }
        return new SimpleTaskResult(status, null, payload);
    }

    /** Copies the table of that DAO, as copyTableToLive(String) does. */
    public static SimpleTaskResult copyTableToLive(com.welvavex.common.db.BaseDao<?> table) {
        return copyTableToLive(table.getTableName());
    }

    /** Copies a table of config_temp.db over the same table of config.db (both open in the caller's execute). */
    public static SimpleTaskResult copyTableToLive(String table) {
        return copyTableToLive(table, "config.db", "config_temp.db");
    }

    /** Copies a table of the temp database over the same table of the live one (the positioning tables live in tpsdk.db). */
    public static SimpleTaskResult copyTableToLive(String table, String liveDb, String tempDb) {
        DatabaseHelper live = DatabaseManager.getInstance().getHelper(liveDb);
        DatabaseHelper temp = DatabaseManager.getInstance().getHelper(tempDb);
        SQLiteDatabase db = live.getWritableDatabase();
        // The rows are read through the temp database's own connection: a caller's transaction on it (execute with both
        // databases) locks the file against a second connection, which an ATTACH would open.
        try (Cursor rows = temp.getReadableDatabase().rawQuery("SELECT * FROM " + table, null)) {
            db.execSQL("DELETE FROM main." + table);
            while (rows.moveToNext()) {
                ContentValues values = new ContentValues();
                for (int i = 0; i < rows.getColumnCount(); i++) {
                    String column = rows.getColumnName(i);
                    switch (rows.getType(i)) {
                        case Cursor.FIELD_TYPE_NULL: values.putNull(column); break;
                        case Cursor.FIELD_TYPE_INTEGER: values.put(column, rows.getLong(i)); break;
                        case Cursor.FIELD_TYPE_FLOAT: values.put(column, rows.getDouble(i)); break;
                        case Cursor.FIELD_TYPE_BLOB: values.put(column, rows.getBlob(i)); break;
                        default: values.put(column, rows.getString(i));
                    }
                }
                db.insertOrThrow(table, null, values);
            }
            return SimpleTaskResult.SUCCESS_RESULT;
        } catch (RuntimeException e) {
            AppLog.logFatalWithException("Failed to copy table " + table + " from config_temp.db", e);
            return SimpleTaskResult.FAILURE_RESULT;
        }
    }

    /** Marks the end of the running sync. */
    public static void endSync() {
        SyncService service = runningService;
        runningService = null;
        isSyncing = false;
        progressState.setValue(null);
        if (service != null) {
            service.taskId = -1;
        }
        logTiming("Sync end");
    }

    protected void beginSync() {
        syncStartNanos = System.nanoTime();
        runningService = this;
        isRunning = true;
        isSyncing = true;
    }

    // ---- starting and stopping ----

    public void startSync(long userId, boolean runSilently, SyncTaskSet taskSet) {
        startSync(userId, runSilently, taskSet, null);
    }

    public void startSync(long userId, boolean runSilently, SyncTaskSet taskSet, Long applicationId) {
        if (isSyncing) {
            AppLog.logInfo("Sync " + taskSet + " not started: a sync is running");
            return;
        }
        this.userId = userId;
        // the run starts here, not when its coroutine begins: a cancel asked before the first step stays
        cancelled = false;
        isSyncing = true;
        sync(userId, runSilently, taskSet, applicationId);
    }

    public void performSync(long userId, boolean runSilently, SyncTaskSet taskSet, Long applicationId) {
        startSync(userId, runSilently, taskSet, applicationId);
    }

    /** Runs the steps of the set; the outcome comes through {@link #notifySyncResult}. */
    public abstract void sync(long userId, boolean runSilently, SyncTaskSet taskSet, Long applicationId);

    /** Asks the running sync to stop after the current step, cancelling that step's task. */
    public void cancelSync() {
        if (!isSyncing) {
            return;
        }
        cancelled = true;
        if (taskId != -1) {
            BaseTask.cancel(taskId);
        }
    }

    public void stopSync() {
        cancelSync();
    }

    public void stop() {
        stopSync();
    }

    /** The progress dialog's cancel: as cancelSync. */
    public void cancel() {
        cancelSync();
    }

    public boolean isSyncing() {
        return isSyncing;
    }

    public boolean isCancelling() {
        return isSyncing && cancelled;
    }

    public boolean isSyncCancelled() {
        return cancelled;
    }

    public void setRunSilently(boolean runSilently) {
        this.runSilently = runSilently;
    }

    public void release() {
        webMapLayerList = null;
        authTokenMap = null;
    }

    // ---- progress and result ----

    public void showProgress(boolean runSilently, long userId, String title, String message, int percent) {
        if (!runSilently) {
            progressState.setValue(new SyncProgress(message, Math.max(percent, 0)));
        }
        EventBus.getDefault().post(new SyncProgressEvent(null, message, percent, userId, runSilently, null));
    }

    protected void notifySyncResult(boolean runSilently, SimpleTaskResult result, long userId) {
        SimpleTaskResult finalResult = result != null ? result : SimpleTaskResult.FAILURE_RESULT;
        logMessage("Result: " + finalResult.describe());
        progressState.setValue(null);
        EventBus.getDefault().post(new SyncProgressEvent(finalResult, "", 100, userId, runSilently, syncSummary));
        syncSummary = null;
    }

    protected void updateNotification(boolean syncing, SimpleTaskResult result) {
        showSyncNotification(syncing, result);
    }

    /** Shows, updates or removes the sync notification; none here. */
    public void showSyncNotification(boolean runSilently, SimpleTaskResult result) {
    }

    /** Drops what the last configuration download left in config_temp.db. */
    protected void clearTempDatabase() {
        FormDefinitionStore.clearConfigDatabase(true);
    }
}
