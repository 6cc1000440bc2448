package com.welvavex.unity.ws

import android.content.ContentValues
import com.welvavex.common.db.DatabaseManager
import com.welvavex.common.db.DbUtils
import com.welvavex.common.util.AppLog
import com.welvavex.common.util.SettingsStore
import com.welvavex.unity.State
import com.welvavex.unity.data.FormDefinitionStore
import com.welvavex.unity.db.config.sql.WorkOrderTypeTable
import com.welvavex.unity.db.work.DomainItem
import com.welvavex.unity.db.work.sql.WorkOrderTable
import com.welvavex.unity.model.common.DomainItemClassification
import com.welvavex.unity.model.common.ModuleWebMapConfig
import com.welvavex.unity.model.common.WebMapLayer
import com.welvavex.unity.util.BackupUtil
import com.welvavex.unity.ws.webmap.WebMapLayerList
import com.welvavex.unity.ws.webmap.WebMapSyncUtil
import com.welvavex.util.android.JsonMapper
import com.welvavex.util.android.task.SimpleTaskResult
import com.welvavex.util.android.task.Task
import com.welvavex.util.android.task.TaskCreateException
import com.welvavex.util.android.ui.UiMessage
import com.welvavex.util.android.ws.WebServiceException.ErrorStatus
import java.util.Date
import kotlin.jvm.internal.Ref
import text.StringUtils2

abstract class SyncServiceKt() : SyncService() {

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

        val lastCheckTimeUtc = SettingsStore.getInstance().getDate(
            State.UserSpecificPrefs.pk_last_update_check_for_webmap.name,
            null
        )

