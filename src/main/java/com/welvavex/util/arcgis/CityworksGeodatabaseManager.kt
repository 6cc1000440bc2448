/*
 * Tracks, for each feature service URL, whether an offline geodatabase for the Cityworks module
 * has been generated, and stores the last generation times as a JSON list in user settings under
 * pk_last_update_check_for_cityworks_map_cache. queueGeodatabaseGeneration drops MapServer URLs,
 * marks services that already have a bundled geodatabase and artifact as Generated, and hands the
 * rest to generateGeodatabases, which subclasses override. shouldGenerate checks the stored time
 * against a refresh interval and checks that the file exists, then sets the ONLINE flag of that
 * service's map layers. recordGenerationComplete and markFailed update the shared status map,
 * which getOverallGenerationStatus and notifyIfInProgress read, and clearState resets it.
 */
package com.welvavex.util.arcgis

import com.esri.arcgisruntime.data.Feature
import com.esri.arcgisruntime.data.Geodatabase
import com.esri.arcgisruntime.data.GeodatabaseFeatureTable
import android.content.ContentValues
import com.fasterxml.jackson.core.JsonProcessingException
import com.welvavex.common.db.DbUtils
import com.welvavex.common.util.AppLog
import com.welvavex.common.util.SettingsStore
import com.welvavex.unity.FeatureServiceUrl
import com.welvavex.unity.State
import com.welvavex.unity.StringResources
import com.welvavex.unity.cityworks.common.CityworksConfig
import com.welvavex.unity.data.CityworksMapCacheConfig
import com.welvavex.unity.data.CityworksMapCacheConfigList
import com.welvavex.unity.data.FormDefinitionStore
import com.welvavex.unity.db.config.sql.MapLayerTable
import com.welvavex.unity.model.common.DomainItemClassification
import com.welvavex.unity.model.common.MapService
import com.welvavex.unity.model.config.Artifact
import com.welvavex.unity.model.config.ArtifactType
import com.welvavex.unity.ui.AppUiHelper
import com.welvavex.unity.ui.DialogArgs
import com.welvavex.unity.util.getString
import com.welvavex.util.android.JsonMapper
import com.welvavex.util.android.task.SimpleTaskResult
import org.greenrobot.eventbus.EventBus
import java.io.File
import java.util.Date

/**
 * Central manager for Cityworks geodatabase generation status.
 */
open class CityworksGeodatabaseManager {

    /**
     * Holds the result of the last getOverallGenerationStatus call; clearState sets it back to
     * NotConfigured.
     */
    private var overAllGeoDatabaseGenerationStatus: GeodatabaseGenerationStatus = GeodatabaseGenerationStatus.NotConfigured
    /**
     * Keyed by feature service URL. It is a var because clearState swaps in a new HashMap rather
     * than clearing this one, so a map returned earlier by refreshGenerationStatuses keeps its old
     * entries.
     */
    protected var geodatabaseGenerationStatusMap: MutableMap<String, GeodatabaseGenerationStatus> = mutableMapOf()
    /**
     * While this is empty, refreshGenerationStatuses rebuilds statuses from the module's layers;
     * if it is empty and the stored cache list is too, the overall status is NotConfigured.
     */
    protected val geodatabaseServicesList: MutableList<String> = mutableListOf()

    companion object {
        // Stays null until setSharedInstance is first given a non-null value.
        private var instance: CityworksGeodatabaseManager? = null

        // Can return null, so callers must check.
        @JvmStatic
        val sharedInstance: CityworksGeodatabaseManager?
            get() = CityworksGeodatabaseManager.instance

        // Only the first assigned instance is kept
        @JvmStatic
        fun setSharedInstance(instance: CityworksGeodatabaseManager?) {
            // Later calls are ignored once an instance is set; a null argument leaves the slot
            // open.
            if (CityworksGeodatabaseManager.instance == null) {
                CityworksGeodatabaseManager.instance = instance
            }
        }
    }

    /**
     * Only in-memory state is reset; the persisted JSON list in settings is kept.
     */
    open fun reset() {
        clearState()
    }

