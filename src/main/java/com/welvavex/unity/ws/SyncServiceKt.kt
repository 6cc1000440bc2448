/*
 * Runs the app's synchronisation as an ordered list of SyncTask steps in a coroutine. sync()
 * resets per-run fields, may wrap work.db in one transaction and passes the steps to runTasks,
 * which runs each through runTask, then its follow-on steps, stopping at the first failure of a
 * non-optional step. Most step methods wrap a background task through runStep, which records
 * taskId so that cancelling reaches it. Configuration steps fill config_temp.db, and
 * finishConfigDb copies it into config.db. Fields such as authTokenMap and webMapLayerList carry
 * values between the steps of one run, so step order matters.
 */
package com.welvavex.unity.ws

import android.content.ContentValues
import android.util.Log
import com.welvavex.common.Platform
import com.welvavex.common.db.DatabaseManager
import com.welvavex.common.db.DbUtils
import com.welvavex.common.model.global.DeviceUsers
import com.welvavex.common.util.AppLog
import com.welvavex.common.util.SettingsStore
import com.welvavex.unity.FeatureServiceDefaults
import com.welvavex.unity.WebMapRefreshEvent
import com.welvavex.unity.State
import com.welvavex.unity.data.FormDefinitionStore
import com.welvavex.unity.data.OrganisationManager
import com.welvavex.unity.model.common.Module
import com.welvavex.unity.model.common.ModuleWebMapConfig
import com.welvavex.unity.ui.AppUiHelper
import com.welvavex.unity.ws.webmap.WebMapAPIService
import com.welvavex.util.android.task.SimpleTaskResult
import com.welvavex.util.android.task.SyncTaskParams
import com.welvavex.util.android.task.SyncTaskResult
import com.welvavex.util.android.ws.WebServiceException
import org.greenrobot.eventbus.EventBus
import java.util.ArrayList
import java.util.Date
import java.util.LinkedHashMap
import com.welvavex.unity.db.config.sql.WorkOrderTypeTable
import com.welvavex.unity.db.work.DomainItem
import com.welvavex.unity.db.work.sql.WorkOrderTable
import com.welvavex.unity.model.common.DomainItemClassification
import com.welvavex.unity.model.common.WebMapLayer
import com.welvavex.unity.util.BackupUtil
import com.welvavex.unity.ws.webmap.WebMapLayerList
import com.welvavex.unity.ws.webmap.WebMapSyncUtil
import com.welvavex.util.android.JsonMapper
import com.welvavex.util.android.task.BaseTask
import com.welvavex.util.android.task.TaskCreateException
import com.welvavex.util.android.ui.UiMessage
import com.welvavex.util.android.ws.WebServiceException.ErrorStatus
import kotlin.jvm.internal.Ref
import text.StringUtils2
import com.fasterxml.jackson.core.JsonProcessingException
import com.welvavex.unity.AuthExceptionHandler
import com.welvavex.unity.json.config.FormDefinitionModel
import com.welvavex.cityworks.api.CityworksAPIService
import com.welvavex.unity.cityworks.common.AllActivitySync
import com.welvavex.unity.cityworks.common.AttachmentsSync
import com.welvavex.unity.cityworks.common.CityworksApiUrl
import com.welvavex.unity.cityworks.common.CityworksConfig
import com.welvavex.unity.cityworks.common.CityworksOperationalState
import com.welvavex.unity.cityworks.common.CityworksUserSync
import com.welvavex.unity.cityworks.common.CommonConfigSync
import com.welvavex.unity.cityworks.common.CommonUtil
import com.welvavex.unity.cityworks.inspections.InspectionDomainSeeder
import com.welvavex.unity.cityworks.inspections.InspectionTemplatesSync
import com.welvavex.unity.cityworks.map.MapServiceConfigurations
import com.welvavex.unity.cityworks.servicerequests.ServiceRequestConfig
import com.welvavex.unity.cityworks.servicerequests.ServiceRequestTemplateSync
import com.welvavex.unity.cityworks.sql.config.CWServiceRequestTemplate
import com.welvavex.unity.cityworks.workorders.CityworksWorkOrderConfig
import com.welvavex.unity.cityworks.workorders.CustomFieldConfig
import com.welvavex.unity.cityworks.workorders.WorkOrderTemplatesSync
import com.welvavex.unity.db.config.sql.ModuleWorkOrderTypeTable
import com.welvavex.unity.db.work.AttachmentData
import com.welvavex.unity.db.work.AttachmentFile
import com.welvavex.unity.model.work.Sequence
import com.welvavex.util.arcgis.CityworksGeodatabaseManager
import java.text.DateFormat
import java.text.SimpleDateFormat
import org.springframework.http.HttpStatus
import org.springframework.web.client.HttpClientErrorException
import org.sqlite.database.SQLException
import com.welvavex.common.util.DataValidationException
import com.welvavex.unity.StringResources
import com.welvavex.unity.data.FeatureLayerDefinitionStore
import com.welvavex.unity.db.config.FormDefinitionData
import com.welvavex.unity.db.config.WorkOrderTypeData
import com.welvavex.unity.model.common.MapLayer
import com.welvavex.unity.model.forms.AttributeDefinition
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.sqlite.database.sqlite.SQLiteDatabase
import com.welvavex.unity.data.AuthCredentials
import com.welvavex.unity.db.work.BaseDomainItem
import com.welvavex.unity.db.work.DomainItemRelationship
import com.welvavex.unity.db.work.FormData
import com.welvavex.unity.data.Credentials
import com.welvavex.unity.db.JsonListSerializer
import com.welvavex.unity.json.arcgis.FeatureLayerDefinitionJson
import com.welvavex.common.util.TextUtils2
import com.welvavex.util.android.task.ProgressReportingTask
import java.util.Collections
import java.util.HashMap
import java.util.HashSet
import callbacks.CallbackAggregator
import com.welvavex.util.android.ws.AttachmentUploadTask
import com.welvavex.util.android.ws.AttachmentDownloadTask
import com.welvavex.util.android.ws.TelogAttachmentUploadTask
import com.welvavex.util.android.ws.JsonWebServiceTask
import com.welvavex.common.util.BaseNetworkUtils
import com.welvavex.unity.db.SyncSummary
import com.welvavex.unity.json.config.OrganisationalUnit
import com.welvavex.unity.model.config.ScriptChain
import com.welvavex.unity.json.work.AvailableAttachmentJson
import com.welvavex.unity.ws.SyncService.SyncTask

/**
 * The sync service itself. Subclasses provide the attachment push, pull and download tasks, the
 * web map download and the connectivity callback. Constructing one stores it in the companion's
 * fields (see init), so a second instance replaces the first for callers that read those fields.
 */
abstract class SyncServiceKt protected constructor() : SyncService() {

    /**
     * Holds the service's shared references and helpers that work only on what they are handed or
     * on the session state.
     */
    companion object {
        /**
         * The sync service App installs (a WebMapSyncService). The program's callers reach it
         * under each of the names below; all of them are this one service.
         */
        @get:JvmName("currentInstance")
        lateinit var instance: SyncServiceKt
            private set

        /**
         * The property's getter is renamed currentInstance for the JVM, so this function can keep
         * the name getInstance without a clashing method signature. Reading instance before any
         * SyncServiceKt has been constructed throws UninitializedPropertyAccessException, as does
         * reading each alias below.
         */
        @JvmStatic
        fun getInstance(): SyncServiceKt = instance
        /**
         * These aliases are assigned together with instance in init, so they all hold the same
         * object.
         */
        lateinit var webMapSyncService: SyncServiceKt
        lateinit var syncService: SyncServiceKt
        lateinit var syncManager: SyncServiceKt
        lateinit var syncHandler: SyncServiceKt
        lateinit var autoSyncScheduler: SyncServiceKt

        /** The positioning tables of tpsdk_temp.db that COPY_POSITIONING_CONFIG puts in use (TpsdkDatabase makes them in both). */
        private val POSITIONING_TABLES = listOf("connectiontype", "ntripserver", "positioningconfig", "correctiontype", "ntripsource")

        /**
         * Writes the web map's enabled flag, default extent and last-modified time into the live
         * web map config row of the module. The false passed to updateRows sits where
         * createShimForWebMapConfig passes its tempdb flag, so this targets config.db rather than
         * config_temp.db. refreshWebMap calls it inside a config.db execution, after the temp
         * tables were copied.
         */
        private fun saveWebMapConfig(answer: Answer<Boolean>, oldExtent: String?, modified: Long?, webMapConfig: ModuleWebMapConfig)  {
            val values = ContentValues()
            values.put("webMapEnabled", answer.value)
            DbUtils.putString(values, ModuleWebMapConfig.TABLE.getColumn("webMapDefaultExtent"), oldExtent)
            DbUtils.putLong(values, ModuleWebMapConfig.TABLE.getColumn("lastModified"), modified)
            ModuleWebMapConfig.TABLE.updateRows(
                    false,
                    "applicationId = ?",
                    arrayOf(webMapConfig.applicationId.toString()),
                    values
            )
        }

        /**
         * Sends the session's modified work orders that are real work orders through a work order
         * push task and reports the outcome. It records the ids being pushed in the session for
         * SYNC_COMPLETE, runs the task on the calling thread with its id in syncService.taskId,
         * and on success prunes the modified lists through cleanModifiedIds. A non-empty payload
         * from a successful push is treated as error text: a backup is made, and a parsed
         * UiMessage becomes an UNKNOWN result carrying its title and message.
         */
        private fun pushWorkOrders(syncService: SyncServiceKt): SimpleTaskResult {
            val modifiedWorkOrderIds = State.getSession().getModifiedWorkOrders()
            // Selects the ids of work order types whose domain item classification has one of the
            // four short codes listed below; buildPlaceholders(4) must match the number of codes
            // passed.
            val shortCodesQuery = "SELECT _id FROM workordertype " +
                    "WHERE domain_item_classification_id IN (" +
                    "SELECT id FROM domainitemclassification " +
                    "WHERE shortCode IN (" +
                    DbUtils.buildPlaceholders(4) +
                    "))"
            val pseudoWorkorderTypes = WorkOrderTypeTable.TABLE.queryIdList(
                false, shortCodesQuery,
                DbUtils.toStringArray(
                    listOf(
                        DomainItemClassification.ShortCodes.CWI,
                        DomainItemClassification.ShortCodes.CWW,
                        DomainItemClassification.ShortCodes.RTU,
                        DomainItemClassification.ShortCodes.TMO
                    )
                )
            )
            // keep only real work orders
            val query = "SELECT * FROM workorder " +
                    "WHERE id IN (" + DbUtils.buildPlaceholders(modifiedWorkOrderIds.size) + ") " +
                    "AND workordertype_id NOT IN (" +
                    DbUtils.buildPlaceholders(pseudoWorkorderTypes.size) + ")"
            // The argument array lists the modified ids first and the excluded type ids second,
            // the same order as the two placeholder groups in the query. With 3 modified ids and 2
            // excluded types, the first 3 values fill id IN (...) and the last 2 fill the NOT IN
            // list.
            val modifiedRegularWorkOrders = WorkOrderTable.TABLE.queryCollection(
                ArrayList<DomainItem>(), false,
                query,
                DbUtils.toStringArray(modifiedWorkOrderIds, pseudoWorkorderTypes)
            ) as List<DomainItem>
            // completeSync reads these ids back when the SYNC_COMPLETE step runs, so they are
            // stored before the push starts.
            State.getSession().setSyncingWorkOrderIds(modifiedRegularWorkOrders.map { it.id })
            val task = try {
                SyncTasks.createWorkOrderPushTask(
                    "work order push",
                    State.getSession().lazyTaskPersistence(),
                    modifiedRegularWorkOrders.map { it.id }
                )
            } catch (e: TaskCreateException) {
                return SimpleTaskResult(ErrorStatus.UNKNOWN)
            }
            // Storing the task id lets cancelSync find the running push. This method does not
            // reset it; runTasks sets taskId to -1 after the step returns.
            syncService.taskId = task.id
            val result = task.runSynchronously()
            // On failure the modified ids stay as they are, and checkForAuthError decides the
            // returned result from the status and payload.
            if (ErrorStatus.SUCCESS != result.status) {
                return SyncService.checkForAuthError(result.status, result.payload)
            }
            //clear modified work orders
            syncService.cleanModifiedIds()

            //Handle Error Dialog Msg
            val resultMessage = result.payload
            // This is reached only after a SUCCESS status, so a payload here is treated as error
            // text even though the push itself reported success.
            if (!StringUtils2.isEmpty(resultMessage)) {
                AppLog.logFatal("Error(s) from work order push")
                BackupUtil.createBackup()
                // If the payload does not parse into a UiMessage, the method falls through and
                // returns the push's own SUCCESS status.
                val dialogMsg = UiMessage.parse(resultMessage)
                if (dialogMsg != null) {
                    val title = dialogMsg.title
                    val msg = dialogMsg.message
                    return SimpleTaskResult(ErrorStatus.UNKNOWN, title, msg)
                }
            }
            return SimpleTaskResult(result.status)
        }
    }

    /**
     * Every construction overwrites the companion's references, so the most recently created
     * service is the one reached through instance and through all five aliases.
     */
    init {
        instance = this
        webMapSyncService = this
        syncService = this
        syncManager = this
        syncHandler = this
        autoSyncScheduler = this
    }

    /**
     * Looks up the SSO configuration of the current organisation's provider and asks the web map
     * API for the map's initial extent and last-modified time. The !! on the organisation and its
     * description throws when there is no current organisation. A missing base URL or a failed
     * answer yields null, which getWebMapInfoImpl turns into an empty map.
     */
    private suspend fun getInitialExtentAndLastModifiedTimestampForWebMap(webMapId: String): Map<String, Any>? {
        val org = OrganisationManager.getCurrentOrganisation()
        val ssoConfig = FormDefinitionStore.getSsoConfig(DeviceUsers.getSsoProviderNameForOrg(org!!.description!!), org)
        if (ssoConfig?.baseUrl == null) {
            return null
        }
        val answer = WebMapAPIService().fetchInitialExtentResponseAndTimestamp(webMapId, ssoConfig.baseUrl!!, AuthExceptionHandler.getInstance().getAuthErrorMessage())
        // The answer's value is cast to a map without checking its keys. Callers read "extent" as
        // a String and "modified" as a Long.
        return if (!answer.isFailure) answer.value as Map<String, Any>? else null
    }

