package com.welvavex.unity.ws

import com.welvavex.cityworks.api.CityworksAPIService
import com.welvavex.common.util.AppLog
import com.welvavex.common.util.SettingsStore
import com.welvavex.unity.State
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
import com.welvavex.unity.data.FormDefinitionStore
import com.welvavex.unity.db.work.AttachmentData
import com.welvavex.unity.model.work.Sequence
import com.welvavex.util.android.task.SimpleTaskResult
import com.welvavex.util.android.task.SyncTaskResult
import com.welvavex.util.android.ws.WebServiceException
import com.welvavex.util.arcgis.CityworksGeodatabaseManager
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Date
import org.springframework.http.HttpStatus
import org.springframework.web.client.HttpClientErrorException
import org.sqlite.database.SQLException

/**
 * Maps each SyncTask to its step. It switches the auth token when a task needs a different
 * subtenant, and turns SQL and runtime errors into a failed result.
 */
abstract class SyncServiceKt : SyncService() {
    /*
     * Run the individual sync tasks
     */
    suspend fun runTask(
        syncTask: SyncTask,
        params: Any?,
        userId: Long,
        applicationId: Long?
    ): SimpleTaskResult {
        var returnValue: SimpleTaskResult
        try {
            val canSyncResult = syncTask.checkCanSync(userId, applicationId)
            if (canSyncResult.canSync) {
                // need a new auth token each time the sub tenant changes
                if (canSyncResult.subTenant != null && TokenManager.getInstance()
                        ?.token?.payload?.subTenant != canSyncResult.subTenant
                ) {
                    // The new subtenant is stored in the settings and the session credentials
                    // before the token request, so the request uses it. This must happen before
                    // the dispatch below, which runs under the new token.
                    AppLog.logInfo("SUBTENANT ${syncTask.name} runTask checkResult: $canSyncResult need to get new token for subTenant")
                    SettingsStore.getDefaultStore()
                        .putLong(
                            State.Prefs.pk_login_subtenant.name,
                            canSyncResult.subTenant ?: -1L
                        )
                    val credentials = State.session.credentials
                    credentials.subTenant = canSyncResult.subTenant
                    AppLog.logInfo("SUBTENANT runTask getTokenObject: " + credentials.subTenant)
                    TokenManager.getInstance().requestToken(credentials)
                }

                // The when is used as an expression with no else branch, so it must cover every
                // SyncTask constant. A new constant will not compile until it gets a branch here.
                returnValue = when (syncTask) {
                    SyncTask.PREPARE_CONFIG_DB -> prepareConfigDb()
                    SyncTask.CHECK_SERVER_VERSION -> checkServerVersion()
                    SyncTask.CHECK_APPLICATION_VERSIONS -> checkApplicationVersions(userId)
                    SyncTask.CHECK_LAST_UPDATE_USERS -> checkLastUpdateUsers(userId)
                    SyncTask.COPY_USER_ASSIGNED_MODULES -> copyUserAssignedModules(userId)
                    SyncTask.REFRESH_UNITY_TOKEN -> {
                        // The cached token is cleared first so getAuthToken must fetch a fresh one
                        // rather than return the old one.
                        TokenManager.getInstance().clearToken() //clear
                        try {
                            TokenManager.getInstance().getAuthToken(State.session.credentials) //refresh with new creds
                        } catch (e: WebServiceException) {
                            // A failed token request ends this task with FAILURE. The exception is
                            // not rethrown.
                            AppLog.logFatalWithException("Error requesting Unity token", e)
                            // Branches that use return bypass returnValue. They still run inside
                            // the try, so their exceptions reach the catches below.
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
                    SyncTask.MODULE_ICONS -> downloadModuleIcons()
                    SyncTask.DOMAINS -> downloadDomains()
                    // This call passes the ArcGIS SDK reference. ESRI_FORMS_AUTH_TOKEN calls the
                    // same method with null and the other flags.
                    SyncTask.ESRI_AUTH_TOKEN -> launchAuthTokenTasks(
                        "ref.ArcGIS_AndroidSDK", true, false
                    )

                    SyncTask.ESRI_BASE_LAYER_DEF -> downloadEsriBaseLayerDef()
                    SyncTask.ESRI_FEATURE_LAYER_DEFS -> downloadEsriFeatureLayerDefs(userId)
                    SyncTask.WORK_ORDER_FORM_DEFINITION -> runSync()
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
                    // This branch runs the same download as GLOBAL_PARAMETERS.
                    SyncTask.DOWNLOAD_GLOBAL_PARAMETERS -> downloadGlobalParameters(userId)
                    SyncTask.COPY_GLOBAL_PARAMETERS -> copyGlobalParameters()
                    SyncTask.DOWNLOAD_GEODATABASE -> downloadGeodatabase(
                        false,
                        userId
                    )

                    SyncTask.DOWNLOAD_GEODATABASE_TMP -> downloadGeodatabase(
                        true,
                        userId
                    )

                    SyncTask.ARCGIS_CREATE_LOCAL_GEODATABASE -> createLocalGeodatabase(userId)
                    SyncTask.WORK_ORDER_PUSH -> syncPushWorkOrders()
                    SyncTask.DELETE_FORMS_PUSH -> pushDeletedForms()
                    // The storage choice is read on each call, so push, pull and download each
                    // follow the current setting.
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

                    // These Telog steps are served by TelogSync directly rather than by methods of
                    // this service.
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
                        // The Cityworks branches below return success without doing anything
                        // unless visibilityState.cityworksLicenced is true. This task therefore
                        // decides whether they run, and must come before them.
                        if (!CityworksConfig.hasCityworksModule()) {
                            CityworksUserSync.visibilityState =
                                CityworksOperationalState(
                                    cityworksConfigured = false)
                            return SimpleTaskResult.SUCCESS_RESULT
                        }
                        // The log shows only the time of day.
                        val format: DateFormat = SimpleDateFormat("HH:mm:ss")
                        AppLog.logInfo(
                            "Cityworks Sync Start: " + format.format(Date(System.currentTimeMillis()))
                        )
                        val cwApi = CityworksAPIService(CityworksApiUrl.getApiUrl())
                        CityworksUserSync.checkLicence(cwApi)
                        // keep the local id sequence below -50000
                        if (Sequence.getNextVal() > -50000L) {
                            // The check is strictly greater than, so a next value of -50000 is
                            // left alone. A next value of -120 is moved to -50001, and -60000 is
                            // left as is.
                            Sequence.updateSequence(-50001L)
                        }
                        return SyncTaskResult(
                            Date(),
                            WebServiceException.ErrorStatus.SUCCESS
                        )
                    }

                    SyncTask.CITYWORKS_MAP_CONFIG_PULL -> {
                        if (!CityworksUserSync.visibilityState.cityworksLicenced) {
                            return SimpleTaskResult.SUCCESS_RESULT
                        }

                        val cwApi = CityworksAPIService(CityworksApiUrl.getApiUrl())
                        // The user is refreshed before the map services are synced. The web map
                        // config, auth tokens and layer definitions are then refreshed before any
                        // regeneration is queued.
                        CityworksUserSync.refreshUser(cwApi)
                        val somethingChanged =
                            MapServiceConfigurations.syncMapServiceConfiguration(cwApi)
                        downloadWebMapConfigForModule(userId, false)
                        launchAuthTokenTasks("ref.ArcGIS_AndroidSDK", false, false)
                        updateMapLayerDefs(userId, false)
                        // when the map services changed the local geodatabase must be regenerated
                        if (somethingChanged) {
                            // With no Cityworks module the lookup falls back to id -1.
                            val moduleId = CityworksConfig.getCityworksModule()?.id ?: -1L
                            val modulesList = listOf(moduleId)
                            val modDef =
                                FormDefinitionStore.getMapLayerSelections(
                                    false,
                                    modulesList
                                )
                            val layerIds = modDef.map { it.mapLayer.id }
                            val layers =
                                FormDefinitionStore.getMapLayers(
                                    false,
                                    layerIds
                                )
                            // Only ArcGIS feature layers are queued for geodatabase generation.
                            // Other layer types in the map are ignored.
                            val arcGisLayers = layers.filter { (key, _) ->
                                key.layerType.equals("ArcGISFeatureLayer", ignoreCase = true)
                            }
                            // If the manager instance is null, generation is silently skipped.
                            CityworksGeodatabaseManager.getInstance()?.queueGeodatabaseGeneration(
                                arcGisLayers.map { it.key.serviceUrl }.toList()
                            )
                        }

                        MapServiceConfigurations.updateCityworksMapLayerNames(cwApi)

                        // This must precede the ensure, initialize and create-if-missing calls
                        // below. Moving it after them would delete what they set up.
                        CityworksConfig.deleteCityworksClassification()

                        InspectionDomainSeeder.ensureCityworksClassification()
                        CityworksWorkOrderConfig.initializeWorkOrderClassification()
                        ServiceRequestConfig.createClassificationIfMissing(userId)

                        InspectionDomainSeeder.initialize()
                        ServiceRequestConfig.setUp()
                        // Cancellation is checked only after every step above has run. On cancel
                        // the geodatabase manager is reset even if a generation was queued above.
                        if (isSyncCancelled()) {
                            CityworksGeodatabaseManager.getInstance()?.reset()
                            return SyncTaskResult(Date(), WebServiceException.ErrorStatus.CANCELLED)
                        }
                        return SyncTaskResult(
                            Date(),
                            WebServiceException.ErrorStatus.SUCCESS
                        )
                    }

                    SyncTask.CITYWORKS_CONFIG_PULL -> {
                        if (!CityworksUserSync.visibilityState.cityworksLicenced) {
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
                        if (!CityworksUserSync.visibilityState.cityworksLicenced) {
                            return SimpleTaskResult.SUCCESS_RESULT
                        }
                        val cwApi = CityworksAPIService(CityworksApiUrl.getApiUrl())
                        val empSid = State.session.cityworksEmployeeSid.toInt()
                        val mapLayers = CommonUtil.getMapLayers()
                        val layerNames =
                            mapLayers.map { it.layerName }.toList()

                        val templatesByLayer =
                            InspectionTemplatesSync.fetchTemplates(cwApi, layerNames)
                        val customFieldSetList =
                            CommonConfigSync.fetchUniversalCustomFields(cwApi)
                        // The same inspection template can be returned under several layers, so
                        // the combined list is de-duplicated.
                        val allInspectionTemplateBases = templatesByLayer.values.flatten().distinct()

                        // fetch all the problem sids for which we have SR templates
                        val problemSids = CWServiceRequestTemplate.findAllTemplates().map { it.problemSid }
                        // With no stored SR templates the service is not called and an empty list
                        // is passed on.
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
                        // Work order templates from all layers are saved together. Their per-layer
                        // grouping is kept in woTemplateBases for applyCityworksRelations.
                        WorkOrderTemplatesSync.saveWoTemplates(woTemplateBases.values.flatten(), userId)
                        val woUniversalCustomFields = CustomFieldConfig.fetchWorkOrderCustomFields(cwApi)
                        CommonConfigSync.fetchAndPersistCustomFieldsCodeTypes(
                            cwApi, woUniversalCustomFields, customFieldSetList
                        )
                        // customFieldSetList is fetched once above and shared by the crew cost,
                        // code type and universal set steps.
                        CityworksWorkOrderConfig.workOrderUniversalSet(customFieldSetList)
                        CommonUtil.applyCityworksRelations(
                            mapLayers,
                            templatesByLayer,
                            woTemplateBases
                        )
                        return SyncTaskResult(
                            Date(),
                            WebServiceException.ErrorStatus.SUCCESS
                        )
                    }

                    SyncTask.CITYWORKS_WORK_ACTIVITIES_UPLOAD -> {
                        if (!CityworksUserSync.visibilityState.cityworksLicenced) {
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
                        if (!CityworksUserSync.visibilityState.cityworksLicenced) {
                            return SimpleTaskResult.SUCCESS_RESULT
                        }
                        val cwApi = CityworksAPIService(CityworksApiUrl.getApiUrl())
                        // The push result is returned as given, so its status is not replaced by
                        // SUCCESS here.
                        return AttachmentsSync.cityworksAttachmentPush(cwApi)
                    }

                    SyncTask.CITYWORKS_ACTIVITIES_PULL -> {
                        if (!CityworksUserSync.visibilityState.cityworksLicenced) {
                            return SimpleTaskResult.SUCCESS_RESULT
                        }

                        val cwApi = CityworksAPIService(CityworksApiUrl.getApiUrl())
                        val empSid = State.session.cityworksEmployeeSid.toInt()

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

                    // This branch runs whether or not Cityworks is licensed. The blank log line
                    // separates sync runs in the log.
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
                // A task refused by checkCanSync is reported as a success with the current date,
                // so callers cannot tell a skip from a run.
                returnValue = SyncTaskResult(Date(), WebServiceException.ErrorStatus.SUCCESS)
            }
        } catch (e: SQLException) {
            // A database error fails only this task and is logged with the task name.
            AppLog.logFatalWithException("Unexpected SQLException in ConfigSyncService $syncTask task", e)
            returnValue = SimpleTaskResult.FAILURE_RESULT
        } catch (e: RuntimeException) {
            // HttpClientErrorException is a RuntimeException, so it lands in this catch. Only a
            // 401 from TELOG_CONFIG_PULL gets its own result. Every other client error is logged
            // twice and ends as FAILURE_RESULT.
            if (e is HttpClientErrorException) {
                AppLog.logFatalWithException("Unexpected HttpClientErrorException in ConfigSyncService $syncTask task", e)
                // a 401 from the Telog config pull gets its own result
                if (syncTask == SyncTask.TELOG_CONFIG_PULL && e.statusCode == HttpStatus.UNAUTHORIZED) {
                    return SimpleTaskResult.UNAUTHORIZED_RESULT
                }
            }
            // Any other runtime error fails only this task. Checked exceptions are not caught here
            // and reach the caller.
            AppLog.logFatalWithException("Unexpected RuntimeException in ConfigSyncService $syncTask task", e)
            returnValue = SimpleTaskResult.FAILURE_RESULT
        }

        return returnValue
    }

    companion object{
        /**
         * Reading this before it is assigned throws UninitializedPropertyAccessException.
         */
        lateinit var instance: SyncServiceKt
    }

}
