/*
 * Fetches the GIS service list for the current Cityworks module and turns it into local map
 * service, map layer, layer selection, web map and basemap cache artifact records.
 * syncMapServiceConfiguration drops feature layers when a web map is present and hands the rest to
 * saveGisServiceInfos. That method walks the entries by type and collects services, layers and
 * selections in memory. It then clears the module's old selections and writes all three
 * collections in one execute call on config.db. Layer entries are matched to services met earlier
 * in the same list, so a service must come before its layers. updateCityworksMapLayerNames is a
 * separate pass that refreshes stored layer names from each service's layer list.
 */
package com.welvavex.unity.cityworks.map

import com.fasterxml.jackson.core.JsonProcessingException
import com.welvavex.cityworks.api.CityworksApi
import com.welvavex.cityworks.api.models.AllLayers
import com.welvavex.cityworks.api.models.GISServiceType
import com.welvavex.cityworks.api.models.SimpleGisServiceInfo
import com.welvavex.common.db.DatabaseManager
import com.welvavex.common.util.AppLog
import com.welvavex.unity.State
import com.welvavex.unity.cityworks.common.CityworksApiUrl
import com.welvavex.unity.cityworks.common.CityworksConfig
import com.welvavex.unity.data.FormDefinitionStore
import com.welvavex.unity.db.config.sql.MapLayerSelectionTable
import com.welvavex.unity.db.config.sql.MapLayerTable
import com.welvavex.unity.db.config.sql.MapServiceTable
import com.welvavex.unity.model.common.MapLayer
import com.welvavex.unity.model.common.MapLayerSelection
import com.welvavex.unity.model.common.MapService
import com.welvavex.unity.model.common.Module
import com.welvavex.unity.model.common.ModuleWebMapConfig
import com.welvavex.unity.model.config.Artifact
import com.welvavex.unity.model.config.ArtifactType
import com.welvavex.unity.model.work.Sequence
import com.welvavex.unity.ws.CityworksMapCacheDownloadManager
import com.welvavex.unity.ws.SyncTasks
import com.welvavex.util.android.task.SimpleTaskResult
import com.welvavex.util.android.ws.WebServiceException
import com.welvavex.util.arcgis.CityworksGeodatabaseManager

/**
 * A stateless singleton: every working collection lives inside a single call, so nothing carries
 * over between syncs.
 */
