package com.welvavex.unity.ws

import com.welvavex.common.Platform
import com.welvavex.common.db.DatabaseManager
import com.welvavex.common.util.AppLog
import com.welvavex.common.util.DataValidationException
import com.welvavex.unity.StringResources
import com.welvavex.unity.data.FormDefinitionStore
import com.welvavex.unity.data.FeatureLayerDefinitionStore
import com.welvavex.unity.db.config.FormDefinitionData
import com.welvavex.unity.db.config.WorkOrderTypeData
import com.welvavex.unity.model.common.DomainItemClassification
import com.welvavex.unity.model.common.MapLayer
import com.welvavex.unity.model.common.Module
import com.welvavex.unity.model.forms.AttributeDefinition
import com.welvavex.unity.util.BackupUtil
import com.welvavex.util.android.task.SimpleTaskResult
import com.welvavex.util.android.task.SyncTaskParams
import com.welvavex.util.android.ws.WebServiceException
import text.StringUtils2
import java.util.Date
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.sqlite.database.sqlite.SQLiteDatabase

abstract class SyncServiceKt protected constructor() : SyncService() {

    override fun sync(
        userId: Long,
        runSilently: Boolean,
        taskSet: SyncService.SyncTaskSet?,
        applicationId: Long?
    ) {
        // Runs on a coroutine, so sync() returns before any task has run. Callers learn the
        // outcome only through notifySyncResult.
        GlobalScope.launch {
            // push and sync work orders, collecting results
            var results: SimpleTaskResult? = null
            // whether the sync notification was shown and has to be updated at the end
            var showNotification = false
            // Per-run state is reset here, because fields left over from an earlier sync would
            // otherwise leak into this one.
            this@SyncServiceKt.runSilently = runSilently
            syncStartDate = Date()

            try {
                beginSync();

                onConnectivityChanged(true);

                cancelled = false;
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

                var syncTaskSet = taskSet ?: SyncService.SyncTaskSet.FULL

                var tasks: List<SyncTaskParams> = syncTaskSet.getTasks().map { SyncTaskParams(it) }

                // if user-scoped sync is requested, make sure we have a valid user ID
                if (userId == -1L && syncTaskSet.isUserScoped) {
                    AppLog.logFatal("Aborting sync request with no user ID")
                    notifySyncResult(runSilently, SimpleTaskResult(WebServiceException.ErrorStatus.FAILURE), userId)
                    return@launch
                }

                SyncService.lastSyncTime = System.currentTimeMillis()

                // The notification is shown only when both the caller and the task set ask for a
                // silent run. The flag is kept so the finally block can close the notification.
                showNotification = runSilently && syncTaskSet.getIsSilent()
                if (showNotification) updateNotification(true, null)

                // in case singleTransactionWorkDatabase is set, we'll use a db transaction in work.db
                var helper = DatabaseManager.getInstance().getHelper("work.db");
                var db: SQLiteDatabase = helper.writableDatabase;
                try {
                    // When the task set asks for a single transaction, all task writes to work.db
                    // commit or roll back together.
                    if (syncTaskSet.singleTransactionWorkDatabase) db.beginTransaction();

                    // run all tasks
                    results = withContext(Dispatchers.Default) { runSyncTasks(tasks, userId, applicationId) }

                    // commit the changes now, if we are using a single transaction
                    if (syncTaskSet.singleTransactionWorkDatabase)
                        // This is reached only if runSyncTasks did not throw. Without it,
                        // endTransaction below rolls back every task's work.
                        db.setTransactionSuccessful();
                } finally {
                    try {
                        // The nested finally releases the helper even if endTransaction throws.
                        if (syncTaskSet.singleTransactionWorkDatabase) db.endTransaction();
                    } finally {
                        helper.release(db);
                    }
                }

                // clear the temp db outside of the work.db transaction above
                SyncService.logTiming("Clear temp db start")
                // This runs after the work.db transaction has ended and the helper is released.
                if (syncTaskSet.needsTempDbClear()) {
                    clearTempDatabase()
                }
                SyncService.logTiming("Clear temp db end")
                notifySyncResult(runSilently, results, userId)
            } finally {
                // This also runs on the early returns above, so every beginSync is paired with
                // endSync and connectivity is reset.
                SyncService.endSync()
                onConnectivityChanged(false)
                if (showNotification) {
                    // results stays null if a task threw. In that case, and on success, the
                    // notification is closed without a result.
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

        val moduleIds = FormDefinitionStore.findModuleIdsForUser(true, userId)
        for (moduleId in moduleIds) {
            // Validate the modules
            if (!FormDefinitionStore.hasTelogSiteClassificationForModule(true, moduleId)) {
                // Get list of map layer selections for module
                val mapLayerSelections = FormDefinitionStore.findActiveMapLayerSelections(true, moduleId)
                val baseLayerIdSet = HashSet<Long>()
                for (mapLayerSelection in mapLayerSelections) {
                    baseLayerIdSet.add(mapLayerSelection.mapLayer.getId())
                }
                val baseLayerMap = FormDefinitionStore.findMapLayersByIds(true, baseLayerIdSet)
                var hasOnlineActiveBasemap = false
                for (baseLayer in baseLayerMap.values) {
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
                val woTypeSelections = FormDefinitionStore.findModuleWorkOrderTypes(true, listOf(moduleIdTemp))

                // Check if module contains work order types and no detail map provided
                if (!woTypeSelections.isEmpty() && !hasActiveDetailMap) {
                    val currModule = Module.findById(true, moduleId)
                    // Stops at the first module that has work order types but no viewable detail
                    // map. Later modules and the remaining checks are skipped.
                    return SimpleTaskResult(WebServiceException.ErrorStatus.FAILURE,
                        Platform.getInstance().getStringById(StringResources.module_missing_detail_map_title),
                        Platform.getInstance().getFormattedStringById(
                            StringResources.module_missing_detail_map_message, currModule.description)
                    )
                }

                // A missing basemap is only logged and does not fail verification.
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
            // -1 marks a form not placed on a map layer.
            if (mapLayerId == -1L) continue  // skip forms without a map layer

            val layer: MapLayer? = FormDefinitionStore.loadMapLayer(true, mapLayerId)
            // A form whose layer is missing is logged but does not stop verification.
            if (layer == null)
                AppLog.logFatal("Form definition $def is not associated with any map layer")
            else if (!(MapLayer.MapLayerType.WorkOrderDetail === layer.mapLayerType
                        || MapLayer.MapLayerType.DomainItem === layer.mapLayerType)
            ) {
                val url = layer.layerUrl
                val query_result =
                    FeatureLayerDefinitionStore.queryDefinition(true, url, layer.webMapLayerId)
                if (query_result == null) {
                    AppLog.logFatal("Unexpected missing layer def for layer " + layer)
                    return SimpleTaskResult.FAILURE_RESULT
                }

                // This collects form definition ids, not layer ids. Only forms on layers other
                // than WorkOrderDetail and DomainItem whose feature definition was found are kept.
                layerIdsWithEditPermissions.add(def.getId())
            }
        }

        // Verify that all mandatory picklist attributes have a domain value.
        // Get a full list of attributes with domain values found for a form definition.
        val moduleFormDefIds: MutableList<Long> = java.util.ArrayList<Long>()
        for (myFormDef in moduleFormDefinitions) moduleFormDefIds.add(myFormDef.getId())

        // Get the attributes of the form definitions
        var moduleAttributes: List<AttributeDefinition> =
            AttributeDefinition.findByFormDefinitionIds(true, moduleFormDefIds)

        // Update the child attributes of inactive parent attributes
        AttributeDefinition.updateChildAttributesForInactiveParent(true);

        // keep only the mandatory attributes of the forms collected above
        moduleAttributes.filter { layerIdsWithEditPermissions.contains(it.formDefinitionId) }.let { moduleAttributes = it }
        // Only mandatory attributes of the forms collected above are checked for domain values.
        moduleAttributes.filter { it.isMandatory }.let { moduleAttributes = it }
        for (att in moduleAttributes) {
            val refTable = att.referenceDataTable
            // skip attributes without a reference data table
            if (StringUtils2.isEmpty(refTable))
                continue
            val storedDomains = FormDefinitionStore.findDomainValuesByName(true, refTable)
            if (AppLog.isLoggable(2))
                AppLog.logVerbose("Found " + storedDomains.size + " domain value(s) from reference data table '" + refTable + "' for attribute " + att)
            // Fails only when both lookups, with true and with false, return no values.
            if (storedDomains.isEmpty() && FormDefinitionStore.findDomainValuesByName(
                    false,
                    refTable
                ).isEmpty()
            ) {
                AppLog.logFatal("No domain value(s) found in reference data table '" + refTable + "' for attribute " + att)
                return SimpleTaskResult(WebServiceException.ErrorStatus.FAILURE,
                    Platform.getInstance().getStringById(StringResources.missing_domain_values_title),
                    Platform.getInstance().getFormattedStringById(StringResources.missing_domain_values_message, att.columnName)
                )
            }
        }

        // Check for empty initial status (WO status is needed)
        var woTypes: List<WorkOrderTypeData> = FormDefinitionStore.findAllWorkOrderTypes(true)
        val wo_statuses = FormDefinitionStore.findAllWorkOrderStatusIds(true)
        // -1 means the type has no initial status, so it is not checked. What remains are types
        // whose initial status id is absent from the stored statuses.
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
        val valErrors = StringBuilder()
        // Every classification is validated and all messages are gathered. They are shown to the
        // user, but the result is still success.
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
        AppLog.logInfo("Sync push work orders...")

        try {
            val helper = DatabaseManager.getInstance().getHelper("work.db")
            return helper.runInTransaction {
                return@runInTransaction pushWorkOrders(this@SyncServiceKt)
            }
        } catch (e: Exception) {
            // A backup is taken before the failure is reported, whatever exception was thrown
            // inside the transaction.
            BackupUtil.createBackup()
            return SimpleTaskResult.FAILURE_RESULT
        }
    }

    companion object {

        /**
         * Reading this before it is assigned throws UninitializedPropertyAccessException.
         */
        lateinit var instance: SyncServiceKt
    }
}