        // With no recorded check, the method always returns true.
        if (lastCheckTimeUtc != null) {
            val curUtcTime = Date()
            var diff = curUtcTime.time - lastCheckTimeUtc.time
            val timeInMinutes = diff / 1000 / 60 // Convert Timestamp difference to minutes

            // Worked example: with the default interval of 240, a last check 250 minutes ago
            // returns true and one 100 minutes ago returns false. Integer division truncates, so
            // 239.9 minutes counts as 239.
            if (timeInMinutes >= updateInterval) {
                AppLog.logInfo("Web update interval expired.")
            } else {
                //Do not Sync
                return false
            }
        }
        return true
    }

    private fun pullTelogConfig(id: Long): SimpleTaskResult {
        // The task runs only when the user has work order types; otherwise the pull counts as
        // successful.
        val result: SimpleTaskResult = if (FormDefinitionStore.getWorkOrderTypesForUser(id).size > 0) {
            AppLog.logInfo("Sync pull telog Config...")
            TelogConfigPullTask(id).runSynchronously()
        } else {
            SimpleTaskResult.SUCCESS
        }

        if (result.status != ErrorStatus.SUCCESS) {
            AppLog.logFatal("Cannot fetch WKID for telog...Using 4326 for telog data")
        }

        // SUCCESS is returned even when the pull failed. A failure here is only logged and never
        // stops the sync.
        return SimpleTaskResult.SUCCESS
    }

    private fun pullAssetTypes(): SimpleTaskResult {
        AppLog.logInfo("Sync pull Asset Types...")
        var result = AssetTypesPullTask().runSynchronously()
        if (result?.status != ErrorStatus.SUCCESS) {
            AppLog.logFatal("Cannot fetch Asset types")
        } else {
            // The timestamp is stored only on success, and it is syncStartDate rather than the
            // current time.
            SettingsStore.getInstance().putDate(
                State.UserSpecificPrefs.pk_last_update_asset_types.name,
                syncStartDate
            )
        }
        // SUCCESS is returned whatever the task result.
        return SimpleTaskResult.SUCCESS
    }

    private fun checkAndSyncTelogTasks(id: Long): SimpleTaskResult {
        val checkAndSyncTelogTasksTask = CheckAndSyncTelogTask.createTask(
            "Check And Sync Telog Tasks",
            State.getSession().getTaskStore(),
            State.getSession().getLazyTaskPersistence(),
            id
        ).runSynchronously()

        // Throws a NullPointerException if the task returns null.
        return checkAndSyncTelogTasksTask!! as SimpleTaskResult
    }

    private fun commitTempConfigDatabases(id: Long) {
        // call method to copy webmap tables (that were inserted into config_temp) to config table
        val dbNames = ArrayList<String>()
        dbNames.add("config_temp.db")
        dbNames.add("config.db")
        val status = Ref.BooleanRef()
        status.element = true

        // Both databases are opened for one execute call so tables can be copied from
        // config_temp.db into config.db. The lambda records failures in a Ref because it cannot
        // reassign a local val.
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
            // The cache and config database are cleared only when every table in
            // WEBMAP_SYNC_TABLES copied without error. A single failed copy leaves both as they
            // were.
            FormDefinitionStore.clearCache()
            FormDefinitionStore.clearConfigDatabase(true)
        }
    }

    private suspend fun createShimForWebMapConfig(
        moduleWebMapConfig: ModuleWebMapConfig, timeStampAndExtentMap: Map<String, Any?>?,
        userId: Long, tempdb: Boolean, baseUrl: String
    ): Answer<Boolean> {
        var success = true
        val webMapId = moduleWebMapConfig.webMapId as String
        var extent: String? = null
        var lastModified: Long? = null
        var timeStampAndExtentMap: Map<String, Any?>? = timeStampAndExtentMap

        val getWebMapResponse = fetchWebMapToken(webMapId, baseUrl)
        if (getWebMapResponse.isError) {
            // Error codes 498 and 499 are treated as a rejected token. The session is flagged so
            // the user is logged out.
            if (getWebMapResponse.errorCode == 498 || getWebMapResponse.errorCode == 499) {
                // flag the token as rejected
                TokenManager.tokenRejected.set(true)
                AppLog.logFatal("Invalid Token --- Cannot download webmap config for webmapid $webMapId -- Logging out the user")
                // This early return skips the ModuleWebMapConfig update below, so the row keeps
                // its previous webMapEnabled, extent and lastModified.
                return Answer<Boolean>(getWebMapResponse.errorCode, "InvalidToken")
            } else {
                AppLog.logFatal("Cannot download webmap config for webmapid $webMapId")
                // Other download errors fall through, so the row is written with webMapEnabled
                // false and a null extent and lastModified.
                success = false
            }
        } else {
            AppLog.logDebug("webmapConfigResponse --- " + getWebMapResponse.value)

            val data = JsonMapper.getMapper().readValue<HashMap<*, *>>(getWebMapResponse.value, HashMap::class.java)
            val layers = JsonMapper.getMapper().convertValue(data["operationalLayers"], WebMapLayerList::class.java)
            val tables = JsonMapper.getMapper().convertValue(data["tables"], WebMapLayerList::class.java)
            tables?.forEach { it.layerType = "ArcGISTable" }
            if (webMapLayerList == null) {
                webMapLayerList = HashMap()
            }
            // Entries are keyed by layer id. Tables are added after operational layers, so a table
            // replaces a layer that has the same id.
            webMapLayerList.putAll(layers.associateBy { it.id })
            if (tables != null) {
                webMapLayerList.putAll(tables.associateBy { it.id })
            }
            val pass1Layers: List<WebMapLayer> = layers + (tables ?: emptyList())

            var webMapLayersSynced = WebMapSyncUtil.syncWebMapLayers(
                moduleWebMapConfig.applicationId,
                pass1Layers, userId, tempdb
            )

            // A failed layer sync does not stop the internal-layer step. Both steps always run and
            // either one can clear success.
            if (!webMapLayersSynced) {
                success = false
                AppLog.logFatal("Cannot create internal layers for webmap with  webmapid $webMapId")
            }

            var internalLayersSynced = WebMapSyncUtil.createInternalLayers(getWebMapResponse.value!!, moduleWebMapConfig.applicationId, tempdb)
            if (!internalLayersSynced) {
                success = false
                AppLog.logFatal("Cannot create internal layers for webmap with  webmapid $webMapId")
            }

            // The timestamp and extent are fetched here only when the caller did not supply them.
            if (timeStampAndExtentMap == null) {
                timeStampAndExtentMap = getWebMapInfo(webMapId)
            }

            if (timeStampAndExtentMap != null) {
                // The casts expect "extent" to be a String and "modified" a Long. Any other type
                // throws ClassCastException.
                extent = timeStampAndExtentMap["extent"] as String
                lastModified = timeStampAndExtentMap["modified"] as Long
            }

        }

        val contentValues = ContentValues()
        contentValues.put("webMapEnabled", success)
        DbUtils.putString(
            contentValues,
            ModuleWebMapConfig.TABLE.columnName("webMapDefaultExtent"),
            extent
        )
        DbUtils.putLong(contentValues, ModuleWebMapConfig.TABLE.columnName("lastModified"), lastModified)

        ModuleWebMapConfig.TABLE.update(
            tempdb,
            "applicationId = ?",
            arrayOf(moduleWebMapConfig.applicationId.toString()),
            contentValues
        )

        return Answer<Boolean>(success)
    }

    private suspend fun downloadGeodatabases(tempdb: Boolean, userId: Long): SimpleTaskResult {
        return try {
            val task = createDownloadTask("download pre-generated geodatabases", tempdb, userId)
            Task.register(task)
            taskId = task.id
            val result = task.await()
            Task.release(taskId)
            result
        } catch (e: TaskCreateException) {
            AppLog.logError(e.message, e)
            SimpleTaskResult.FAILURE
        }
    }

    companion object {
        /**
         * Reading this before it is assigned throws UninitializedPropertyAccessException.
         */
        lateinit var instance: SyncServiceKt

        private fun pushWorkOrders(syncService: SyncServiceKt): SimpleTaskResult {
            val modifiedWorkOrderIds = State.getSession().getModifiedWorkOrders()
            val shortCodesQuery = "SELECT _id FROM workordertype " +
                    "WHERE domain_item_classification_id IN (" +
                    "SELECT id FROM domainitemclassification " +
                    "WHERE shortCode IN (" +
                    DbUtils.buildPlaceholders(4) +
                    "))"
            val pseudoWorkorderTypes = WorkOrderTypeTable.TABLE.queryIds(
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
            val modifiedRegularWorkOrders = WorkOrderTable.TABLE.rawQuery(
                ArrayList<DomainItem>(), false,
                query,
                DbUtils.joinToStringArray(modifiedWorkOrderIds, pseudoWorkorderTypes)
            ) as List<DomainItem>
            // The ids are recorded before the push task is created or run.
            State.getSession().setSyncingWorkOrderIds(modifiedRegularWorkOrders.map { it.id })
            val task = try {
                WorkOrderPushTask.createTask(
                    "work order push",
                    State.getSession().getLazyTaskPersistence(),
                    modifiedRegularWorkOrders.map { it.remoteId }
                )
            } catch (e: TaskCreateException) {
                return SimpleTaskResult(ErrorStatus.UNKNOWN)
            }
            syncService.taskId = task.id
            val result = task.runSynchronously()
            // Returning here skips cleanModifiedIds, so the modified work order ids are not
            // cleared after a failed push.
            if (ErrorStatus.SUCCESS != result.status) {
                return SyncService.checkForAuthError(result.status, result.payload)
            }
            //clear modified work orders
            syncService.cleanModifiedIds()

            //Handle Error Dialog Msg
            val resultMessage = result.payload
            // A SUCCESS status can still carry per-item errors in the payload. A backup is made,
            // and a parsed message is turned into an UNKNOWN result. If parsing returns null, the
            // original status is returned.
            if (!StringUtils2.isEmpty(resultMessage)) {
                AppLog.logFatal("Error(s) from work order push")
                BackupUtil.createBackup()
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

}