object MapServiceConfigurations {
    /**
     * Save the GIS Service infos returned by Cityworks
     *
     * @param simpleGISServiceInfoList Map layers information retrieved from Cityworks APIs
     *
     * @return True if a web map is marked for mobile sync.
     */
    @Throws(JsonProcessingException::class)
    private suspend fun saveGisServiceInfos(simpleGISServiceInfoList: List<SimpleGisServiceInfo>): Boolean {
        // The current cityworks module
        val cwModule = CityworksConfig.getCityworksModule()
        // Without a Cityworks module the id falls back to -1, and every delete, query and insert
        // below runs under that id.
        val applicationId = cwModule?.id ?: -1L

        // Stores the mapLayers
        val mapLayers = mutableListOf<MapLayer>()


        // Stores the mapServices
        val mapServices = mutableMapOf<String, MapService>()

        // Stores the mapLayerSelection
        val mapLayerSelections = mutableListOf<MapLayerSelection>()

        // Only a web map entry with mobileSync true sets this flag, and it becomes the method's
        // return value.
        var hasSelectedLayers = false

        // Stores the webmap layers which requires geodatabase generation
        val serviceInfoGdb = mutableListOf<SimpleGisServiceInfo>()

        //Delete all the existing records from Module WebMap table
        if (simpleGISServiceInfoList.isNotEmpty())
            // The web map rows are cleared only when the response has entries, so an empty list
            // leaves them in place.
            ModuleWebMapConfig.TABLE.deleteRows(false, "applicationId = ?", arrayOf(applicationId.toString()))

        // map the gis service infos to Unity model objects
        for (gisServiceInfo in simpleGISServiceInfoList) {
            // Each branch either adds to the in-memory collections or writes its own rows straight
            // away (web maps and artifacts).
            when (gisServiceInfo.serviceType) {
                // One ModuleWebMapConfig row is inserted per web map entry, holding the entry's
                // service string as the web map id.
                GISServiceType.WEBMAP -> {
                    val moduleWebMapConfig = ModuleWebMapConfig()
                    moduleWebMapConfig.applicationId = applicationId
                    moduleWebMapConfig.webMapId = gisServiceInfo.service
                    ModuleWebMapConfig.TABLE.insertSafe(false, moduleWebMapConfig)
                    if (gisServiceInfo.mobileSync == true) {
                        // A mobile-sync web map removes the module's layer selections right away,
                        // before any layer rows for this sync exist.
                        FormDefinitionStore.deleteMapLayerSelectionsForApplication(false, applicationId)
                        hasSelectedLayers = true
                    }

                }
                GISServiceType.FEATURELAYER -> {
                    // A definitionId of 0 is handled as a single layer whose service string is a
                    // service URL plus "/index". Any other value is handled as a whole feature
                    // service.
                    if (gisServiceInfo.definitionId == 0) {
                        // The text before the last slash names the service, while the index
                        // comes from after the last slash. For "Parcels/3" the service is
                        // "Parcels" and the index is 3. For "A/B/2" the service is "A/B" and the
                        // index is 2.
                        val formattedLegacyLayerId = gisServiceInfo.service!!.lastIndexOf("/")
                        // A service string with no slash gives no service/index split, so the
                        // entry is skipped.
                        if (formattedLegacyLayerId == -1)
                            continue
                        val mapServiceName = gisServiceInfo.service!!.substring(0, formattedLegacyLayerId)
                        // The lookup needs the exact text before the last slash to equal a service
                        // URL already stored as a key by an earlier entry in this list. Otherwise
                        // the layer is dropped silently.
                        val mapService = mapServices[mapServiceName] ?: continue

                        val mapLayer: MapLayer

                        // Reusing the id of the first stored layer with the same URL makes a
                        // re-sync replace that layer rather than add a second one. A null or empty
                        // result allocates a fresh sequence value.
                        val existingMapLayers = FormDefinitionStore.findMapLayersByUrl(false, gisServiceInfo.service)
                        val existingLayerId = if (existingMapLayers != null) {
                            existingMapLayers.let { if (it.isNotEmpty()) existingMapLayers[0].id else null } ?: Sequence.getNextVal()
                        } else {
                            Sequence.getNextVal()
                        }


                        // This gives the same index as the parse above. For "Parcels/3" the
                        // layerIndex becomes 3.
                        val layerIndex = gisServiceInfo.service!!.substringAfterLast("/")
                        mapLayer = MapLayer.create()
                        mapLayer.id = existingLayerId
                        mapLayer.version = 0
                        mapLayer.mapService = mapService
                        mapLayer.featureType = null
                        mapLayer.label = gisServiceInfo.serviceName
                        mapLayer.isViewable = true
                        // toInt throws NumberFormatException when the text after the slash is not
                        // an integer, for example "Parcels/main".
                        mapLayer.layerIndex = layerIndex.toInt()
                        // The cast to String throws if serviceName is null.
                        mapLayer.layerName = gisServiceInfo.serviceName as String
                        mapLayer.setWorkOrderAsset(false)
                        mapLayer.setOnline(true)
                        mapLayer.opacity = 1.0f
                        // This layer type is one that updateCityworksMapLayerNames keeps when
                        // refreshing names.
                        mapLayer.layerType = "ArcGISFeatureLayer"
                        mapLayers.add(mapLayer)

                        // Save map layer selection
                        val mapLayerSelection = MapLayerSelection.create()
                        // The selection id is looked up first with the flag false and then with
                        // true. A new sequence value is taken only when neither query finds a
                        // selection, so the id stays the same across syncs.
                        val layerSelection = MapLayerSelection.queryByMapLayerIdAndModuleId(mapLayer.id, applicationId, false)
                        var layerSelectionId = layerSelection?.id
                        if (layerSelectionId == null) {
                            val removedLayerSelection = MapLayerSelection.queryByMapLayerIdAndModuleId(mapLayer.id, applicationId, true)
                            layerSelectionId = removedLayerSelection?.id ?: Sequence.getNextVal()
                        }
                        mapLayerSelection.id = layerSelectionId
                        mapLayerSelection.version = 0
                        mapLayerSelection.setActive(true)
                        mapLayerSelection.applicationId = applicationId
                        mapLayerSelection.mapLayer = mapLayer
                        mapLayerSelection.layerDefinitionJson = null
                        mapLayerSelection.isChildAsset = false
                        mapLayerSelection.isSearchable = true
                        mapLayerSelection.isSearchSelected = false
                        mapLayerSelection.isSelected = true
                        mapLayerSelection.downloadInterval = java.lang.Long.MAX_VALUE
                        mapLayerSelection.opacity = 1.0f
                        mapLayerSelection.description = mapLayer.layerName
                        mapLayerSelection.extent = null
                        mapLayerSelection.recorderType = "Default"
                        mapLayerSelections.add(mapLayerSelection)
                    } else {
                        // The result is used without a null check, so this lookup is expected to
                        // return a list, possibly empty.
                        val existingMapServices = FormDefinitionStore.findMapServicesByUrl(false, gisServiceInfo.service)

                        // The id of the first matching stored service is reused, so repeated syncs
                        // keep the same service id.
                        val existingServiceId = if (existingMapServices.isNotEmpty()) existingMapServices[0].id else Sequence.getNextVal()


                        val mapService = MapService()
                        mapService.restUrl = gisServiceInfo.service
                        mapService.id = existingServiceId
                        mapService.version = 0
                        mapService.isActive = true
                        // Unlike tiled map services, feature services are flagged as IdP-enabled
                        // and secured.
                        mapService.setIdpEnabled(true)
                        mapService.setSecured(true)

                        // Add it to the map's services list
                        mapServices[gisServiceInfo.service!!] = mapService
                        // Mobile-sync services are only queued here. Geodatabase generation is
                        // requested after the configuration tables are saved.
                        if (gisServiceInfo.mobileSync == true) {
                            AppLog.logInfo("geodatabse generation during sync")
                            serviceInfoGdb.add(gisServiceInfo)

                        }
                    }
                }
                // A tiled map yields one service, one base layer and one selection. It also
                // fetches the base layer definition synchronously while the loop runs.
                GISServiceType.TILEDMAP -> {
                    val existingMapServices = FormDefinitionStore.findMapServicesByUrl(false, gisServiceInfo.service)

                    val existingServiceId = if (existingMapServices.isNotEmpty()) existingMapServices[0].id else Sequence.getNextVal()

                    // Create mapservice
                    val mapService = MapService()
                    mapService.restUrl = gisServiceInfo.service
                    mapService.id = existingServiceId
                    mapService.version = 0
                    mapService.isActive = true

                    // Add it to the map's services list
                    mapServices[gisServiceInfo.service!!] = mapService

                    // The id of the first stored base layer with this URL is reused. A null or
                    // empty result allocates a new id.
                    val baseMapLayers = FormDefinitionStore.findBaseMapLayersByUrl(false, gisServiceInfo.service)

                    val existingLayerId = if (baseMapLayers != null) {
                        baseMapLayers.let { if (it.isNotEmpty()) baseMapLayers[0].id else null } ?: Sequence.getNextVal()
                    } else {
                        Sequence.getNextVal()
                    }

                    // Create base maplayer
                    val mapLayer = MapLayer.create()
                    mapLayer.id = existingLayerId
                    mapLayer.version = 0
                    mapLayer.mapService = mapService
                    mapLayer.featureType = null
                    mapLayer.label = gisServiceInfo.serviceName
                    mapLayer.isViewable = true
                    mapLayer.layerName = gisServiceInfo.serviceName as String
                    mapLayer.setWorkOrderAsset(false)
                    mapLayer.setOnline(true)
                    mapLayer.opacity = 1.0f
                    // Base layers get the Base type name, which updateCityworksMapLayerNames
                    // filters out, so their names are never refreshed there.
                    mapLayer.layerType = MapLayer.MapLayerType.Base.name
                    // Add it to the map's layers list
                    mapLayers.add(mapLayer)

                    // Save map layer selection
                    val mapLayerSelection = MapLayerSelection.create()

                    // The id for the base layer's selection is resolved the same way as for
                    // feature layers: the flag false first, then true, then a new sequence value.
                    val layerSelection = MapLayerSelection.queryByMapLayerIdAndModuleId(mapLayer.id, applicationId, false)
                    var layerSelectionId = layerSelection?.id
                    if (layerSelectionId == null) {
                        val removedLayerSelection = MapLayerSelection.queryByMapLayerIdAndModuleId(mapLayer.id, applicationId, true)
                        layerSelectionId = removedLayerSelection?.id ?: Sequence.getNextVal()
                    }
                    mapLayerSelection.id = layerSelectionId
                    mapLayerSelection.version = 0
                    mapLayerSelection.setActive(true)
                    mapLayerSelection.applicationId = applicationId
                    mapLayerSelection.mapLayer = mapLayer
                    mapLayerSelection.layerDefinitionJson = null
                    mapLayerSelection.isChildAsset = false
                    mapLayerSelection.isSearchable = true
                    mapLayerSelection.isSearchSelected = false
                    mapLayerSelection.isSelected = true
                    mapLayerSelection.downloadInterval = java.lang.Long.MAX_VALUE
                    mapLayerSelection.opacity = 1.0f
                    mapLayerSelection.description = mapLayer.layerName
                    mapLayerSelection.extent = null
                    mapLayerSelection.recorderType = "Default"
                    mapLayerSelections.add(mapLayerSelection)

                    // Generate base map layer definition
                    val createBasemapTaskResult = SyncTasks.createBasemapTask(
                            mapService.restUrl,
                            "base layer definition",
                            State.getSession().lazyTaskPersistence(),
                            null,
                            mapLayer,
                            false).runSynchronously()

                    // Check to ensure the base map layer was downloaded successfully
                    if ((createBasemapTaskResult as SimpleTaskResult).status != WebServiceException.ErrorStatus.SUCCESS) {
                        // A failed definition fetch is only logged. The service, layer and
                        // selection are still saved and the loop goes on. The task is given the
                        // in-memory layer before that layer is written to config.db further down.
                        AppLog.logFatal("Failed to update base map definition for basemap --- " + mapService.restUrl)
                    }
                }
                // A tile package becomes a BasemapCache artifact that is downloaded automatically
                // on both wifi and mobile. A download is started every time the entry is seen.
                GISServiceType.TILEPACKAGE -> {
                    val artifact = Artifact()
                    // A new id is taken on every sync, even when an artifact with this name
                    // already exists and the insert below is skipped. The download then receives
                    // this new-id object.
                    artifact.id = Sequence.getNextVal()
                    artifact.name = gisServiceInfo.serviceName
                    artifact.description = gisServiceInfo.serviceName
                    artifact.type = ArtifactType(ArtifactType.Type.BasemapCache)

                    val downloadType = Artifact.DownloadType.auto
                    artifact.wifi = downloadType.toString()
                    artifact.mobile = downloadType.toString()
                    artifact.isExternal = false
                    artifact.version = 1
                    artifact.releaseVersion = "1.0"
                    artifact.isActive = true
                    // The URL is the API base plus a fixed download path. The package itself is
                    // identified by the service string passed to the download call.
                    artifact.url = CityworksApiUrl.getApiUrl() + "services/Gis/MapService/DownloadMobileMapCache"

                    // Artifacts are matched by name; a renamed artifact is
                    // treated as if no cache was downloaded before.
                    val existing = Artifact.TABLE.findList(false, "name = ? ", arrayOf(artifact.name))
                    // findList may return null or an empty list, and both are treated as "no
                    // artifact with this name yet".
                    if (existing == null || existing.isEmpty())
                        Artifact.TABLE.insertSafe(false, artifact)

                    // Basemap cache is always downloaded
                    CityworksMapCacheDownloadManager.downloadMapCacheWithId(artifact, gisServiceInfo.service!!)
                }
                // Entries without a service type are ignored.
                null -> {}
            }
        }

        // Clear the existing map selections
        FormDefinitionStore.deleteMapLayerSelectionsForApplication(false, applicationId)

        // The selections for the module are deleted just above on every call, even when the input
        // list was empty. After that, selections, layers and services are written in this order
        // inside a single execute on config.db. The return value of saveConfigurationTables is not
        // used.
        DatabaseManager.getInstance().execute(listOf("config.db")) {
            // Save the configuration tables
            saveConfigurationTables(mapLayerSelections, mapLayers, mapServices)
        }

        // Construct list of featurelayers which needs geodatabase generation.
        val featureLayerCollection = serviceInfoGdb.filter {
            it.serviceType == GISServiceType.FEATURELAYER
        }
        val mapServiceUrls = featureLayerCollection.map {
            it.service
        }

        // Null URLs are removed before queueing. If sharedInstance is null, no geodatabase is
        // generated for the mobile-sync feature services.
        if (!mapServiceUrls.isNullOrEmpty()) {
            // Instantiates the manager
            val cityworksGeodatabaseManager = CityworksGeodatabaseManager.sharedInstance
            cityworksGeodatabaseManager?.queueGeodatabaseGeneration(mapServiceUrls.filterNotNull())
        }
        // Layers are written whatever this value is. It only reports whether a mobile-sync web map
        // was found.
        return hasSelectedLayers
    }