    /**
     * Downloads again the web map configuration of modules whose web map changed on the server. It
     * collects the user's modules with an enabled, non-Cityworks web map. Only when
     * shouldUpdateWebMap reports an expired interval does it fetch each map's info and compare
     * timestamps. A changed map is rebuilt into config_temp.db, its feature layer tables are
     * copied to config.db, the live row is updated and listeners are told through EventBus. The
     * method returns success even when a map could not be fetched or rebuilt.
     */
    private suspend fun refreshWebMap(): SimpleTaskResult {
        val applicationIds = FormDefinitionStore.findModuleIdsForUser(false, State.getSession().currentUserId);
        val webMapEnabledApplications = ArrayList<Long>();

        // A module whose ModuleWebMapConfig.get returns null, or whose flag is not true, is left
        // out.
        for (applicationId in applicationIds) {
            // Skipping Cityworks WebMap Config
            if (!Module.isCityworksWebGISModule(applicationId) && ModuleWebMapConfig.get(applicationId)?.webMapEnabled == true) {
                webMapEnabledApplications.add(applicationId);
            }
        }

        if (webMapEnabledApplications.isEmpty()) {
            return SimpleTaskResult.SUCCESS_RESULT;
        }

        // Read once before the loop, so every module in this run shares the same decision.
        val refreshNeeded = shouldUpdateWebMap();

        // Caches web map info by web map id, so modules sharing one web map cause a single lookup.
        val alreadyChecked = LinkedHashMap<String, Map<String, Any?>?>();
        val org = OrganisationManager.getCurrentOrganisation();
        val selectedSsoProvider = DeviceUsers.getSsoProviderNameForOrg(org!!.description!!)
        val ssoConfig = FormDefinitionStore.getSsoConfig(selectedSsoProvider, org)

        for (applicationId in webMapEnabledApplications) {
            val moduleWebMapConfig = ModuleWebMapConfig.get(applicationId);

            if (refreshNeeded) {
                // With the default getWebMapInfo, a failed lookup gives an empty map rather than
                // null. In that case extent and modified read as null, and no refresh happens for
                // this module.
                val existingInfo = alreadyChecked[moduleWebMapConfig!!.webMapId] ?: getWebMapInfo(moduleWebMapConfig.webMapId!!)
                val extent = existingInfo?.let { it["extent"] as String? }
                val newModified = existingInfo?.let { it["modified"] as Long? }

                alreadyChecked[moduleWebMapConfig.webMapId!!] = existingInfo;

                // Both timestamps must be known, so a module that never stored a modified time is
                // not refreshed here. Example: stored 1000 and server 2000 refreshes; stored 2000
                // and server 2000 does not, because before() is strict.
                if (newModified != null && moduleWebMapConfig.modified != null) {
                    if (Date(moduleWebMapConfig.modified!!).before(Date(newModified))) {
                        AppLog.logInfo("Webmap for module " + moduleWebMapConfig.applicationId + " is updated. Refreshing now");

                        // Writes into config_temp.db (tempdb true) and passes the info fetched
                        // above, so createShimForWebMapConfig does not fetch it again.
                        val answer = createShimForWebMapConfig(moduleWebMapConfig, existingInfo, State.getSession().currentUserId, true, ssoConfig.baseUrl!!)

                        // Only a successful rebuild is committed. A false or error answer leaves
                        // config.db untouched, and the live row keeps its old timestamp, so the
                        // comparison fails again at the next expired interval.
                        if (answer.value == true) {
                            commitTempUserFiles(State.getSession().currentUserId)
                            commitTempConfigDatabases(moduleWebMapConfig.applicationId)

                            // commit config database
                            DatabaseManager.getInstance().execute(arrayListOf("config.db")) {
                                saveWebMapConfig(answer, extent, newModified, moduleWebMapConfig)
                            }
                            // Lets listeners reload feature service defaults after a web map
                            // config changed; an open map screen reloads its layers.
                            EventBus.getDefault().post(FeatureServiceDefaults())
                            EventBus.getDefault().postSticky(WebMapRefreshEvent())
                        }
                    }
                }
            }
        }

        // The check time is recorded whenever at least one module has an enabled web map, whether
        // or not the interval had expired in this call. shouldUpdateWebMap measures its interval
        // from this value.
        SettingsStore.getOverrideStore().putDate(State.UserSpecificPrefs.pk_last_update_check_for_webmap.name, Date())

        return SimpleTaskResult.SUCCESS_RESULT
    }

    /**
     * Runs the steps in order and returns the result of the last step run. For each step it shows
     * progress, calls runTask, merges the refresh flag, runs the follow-on steps a successful
     * result carries (recursively), and stops after a cancel or at the first failure of a
     * non-optional step. An optional step's failure becomes the current result, but the loop goes
     * on and a later step replaces it. With no steps, the FAILURE_RESULT initial value is
     * returned.
     */
    private suspend fun runTasks(taskByUser: Collection<SyncTaskParams>, userId: Long, app: Long?): SimpleTaskResult {
        var result: SimpleTaskResult = SimpleTaskResult.FAILURE_RESULT;
        val numTasks = taskByUser.size
        var taskNum = 0
        var isRefreshRequired = false

        AppUiHelper.getInstance().refresh();

        for (userTask in taskByUser) {
            val syncTask = userTask.getSyncTask()
            SyncService.logMessage("Task start: $syncTask");
            // Progress is the share of steps done before this one. With 4 steps, the third starts
            // at (2 * 100) / 4 = 50 percent. taskNum stays below numTasks inside the loop, so the
            // 100 branch is not reached here.
            val percentComplete = if (taskNum < numTasks) (taskNum * 100) / numTasks else 100
            showProgress(runSilently, userId, "", Platform.getInstance<Platform>().getStringById(syncTask.getTitleResId()), percentComplete)

            // Cleared before each step so that a cancel cannot reach the previous step's task. The
            // step methods set it while their task runs.
            taskId = -1L
            result = runTask(syncTask, userTask.getParams(), userId, app)
            // These are shared constants. Copying them into a new SimpleTaskResult keeps
            // setOptional and setRefreshRequired below from changing objects that other code
            // compares by identity.
            if (result === SimpleTaskResult.SUCCESS_RESULT || result === SimpleTaskResult.FAILURE_RESULT ||
                    result === SimpleTaskResult.CANCELLED_RESULT || result === SimpleTaskResult.UNAUTHORIZED_RESULT) {
                result = SimpleTaskResult(result.status)
            }
            result.setOptional(syncTask.isOptional())
            // A refresh request from any step, including a failed optional one, is remembered for
            // the final result.
            isRefreshRequired = isRefreshRequired || result.isRefreshRequired
            taskId = -1
            // Once a step's result asks to notify the user, later steps show their progress with
            // runSilently false.
            runSilently = runSilently && !result.isNotifyUser

            // A cancel during the step overrides whatever the step returned.
            if (cancelled) {
                result = SimpleTaskResult(WebServiceException.ErrorStatus.CANCELLED)
            }

            // The outer test also admits optional steps, but the inner test runs follow-on steps
            // only for a successful result. A failed follow-on result replaces the step's success,
            // so the break test below sees it.
            if (!cancelled && (WebServiceException.ErrorStatus.SUCCESS === result.status || syncTask.isOptional())) {
                if (WebServiceException.ErrorStatus.SUCCESS === result.status && result is SyncTaskResult &&
                        result.hasFollowOnTasks()) {
                    val followupResult = runTasks(result.followOnTasks, userId, app)
                    isRefreshRequired = isRefreshRequired || followupResult.isRefreshRequired
                    if (WebServiceException.ErrorStatus.SUCCESS !== followupResult.status) {
                        result = followupResult
                    }
                }
            }

            taskNum++

            if (cancelled) {
                // Checked again because a cancel may arrive while follow-on steps were running.
                result = SimpleTaskResult(WebServiceException.ErrorStatus.CANCELLED)
            }

            // Example: step A (optional) fails, step B (required) succeeds, then step C. A's
            // failure does not stop the loop, B's result replaces it, and C runs. Had B failed, C
            // would not run and B's result would be returned.
            if (cancelled || (WebServiceException.ErrorStatus.SUCCESS != result.status && !result.isOptional)) {
                break
            }

            SyncService.logMessage("Task end: $syncTask");
        }

        // The accumulated flag is applied only to a successful final result; a failed result keeps
        // whatever flag it carried itself.
        if (WebServiceException.ErrorStatus.SUCCESS === result.status) {
            result.setRefreshRequired(isRefreshRequired)
        }

        return result;
    }

    /**
     * Tells whether the web map should be refreshed: true when no check has been recorded yet or when the
     * update interval (in minutes, 240 by default) has passed since the last check.
     *
     * @return true if the web map update interval has expired
     */
    private fun shouldUpdateWebMap(): Boolean {
        var updateInterval: Long? = null
        val mins = FormDefinitionStore.getGlobalParameterCached(false, null, "WEB_MAP_UPDATE_INTERVAL_MINS")
        val minsValue = mins?.`val`
        if (minsValue == null) {
            AppLog.logInfo(
                "GlobalParameter WEB_MAP_UPDATE_INTERVAL_MINS not available. Using default Interval of 240 mins"
            )
            updateInterval = 240L
        } else {
            updateInterval = minsValue.toLong()
        }

        // The last check time is read from the override store, where refreshWebMap writes it.
        // Example with an interval of 240: a check 100 minutes ago returns false, a check 240 or
        // more minutes ago returns true, and no stored time returns true.
        val lastCheckTimeUtc = SettingsStore.getOverrideStore().getDate(
            State.UserSpecificPrefs.pk_last_update_check_for_webmap.name,
            null
        )

        if (lastCheckTimeUtc != null) {
            val curUtcTime = Date()
            var diff = curUtcTime.time - lastCheckTimeUtc.time
            // Integer division truncates, so 239 minutes and 59 seconds counts as 239 and stays
            // below a 240 interval.
            val timeInMinutes = diff / 1000 / 60 // Convert Timestamp difference to minutes

            if (timeInMinutes >= updateInterval) {
                AppLog.logInfo("Web update interval expired.")
            } else {
                //Do not Sync
                return false
            }
        }
        return true
    }

    /**
     * Runs the Telog configuration pull only when the user has work order types, and returns
     * success whatever the pull's outcome; a failed pull is only logged. An
     * HttpClientErrorException thrown by the pull is not caught here; runTask turns a 401 from it
     * into UNAUTHORIZED_RESULT.
     */
    private fun pullTelogConfig(id: Long): SimpleTaskResult {
        val result: SimpleTaskResult = if (FormDefinitionStore.getWorkOrderTypesForUser(id).size > 0) {
            AppLog.logInfo("Sync pull telog Config...")
            TelogConfigPullTask(id).runSynchronously()
        } else {
            SimpleTaskResult.SUCCESS_RESULT
        }

        if (result.status != ErrorStatus.SUCCESS) {
            AppLog.logFatal("Cannot fetch WKID for telog...Using 4326 for telog data")
        }

        return SimpleTaskResult.SUCCESS_RESULT
    }

    /**
     * A failed asset type pull is logged but not reported. On success, the recorded update time is
     * syncStartDate, the start of this sync run, rather than the current time.
     */
    private fun pullAssetTypes(): SimpleTaskResult {
        AppLog.logInfo("Sync pull Asset Types...")
        var result = AssetTypesPullTask().runSynchronously()
        if (result?.status != ErrorStatus.SUCCESS) {
            AppLog.logFatal("Cannot fetch Asset types")
        } else {
            SettingsStore.getDefaultStore().putDate(
                State.UserSpecificPrefs.pk_last_update_asset_types.name,
                syncStartDate
            )
        }
        return SimpleTaskResult.SUCCESS_RESULT
    }

    /**
     * Runs the Telog check task synchronously and casts its result. A null result makes the !!
     * throw a NullPointerException, which runTask catches as a RuntimeException and reports as a
     * failure.
     */
    private fun checkAndSyncTelogTasks(id: Long): SimpleTaskResult {
        val checkAndSyncTelogTasksTask = CheckAndSyncTelogTask(
            "Check And Sync Telog Tasks",
            State.getSession().getTaskStore(),
            State.getSession().lazyTaskPersistence(),
            id
        ).runSynchronously()

        return checkAndSyncTelogTasksTask!! as SimpleTaskResult
    }

    /**
     * Copies the feature layer tables that web map syncing wrote into config_temp.db over to
     * config.db, after deleting the module's temporary map layer selections. Both databases are
     * handed to DatabaseManager.execute together. A failed table copy is logged, and the loop goes
     * on with the remaining tables.
     */
    private fun commitTempConfigDatabases(id: Long) {
        // call method to copy webmap tables (that were inserted into config_temp) to config table
        val dbNames = ArrayList<String>()
        dbNames.add("config_temp.db")
        dbNames.add("config.db")
        // The lambda sets this to false when any table copy fails; it is read after execute
        // returns.
        val status = Ref.BooleanRef()
        status.element = true

        DatabaseManager.getInstance().execute(dbNames) {
            FormDefinitionStore.deleteTemporaryMapLayerSelections(false, id)
            for (table in FormDefinitionStore.featureLayerTables) {
                if (SyncService.copyTableToLive(table).status != ErrorStatus.SUCCESS) {
                    status.element = false
                    AppLog.logInfo("Error in copying webmap related tables to live db")
                }
            }
        }
        //if no errors are present do the following
        if (status.element) {
            // The caches are cleared and config_temp.db emptied only when every table copied.
            // After a failure, the temp data stays in place and the caches are not cleared.
            FormDefinitionStore.clearCache()
            FormDefinitionStore.clearConfigDatabase(true)
        }
    }