    @Throws(JsonProcessingException::class)
    open fun generateGeodatabases(featureServiceList: List<String>): SimpleTaskResult {
        // The base version does no work and reports success.
        return SimpleTaskResult.SUCCESS_RESULT
    }

    fun refreshGenerationStatuses(): Map<String, GeodatabaseGenerationStatus> {
        // A null value means no generation has been recorded for this user yet.
        val geodatabaseGenerationCheck =
            SettingsStore.getOverrideStore().getString(State.UserSpecificPrefs.pk_last_update_check_for_cityworks_map_cache.name, null)
        val cityworksMapCacheConfigList = if (geodatabaseGenerationCheck != null) {
            // Malformed JSON makes readValue throw, and nothing in this method catches it.
            JsonMapper.getMapper().readValue(geodatabaseGenerationCheck, CityworksMapCacheConfigList::class.java)
        } else {
            emptyList()
        }
        if (geodatabaseServicesList.isEmpty()) {
            // When no Cityworks module is set, the lookup uses id -1.
            val moduleMapLayers = FormDefinitionStore.getMapLayerSelections(CityworksConfig.getCityworksModule()?.id ?: -1)
            // Only layers whose type equals ArcGISFeatureLayer, ignoring case, count; several
            // layers on one service give one URL because of distinct.
            val requiredLayers =
                moduleMapLayers.filter { layer -> layer.mapLayer.layerType.equals("ArcGISFeatureLayer", true) }
                    .map { it.mapLayer.serviceUrl }
                    .distinct()
            for (serviceUrl in requiredLayers) {
                // The artifact file name for the URL is compared with the name field of the stored
                // entries.
                val geoDatabaseName = Artifact.getFileName(ArtifactType.Type.ArcgisMobileReplica, serviceUrl, null)
                val geodatabaseCacheConfig = cityworksMapCacheConfigList.find { it.name == geoDatabaseName }
                if (geodatabaseCacheConfig != null) {
                    // Any stored entry counts as Generated whatever its age; staleness is judged
                    // only in shouldGenerate.
                    geodatabaseGenerationStatusMap[serviceUrl] = GeodatabaseGenerationStatus.Generated
                } else {
                    geodatabaseGenerationStatusMap[serviceUrl] = GeodatabaseGenerationStatus.NotConfigured
                }
            }
        }
        // Returns the internal map itself, so later status changes show through it until
        // clearState replaces it.
        return geodatabaseGenerationStatusMap
    }

    fun getOverallGenerationStatus(): GeodatabaseGenerationStatus {
        val geodatabaseGenerationCheck =
            SettingsStore.getOverrideStore().getString(State.UserSpecificPrefs.pk_last_update_check_for_cityworks_map_cache.name, null)
        val cityworksMapCacheConfigList =
            if (geodatabaseGenerationCheck != null) JsonMapper.getMapper().readValue(geodatabaseGenerationCheck, CityworksMapCacheConfigList::class.java)
            else emptyList()
        // Case order matters: if one service is Failed and another InProgress, the result is
        // InProgress. With stored entries but an empty status map, the result falls through to
        // Generated.
        this.overAllGeoDatabaseGenerationStatus = when {
            geodatabaseServicesList.isEmpty() && cityworksMapCacheConfigList.isEmpty() -> GeodatabaseGenerationStatus.NotConfigured
            geodatabaseGenerationStatusMap.isNotEmpty() && geodatabaseGenerationStatusMap.entries.any { it.value == GeodatabaseGenerationStatus.InProgress } ->
                GeodatabaseGenerationStatus.InProgress
            geodatabaseGenerationStatusMap.isNotEmpty() && geodatabaseGenerationStatusMap.entries.any { it.value == GeodatabaseGenerationStatus.Failed } ->
                GeodatabaseGenerationStatus.Failed
            else -> GeodatabaseGenerationStatus.Generated
        }
        return this.overAllGeoDatabaseGenerationStatus
    }