    /**
     * Updates the WebGIS Application configurations tables
     *
     */
    private fun saveConfigurationTables(mapLayerSelections: List<MapLayerSelection>, mapLayers: List<MapLayer>, mapServices: Map<String, MapService>): Boolean {
        // Save the set of layer selection elements
        MapLayerSelectionTable.instance.insertAll(false, mapLayerSelections)
        // Save the set of layer elements
        MapLayerTable.instance.insertAll(false, mapLayers)
        // Save the set of service elements
        return MapServiceTable.instance.insertAll(false, mapServices.values)
    }

    /**
     * Fetch the map configuration details from the cityworks APIs
     */
    @Throws(JsonProcessingException::class)
    suspend fun syncMapServiceConfiguration(cityworksAPI: CityworksApi): Boolean {
        // The service list comes from one API call. If its value is null, nothing is saved and the
        // method returns false.
        AppLog.logInfo("Sync Cityworks Map Configurations...")
        var gisInformation = cityworksAPI.fetchGisServices().value
        // When a web map is configured, the standalone feature layers are dropped
        if(gisInformation?.any { (it.serviceType == GISServiceType.WEBMAP) } == true){
           gisInformation = gisInformation.filter { (it.serviceType != GISServiceType.FEATURELAYER) }
        }

        // A non-null but empty list still goes to saveGisServiceInfos, which then clears the
        // module's layer selections.
        return if (gisInformation != null)
            saveGisServiceInfos(gisInformation)
        else
            false
    }