    /**
     * Downloads a web map's JSON and turns its operational layers and tables into the app's map
     * layers for the module, in config_temp.db or config.db as tempdb selects. A failure to create
     * layers or basemaps sets success to false but does not stop the method. The module's web map
     * row is written at the end with webMapEnabled equal to success, plus the extent and modified
     * time. A 498 or 499 error marks the token as rejected and returns before any row is written.
     */
    private suspend fun createShimForWebMapConfig(
        moduleWebMapConfig: ModuleWebMapConfig, timeStampAndExtentMap: Map<String, Any?>?,
        userId: Long, tempdb: Boolean, baseUrl: String
    ): Answer<Boolean> {
        var success = true
        val webMapId = moduleWebMapConfig.webMapId as String
        var extent: String? = null
        var lastModified: Long? = null
        var timeStampAndExtentMap: Map<String, Any?>? = timeStampAndExtentMap

        // fetchWebMapConfig is supplied by the subclass; it answers with the web map JSON text, or
        // with a failure carrying an error code.
        val getWebMapResponse = fetchWebMapConfig(webMapId, baseUrl)
        if (getWebMapResponse.isFailure) {
            // For any other error code, extent and lastModified stay null. The row written below
            // then disables the web map and passes null for both values to DbUtils.
            if (getWebMapResponse.errorCode == 498 || getWebMapResponse.errorCode == 499) {
                // flag the token as rejected
                TokenManager.tokenRejected.set(true)
                AppLog.logFatal("Invalid Token --- Cannot download webmap config for webmapid $webMapId -- Logging out the user")
                return Answer<Boolean>(getWebMapResponse.errorCode, "InvalidToken")
            } else {
                AppLog.logFatal("Cannot download webmap config for webmapid $webMapId")
                success = false
            }
        } else {
            AppLog.logDebug("webmapConfigResponse --- " + getWebMapResponse.value)

            // A response that is not valid JSON makes readValue throw JsonProcessingException,
            // which this method does not catch.
            val data = JsonMapper.getMapper().readValue<HashMap<*, *>>(getWebMapResponse.value, HashMap::class.java)
            val layers = JsonMapper.getMapper().convertValue(data["operationalLayers"], WebMapLayerList::class.java)
            val tables = JsonMapper.getMapper().convertValue(data["tables"], WebMapLayerList::class.java)
            // Tables get layerType "ArcGISTable"; operational layers keep the type read from the
            // JSON, so later filters on layerType can tell the two apart.
            tables?.forEach { it.layerType = "ArcGISTable" }
            // webMapLayerList is reset to null when each sync starts, so it gathers the layers of
            // every web map built during one run. A later map's layer with the same id replaces
            // the earlier entry.
            if (webMapLayerList == null) {
                webMapLayerList = HashMap()
            }
            webMapLayerList.putAll(layers.associateBy { it.id })
            if (tables != null) {
                webMapLayerList.putAll(tables.associateBy { it.id })
            }
            // Example: 3 operational layers and 2 tables make a 5-element list with the tables
            // last. With no "tables" key, convertValue gives null and the list holds only the 3
            // layers.
            val pass1Layers: List<WebMapLayer> = layers + (tables ?: emptyList())

            var webMapLayersSynced = WebMapSyncUtil.syncWebMapLayers(
                moduleWebMapConfig.applicationId,
                pass1Layers, userId, tempdb
            )

            if (!webMapLayersSynced) {
                success = false
                AppLog.logFatal("Cannot create internal layers for webmap with  webmapid $webMapId")
            }

            // Basemap layers are built from the whole JSON text rather than from the parsed lists.
            var internalLayersSynced = WebMapSyncUtil.createBaseMapLayersForWebMap(getWebMapResponse.value!!, moduleWebMapConfig.applicationId, tempdb)
            if (!internalLayersSynced) {
                success = false
                AppLog.logFatal("Cannot create internal layers for webmap with  webmapid $webMapId")
            }

            // Info is fetched here only when the caller passed none. downloadWebMapConfigForModule
            // passes null; refreshWebMap passes what it already fetched.
            if (timeStampAndExtentMap == null) {
                timeStampAndExtentMap = getWebMapInfo(webMapId)
            }

            if (timeStampAndExtentMap != null) {
                extent = timeStampAndExtentMap["extent"] as String?
                lastModified = timeStampAndExtentMap["modified"] as Long?
            }

        }

        // The row is written on both the success path and the non-token failure path; only the
        // 498/499 return above skips it.
        val contentValues = ContentValues()
        contentValues.put("webMapEnabled", success)
        DbUtils.putString(
            contentValues,
            ModuleWebMapConfig.TABLE.getColumn("webMapDefaultExtent"),
            extent
        )
        DbUtils.putLong(contentValues, ModuleWebMapConfig.TABLE.getColumn("lastModified"), lastModified)

        ModuleWebMapConfig.TABLE.updateRows(
            tempdb,
            "applicationId = ?",
            arrayOf(moduleWebMapConfig.applicationId.toString()),
            contentValues
        )

        return Answer<Boolean>(success)
    }

    /**
     * Registers the geodatabase task with BaseTask, runs it on the IO dispatcher and unregisters
     * it by id afterwards; taskId lets a cancel reach it while it runs. A null result counts as
     * failure, and a task that cannot be created is logged and reported as failure.
     */
    private suspend fun downloadGeodatabases(tempdb: Boolean, userId: Long): SimpleTaskResult {
        return try {
            val task = createGeodatabaseTask("download pre-generated geodatabases", tempdb, userId)
            BaseTask.register(task)
            taskId = task.id
            val result = withContext(Dispatchers.IO) { task.runSuspendTaskWithoutScope() }
            BaseTask.unregister(taskId)
            result ?: SimpleTaskResult.FAILURE_RESULT
        } catch (e: TaskCreateException) {
            AppLog.logErrorWithException(e.message, e)
            SimpleTaskResult.FAILURE_RESULT
        }
    }

    /**
     * Fetches the organisation details when a current organisation name exists, and returns
     * success whether or not the lookup worked. A failure is only logged, so this step cannot stop
     * a sync.
     */
    private suspend fun downloadOrganisationData(): SimpleTaskResult {
            AppLog.logInfo("Launching new task to retrieve organisation data")
            try {
                val organisationName = OrganisationManager.getCurrentOrganisationName()
                organisationName?.let { name ->
                    val service = OrganisationApi(name)
                    service.getOrganisationDetails()
                }
            } catch (e: Exception) {
                AppLog.logErrorWithException("Retrieving organisation data failed", e)
            }
            return SimpleTaskResult(WebServiceException.ErrorStatus.SUCCESS)
    }

    /**
     * Rebuilds the web map configuration of each of the user's modules that has one, in
     * config_temp.db or config.db as tempdb says. An authentication error code (498 or 499) shows
     * the auth dialog and ends the step with failure. Any other failed web map is recorded as
     * disabled by createShimForWebMapConfig, and the loop goes on. A missing SSO base URL makes
     * the !! throw, which runTask reports as failure.
     */
    @Throws(JsonProcessingException::class)
    private suspend fun downloadWebMapConfigForModule(userId: Long, tempdb: Boolean): SimpleTaskResult {
            val moduleIds = FormDefinitionStore.findModuleIdsForUser(tempdb, userId)
            val currentOrganisation = OrganisationManager.getCurrentOrganisation()
            val providerName = DeviceUsers.getSsoProviderNameForOrg(currentOrganisation!!.description!!)
            val ssoConfigListItem = FormDefinitionStore.getSsoConfig(providerName, currentOrganisation)

            for (moduleId in moduleIds) {
                val config = ModuleWebMapConfig.findModuleWebMapConfigForModuleId(moduleId, tempdb)

                // hasWebMap is asked against the same database as the config lookup above.
                if (config != null && State.getInstance().hasWebMap(config.applicationId, tempdb)) {
                    val answer = createShimForWebMapConfig(
                        config, null, userId, tempdb, ssoConfigListItem.baseUrl!!
                    )
                    // 498 and 499 signal an authentication problem with the web map service
                    when (answer.errorCode) {
                        498, 499 -> {
                            AuthExceptionHandler.getInstance().showAuthExceptionDialog(true)
                            return SimpleTaskResult.FAILURE_RESULT
                        }
                    }
                }
            }
            return SimpleTaskResult.SUCCESS_RESULT
    }

    /**
     * Downloads the form definitions of the configuration in config_temp.db that are missing
     * locally. The ids come from the work order types and classifications there, plus shallow
     * definitions that nothing references; only for those shallow ones is the server version
     * fetched first. Missing definitions are downloaded by tasks running in parallel, each with
     * its own callback, and awaitTasks waits for all of them.
     */
    private suspend fun downloadWorkOrderFormDefinition(): SimpleTaskResult {
        AppLog.logInfo("Launching new task to retrieve work order form definition")
        val workOrderTypes = FormDefinitionStore.findAllWorkOrderTypes(true)
        val formDefinitionIds = HashSet<Long>()
        val referencedFormDefinitionIds = HashSet<Long>()
        for (workOrderTypeData in workOrderTypes) {
            referencedFormDefinitionIds.add(workOrderTypeData.formDefinitionId)
        }
        // A classification whose formDefinition is 0 or below is not collected.
        for (classification in DomainItemClassification.findAll(true)) {
            if (classification.formDefinition > 0L) {
                referencedFormDefinitionIds.add(classification.formDefinition)
            }
        }
        val shallowFormDefinitionIds = FormDefinitionStore.findShallowFormDefinitionIds(true)
        // Only shallow form definitions that nothing references have their server version fetched
        val unreferencedShallowIds = shallowFormDefinitionIds.filter { !referencedFormDefinitionIds.contains(it) }
        // Example: referenced ids {1, 2} and shallow ids {2, 3} give unreferenced [3] and
        // formDefinitionIds {1, 2, 3}. Only id 3 has its version looked up.
        formDefinitionIds.addAll(referencedFormDefinitionIds + unreferencedShallowIds)
        val listeners = HashSet<SyncService.DefaultCallback>()
        val taskName = "work order form definition"
        val versions = fetchFormDefinitionVersions(unreferencedShallowIds.toSet())
        for (formDefinitionId in formDefinitionIds) {
            val version = versions[formDefinitionId]?.version
            // Referenced ids have no known version, so formDefinitionExists is asked with null.
            // The same happens for an unreferenced id whose version lookup failed.
            if (!FormDefinitionStore.formDefinitionExists(formDefinitionId, version)) {
                val task = try {
                    SyncTasks.createFormDefinitionsTask(
                        taskName + formDefinitionId,
                        State.getSession().lazyTaskPersistence(),
                        formDefinitionId,
                        true
                    )
                } catch (e: TaskCreateException) {
                    return SimpleTaskResult(WebServiceException.ErrorStatus.UNKNOWN)
                }
                // The callback's number is the count of callbacks created so far, so the tasks get
                // 0, 1, 2 in launch order. The set is what awaitTasks polls.
                val listener = SyncService.DefaultCallback(listeners.size)
                listeners.add(listener)
                task.executeWithCallback(listener)
            }
        }
        FormDefinitionStore.clearCache()
        return awaitTasks(taskName, listeners)
    }

    /**
     * Asks the server for each id's definition, one request per id. For each successful, non-empty
     * answer it keeps the first element, keyed by the returned model's id. Failed or empty answers
     * are left out, so callers get null for those ids.
     */
    private suspend fun fetchFormDefinitionVersions(formDefinitionIds: Set<Long>): Map<Long, FormDefinitionModel> {
        val url = UnityAPIService.toApiUrl(State.getInstance().serverUrl)
        val webService = UnityService(url)
        val formDefinitionMap: MutableMap<Long, FormDefinitionModel> = mutableMapOf()
        formDefinitionIds.forEach { id ->
            val answer = webService.fetchFormDefinition(
                "formdefinitions/",
                id
            )
            if (answer.isSuccess) {
                @Suppress("UNCHECKED_CAST")
                val responseBody = answer.value as List<FormDefinitionModel?>?
                if (responseBody != null && responseBody.isNotEmpty()) {
                    val formDefinitionModel = responseBody[0]!!
                    formDefinitionMap.put(formDefinitionModel.id, formDefinitionModel)
                }
            }
        }
        return formDefinitionMap
    }