    @Throws(JsonProcessingException::class)
    open fun queueGeodatabaseGeneration(mapServiceList: List<String>): SimpleTaskResult {
        // URLs that contain MapServer are left out entirely and get no status entry.
        val arcgisMapServiceList = mapServiceList.filterNot { it.contains("MapServer") }
        val geodatabaseServices = mutableListOf<String>()
        for (serviceUrl in arcgisMapServiceList) {
            // A service counts as bundled only if ensureGeodatabases reports a geodatabase and an
            // artifact record exists for the URL.
            val hasGeodatabasePrepackaged = GeodatabaseCache.getInstance<Geodatabase, GeodatabaseFeatureTable, Feature, GeodatabaseWrapper>().ensureGeodatabases(serviceUrl)
            val geolayerArtifact = Artifact.findByTypeAndName(ArtifactType.Type.ArcgisMobileReplica, serviceUrl)
            if (hasGeodatabasePrepackaged && geolayerArtifact != null) {
                AppLog.logInfo("Artifact available as part of Unity app $serviceUrl")
                geodatabaseGenerationStatusMap[serviceUrl] = GeodatabaseGenerationStatus.Generated
            } else {
                geodatabaseServices.add(serviceUrl)
            }
        }
        // Only URLs without a bundled copy are passed on; this method returns success whatever
        // generateGeodatabases returns.
        generateGeodatabases(geodatabaseServices)
        return SimpleTaskResult.SUCCESS_RESULT
    }

    fun clearState() {
        geodatabaseGenerationStatusMap = HashMap()
        overAllGeoDatabaseGenerationStatus = GeodatabaseGenerationStatus.NotConfigured
        geodatabaseServicesList.clear()
    }

    @Throws(JsonProcessingException::class)
    fun shouldGenerate(featureServiceUrl: String, fileNameWithPath: String): Boolean {
        var shouldGenerate = false
        // The parameter value is converted to Long and taken as a number of days.
        val refreshInterval = FormDefinitionStore.getGlobalParameterCached(
            false,
            null,
            "CITYWORKS_MOBILE_MAP_CACHE_REFRESH_INTERVAL"
        )?.`val`?.toLong()
        val intervalInMinutes = if (refreshInterval == null) {
            AppLog.logInfo(
                "GlobalParameter CITYWORKS_MOBILE_MAP_CACHE_REFRESH_INTERVAL " +
                    "not available. Using default Interval of 5 days"
            )
            // default of 5 days, in minutes
            5L * 24 * 60
        } else {
            // For example, 3 days gives 3 * 24 * 60 = 4320 minutes.
            refreshInterval * 24 * 60
        }
        val geodatabaseGenerationCheck =
            SettingsStore.getOverrideStore().getString(
                State.UserSpecificPrefs.pk_last_update_check_for_cityworks_map_cache.name,
                null
            )
        val cityworksMapCacheConfigList =
            if (geodatabaseGenerationCheck != null) JsonMapper.getMapper().readValue(geodatabaseGenerationCheck, CityworksMapCacheConfigList::class.java)
            else null

        if (cityworksMapCacheConfigList != null) {
            // Stored entries hold bare file names, so the path is stripped: a/b/c.geodatabase
            // becomes c.geodatabase.
            val geodatabaseName = fileNameWithPath.substringAfterLast("/")
            val config = cityworksMapCacheConfigList.find { it.name == geodatabaseName }
            if (config != null) {
                val now = Date()
                // Elapsed whole minutes since the stored time. With the default 7200-minute
                // interval, an entry exactly 7200 minutes old is regenerated, because the test is
                // >=.
                val diffInMinutes = (now.time - config.lastUpdatedDate.time) / 1000 / 60
                if (diffInMinutes >= intervalInMinutes) shouldGenerate = true
                else AppLog.logInfo("Not generating mobilemap cache  for file $geodatabaseName.")
            } else {
                // A file with no stored entry has never been recorded, so it is generated.
                shouldGenerate = true
            }
        } else {
            // With no stored list at all, every file is generated.
            shouldGenerate = true
        }
        // A recent entry does not count if the geodatabase file is missing from disk.
        if (!shouldGenerate) {
            val file = File(fileNameWithPath)
            if (!file.exists()) {
                shouldGenerate = true
                AppLog.logInfo(
                    "Cityworks cache preference data for file $fileNameWithPath is available. but file does not exists in the path. Generating geodb again"
                )
            }
        }
        // As a side effect, the service's layers are marked online when regeneration is due and
        // offline otherwise.
        updateLayersOnline(featureServiceUrl, shouldGenerate)
        return shouldGenerate
    }