    /**
     * Update the map layer names to match the names of the GIS layers fetched from Cityworks.
     *
     */
    suspend fun updateCityworksMapLayerNames(cityworksAPI: CityworksApi) {
        // As in saveGisServiceInfos, a missing module falls back to id -1.
        val application = CityworksConfig.getCityworksModule()
        val cityworksApplicationId = application?.id ?: -1L
        val mapLayerSelections = FormDefinitionStore.findActiveMapLayerSelections(false, cityworksApplicationId)
        // Deep loading fills in each selection's mapLayer and its mapService. The filter and
        // groupBy below read through those references.
        MapLayerSelection.deepLoadMapLayerSelections(false, mapLayerSelections)
        // Keep only the feature layers and tables, leaving out the basemap layers
        val updatedMapLayerSelections = mapLayerSelections.filter { it.mapLayer.layerType == "ArcGISFeatureLayer" || it.mapLayer.layerType == "ArcGISTable"}
        // Stores the unique mapService and its corresponding map layers
        val mapServiceAndLayers = updatedMapLayerSelections.groupBy { it.mapLayer.mapService.restUrl }.mapValues { it.value.map { item -> item.mapLayer } }
        //  Stores the updated map layers
        val mapLayers = mutableListOf<MapLayer>()
        // Labels are overwritten only for modules that are not WebGIS. WebGIS modules keep their
        // labels and only get a new layerName.
        val isNotWebGISModule = !Module.isWebGISModule(cityworksApplicationId)

        // One fetchGisLayers call is made per distinct service URL. Each layer of that service is
        // compared with the fetched list.
        for ((mapServiceUrl, mapLayerList) in mapServiceAndLayers) {
            AppLog.logInfo("Downloading GISLayers for MapService $mapServiceUrl")
            // Fetch the layers of the map service
            val allLayerInput = AllLayers(service = mapServiceUrl)
            // A null response is treated as an empty list, so every layer of that service stays
            // unchanged and is not rewritten.
            var layerServiceInformation = cityworksAPI.fetchGisLayers(allLayerInput).value
            if (layerServiceInformation == null)
                layerServiceInformation = emptyList()
            AppLog.logInfo("Total GISLayers Downloaded - " + layerServiceInformation.size + ". Updating the MapLayer Table")

            // Filter the layers which needs updation
            for (mapLayer in mapLayerList) {
                // A stored layer matches the first fetched layer whose id equals its layerIndex.
                // For layerIndex 3, only the fetched layer with id 3 supplies the name.
                val layer = layerServiceInformation.firstOrNull { it.id == mapLayer.layerIndex }
                layer?.let {
                    if (isNotWebGISModule) {
                        mapLayer.label = layer.name
                    }
                    mapLayer.layerName = layer.name
                    mapLayers.add(mapLayer)
                }
            }
        }

        // Updated the map layer table with the list of map layers to be updated
        if (mapLayers.isNotEmpty()) {
            // Only layers that found a match are written back. The mapLayersById cache is then
            // cleared so lookups through it do not return the old names.
            MapLayerTable.instance.insertAll(false, mapLayers)
            FormDefinitionStore.mapLayersById.clear()
        }
    }
}