    /*
     * Run the individual sync tasks
     */
    suspend fun runTask(
        syncTask: SyncTask,
        params: Any?,
        userId: Long,
        applicationId: Long?
    ): SimpleTaskResult {
        // Runs one step. checkCanSync decides whether the step applies to this user and
        // application; a step that does not apply returns success. A step that names a sub-tenant
        // other than the current token's first stores that sub-tenant and requests a new token.
        // SQLException and RuntimeException from the step become FAILURE_RESULT, except a 401 from
        // TELOG_CONFIG_PULL, which becomes UNAUTHORIZED_RESULT. Several branches return directly
        // from the method instead of setting returnValue.
        var returnValue: SimpleTaskResult
        try {
            val canSyncResult = syncTask.checkCanSync(userId, applicationId)
            if (canSyncResult.canSync) {
                // need a new auth token each time the sub tenant changes
                if (canSyncResult.subTenant != null && TokenManager.getInstance()
                        ?.tokenObject?.payload?.subTenant != canSyncResult.subTenant
                ) {
                    AppLog.logInfo("SUBTENANT ${syncTask.name} runTask checkResult: $canSyncResult need to get new token for subTenant")
                    // The sub-tenant is saved in the login preferences and set on the session
                    // credentials before the token request. A null sub-tenant is stored in the
                    // preference as -1.
                    SettingsStore.getDefaultStore()
                        .putLong(
                            State.Prefs.pk_login_subtenant.name,
                            canSyncResult.subTenant ?: -1L
                        )
                    val credentials = State.getSession().credentials
                    credentials.subTenant = canSyncResult.subTenant
                    AppLog.logInfo("SUBTENANT runTask getTokenObject: " + credentials.subTenant)
                    TokenManager.getInstance().requestToken(credentials)
                }

                // The when is used as an expression over the enum, so it must cover every SyncTask
                // value; a new enum value needs a branch here.
                returnValue = when (syncTask) {
                    SyncTask.PREPARE_CONFIG_DB -> prepareConfigDb()
                    SyncTask.CHECK_SERVER_VERSION -> checkServerVersion()
                    SyncTask.CHECK_APPLICATION_VERSIONS -> checkApplicationVersions(userId)
                    SyncTask.CHECK_LAST_UPDATE_USERS -> checkLastUpdateUsers(userId)
                    SyncTask.COPY_USER_ASSIGNED_MODULES -> copyUserAssignedModules(userId)
                    // Clears the stored token, then asks for one with the session credentials. A
                    // WebServiceException ends the step with a failed SyncTaskResult.
                    SyncTask.REFRESH_UNITY_TOKEN -> {
                        TokenManager.getInstance().clearToken() //clear
                        try {
                            TokenManager.getInstance().getAuthToken(State.getSession().credentials) //refresh with new creds
                        } catch (e: WebServiceException) {
                            AppLog.logFatalWithException("Error requesting Unity token", e)
                            return SyncTaskResult(
                                Date(),
                                WebServiceException.ErrorStatus.FAILURE
                            )
                        }
                        SimpleTaskResult.SUCCESS_RESULT
                    }

                    SyncTask.DOWNLOAD_USERS -> downloadUsers()
                    SyncTask.DOWNLOAD_USER_GROUPS -> downloadUserGroups()
                    SyncTask.GLOBAL_PARAMETERS -> downloadGlobalParameters(userId)
                    SyncTask.ORGANISATION_DATA -> downloadOrganisationData()
                    SyncTask.MODULES -> downloadModules(userId, params)
                    SyncTask.DOMAIN_ITEM_CLASSIFICATIONS -> downloadDomainItemClassifications(userId, params)
                    SyncTask.WORK_ORDER_TYPES -> downloadWorkOrderTypes()
                    SyncTask.SCRIPTS -> downloadScripts()
                    SyncTask.ORGANISATIONAL_UNITS -> downloadOrganisationalUnits()
                    SyncTask.MODULE_ICONS -> downloadModuleIcons(userId)
                    SyncTask.DOMAINS -> downloadDomains(userId)
                    // Gathers tokens for all map layers in config_temp.db with this client id.
                    // ESRI_FORMS_AUTH_TOKEN below uses the same method for form layers only.
                    SyncTask.ESRI_AUTH_TOKEN -> launchAuthTokenTasks(
                        "ref.ArcGIS_AndroidSDK", true, false
                    )

                    SyncTask.ESRI_BASE_LAYER_DEF -> downloadEsriBaseLayerDef()
                    SyncTask.ESRI_FEATURE_LAYER_DEFS -> downloadEsriFeatureLayerDefs(userId)
                    // runSync defaults to downloadWorkOrderFormDefinition and may be overridden; a
                    // null answer counts as failure.
                    SyncTask.WORK_ORDER_FORM_DEFINITION -> runSync() ?: SimpleTaskResult.FAILURE_RESULT
                    SyncTask.STATUS_GROUPS -> downloadStatusGroups()
                    SyncTask.DOWNLOAD_WEBMAP_CONFIG_TMP -> downloadWebMapConfigForModule(
                        userId,
                        true
                    )

                    SyncTask.VERIFY_CONFIG_DATA -> verifyData(userId)
                    SyncTask.VERIFY_ORGUNIT_RELATIONSHIP -> verifyOrgUnitRelationship()
                    SyncTask.FINISH_CONFIG_DB -> finishConfigDb(userId)
                    SyncTask.ARTIFACTS -> downloadArtifacts(userId)
                    SyncTask.ARTIFACTS_AUTO_DOWNLOAD -> autoDownloadArtifacts(userId, syncTask)
                    SyncTask.FINISH_UPDATE_DB -> finishUpdateDb()
                    SyncTask.DOWNLOAD_NTRIP_SERVERS -> downloadNtripServers()
                    SyncTask.DOWNLOAD_POSITIONING_CONFIGURATION -> downloadPositioningConfiguration()
                    SyncTask.COPY_POSITIONING_CONFIG -> copyPositioningConfig()
                    SyncTask.DOWNLOAD_GLOBAL_PARAMETERS -> downloadGlobalParameters(userId)
                    SyncTask.COPY_GLOBAL_PARAMETERS -> copyGlobalParameters()
                    SyncTask.DOWNLOAD_GEODATABASE -> downloadGeodatabase(
                        false,
                        userId
                    ) ?: SimpleTaskResult.FAILURE_RESULT

                    SyncTask.DOWNLOAD_GEODATABASE_TMP -> downloadGeodatabase(
                        true,
                        userId
                    ) ?: SimpleTaskResult.FAILURE_RESULT

                    SyncTask.ARCGIS_CREATE_LOCAL_GEODATABASE -> createLocalGeodatabase(userId)
                    SyncTask.WORK_ORDER_PUSH -> syncPushWorkOrders()
                    SyncTask.DELETE_FORMS_PUSH -> pushDeletedForms()
                    SyncTask.ESRI_ATTACHMENT_PUSH -> if (AttachmentData.isAmazonS3Storage()) pushS3Attachments() else pushEsriAttachments()
                    SyncTask.ASSET_TYPES_PULL -> pullAssetTypes()
                    SyncTask.WORK_ORDER_PULL -> pullWorkOrders(userId)
                    SyncTask.CHECK_AND_SYNC_TELOG_TASKS -> checkAndSyncTelogTasks(userId)
                    SyncTask.TELOG_CONFIG_PULL -> pullTelogConfig(userId)
                    SyncTask.TELOG_SITES_PULL -> pullTelogSites(
                        userId,
                        canSyncResult.subTenant
                    )

                    SyncTask.TELOG_SITETYPES_PULL -> pullTelogSiteTypes(userId)
                    SyncTask.TELOG_GROUPS_PULL -> pullTelogGroups(userId)
                    SyncTask.TELOG_RTU_PULL -> pullTelogRtus(userId)
                    SyncTask.TELOG_BATTERY_REPLACEMENT_UPDATE -> updateTelogBatteryReplacements(
                        userId
                    )

                    SyncTask.TELOG_MEASUREMENTS_PULL -> TelogSync.pullTelogMeasurements(
                        userId
                    )

                    SyncTask.TELOG_SENSOR_CHANNELS_PULL -> TelogSync.pullTelogSensorChannels(
                        userId
                    )

                    SyncTask.TELOG_ATTACHMENTS_PULL -> TelogSync.pullTelogAttachments(
                        userId
                    )

                    SyncTask.TELOG_ATTACHMENTS_PUSH -> TelogSync.pushTelogAttachments(
                        userId
                    )

                    SyncTask.TELOG_ATTACHMENTS_UPLOAD -> uploadTelogAttachments()
                    SyncTask.FINISH_TELOG_SYNC -> finishTelogSync(userId)
                    SyncTask.LEAK_ALERTS_PULL -> pullLeakAlerts(userId)
                    //Esri forms
                    SyncTask.ESRI_FORMS_AUTH_TOKEN -> launchAuthTokenTasks(null, false, true)
                    SyncTask.ESRI_ATTACHMENT_PULL -> if (AttachmentData.isAmazonS3Storage()) pullS3Attachments(
                        userId
                    ) else pullEsriAttachments()

                    SyncTask.ESRI_ATTACHMENT_DOWNLOAD -> if (AttachmentData.isAmazonS3Storage()) downloadS3Attachments() else downloadEsriAttachments()
                    SyncTask.REFRESH_WEBMAP_CONFIG -> refreshWebMap()
                    // Cityworks Specific Syncs
                    SyncTask.CITYWORKS_LICENCE_CHECK -> {
                        // The later Cityworks steps read
                        // CityworksUserSync.visibilityState.isCityworksLicenced and skip their
                        // work when it is false, so this step has to run before them. Without a
                        // Cityworks module, this step records that there is no Cityworks
                        // application and succeeds.
                        if (!CityworksConfig.hasCityworksModule()) {
                            CityworksUserSync.visibilityState =
                                CityworksOperationalState(
                                    hasCityworksApplication = false)
                            return SimpleTaskResult.SUCCESS_RESULT
                        }
                        val format: DateFormat = SimpleDateFormat("HH:mm:ss")
                        AppLog.logInfo(
                            "Cityworks Sync Start: " + format.format(Date(System.currentTimeMillis()))
                        )
                        // Each Cityworks step builds its own API client from CityworksApiUrl.
                        val cwApi = CityworksAPIService(CityworksApiUrl.getApiUrl())
                        CityworksUserSync.checkCityworksStatus(cwApi)
                        // keep the local id sequence below -50000
                        if (Sequence.getNextVal() > -50000L) {
                            // Example: a next value of -120 is above -50000, so the sequence is
                            // set to -50001; a next value of -60000 leaves it unchanged.
                            Sequence.updateSequence(-50001L)
                        }
                        return SyncTaskResult(
                            Date(),
                            WebServiceException.ErrorStatus.SUCCESS
                        )
                    }

                    SyncTask.CITYWORKS_MAP_CONFIG_PULL -> {
                        // Relies on the visibility state set up by CITYWORKS_LICENCE_CHECK.
                        if (!CityworksUserSync.visibilityState.isCityworksLicenced) {
                            return SimpleTaskResult.SUCCESS_RESULT
                        }

                        val cwApi = CityworksAPIService(CityworksApiUrl.getApiUrl())
                        CityworksUserSync.downloadCityworksUserDetails(cwApi)
                        val somethingChanged =
                            MapServiceConfigurations.syncMapServiceConfiguration(cwApi)
                        // These three calls work on config.db (tempDb false), and their results
                        // are ignored, so the step goes on even when one of them fails. Tokens are
                        // gathered before updateMapLayerDefs, which looks them up in authTokenMap.
                        downloadWebMapConfigForModule(userId, false)
                        launchAuthTokenTasks("ref.ArcGIS_AndroidSDK", false, false)
                        updateMapLayerDefs(userId, false)
                        // when the map services changed the local geodatabase must be regenerated
                        if (somethingChanged) {
                            // With no Cityworks module, the selection lookup is made for id -1.
                            val moduleId = CityworksConfig.getCityworksModule()?.id ?: -1L
                            val modulesList = listOf(moduleId)
                            val modDef =
                                FormDefinitionStore.findActiveMapLayerSelectionsForApplications(
                                    false,
                                    modulesList
                                )
                            val layerIds = modDef.map { it.mapLayer.id }
                            val layers =
                                FormDefinitionStore.findMapLayersByIds(
                                    false,
                                    layerIds
                                )
                            // Only layers whose layerType equals ArcGISFeatureLayer, ignoring
                            // case, have their service URL queued for geodatabase generation.
                            // Layers tagged ArcGISTable do not match.
                            val arcGisLayers = layers.filter { (key, _) ->
                                key.layerType.equals("ArcGISFeatureLayer", ignoreCase = true)
                            }
                            CityworksGeodatabaseManager.sharedInstance?.queueGeodatabaseGeneration(
                                arcGisLayers.map { it.key.serviceUrl }.toList()
                            )
                        }

                        // From here the Cityworks classification is deleted and created again.
                        // Inspections, work orders and service requests are then set up in that
                        // order, after the classification calls.
                        MapServiceConfigurations.updateCityworksMapLayerNames(cwApi)

                        CityworksConfig.deleteCityworksClassification()

                        InspectionDomainSeeder.ensureCityworksClassification()
                        CityworksWorkOrderConfig.initializeWorkOrderClassification()
                        ServiceRequestConfig.createClassificationIfMissing(userId)

                        InspectionDomainSeeder.initialize()
                        ServiceRequestConfig.setUp()
                        // Cancellation is checked only after all the calls above have finished. A
                        // cancelled run resets the geodatabase manager and returns CANCELLED.
                        if (isSyncCancelled()) {
                            CityworksGeodatabaseManager.sharedInstance?.reset()
                            return SyncTaskResult(Date(), WebServiceException.ErrorStatus.CANCELLED)
                        }
                        return SyncTaskResult(
                            Date(),
                            WebServiceException.ErrorStatus.SUCCESS
                        )
                    }

                    SyncTask.CITYWORKS_CONFIG_PULL -> {
                        if (!CityworksUserSync.visibilityState.isCityworksLicenced) {
                            return SimpleTaskResult.SUCCESS_RESULT
                        }
                        val cwApi = CityworksAPIService(CityworksApiUrl.getApiUrl())
                        CommonConfigSync.downloadAssetGroupsAndEntityTypes(cwApi)
                        CommonConfigSync.downloadCityworksConfig(cwApi)

                        CommonConfigSync.fetchAndPersistEmployeePermissions(cwApi)

                        return SyncTaskResult(
                            Date(),
                            WebServiceException.ErrorStatus.SUCCESS
                        )
                    }

                    SyncTask.CITYWORKS_TEMPLATES_PULL -> {
                        if (!CityworksUserSync.visibilityState.isCityworksLicenced) {
                            return SimpleTaskResult.SUCCESS_RESULT
                        }
                        val cwApi = CityworksAPIService(CityworksApiUrl.getApiUrl())
                        val empSid = State.getSession().cityworksEmployeeSid.toInt()
                        val mapLayers = CommonUtil.getFeatureAndTableLayers()
                        val layerNames =
                            mapLayers.map { it.layerName }.toList()

                        // Templates are grouped by layer name. The flattened, de-duplicated list
                        // of all of them feeds the crew, cost and activity templates below.
                        val templatesByLayer =
                            InspectionTemplatesSync.fetchTemplates(cwApi, layerNames)
                        val customFieldSetList =
                            CommonConfigSync.fetchUniversalCustomFields(cwApi)
                        val allInspectionTemplateBases = templatesByLayer.values.flatten().distinct()

                        // fetch all the problem sids for which we have SR templates
                        val problemSids = CWServiceRequestTemplate.findAllTemplates().map { it.problemSid }
                        // With no stored service request templates, no request is made and an
                        // empty list is passed on.
                        val srTemplateBases = if (problemSids.isEmpty()) {
                            arrayListOf()
                        } else {
                            ServiceRequestTemplateSync.fetchServiceRequestTemplates(cwApi, problemSids)
                        }
                        CommonConfigSync.fetchAndPersistCrewCostAndActivityTemplates(
                            cwApi,
                            empSid,
                            userId,
                            allInspectionTemplateBases,
                            srTemplateBases,
                            customFieldSetList)

                        // save the work order templates
                        val woTemplateBases = WorkOrderTemplatesSync.fetchWoTemplateBases(cwApi, layerNames)
                        // Work order templates are saved before the custom field attributes and
                        // code types are fetched. rebuildTemplateMapLayers then gets both the
                        // inspection and the work order templates per layer.
                        WorkOrderTemplatesSync.saveWoTemplates(woTemplateBases.values.flatten(), userId)
                        val woUniversalCustomFields = CustomFieldConfig.fetchAndPersistCustomFieldAttributes(cwApi)
                        CommonConfigSync.fetchAndPersistCustomFieldsCodeTypes(
                            cwApi, woUniversalCustomFields, customFieldSetList
                        )
                        CityworksWorkOrderConfig.syncUniversalCustomFields(customFieldSetList)
                        CommonUtil.rebuildTemplateMapLayers(
                            mapLayers,
                            templatesByLayer,
                            woTemplateBases.mapValues { it.value.toMutableList() }
                        )
                        return SyncTaskResult(
                            Date(),
                            WebServiceException.ErrorStatus.SUCCESS
                        )
                    }

                    SyncTask.CITYWORKS_WORK_ACTIVITIES_UPLOAD -> {
                        if (!CityworksUserSync.visibilityState.isCityworksLicenced) {
                            return SimpleTaskResult.SUCCESS_RESULT
                        }
                        val cwApi = CityworksAPIService(CityworksApiUrl.getApiUrl())
                        AllActivitySync.push(cwApi)
                        return SyncTaskResult(
                            Date(),
                            WebServiceException.ErrorStatus.SUCCESS
                        )
                    }

                    SyncTask.CITYWORKS_ATTACHMENT_PUSH -> {
                        if (!CityworksUserSync.visibilityState.isCityworksLicenced) {
                            return SimpleTaskResult.SUCCESS_RESULT
                        }
                        val cwApi = CityworksAPIService(CityworksApiUrl.getApiUrl())
                        // Unlike the other Cityworks steps, this one returns the attachment push's
                        // own result.
                        return AttachmentsSync.cityworksAttachmentPush(cwApi)
                    }

                    SyncTask.CITYWORKS_ACTIVITIES_PULL -> {
                        if (!CityworksUserSync.visibilityState.isCityworksLicenced) {
                            return SimpleTaskResult.SUCCESS_RESULT
                        }

                        val cwApi = CityworksAPIService(CityworksApiUrl.getApiUrl())
                        val empSid = State.getSession().cityworksEmployeeSid.toInt()

                        AllActivitySync.sync(
                            cwApi,
                            userId,
                            empSid
                        )

                        return SyncTaskResult(
                            Date(),
                            WebServiceException.ErrorStatus.SUCCESS
                        )
                    }

                    // Only logs the finish time; it succeeds whether or not Cityworks is licensed.
                    SyncTask.CITYWORKS_SYNC_COMPLETE -> {
                        val format: DateFormat = SimpleDateFormat("HH:mm:ss")
                        AppLog.logInfo(
                            "Cityworks Sync Finish: " + format.format(Date(System.currentTimeMillis()))
                        )

                        AppLog.logInfo("")
                        return SimpleTaskResult.SUCCESS_RESULT
                    }
                    SyncTask.FINISH_WORK_DB -> finishWorkDb(userId)
                    SyncTask.SYNC_COMPLETE -> completeSync()
                }
            } else {
                // A step that checkCanSync rules out counts as a success, so runTasks goes on with
                // the next step.
                returnValue = SyncTaskResult(Date(), WebServiceException.ErrorStatus.SUCCESS)
            }
        } catch (e: SQLException) {
            // Any SQLException from a step becomes FAILURE_RESULT; runTasks then stops unless the
            // step is optional.
            AppLog.logFatalWithException("Unexpected SQLException in ConfigSyncService $syncTask task", e)
            returnValue = SimpleTaskResult.FAILURE_RESULT
        } catch (e: RuntimeException) {
            // A 401 from any other step, and any other client error, falls through to the generic
            // log and FAILURE_RESULT. Exceptions that are not RuntimeExceptions are not caught
            // here; they pass through runTasks to the handler in sync().
            if (e is HttpClientErrorException) {
                AppLog.logFatalWithException("Unexpected HttpClientErrorException in ConfigSyncService $syncTask task", e)
                // a 401 from the Telog config pull gets its own result
                if (syncTask == SyncTask.TELOG_CONFIG_PULL && e.statusCode == HttpStatus.UNAUTHORIZED) {
                    return SimpleTaskResult.UNAUTHORIZED_RESULT
                }
            }
            AppLog.logFatalWithException("Unexpected RuntimeException in ConfigSyncService $syncTask task", e)
            returnValue = SimpleTaskResult.FAILURE_RESULT
        }

        return returnValue
    }