    fun notifyIfInProgress() {
        // The dialog appears only when the session's current classification is a Cityworks one.
        val classification = DomainItemClassification.get(State.session.currentClassificationId)
        if (classification != null && classification.isCityworksClassification) {
            val anyInProgress = geodatabaseGenerationStatusMap.values.any { it == GeodatabaseGenerationStatus.InProgress }
            if (anyInProgress) {
                val message = getString(StringResources.CITYWORKS_MAP_CACHE_NOTIFICATION_ANDROID)

                // The dialog has no OK button; its cancel button is labeled OK and closes it.
                AppUiHelper.getInstance().showDialog(
                    DialogArgs<Any>("", message)
                        .setError(false)
                        .setShowOkButton(false)
                        .setCancelButtonText(getString(StringResources.OK))
                        .setCancelable(true)
                )
            }
        }
    }

    fun recordGenerationComplete(featureServiceUrl: String, fileName: String) {
        val settingsStore = SettingsStore.getOverrideStore()
        val existing = settingsStore.getString(State.UserSpecificPrefs.pk_last_update_check_for_cityworks_map_cache.name, null)
        val mapCachePrefList = if (existing != null) {
            JsonMapper.getMapper().readValue(existing, CityworksMapCacheConfigList::class.java)
        } else {
            emptyList()
        }
        // The parsed list is copied into an ArrayList so a new entry can be added.
        val configList = ArrayList<CityworksMapCacheConfig>()
        configList.addAll(mapCachePrefList)
        // Only the first entry with this name is updated; a new entry is added only when none
        // matches.
        val entry = configList.find { it.name == fileName }
        if (entry != null) {
            entry.lastUpdatedDate = Date()
        } else {
            configList.add(CityworksMapCacheConfig(fileName, Date()))
        }
        // The whole list is written back, replacing the previous JSON.
        val json = JsonMapper.getMapper().writeValueAsString(configList)
        SettingsStore.getOverrideStore().putString(State.UserSpecificPrefs.pk_last_update_check_for_cityworks_map_cache.name, json)
        // Marking the service Generated here lets getOverallGenerationStatus leave InProgress once
        // every service has finished or failed.
        geodatabaseGenerationStatusMap[featureServiceUrl] = GeodatabaseGenerationStatus.Generated
        // Clears the map layer selections cached in FormDefinitionStore.
        FormDefinitionStore.mapLayerSelectionsByApplication.clear()
        // Subscribers on the default EventBus get the URL of the service that just finished.
        EventBus.getDefault().post(FeatureServiceUrl(featureServiceUrl))
    }

    fun markFailed(featureServiceUrl: String) {
        // Only the in-memory status changes; nothing is written to settings.
        geodatabaseGenerationStatusMap[featureServiceUrl] = GeodatabaseGenerationStatus.Failed
    }

    fun updateLayersOnline(featureServiceUrl: String, isOnline: Boolean) {
        setLayersOnline(featureServiceUrl, isOnline)
    }

    private fun setLayersOnline(featureServiceUrl: String, isOnline: Boolean) {
        // A URL with no matching MapService, or a service with no layer ids, leads to no update.
        val mapService = MapService.findByUrl(featureServiceUrl, false)
        if (mapService != null) {
            val mapLayerIds = FormDefinitionStore.findMapLayerIdsForService(false, mapService.id)
            if (mapLayerIds.isNotEmpty()) {
                val cv = ContentValues()
                cv.put(MapLayerTable.MapLayerColumn.ONLINE.toString(), isOnline)
                // The IN clause gets placeholders for mapLayerIds.size values, which are bound
                // from params.
                val where = MapLayerTable.MapLayerColumn._ID.toString() + " IN (" + DbUtils.buildPlaceholders(mapLayerIds.size) + ")"
                val params = DbUtils.toStringArray(mapLayerIds)
                MapLayerTable.INSTANCE.updateRows(false, where, params, cv)
            }
        }
    }
}