    /**
     * Starts a sync in GlobalScope and returns at once without waiting for it. The coroutine
     * reports the outcome through notifySyncResult, and through the notification when it was
     * shown. endSync and onConnectivityChanged(false) run in finally on every path, including the
     * early returns inside the try.
     */
    override fun sync(
        userId: Long,
        runSilently: Boolean,
        taskSet: SyncService.SyncTaskSet?,
        applicationId: Long?
    ) {
        GlobalScope.launch {
            // push and sync work orders, collecting results
            var results: SimpleTaskResult? = null
            // whether the sync notification was shown and has to be updated at the end
            var showNotification = false
            // Per-run state is reset here (the cancel flag in startSync), because fields left over
            // from an earlier sync would otherwise leak into this one.
            this@SyncServiceKt.runSilently = runSilently
            // syncStartDate is the time that later steps store as their last-update time, for
            // example the asset types and users steps.
            syncStartDate = Date()

            try {
                // If beginSync throws, the catch reports FAILURE and finally still calls endSync.
                beginSync();

                onConnectivityChanged(true);

                // These hold values from an earlier run: serverVersionStr is set by
                // CHECK_SERVER_VERSION, authTokenMap by the token steps and webMapLayerList by web
                // map building.
                taskId = -1;
                serverVersionStr = null;
                authTokenMap = null
                webMapLayerList = null

                // An empty list of tasks means there is nothing to do
                if (taskSet != null && taskSet.getTasks().isEmpty()) {
                    AppLog.logInfo("No sync tasks, nothing to do (app probably just launched and creating service)")
                    notifySyncResult(runSilently, SimpleTaskResult(WebServiceException.ErrorStatus.SUCCESS), userId);
                    return@launch
                }

                // A null task set means the FULL set.
                var syncTaskSet = taskSet ?: SyncService.SyncTaskSet.FULL

                var tasks: List<SyncTaskParams> = syncTaskSet.getTasks().map { SyncTaskParams(it) }

                // if user-scoped sync is requested, make sure we have a valid user ID
                if (userId == -1L && syncTaskSet.isUserScoped) {
                    // A user-scoped set needs a real user; -1 is the value that marks "no user"
                    // here.
                    AppLog.logFatal("Aborting sync request with no user ID")
                    notifySyncResult(runSilently, SimpleTaskResult(WebServiceException.ErrorStatus.FAILURE), userId)
                    return@launch
                }

                // Recorded before the steps run, so it holds the start time of the latest attempt
                // even when the sync fails.
                SyncService.lastSyncTime = System.currentTimeMillis()

                // The notification is shown only when the run is silent and the task set is marked
                // silent. The flag is remembered for the finally block.
                showNotification = runSilently && syncTaskSet.getIsSilent()
                if (showNotification) updateNotification(true, null)

                // in case singleTransactionWorkDatabase is set, we'll use a db transaction in work.db
                var helper = DatabaseManager.getInstance().getHelper("work.db");
                var db: SQLiteDatabase = helper.writableDatabase;
                try {
                    // With singleTransactionWorkDatabase, the steps' work.db writes share one
                    // transaction. It is marked successful only after runSyncTasks returns, so a
                    // failed step result still commits. An exception skips the mark, and
                    // endTransaction in finally then rolls the writes back.
                    if (syncTaskSet.singleTransactionWorkDatabase) db.beginTransaction();

                    // run all tasks
                    results = withContext(Dispatchers.Default) { runSyncTasks(tasks, userId, applicationId) }

                    // commit the changes now, if we are using a single transaction
                    if (syncTaskSet.singleTransactionWorkDatabase)
                        db.setTransactionSuccessful();
                } finally {
                    try {
                        // The nested finally releases the database even if endTransaction throws.
                        if (syncTaskSet.singleTransactionWorkDatabase) db.endTransaction();
                    } finally {
                        helper.release(db);
                    }
                }

                // clear the temp db outside of the work.db transaction above
                SyncService.logTiming("Clear temp db start")
                // Runs after the work.db transaction has ended, so clearing the temp database is
                // not part of that transaction.
                if (syncTaskSet.needsTempDbClear()) {
                    clearTempDatabase()
                }
                SyncService.logTiming("Clear temp db end")
                notifySyncResult(runSilently, results, userId)
            } catch (e: Exception) {
                // Any exception from setup, the steps, the commit or the temp clear is logged and
                // reported as FAILURE. results keeps any value it was given, so the notification
                // update below uses it if the steps had finished.
                AppLog.logFatalWithException("Unexpected exception during sync", e)
                notifySyncResult(runSilently, SimpleTaskResult(WebServiceException.ErrorStatus.FAILURE), userId)
            } finally {
                SyncService.endSync()
                onConnectivityChanged(false)
                // A failed result is passed to the notification update; otherwise null is passed.
                if (showNotification) {
                    if (results?.isFailed == true)
                        updateNotification(false, results)
                    else
                        updateNotification(false, null)
                }
            }
        }
    }

    /**
     * Verify data, bail if error.
     *
     * @param userId The current user id.
     * @return The result of the verification.
     */
    fun verifyData(userId: Long): SimpleTaskResult {
        // verify the user has properly configured data

        AppLog.logInfo("Verifying data...")

        // Checks the downloaded configuration in config_temp.db before it is committed, and
        // returns the first blocking problem as a failure, with a user message where the code
        // provides one. A module without a Telog site classification must have a viewable work
        // order detail layer if it has work order types; a missing basemap is only logged. The
        // method then checks form layers, mandatory picklists and initial work order statuses.
        // Classification validation errors are shown to the user without failing the step.
        val moduleIds = FormDefinitionStore.findModuleIdsForUser(true, userId)
        for (moduleId in moduleIds) {
            // Validate the modules
            if (!FormDefinitionStore.hasTelogSiteClassificationForModule(true, moduleId)) {
                // Get list of map layer selections for module
                val mapLayerSelections = FormDefinitionStore.findActiveMapLayerSelections(true, moduleId)
                // The ids of the map layers selected for the module. They are kept in a set, so a
                // layer selected twice is looked up once.
                val baseLayerIdSet = HashSet<Long>()
                for (mapLayerSelection in mapLayerSelections) {
                    baseLayerIdSet.add(mapLayerSelection.mapLayer.getId())
                }
                val baseLayerMap = FormDefinitionStore.findMapLayersByIds(true, baseLayerIdSet)
                var hasOnlineActiveBasemap = false
                for (baseLayer in baseLayerMap.values) {
                    // Example: a module with a viewable Base layer and a hidden WorkOrderDetail
                    // layer has a basemap but no detail map.
                    if (baseLayer.isViewable && MapLayer.MapLayerType.Base === baseLayer.mapLayerType) {
                        hasOnlineActiveBasemap = true
                        break
                    }
                }
                var hasActiveDetailMap = false
                for (baseLayer in baseLayerMap.values) {
                    if (baseLayer.isViewable && MapLayer.MapLayerType.WorkOrderDetail === baseLayer.mapLayerType) {
                        hasActiveDetailMap = true
                        break
                    }
                }

                val moduleIdTemp: MutableList<Long> = ArrayList()
                moduleIdTemp.add(moduleId)
                // Get list of work order types for module
                val woTypeSelections = FormDefinitionStore.findModuleWorkOrderTypes(true, moduleIdTemp)

                // Check if module contains work order types and no detail map provided
                if (!woTypeSelections.isEmpty() && !hasActiveDetailMap) {
                    val currModule = Module.findById(true, moduleId)
                    return SimpleTaskResult(WebServiceException.ErrorStatus.FAILURE,
                        Platform.getInstance<Platform>().getStringById(StringResources.module_missing_detail_map_title),
                        Platform.getInstance<Platform>().getFormattedStringById(
                            StringResources.module_missing_detail_map_message, currModule.description)
                    )
                }

                // Only logged, so a module without a viewable basemap still passes.
                if (!hasOnlineActiveBasemap) {
                    val currModule = Module.findById(true, moduleId)
                    if (currModule != null)
                        AppLog.logError("Module doesn't have an online basemap: ${currModule.description}")
                }
            }
        }

        // Form definition checks
        val moduleFormDefinitions: List<FormDefinitionData> = FormDefinitionStore.findAllFormDefinitions(true)
        val layerIdsWithEditPermissions = ArrayList<Long>()

        // verify all forms placed on a map layer are associated with an actual layer def
        for (def in moduleFormDefinitions) {
            val mapLayerId: Long = def.mapLayerId
            if (mapLayerId == -1L) continue  // skip forms without a map layer

            val layer: MapLayer? = FormDefinitionStore.loadMapLayer(true, mapLayerId)
            // A form whose layer is missing is logged but does not fail the check, and its id is
            // not collected below.
            if (layer == null)
                AppLog.logFatal("Form definition $def is not associated with any map layer")
            else if (!(MapLayer.MapLayerType.WorkOrderDetail === layer.mapLayerType
                        || MapLayer.MapLayerType.DomainItem === layer.mapLayerType)
            ) {
                // Forms on other layer types need a feature layer definition in config_temp.db,
                // looked up by URL and web map layer id, the keys updateMapLayerDefs stores it
                // under. One missing definition fails the whole check.
                val url = layer.layerUrl
                val query_result =
                    FeatureLayerDefinitionStore.queryDefinition(true, url, layer.webMapLayerId)
                if (query_result == null) {
                    AppLog.logFatal("Unexpected missing layer def for layer " + layer)
                    return SimpleTaskResult.FAILURE_RESULT
                }

                // The list holds form definition ids (def.getId()); the attribute filter below
                // compares them with each attribute's formDefinitionId.
                layerIdsWithEditPermissions.add(def.getId())
            }
        }

        // Verify that all mandatory picklist attributes have a domain value.
        // Get a full list of attributes with domain values found for a form definition.
        val moduleFormDefIds: MutableList<Long> = java.util.ArrayList<Long>()
        // Attributes are loaded for all form definitions, not only those collected above; the
        // filters below narrow them.
        for (myFormDef in moduleFormDefinitions) moduleFormDefIds.add(myFormDef.getId())

        // Get the attributes of the form definitions
        var moduleAttributes: List<AttributeDefinition> =
            AttributeDefinition.findByFormDefinitionIds(true, moduleFormDefIds)

        // Update the child attributes of inactive parent attributes
        AttributeDefinition.updateChildAttributesForInactiveParent(true);

        // keep only the mandatory attributes of the forms collected above
        moduleAttributes.filter { layerIdsWithEditPermissions.contains(it.formDefinitionId) }.let { moduleAttributes = it }
        moduleAttributes.filter { it.isMandatory }.let { moduleAttributes = it }
        // Example: form A sits on a feature layer and form B has no layer, with mandatory
        // attributes a1 and b1. Only a1 is checked, and only if it names a reference data table.
        for (att in moduleAttributes) {
            val refTable = att.referenceDataTable
            // skip attributes without a reference data table
            if (StringUtils2.isEmpty(refTable))
                continue
            val storedDomains = FormDefinitionStore.findDomainValuesByName(true, refTable)
            if (AppLog.isLoggable(Log.VERBOSE))
                AppLog.logVerbose("Found " + storedDomains.size + " domain value(s) from reference data table '" + refTable + "' for attribute " + att)
            // Domain values are looked up in config_temp.db first and then in config.db. The check
            // fails only when both are empty, and the message names the attribute's column.
            if (storedDomains.isEmpty() && FormDefinitionStore.findDomainValuesByName(
                    false,
                    refTable
                ).isEmpty()
            ) {
                AppLog.logFatal("No domain value(s) found in reference data table '" + refTable + "' for attribute " + att)
                return SimpleTaskResult(WebServiceException.ErrorStatus.FAILURE,
                    Platform.getInstance<Platform>().getStringById(StringResources.missing_domain_values_title),
                    Platform.getInstance<Platform>().getFormattedStringById(StringResources.missing_domain_values_message, att.columnName)
                )
            }
        }

        // Check for empty initial status (WO status is needed)
        var woTypes: List<WorkOrderTypeData> = FormDefinitionStore.findAllWorkOrderTypes(true)
        val wo_statuses = FormDefinitionStore.findAllWorkOrderStatusIds(true)
        // Example: work order types with initial statuses 5, -1 and 7, and known statuses {5}. -1
        // is dropped as unset and 5 exists, so [7] remains and the check fails.
        woTypes.filter { it.initialStatusId != -1L }.let { woTypes = it }
        woTypes.filter { !wo_statuses.contains(it.initialStatusId) }.let { woTypes = it }
        if (woTypes.isNotEmpty()) {
            AppLog.logFatal(
                "Initial status for work order type not found in DB --- statuses " + woTypes.map { it.initialStatusId })
            return SimpleTaskResult(WebServiceException.ErrorStatus.FAILURE)
        }


        // Validate all domain item classifications
        val classifications: List<DomainItemClassification> =
            FormDefinitionStore.findAllDomainItemClassifications(true)
        // The validation errors of all classifications are joined line by line and shown to the
        // user together, but the method still returns success.
        val valErrors = StringBuilder()
        for (cl in classifications) {
            try {
                cl.validate()
            } catch (v: DataValidationException) {
                valErrors.append(v.message).append("\n")
            }
        }
        if (valErrors.isNotEmpty())
            AppLog.logFatalToUser(valErrors.toString())

        return SimpleTaskResult.SUCCESS_RESULT
    }

    /**
     * Sync push work orders
     *
     * @return the task result
     */
    protected open fun syncPushWorkOrders(): SimpleTaskResult {
        // Runs pushWorkOrders inside a work.db transaction through the helper. Any exception, from
        // the push or from the transaction, creates a backup and is reported as FAILURE_RESULT
        // instead of reaching runTask.
        AppLog.logInfo("Sync push work orders...")

        try {
            val helper = DatabaseManager.getInstance().getHelper("work.db")
            return helper.runInTransaction {
                return@runInTransaction pushWorkOrders(this@SyncServiceKt)
            }
        } catch (e: Exception) {
            BackupUtil.createBackup()
            return SimpleTaskResult.FAILURE_RESULT
        }
    }

    /**
     * Remove all modified ids from the list that cannot be synced at this time.
     */
    fun cleanModifiedIds() {
        // A modified child stays only when it has a parent whose row exists and which is a draft
        // (one specific parent id is exempt from the draft test). The completed forms of the
        // children that stay are collected. A parent stays when its row exists and it has no
        // serverId or is a draft. Finally, every modified form not among the collected child forms
        // is removed from the modified forms.
        val badChildIds = mutableListOf<Long?>()
        val formIds: MutableList<Long>

        // check for errors that would make a child domain item unsyncable
        State.getInstance().modifiedRelatedWorkOrders.run {
            // formIds is filled inside run and read again at the end, when the modified forms are
            // pruned.
            formIds = mutableListOf()
            filterNotNull().forEach { childId ->

                val parentId = DomainItemRelationship.getParentId(childId)
                // Null ids were filtered out before this loop, so childId is a real id here.
                if (parentId == null) {
                    // do not allow children without a parent to sync
                    badChildIds.add(childId)
                    return@forEach // continue
                }

                // Inside with, status refers to the parent's status once the null check has
                // passed.
                with(DomainItem.findById(parentId)) {
                    if (this == null) {
                        AppLog.logInfo("Parent domain item missing (probably a bug that it got into this state), removing child domain item id from modified list $childId")
                        badChildIds.add(childId)
                        return@forEach
                    }

                    // unless the parent id is the reserved placeholder id, the parent has to be a draft
                    if (-9223372036854775688L != parentId && status != BaseDomainItem.Status.DRAFT) {
                        AppLog.logInfo("Removing child domain item id from modified list $childId")
                        badChildIds.add(childId)
                        return@forEach
                    }
                }

                // Only children that pass every check contribute forms. A rejected child's forms
                // are left out, and so are removed from the modified forms below.
                formIds.addAll(FormData.findIdsByWorkOrderIds(listOf(childId), BaseDomainItem.Status.COMPLETE))
            }
        }
        // Example: children [4, 5], where 4 has no parent and 5's parent is a draft. 4 is removed;
        // 5 stays, and its completed forms are kept.
        if (badChildIds.isNotEmpty()) {
            State.getInstance().removeModifiedRelatedWorkOrders(badChildIds)
        }

        // check for errors that would make a parent domain item unsyncable
        val badParentIds = ArrayList<Long>()
        // A parent is dropped when its row is missing, or when it has a serverId and is not a
        // draft.
        State.getInstance().modifiedWorkOrders.forEach { parentId ->
            val parent = DomainItem.findById(parentId)
            // Example: parent 8 with a null serverId stays; parent 9 with a serverId and status
            // COMPLETE is dropped; parent 10 with no row is dropped.
            if (parent != null) {
                if (parent.serverId == null || parent.status == BaseDomainItem.Status.DRAFT) {
                    return@forEach
                }
            }

            badParentIds.add(parentId)
        }
        if (badParentIds.isNotEmpty()) {
            // The list is cast to MutableList, changed in place and assigned back to State.
            State.getInstance().modifiedWorkOrders = (State.getInstance().modifiedWorkOrders as MutableList<Long>).apply { removeAll(badParentIds) }
        }

        // Example: modified forms [10, 11, 12] with collected child forms [11] removes [10, 12].
        State.getInstance().removeModifiedForms(
            State.getInstance().modifiedForms.run {
                val set = arrayListOf<Long>()
                for (i in this) {
                    if (!formIds.contains(i)) {
                        set.add(i)
                    }
                }
                set
            }
        )
    }

    /**
     * Builds the geodatabase download task from the app state's task store and task persistence.
     * downloadGeodatabases and downloadGeodatabaseImpl both use it.
     */
    protected fun createGeodatabaseTask(taskName: String, temp: Boolean, userId: Long): ProgressReportingTask<SimpleTaskResult> {
        return GeodatabaseAutoDownloadTask(taskName, State.getInstance().taskStore, State.getInstance().lazyTaskPersistence(), temp, userId)
    }

    /**
     * Launches an ArcGIS token task for each set of map layer credentials that requires a token for authentication.
     */
    protected fun launchAuthTokenTasks(clientId: String?, tempDb: Boolean, formLayersOnly: Boolean): SimpleTaskResult {

        // Form layers reuse the tokens already gathered in this run; authTokenMap is reset to null
        // when a sync starts. A full gathering goes on and replaces the map.
        if (formLayersOnly && authTokenMap != null) {
            return SimpleTaskResult.SUCCESS_RESULT
        }

        // A new map replaces the old one, so tokens from an earlier gathering are dropped before
        // the new tasks add theirs.
        authTokenMap = HashMap()

        // Copied into a HashSet so duplicate layers are handled once; the iteration order is not
        // defined.
        val layers = if (formLayersOnly) HashSet(getMapLayersForFormDataReference(tempDb).values) else HashSet(FormDefinitionStore.findAllMapLayers(tempDb))

        val credentialsSet = HashSet<AuthCredentials>()

        // go through all of the map layers and create a list of auth creds to get tokens for
        // things may appear multiple times - use a hash set to remove duplicates
        val usedServiceUrls = HashMap<String, Boolean>()
        for (layer in layers) {
            // A layer contributes credentials only when its service URL is seen for the first time
            // and is not on ArcGIS Online; a null URL counts as both used and remote. Later layers
            // of the same service are skipped even if their credentials differ.
            val serviceUrlUsed = isServiceUrlUsed(usedServiceUrls, layer.mapService.restUrl)
            val remote = checkRemote(layer.mapService.restUrl)
            if (!serviceUrlUsed && !remote) {
                val creds = layer.authCredentials
                if (creds != null) {
                    credentialsSet.add(creds)
                }
            }
        }
        // Example: three layers on one service plus one layer on ArcGIS Online give at most one
        // credentials entry. No entries ends the step with success.
        if (credentialsSet.isEmpty()) {
            return SimpleTaskResult.SUCCESS_RESULT
        }

        AppLog.logInfo("Launching new task to retrieve " + credentialsSet.size + " ArcGIS auth tokens")

        val errors = HashSet<SyncService.DefaultCallback>()
        // Synchronised because this map is handed to token tasks that run in parallel.
        val results = Collections.synchronizedMap(HashMap<AuthCredentials, String>())

        for (credentials in credentialsSet) {
            AppLog.logInfo("Launching new task to retrieve ArcGIS auth token for $credentials")
            val tokenTask: BaseTask<SimpleTaskResult?>
            try {
                // If a task cannot be created, the step ends with UNKNOWN before any waiting.
                tokenTask = ArcGisTokenTask("map authentication token", credentials, clientId, this, results, State.getInstance().taskStore, State.getInstance().lazyTaskPersistence())
            } catch (e: TaskCreateException) {
                return SimpleTaskResult(WebServiceException.ErrorStatus.UNKNOWN)
            }
            // Each task gets a callback numbered by the count created so far, and the set is what
            // waitForTasks polls.
            val taskKey = SyncService.DefaultCallback(errors.size)
            errors.add(taskKey)
            tokenTask.executeWithCallback(taskKey)
        }
        // Blocks the thread, polling every 50 ms, until the token tasks have ended or the sync is
        // cancelled. Tokens are copied into authTokenMap even when the aggregated result is a
        // failure or a cancel.
        val syncResult = waitForTasks("map authentication token", errors)
        authTokenMap?.putAll(results)
        return syncResult
    }

    /**
     * Open so a subclass can replace the geodatabase download; DOWNLOAD_GEODATABASE,
     * DOWNLOAD_GEODATABASE_TMP and ARTIFACTS_AUTO_DOWNLOAD go through it.
     */
    protected open suspend fun downloadGeodatabase(temp: Boolean, userId: Long): SimpleTaskResult? = downloadGeodatabaseImpl(temp, userId)

    /**
     * Open hook for WORK_ORDER_FORM_DEFINITION; the default downloads missing form definitions.
     */
    protected open suspend fun runSync(): SimpleTaskResult? = runSyncImpl()

    /**
     * Whether the ArcGIS server of the given service url uses token-based security, as its
     * rest/info answer (authInfo.isTokenBasedSecurity) says. A url without "/rest/" or a failed
     * lookup counts as no.
     */
    fun usesTokenAuth(serviceUrl: String): Boolean {
        // Everything before the first "/rest/" is the server base that the info request is sent
        // to. A URL without "/rest/" is not asked.
        val index = serviceUrl.indexOf("/rest/")
        if (index < 0) {
            return false
        }
        val restTask = JsonWebServiceTask(ArcgisRestInfoModel::class.java, "Getting info", serviceUrl.substring(0, index), "/rest/info?f=pjson", null)
        return try {
            // Only a Boolean true counts. A missing authInfo, a missing key or any other value
            // gives false, as does any exception from the request.
            restTask.fetchObject(null, null, 0)?.authInfo?.get("isTokenBasedSecurity") == true
        } catch (e: Exception) {
            AppLog.logFatal("Unable to get arcgis auth info for service $serviceUrl  exception ${e.message}")
            false
        }
    }

    /**
     * connect to the arcgis service and request the location of the token service for the provided url.
     *
     * @param serviceUrl
     * url of service you need the token service location for
     * @return the url of the token service
     */
    fun getTokenServicesUrl(serviceUrl: String): String? {

        val index = serviceUrl.indexOf("/rest/")

        if (index < 0) {
            return null
        }

        // Sends the same rest/info request as usesTokenAuth, but reads tokenServicesUrl.
        val baseUrl = serviceUrl.substring(0, index)
        val restTask = JsonWebServiceTask(ArcgisRestInfoModel::class.java, "Getting info", baseUrl, "/rest/info?f=pjson", null)
        try {
            val resultModel = restTask.fetchObject(null, null, 0) ?: run {
                AppLog.logFatal("Unable to get arcgis auth token url for service $serviceUrl")
                return null
            }
            val authInfo = resultModel.authInfo
            // If authInfo or tokenServicesUrl is missing, casting null to String throws, and the
            // catch below returns null.
            return authInfo?.get("tokenServicesUrl") as String
        } catch (e: Exception) {
            AppLog.logFatal("Unable to get arcgis auth token url for service $serviceUrl  exception ${e.message}")
            return null
        }
    }

    /**
     * Looks up information about the given web map.
     *
     * @param webMapId id of web map to check.
     */
    open suspend fun getWebMapInfo(webMapId: String): Map<String, Any?> = getWebMapInfoImpl(webMapId)

    // ---- the steps of a sync (SyncTask) and what they share ----

    /** Runs the given steps in order; a step's follow-on steps run right after it. */
    suspend fun runSyncTasks(taskByUser: Collection<SyncTaskParams>, userId: Long, app: Long?): SimpleTaskResult {
        // The timing log lines bracket the whole run of steps, follow-on steps included.
        SyncService.logTiming("Tasks start (${taskByUser.size})")
        val result = runTasks(taskByUser, userId, app)
        SyncService.logTiming("Tasks end: ${result.status}")
        return result
    }

    /** Runs one step's task to its end as the current task of the sync, so cancelSync cancels it. */
    private fun runStepTask(task: BaseTask<out SimpleTaskResult?>): SimpleTaskResult {
        // Set for the duration of the task so cancelSync can reach it. An exception from
        // runSynchronously leaves it set until runTasks clears it after the step.
        taskId = task.id
        val result = task.runSynchronously()
        taskId = -1
        // A task that ends without a result counts as failure.
        if (result == null) {
            return SimpleTaskResult.FAILURE_RESULT
        }
        // A non-success result goes through checkForAuthError, which decides the returned result
        // from the status and payload.
        return if (ErrorStatus.SUCCESS == result.status) result else SyncService.checkForAuthError(result.status, result.payload)
    }

    /**
     * The task is created inside the try, so a TaskCreateException from the factory becomes an
     * UNKNOWN result; other exceptions pass on to runTask.
     */
    private fun runStep(name: String, create: () -> BaseTask<out SimpleTaskResult?>): SimpleTaskResult {
        AppLog.logInfo("Sync step: $name")
        return try {
            runStepTask(create())
        } catch (e: TaskCreateException) {
            AppLog.logFatalWithException("Cannot create the $name task", e)
            SimpleTaskResult(ErrorStatus.UNKNOWN)
        }
    }

    /**
     * These are getters, not stored values: the task persistence and task store are read from the
     * current session at each use.
     */
    private val resultStore get() = State.getSession().lazyTaskPersistence()
    private val idProvider get() = State.getSession().getTaskStore()

    /** Waits until every task handed one of the callbacks has ended; the first failure wins. */
    protected fun waitForTasks(taskName: String, callbacks: Set<SyncService.DefaultCallback>): SimpleTaskResult {
        // No tasks to wait for counts as success.
        if (callbacks.isEmpty()) {
            return SimpleTaskResult.SUCCESS_RESULT
        }
        // getAggregatedResult stays null until every task handed one of the callbacks has ended.
        val aggregator = CallbackAggregator(callbacks, null as SimpleTaskResult?)
        while (true) {
            val result = aggregator.getAggregatedResult()
            if (result != null) {
                AppLog.logInfo("All $taskName tasks ended: ${result.status}")
                return result
            }
            // A cancel returns at once, without waiting for the running tasks to end.
            if (cancelled) {
                return SimpleTaskResult.CANCELLED_RESULT
            }
            // Blocks the calling thread; awaitTasks moves this loop onto the IO dispatcher for
            // coroutine callers.
            Thread.sleep(50)
        }
    }

    protected suspend fun awaitTasks(taskName: String, callbacks: Set<SyncService.DefaultCallback>): SimpleTaskResult =
        withContext(Dispatchers.IO) { waitForTasks(taskName, callbacks) }

    /** Starts the configuration download from an empty config_temp.db. */
    private fun prepareConfigDb(): SimpleTaskResult {
        // A failed clear fails the step, and runTasks then stops unless the step is optional.
        return if (FormDefinitionStore.clearConfigDatabase(true)) SimpleTaskResult.SUCCESS_RESULT else SimpleTaskResult.FAILURE_RESULT
    }

    /** The server's version (its payload) is kept for the steps that read pk_server_version. */
    private fun checkServerVersion(): SimpleTaskResult {
        val result = runStep("server version") { SyncTasks.createServerVersionTask("server version", resultStore) }
        if (ErrorStatus.SUCCESS == result.status && result.payload != null) {
            // Kept in the field for this run and in pk_server_version, which finishConfigDb writes
            // into the config sync record. A failed check changes neither value; the field stays
            // null from the reset at sync start.
            serverVersionStr = result.payload
            SettingsStore.getDefaultStore().putString(State.Prefs.pk_server_version.name, result.payload)
        }
        return result
    }

    private fun checkApplicationVersions(userId: Long): SimpleTaskResult =
        runStep("application versions") { ApplicationVersionsTask.create("application versions", idProvider, resultStore, userId) }

    private fun checkLastUpdateUsers(userId: Long): SimpleTaskResult =
        runStep("configuration changes") { ConfigInfoUpdateTask.create("configuration changes", idProvider, resultStore, userId) }

    /** Downloads the user's module list again (after modules were taken from the user) and saves it. */
    private fun copyUserAssignedModules(userId: Long): SimpleTaskResult {
        val result = runStep("user modules") { SyncTasks.createModulesTask("user modules", resultStore, userId, null) }
        // On success the module list is committed right away through finishUpdateDb, the same copy
        // of config_temp.db into config.db that FINISH_CONFIG_DB performs, here for the session's
        // current user.
        return if (ErrorStatus.SUCCESS == result.status) finishUpdateDb() else result
    }

    /** The signed-in user's account (useraccounts/@me), then the organisation's users (UserTask). */
    private fun downloadUsers(): SimpleTaskResult {
        val result = runStep("users") { SyncTasks.createUserTask("users", resultStore) }
        // The second task runs only after the first succeeded. It uses the login username saved in
        // the default preferences, or null when none is saved.
        return if (ErrorStatus.SUCCESS != result.status) result else runStep("users") {
            UserTask(SettingsStore.getDefaultStore().getString(State.Prefs.pk_login_username.name, null), null, false)
        }
    }

    private fun downloadUserGroups(): SimpleTaskResult = runStep("user groups") { UserGroupTask() }

    private fun downloadGlobalParameters(userId: Long): SimpleTaskResult =
        runStep("global parameters") { SyncTasks.createGlobalParametersTask("global parameters", resultStore) }

    /**
     * params is expected to be a collection of module ids or null. Any other value makes the cast
     * throw, and runTask reports that as failure.
     */
    @Suppress("UNCHECKED_CAST")
    private fun downloadModules(userId: Long, params: Any?): SimpleTaskResult =
        runStep("modules") { SyncTasks.createModulesTask("modules", resultStore, userId, params as Collection<Long>?) }

    private fun downloadDomainItemClassifications(userId: Long, params: Any?): SimpleTaskResult {
        // Reads the classifications already stored in config_temp.db. The loop stops at the first
        // failed classification and returns its result; params is not used.
        for (classification in DomainItemClassification.findAll(true)) {
            val result = runStep("classification ${classification.id}") {
                DomainItemClassificationTask("classification ${classification.id}", classification.id, userId)
            }
            if (ErrorStatus.SUCCESS != result.status) {
                return result
            }
        }
        return SimpleTaskResult.SUCCESS_RESULT
    }

    /** Downloads each work order type the downloaded modules use. */
    private fun downloadWorkOrderTypes(): SimpleTaskResult {
        // toSet removes duplicates, so a type used by several modules is downloaded once. The
        // first failure ends the step and skips the clean-up below.
        val typeIds = FormDefinitionStore.findModuleWorkOrderTypes(true, null).map { it.workOrderTypeId }.toSet()
        for (typeId in typeIds) {
            val result = runStep("work order type $typeId") {
                SyncTasks.createWorkOrderTypeTask("work order type $typeId", resultStore, typeId)
            }
            if (ErrorStatus.SUCCESS != result.status) {
                return result
            }
        }
        // the module's own links (parent) and the type download's (not parent) name the same pair
        ModuleWorkOrderTypeTable.INSTANCE.cleanUp(true)
        return SimpleTaskResult.SUCCESS_RESULT
    }

    private fun downloadStatusGroups(): SimpleTaskResult =
        runStep("work order statuses") { SyncTasks.createWorkOrderStatusesTask("work order statuses", resultStore) }

    private fun downloadScripts(): SimpleTaskResult {
        // The chains come from config_temp.db, and the first failed chain ends the step.
        for (chain in ScriptChain.findAll(true)) {
            val result = runStep("script chain ${chain.id}") { ScriptChainTask("script chain ${chain.id}", idProvider, resultStore, chain.id) }
            if (ErrorStatus.SUCCESS != result.status) {
                return result
            }
        }
        return SimpleTaskResult.SUCCESS_RESULT
    }

    private fun downloadOrganisationalUnits(): SimpleTaskResult = runStep("organisational units") { OrganisationalUnitDownloadTask() }

    /**
     * Runs one icon task per module of the user in config_temp.db; the first failure ends the
     * step.
     */
    private fun downloadModuleIcons(userId: Long): SimpleTaskResult {
        for (moduleId in FormDefinitionStore.findModuleIdsForUser(true, userId)) {
            val result = runStep("module icon $moduleId") { SyncTasks.createModuleIconTask(moduleId, "module icon $moduleId", resultStore) }
            if (ErrorStatus.SUCCESS != result.status) {
                return result
            }
        }
        return SimpleTaskResult.SUCCESS_RESULT
    }

    /**
     * A single task fetches the domains of all the user's modules.
     */
    private fun downloadDomains(userId: Long): SimpleTaskResult {
        val moduleIds = FormDefinitionStore.findModuleIdsForUser(true, userId)
        return runStep("domains") { SyncTasks.createDomainsTask("domains", resultStore, moduleIds) }
    }

    private fun downloadNtripServers(): SimpleTaskResult =
        runStep("NTRIP servers") { NtripServerDownloadTask("NTRIP servers", idProvider, resultStore) }

    private fun downloadPositioningConfiguration(): SimpleTaskResult =
        runStep("positioning configuration") { PositioningConfigTask("positioning configuration", idProvider, resultStore) }

    /**
     * Copies from tpsdk_temp.db into tpsdk.db rather than between the config databases.
     */
    private fun copyPositioningConfig(): SimpleTaskResult = copyTablesToLive("positioning", POSITIONING_TABLES, "tpsdk.db", "tpsdk_temp.db")

    private fun copyGlobalParameters(): SimpleTaskResult = copyTablesToLive("global parameters", listOf("globalparameter"))

    /** Copies downloaded tables from config_temp.db into config.db. */
    private fun copyTablesToLive(what: String, tables: Collection<String>, liveDb: String = "config.db", tempDb: String = "config_temp.db"): SimpleTaskResult {
        // A failed table does not stop the loop, so the other tables are still copied, and the
        // step fails if any copy failed. Example: tables [a, b, c] with b failing copies a and c
        // and returns FAILURE_RESULT.
        var result = SimpleTaskResult.SUCCESS_RESULT
        for (table in tables) {
            if (SyncService.copyTableToLive(table, liveDb, tempDb).status != ErrorStatus.SUCCESS) {
                AppLog.logFatal("Cannot save the $what table $table")
                result = SimpleTaskResult.FAILURE_RESULT
            }
        }
        // The cache is cleared whether or not a copy failed.
        FormDefinitionStore.clearCache()
        return result
    }

    /** Checks that every organisational unit the user belongs to came with the configuration. */
    private fun verifyOrgUnitRelationship(): SimpleTaskResult {
        val userId = State.getSession().getCurrentUserId()
        // An empty result is only logged; the step succeeds either way.
        if (OrganisationalUnit.findAllByUserId(true, userId).isEmpty()) {
            AppLog.logError("No organisational unit for user $userId in the downloaded configuration")
        }
        return SimpleTaskResult.SUCCESS_RESULT
    }

    /**
     * Makes the downloaded configuration (config_temp.db) the configuration in use (config.db):
     * each table of the downloaded file replaces the same table of the one in use; the tables only
     * config.db has (artifacts, config_sync, preferences ...) stay.
     */
    private fun finishConfigDb(userId: Long): SimpleTaskResult {
        // the configuration's tables; the users and their roles stay, the user step writes them to config.db itself
        val configTables = FormDefinitionStore.allTables.map { it.tableName }.toSet() - com.welvavex.unity.model.userrole.UserRole.TABLE.tableName
        // Lists the tables of config_temp.db from sqlite_master, leaving out SQLite's own tables
        // and android_metadata, and keeps those that are configuration tables; use closes the
        // cursor once the names are read. Example: temp tables [A, R, X], where A and R are
        // configuration tables and R is the user role table, give [A].
        val tables = DatabaseManager.getInstance().getHelper("config_temp.db").readableDatabase.rawQuery(
            "SELECT name FROM sqlite_master WHERE type = 'table' AND name NOT LIKE 'sqlite%' AND name <> 'android_metadata'", null
        ).use { c -> generateSequence { if (c.moveToNext()) c.getString(0) else null }.toList() }.filter { it in configTables }
        val result = copyTablesToLive("configuration", tables)
        // On a failed copy, neither the config sync record nor the last-update time is written.
        if (result.status != ErrorStatus.SUCCESS) return result
        // the user's record of this config sync (config_sync: read by the sub-tenant checks and the settings)
        FormDefinitionStore.saveUnityConfigSync(com.welvavex.unity.model.config.UnityConfigSync(userId, Date(), State.getSession().getServerUrl(),
            SettingsStore.getDefaultStore().getString(State.Prefs.pk_server_version.name, "-1"),
            com.welvavex.unity.model.config.UnityConfigSync.UpgradeRequired.NOT_REQUIRED, TokenManager.getInstance().subTenant))
        commitTempUserFiles(userId)
        // syncStartDate, not the current time, is stored as the users' last update.
        SettingsStore.getOverrideStore().putDate(State.UserSpecificPrefs.pk_last_update_users.name, syncStartDate)
        return SimpleTaskResult.SUCCESS_RESULT
    }

    /**
     * Uses the session's current user instead of a passed id.
     */
    private fun finishUpdateDb(): SimpleTaskResult = finishConfigDb(State.getSession().getCurrentUserId())

    /** After a commit the user's cached configuration is read again from config.db. */
    protected fun commitTempUserFiles(userId: Long) {
        AppLog.logInfo("Configuration committed for user $userId")
        FormDefinitionStore.clearUserCaches()
    }

    private fun downloadArtifacts(userId: Long): SimpleTaskResult =
        runStep("artifacts") { SyncTasks.createArtifactsTask("artifacts", resultStore, State.getSession().getServerUrl(), userId) }

    private suspend fun autoDownloadArtifacts(userId: Long, syncTask: SyncTask): SimpleTaskResult {
        // An optional auto-download is skipped as a success while offline. isOnline must not be
        // null here, or the !! throws.
        if (syncTask.isOptional && !BaseNetworkUtils.getInstance().isOnline!!) {
            return SimpleTaskResult.SUCCESS_RESULT
        }
        return downloadGeodatabase(false, userId) ?: SimpleTaskResult.FAILURE_RESULT
    }

    /**
     * Runs like downloadGeodatabases but without registering the task with BaseTask, and resets
     * taskId to -1 once the task returns.
     */
    protected suspend fun downloadGeodatabaseImpl(temp: Boolean, userId: Long): SimpleTaskResult? {
        val task = try {
            createGeodatabaseTask("geodatabases", temp, userId)
        } catch (e: TaskCreateException) {
            AppLog.logFatalWithException("Cannot create the geodatabase task", e)
            return SimpleTaskResult.FAILURE_RESULT
        }
        taskId = task.id
        val result = withContext(Dispatchers.IO) { task.runSuspendTaskWithoutScope() }
        taskId = -1
        return result ?: SimpleTaskResult.FAILURE_RESULT
    }

    private suspend fun createLocalGeodatabase(userId: Long): SimpleTaskResult = downloadGeodatabases(false, userId)

    /**
     * Basemap definitions are read from config_temp.db. updateMapLayerDefs does not use the user
     * id it receives.
     */
    private fun downloadEsriBaseLayerDef(): SimpleTaskResult = updateMapLayerDefs(State.getSession().getCurrentUserId(), true, true)

    private fun downloadEsriFeatureLayerDefs(userId: Long): SimpleTaskResult = updateMapLayerDefs(userId, true, false)

    /**
     * Downloads the basemap (or feature layer) definitions of the user's map layers. A feature layer's definition (its
     * fields) is stored under the layer's URL and web map layer id, where the sync's checks and the detail screens read it.
     */
    protected fun updateMapLayerDefs(userId: Long, tempDb: Boolean, basemapsOnly: Boolean = false): SimpleTaskResult {
        for (layer in FormDefinitionStore.findAllMapLayers(tempDb)) {
            val isBase = MapLayer.MapLayerType.Base === layer.mapLayerType
            // Example: with basemapsOnly false, a Base layer is skipped and a feature layer is
            // fetched; with true, it is the other way round.
            if (basemapsOnly != isBase) continue
            // The token comes from authTokenMap, filled by launchAuthTokenTasks. A layer whose
            // credentials have no token, or a run in which the map is still null, gets a null
            // token.
            val token = authTokenMap?.get(layer.authCredentials)
            val name = "layer definition ${layer.id}"
            val result = runStep(name) {
                // A basemap goes through the shared basemap task. Any other layer gets a one-off
                // task that fetches the layer's JSON and hands it to
                // FormDefinitionStore.saveFeatureLayers through the serializer.
                if (isBase) SyncTasks.createBasemapTask(layer.layerUrl, name, resultStore, token, layer, tempDb)
                else object : JsonDataSyncTask<FeatureLayerDefinitionJson>(name, idProvider, resultStore,
                    JsonListSerializer { if (FormDefinitionStore.saveFeatureLayers(tempDb, it)) "0" else "" }) {
                    override fun fetchItems(url: String, credentials: Credentials?): List<FeatureLayerDefinitionJson> {
                        // The token is added as a query parameter only when one exists.
                        val query = if (token.isNullOrEmpty()) mapOf("f" to "json") else mapOf("f" to "json", "token" to token)
                        val definition = JsonWebServiceTask(FeatureLayerDefinitionJson::class.java, name, layer.layerUrl, "", null, token, -1)
                            .fetchObject(query, null, 0L)
                        // The URL and web map layer id are copied onto the definition before
                        // validate(), so it is stored under the keys verifyData looks it up by.
                        definition.featureLayerUrl = layer.layerUrl
                        definition.webMapLayerId = layer.webMapLayerId
                        definition.validate()
                        return listOf(definition)
                    }
                }
            }
            // The first failed layer ends the step, and later layers are not fetched.
            if (ErrorStatus.SUCCESS != result.status) {
                return result
            }
        }
        return SimpleTaskResult.SUCCESS_RESULT
    }

    protected suspend fun runSyncImpl(): SimpleTaskResult = downloadWorkOrderFormDefinition()

    /**
     * The default for getWebMapInfo: a failed lookup gives an empty map instead of null.
     */
    protected suspend fun getWebMapInfoImpl(webMapId: String): Map<String, Any?> =
        getInitialExtentAndLastModifiedTimestampForWebMap(webMapId) ?: emptyMap()

    /** The form layers the downloaded forms refer to, by id. */
    protected fun getMapLayersForFormDataReference(tempDb: Boolean): Map<Long, MapLayer> {
        // Form definitions without a map layer (-1) are left out. The result is keyed by layer id,
        // so duplicate layers collapse into one entry.
        val layerIds = FormDefinitionStore.findAllFormDefinitions(tempDb).map { it.mapLayerId }.filter { it != -1L }
        return FormDefinitionStore.findMapLayersByIds(tempDb, layerIds).keys.associateBy { it.id }
    }

    /** True when the service was seen already; records it otherwise. */
    protected fun isServiceUrlUsed(usedServiceUrls: MutableMap<String, Boolean>, url: String?): Boolean {
        if (url == null) return true
        // put returns the previous value, so a non-null answer means the URL was recorded earlier.
        // The first call for a URL records it and returns false.
        return usedServiceUrls.put(url, true) != null
    }

    /** A service outside the organisation (ArcGIS Online) needs no token of the organisation's. */
    protected fun checkRemote(url: String?): Boolean = url == null || url.contains("arcgisonline.com") || url.contains("arcgis.com/")

    private fun pushDeletedForms(): SimpleTaskResult =
        runStep("form deletes") { DeleteFormsTask("form deletes", idProvider, resultStore) }

    private fun pullWorkOrders(userId: Long): SimpleTaskResult {
        // the work order types of the user's modules (getWorkOrderTypesForUser holds the Telog types alone)
        val validTypeIds = FormDefinitionStore.findModuleWorkOrderTypes(false, FormDefinitionStore.findModuleIdsForUser(false, userId))
            .map { it.workOrderTypeId }.toSet()
        // Types that cannot be loaded are dropped by mapNotNull, but their ids stay in
        // validTypeIds passed to the pull task.
        val types = validTypeIds.mapNotNull { FormDefinitionStore.getWorkOrderType(it) }
        val formValidation = HashMap<Long, Collection<AttributeDefinition>>()
        for (type in types) {
            // For each type with a form definition, that form's attributes are passed to the pull
            // task, keyed by form definition id.
            type.formDefinitionId?.let { formValidation[it] = AttributeDefinition.findByFormDefinitionId(false, it) }
        }
        val result = runStep("work order pull") { SyncTasks.createWorkOrderPullTask("work order pull", resultStore, validTypeIds, formValidation, userId) }
        // The payload may start with "ERROR|"; the prefix is removed before the rest is parsed as
        // the sync summary, whatever the step's status.
        result.payload?.let { syncSummary = SyncSummary.fromJson(it.removePrefix("ERROR|")) }
        return result
    }

    private fun completeSync(): SimpleTaskResult {
        // These are the ids pushWorkOrders stored when WORK_ORDER_PUSH ran in this session.
        val syncing = State.getSession().getSyncingWorkOrderIds()
        return runStep("sync complete") { SyncTasks.createSyncCompleteTask("sync complete", resultStore, syncing) }
    }

    /** Ends the work sync: work.db changes are kept, the last sync time is recorded. */
    private fun finishWorkDb(userId: Long): SimpleTaskResult {
        AppLog.logInfo("Work sync of user $userId finished")
        // Prunes the modified lists once more at the end of the work sync.
        cleanModifiedIds()
        return SimpleTaskResult.SUCCESS_RESULT
    }

    private fun pullLeakAlerts(userId: Long): SimpleTaskResult = runStep("leak alerts") { LeakAlertDownloadTask(userId) }

    /**
     * Receives the sub-tenant that checkCanSync named for this step.
     */
    private fun pullTelogSites(userId: Long, subTenant: Long?): SimpleTaskResult = runStep("Telog sites") { TelogSitePullTask(userId, subTenant) }

    private fun pullTelogSiteTypes(userId: Long): SimpleTaskResult = runStep("Telog site types") { TelogSiteTypeDownloadTask(userId) }

    private fun pullTelogGroups(userId: Long): SimpleTaskResult = runStep("Telog groups") { TelogGroupsDownloadTask(userId) }

    private fun pullTelogRtus(userId: Long): SimpleTaskResult = runStep("Telog RTUs") { TelogRtuDownloadTask(userId) }

    /** Battery replacements go to Telog when the form records them (AndroidFormManager); none wait for the sync. */
    private fun updateTelogBatteryReplacements(userId: Long): SimpleTaskResult = SimpleTaskResult.SUCCESS_RESULT

    /**
     * The Telog upload is handed the inactive attachments of completed forms, grouped by form id.
     */
    private fun uploadTelogAttachments(): SimpleTaskResult =
        runStep("Telog attachment upload") { TelogAttachmentUploadTask(AttachmentData.findInactive(BaseDomainItem.Status.COMPLETE).groupBy { it.formId }) }

    private fun finishTelogSync(userId: Long): SimpleTaskResult {
        AppLog.logInfo("Telog sync of user $userId finished")
        return SimpleTaskResult.SUCCESS_RESULT
    }

    // Attachments: Amazon S3 storage or the form layers' ArcGIS attachments (createPushTask & co.)

    /** The completed forms on the device by the map layer of their form definition. */
    private fun formDataByLayer(): Map<MapLayer, List<FormData>> {
        // Forms whose definition is missing, whose definition has no layer (-1), or whose layer
        // cannot be loaded are left out.
        val byLayer = HashMap<MapLayer, MutableList<FormData>>()
        for (form in FormData.findByStatus(BaseDomainItem.Status.COMPLETE)) {
            val layerId = FormDefinitionStore.findFormDefinition(false, form.formDefinitionId)?.mapLayerId ?: continue
            if (layerId == -1L) continue
            val layer = FormDefinitionStore.loadMapLayer(false, layerId) ?: continue
            byLayer.getOrPut(layer) { ArrayList() }.add(form)
        }
        return byLayer
    }

    /**
     * Attachments waiting for sync are passed as files to send, and inactive attachments of
     * completed forms as server ids to delete, each grouped by form id; the subclass builds the
     * task.
     */
    private fun pushEsriAttachments(): SimpleTaskResult = runStep("attachment push") {
        createPushTask("attachment push", formDataByLayer(),
            AttachmentData.findAttachmentsPendingSync().groupBy { it.formId },
            AttachmentData.findInactive(BaseDomainItem.Status.COMPLETE).groupBy { it.formId })
    }

    private fun pullEsriAttachments(): SimpleTaskResult = runStep("attachment pull") { createPullTask("attachment pull", formDataByLayer()) }

    private fun downloadEsriAttachments(): SimpleTaskResult = runStep("attachment download") {
        // what is still to download is kept on the attachment's file (attachment has no downloaded column)
        createDownloadTask("attachment download", formDataByLayer(),
            AttachmentFile.findPendingDownload().mapNotNull { AttachmentData.findByGlobalId(it.globalId) }.groupBy { it.formId })
    }

    /**
     * The S3 upload is handed the same grouping of inactive attachments of completed forms as the
     * Telog upload.
     */
    private fun pushS3Attachments(): SimpleTaskResult = runStep("attachment upload") {
        AttachmentUploadTask(AttachmentData.findInactive(BaseDomainItem.Status.COMPLETE).groupBy { it.formId })
    }

    /**
     * Asks the server which attachments the completed forms on the device have (by the form's
     * server id); they are downloaded as AttachmentConfig decides, unlike a historic form's.
     */
    private fun pullS3Attachments(userId: Long): SimpleTaskResult {
        for (form in FormData.findByStatus(BaseDomainItem.Status.COMPLETE)) {
            // Forms that have no server id yet are skipped.
            val serverId = form.serverId ?: continue
            val name = "attachments of form ${form.id}"
            val result = runStep(name) {
                // The task's serializer saves the listed attachments as non-historic and returns
                // the ids of the added ones, joined into one string.
                object : JsonDataSyncTask<AvailableAttachmentJson>(name, idProvider, resultStore,
                    JsonListSerializer { TextUtils2.joinLongs(saveAvailableAttachments(it, false)) }) {
                    override fun fetchItems(url: String, credentials: Credentials?): List<AvailableAttachmentJson> =
                        TelogJsonWebServiceTask(AvailableAttachmentJson::class.java, name, url, "attachments", credentials)
                            .fetchList(mapOf("formId" to serverId.toString()), null, 0L)
                }
            }
            // The first failed form ends the step, and later forms are not asked.
            if (ErrorStatus.SUCCESS != result.status) {
                return result
            }
        }
        return SimpleTaskResult.SUCCESS_RESULT
    }

    private fun downloadS3Attachments(): SimpleTaskResult = runStep("attachment download") { AttachmentDownloadTask() }

    /**
     * Records attachments the server lists for forms on the device (new ones added, known ones
     * brought up to date); historic forms' attachments are not downloaded by themselves.
     * Returns the ids of the attachments added.
     */
    @Throws(com.welvavex.common.db.DataStoreException::class)
    fun saveAvailableAttachments(attachments: List<AvailableAttachmentJson>, historic: Boolean): List<Long> {
        // Example: three listed attachments, where one has no form on the device, one is known and
        // one is new. The first is skipped, the known one is merged and written again, and only
        // the new one's id is returned.
        val ids = ArrayList<Long>()
        for (available in attachments) {
            val formId = AttachmentData.findFormId(available) ?: continue
            val existing = AttachmentData.findByGlobalIdAndFormId(available.globalId, formId)
            // A new attachment is linked to the form id found above before merge is applied.
            val attachment = existing ?: AttachmentData(available).also { it.setFormId(formId) }
            attachment.merge(available)
            // Only a new attachment of a historic form gets the DONT_AUTO_DOWNLOAD status here.
            if (historic && existing == null) {
                attachment.setDownloaded(AttachmentData.SyncStatus.DONT_AUTO_DOWNLOAD)
            }
            // CONFLICT_REPLACE lets the same insert serve both for new rows and for rewriting
            // known ones.
            attachment.insertWithOnConflict(android.database.sqlite.SQLiteDatabase.CONFLICT_REPLACE)
            // the attachment's own id, which its readers look it up by (the insert gives the row id)
            if (existing == null) ids.add(attachment.id)
        }
        return ids
    }

    /**
     * Another name for saveAvailableAttachments, taking the same arguments.
     */
    fun saveAttachmentsFromServer(attachments: List<AvailableAttachmentJson>, historic: Boolean): List<Long> =
        saveAvailableAttachments(attachments, historic)

    /**
     * Subclass hooks for the ESRI attachment steps. They receive completed forms grouped by map
     * layer, as formDataByLayer builds them, and attachments grouped by form id.
     */
    abstract fun createDownloadTask(taskName: String, formInfoMap: Map<MapLayer, List<FormData>>, attachmentsMap: Map<Long, List<AttachmentData>>): BaseTask<SimpleTaskResult>

    abstract fun createPullTask(taskName: String, formDataMap: Map<MapLayer, List<FormData>>): BaseTask<SimpleTaskResult>

    abstract fun createPushTask(taskName: String, formDataMap: Map<MapLayer, List<FormData>>,
                                remoteAttachmentFilesToSync: Map<Long, List<AttachmentData>>,
                                remoteAttachmentServerIdsToDelete: Map<Long, List<AttachmentData>>): BaseTask<SimpleTaskResult>

    /**
     * Returns the web map JSON, or a failed Answer whose errorCode createShimForWebMapConfig
     * checks for 498 and 499.
     */
    abstract suspend fun fetchWebMapConfig(webMapId: String, baseUrl: String): Answer<String>

    /**
     * Called with true when a sync starts and with false in its finally block.
     */
    abstract fun onConnectivityChanged(isConnected: Boolean)

}
