/*
 * Turns web map layer descriptions into MapService, MapLayer and MapLayerSelection rows and writes
 * them to the temporary or persisted config store, chosen by the tempdb flag. Both public entry
 * points feed buildLayerMap. The base map path parses the web map JSON and then runs one
 * synchronous basemap task per tiled layer. The operational path first flattens group layers, and
 * it also stores visibility preferences for each user. Ids are reused wherever an earlier row for
 * the same web map layer, service url or layer/application pair can be found, and both entry
 * points catch every exception, log it and return false.
 */
package com.welvavex.unity.ws.webmap

import com.welvavex.common.model.global.DeviceUsers
import com.welvavex.common.util.AppLog
import com.welvavex.unity.AuthExceptionHandler
import com.welvavex.unity.State
import com.welvavex.unity.data.FormDefinitionStore
import com.welvavex.unity.data.OrganisationManager
import com.welvavex.unity.db.config.sql.MapLayerSelectionTable
import com.welvavex.unity.db.config.sql.MapLayerTable
import com.welvavex.unity.db.config.sql.MapServiceTable
import com.welvavex.unity.model.common.MapLayer
import com.welvavex.unity.model.common.MapLayerSelection
import com.welvavex.unity.model.common.MapService
import com.welvavex.unity.model.common.WebMapLayer
import com.welvavex.unity.model.work.Sequence
import com.welvavex.unity.util.Triple2
import com.welvavex.unity.ws.SyncTasks
import com.welvavex.util.android.JsonMapper
import com.welvavex.util.android.task.SimpleTaskResult
import com.welvavex.util.android.ws.WebServiceException
import com.welvavex.util.arcgis.GeodatabaseCache

object WebMapSyncUtil {

    private
    /**
     * Returns the trailing numeric path segment, so ".../FeatureServer/3" gives 3. When the url
     * does not end in "/digits", the replace leaves it unchanged and toIntOrNull yields null,
     * unless the whole url is digits.
     */
    fun parseLayerIndex(url: String): Int? =
        url.replace(".*/([0-9]+)$".toRegex(), "$1").toIntOrNull()

    private
    fun createMapService(
        serviceUrl: String,
        mapServicesMap: HashMap<String, MapService>,
    ): MapService {
        // Entries are keyed by service url, so several layers on one service share one entry. A
        // later call for the same url replaces the entry but keeps its id through
        // resolveServiceId.
        val mapService = MapService().apply {
            restUrl = serviceUrl
            id = resolveServiceId(tempMapService = mapServicesMap[serviceUrl], serviceUrl)
            setVersion(0L)
            setActive(true)
        }
        mapServicesMap[serviceUrl] = mapService
        return mapService
    }

    private
    fun createMapLayer(
        mapService: MapService,
        webMapLayer: WebMapLayer,
        mapLayersMap: HashMap<String, MapLayer>
    ): MapLayer {
        // The layer is registered under its web map layer id. A null id fails the !! below and a
        // null title fails the String cast, and both reach the calling sync method as an
        // exception. buildLayerMap may later switch isOnline off.
        val mapLayer = MapLayer.create().apply {
            id = resolveLayerId(tempMapLayer = mapLayersMap[webMapLayer.id], webMapLayer)
            setVersion(0L)
            this.mapService = mapService
            featureType = null
            label = webMapLayer.title
            isViewable = true
            layerName = webMapLayer.title as String
            isWorkOrderAsset = false
            isOnline = true
            opacity = webMapLayer.opacity
            webMapLayerId = webMapLayer.id
        }
        mapLayersMap[webMapLayer.id!!] = mapLayer
        return mapLayer
    }

    private
    fun resolveLayerId(
        tempMapLayer: MapLayer?,
        webMapLayer: WebMapLayer
    ): Long {
        // A layer already built in this run for the same web map layer id keeps that id, so
        // duplicates in one list share one id.
        if (tempMapLayer != null) {
            return tempMapLayer.id ?: Sequence.getNextVal()
        }
        // Otherwise an earlier row with this web map layer id is looked up in the temporary store
        // first, then in the persisted one.
        var layerId = FormDefinitionStore.findMapLayerIdByWebMapLayerId(true, webMapLayer.id)
                ?: FormDefinitionStore.findMapLayerIdByWebMapLayerId(false, webMapLayer.id)
        // If layerIndex is not set then we need to check if the map service already has layer reg for this.
        if (webMapLayer.url?.let { parseLayerIndex(it) } == null) {
            // Persisted services for the url are tried before temporary ones, the reverse of
            // resolveServiceId's order. The first layer id registered under the first matching
            // service replaces any id found above.
            FormDefinitionStore.findMapServicesByUrl(false, webMapLayer.url)
                    .let { it.getOrNull(0)?.id to false } // persisted ms layer
                    .let { oldMs ->
                        oldMs.takeIf { it.first != null }
                                ?: (FormDefinitionStore.findMapServicesByUrl(true, webMapLayer.url)
                                        .getOrNull(0)?.id to true) // temp ms layer
                    }
                    .let { (mapServiceId, useTemp) ->
                        mapServiceId?.let { id ->
                            FormDefinitionStore.findMapLayerIdsForService(useTemp, id)
                                    .getOrNull(0)
                        }
                    }
                    ?.let { layerId = it }
        }
        return layerId ?: Sequence.getNextVal()
    }

    private
    /**
     * Lookup order: a service already built in this run for the url, then the temporary store,
     * then the persisted store, and only then a new sequence value.
     */
    fun resolveServiceId(
        tempMapService: MapService?,
        serviceUrl: String
    ): Long = (if (tempMapService != null) tempMapService.id
            else FormDefinitionStore.findMapServicesByUrl(true, serviceUrl).getOrNull(0)?.id
            ?: (FormDefinitionStore.findMapServicesByUrl(false, serviceUrl).getOrNull(0)?.id))
            ?: Sequence.getNextVal()

    private
    fun resolveSelectionId(mapLayer: MapLayer, applicationId: Long): Long {
        // Looks in the persisted store before the temporary one for a selection of this layer in
        // this application.
        val mapLayerSelection = MapLayerSelection.queryByMapLayerIdAndModuleId(
                mapLayer.id,
                applicationId,
                false
        )
                ?: MapLayerSelection.queryByMapLayerIdAndModuleId(
                        mapLayer.id,
                        applicationId,
                        true)
        // If not found then return -1 and replace with new generated ID during insert
        return if (mapLayerSelection != null) mapLayerSelection.id else -1L
    }

    suspend fun createBaseMapLayersForWebMap(webmapConfigJson: String?,
                                             applicationId: Long,
                                             tempdb: Boolean): Boolean {
        try {
            // Reads baseMap.baseMapLayers from the web map JSON. A null input, a missing key or
            // the wrong shape throws, and the method then returns false.
            val webMapLayersFile = JsonMapper.getMapper().readValue(webmapConfigJson, HashMap::class.java)
            val baseMapLayer  = JsonMapper.getMapper().convertValue((webMapLayersFile["baseMap"] as Map<*, *>)["baseMapLayers"], WebMapLayerList::class.java)
            // Base layers go through buildLayerMap with no user, so no visibility preferences are
            // written for them.
            val baseMapsMap = buildLayerMap(baseMapLayer, applicationId, MapLayer.MapLayerType.Base, null, tempdb)

            // A missing organisation or organisation description fails the !! below and makes the
            // method return false.
            val organisation = OrganisationManager.getCurrentOrganisation()
            val provider = DeviceUsers.getSsoProviderNameForOrg(organisation!!.description!!)
            val organisationSsoConfig = FormDefinitionStore.getSsoConfig(provider, organisation)
            if (baseMapsMap.isNotEmpty()) {
                // Only viewable layers that carry a tiled service url get a basemap task; the rest
                // stay as buildLayerMap stored them.
                baseMapsMap.values.filter { it.isViewable && (it.tiledServiceUrl != null) }.forEach {
                    var mapServiceUrl = "${it.tiledServiceUrl}&token=${AuthExceptionHandler.getInstance().getAuthErrorMessage()}"
                    val httpAnswer = WebMapAPIService().fetchAuthTokenResponse(organisationSsoConfig.baseUrl!!, mapServiceUrl)
                    val s = SyncTasks.createBasemapTask(it.tiledServiceUrl, "base layer definition",
                        State.getSession().lazyTaskPersistence(), httpAnswer.value as String, it, tempdb).runSynchronously()
                    // A failed task is only logged, so the method can still return true after some
                    // basemaps failed.
                    if (s.status != WebServiceException.ErrorStatus.SUCCESS) {
                        AppLog.logFatal("Failed to update base map definition for basemap --- ${it.tiledServiceUrl}")
                    }

                }
            }
        } catch (exception: Exception) {
            AppLog.logFatal("Exception in creating layers for basemap from webmap ${exception.message}")
            return false
        }
        return true

    }
    /**
     * Stores a web map's operational layers for one application and records each layer's
     * visibility as preferences for the given user.
     */
    fun syncWebMapLayers(
        applicationId : Long,
        layersList: List<WebMapLayer>,
        userId: Long,
        tempdb: Boolean
    ) : Boolean {
        try {
            val modifiedLayersList = mutableListOf<WebMapLayer>()
            layersList.forEach {
                when {
                    // Group layers are flattened one level: their non-null children are kept
                    // whatever their type, and the group itself is not stored. Feature layers and
                    // tables are kept as they are, and every other type is dropped. A null
                    // layerType fails the !! and makes the method return false.
                    it.layerType!!.contains("GroupLayer") -> {
                        it.layers?.let { layers -> modifiedLayersList.addAll(layers.filterNotNull()) }
                    }
                    it.layerType!!.contains("ArcGISFeatureLayer") || it.layerType!!.contains("ArcGISTable") -> {
                        modifiedLayersList.add(it)
                    }
                }
            }

            buildLayerMap(modifiedLayersList, applicationId, MapLayer.MapLayerType.ASSET, userId, tempdb)

            // Empties FormDefinitionStore's in-memory selections map, so later lookups do not rely
            // on entries from before this write.
            FormDefinitionStore.mapLayerSelectionsByApplication.clear()

        } catch (exception: Exception) {
            AppLog.logFatal("Exception in creating layers for webmap ${exception.message}")
            return false
        }
        return true
    }

    private fun buildLayerMap(layersList: List<WebMapLayer>,
                              applicationId: Long, layerType: MapLayer.MapLayerType,
                              userId: Long?, tempdb: Boolean): HashMap<String, MapLayer> {
        val mapLayersMap = hashMapOf<String, MapLayer>()
        val mapServicesMap = hashMapOf<String, MapService>()
        val mapSelectionsMap = hashMapOf<Triple2<String?, Nothing?, Long>, MapLayerSelection>()
        // When this is true, every selection built below starts with search not selected.
        val hasCwiClassification = FormDefinitionStore.hasCwiClassification(tempdb, applicationId)

        // index is the position in the input list, so skipped layers leave gaps in sortOrder. A
        // non-base url with no slash gives lastIndexOf -1, and substring then throws.
        layersList.forEachIndexed { index, webMapLayer ->
            val mapViewUrl = run {
                // Non-base layers point at a sub layer; strip the last path segment to get the service url
                val url = if (layerType == MapLayer.MapLayerType.Base) webMapLayer.url else webMapLayer.url?.substring(0, webMapLayer.url?.lastIndexOf("/")!!)
                url
            }
            // Layers without a url get no service, layer or selection.
            mapViewUrl?.let {
                val mapService = createMapService(mapViewUrl, mapServicesMap)
                val layerIndex = webMapLayer.url?.let { url -> parseLayerIndex(url) }
                createMapLayer(mapService, webMapLayer, mapLayersMap).apply {
                    this.layerIndex = layerIndex
                    setLayerType(if (layerType == MapLayer.MapLayerType.Base) "Base" else webMapLayer.layerType)
                    sortOrder = index
                    // A selection already built in this run for the same web map layer and
                    // application is reused and overwritten, so each pair yields one selection.
                    val selection = mapSelectionsMap[Triple2(webMapLayerId, null, applicationId)]
                        ?: MapLayerSelection.create()
                    // -1 marks that no stored selection exists; the id is assigned during the
                    // write below.
                    selection.id = resolveSelectionId(mapLayer = this, applicationId)
                    selection.setVersion(0L)
                    selection.setActive(true)
                    selection.setApplicationId(applicationId)
                    selection.setMapLayer(this)
                    selection.setLayerDefinitionJson(null)
                    selection.setChildAsset(false)
                    selection.setSearchable(true)
                    selection.setSearchSelected(!hasCwiClassification)
                    selection.setSelected(true)
                    selection.setDownloadInterval(Long.MAX_VALUE)
                    selection.opacity = webMapLayer.opacity
                    selection.description = webMapLayer.title
                    selection.setExtent(null)
                    selection.setRecorderType("Default")
                    mapSelectionsMap[Triple2(webMapLayerId, null, applicationId)] = selection

                }
            }
        }
        val mapServicesRequiredGdbCreation = hashMapOf<String, Boolean>()
        // Services, then layers, then selections are written inside one transaction on the chosen
        // store.
        MapLayerTable.INSTANCE.runInTransaction(tempdb) {

            mapServicesMap.values.forEach { MapServiceTable.INSTANCE.insert(tempdb, it) }

            mapLayersMap.values.forEach { mapLayer ->
                if (mapLayer.mapLayerType != MapLayer.MapLayerType.Base && mapLayer.mapLayerType != MapLayer.MapLayerType.FeatureCollection && mapLayer.mapLayerType != MapLayer.MapLayerType.GeoprocessingService) {
                    val isGeodatabaseCreated = GeodatabaseCache.getInstance<Any, Any, Any, Nothing>().ensureGeodatabases(mapLayer.mapService.restUrl)
                    if (isGeodatabaseCreated) {
                        //Setting layer as offline
                        mapLayer.isOnline = false
                    }
                    mapServicesRequiredGdbCreation[mapLayer.mapService.restUrl] = isGeodatabaseCreated
                }
                MapLayerTable.INSTANCE.insert(tempdb, mapLayer)
            }
            mapSelectionsMap.values.forEach {
                // A -1 id gets a fresh sequence value and counts as zero rows updated, which
                // forces an insert. A known id is updated by id instead, and if no row matched,
                // for example because the id came from the other store, the selection is inserted.
                val impactedRows = if (it.id == -1L) {
                    it.id = Sequence.getNextVal(); 0
                } else {
                    MapLayerSelectionTable.INSTANCE.updateRows(tempdb, "id = ?", arrayOf(it.id.toString()), MapLayerSelectionTable.INSTANCE.toContentValues(it))
                }

                if (impactedRows == 0) {
                    MapLayerSelectionTable.INSTANCE.insert(tempdb, it)
                }

                // Preferences are written only when a user id is given. Both the selection and the
                // searchable preference take the layer's visibility, keyed with the selection id.
                layersList.find { layer -> layer.id == it.mapLayer.webMapLayerId }
                    ?.let { operationalWebMapLayer ->
                        userId?.let { user ->
                            FormDefinitionStore.saveUserPreference(user, applicationId, "PREF_LAYER_SELECTION_PREFIX${it.id}", operationalWebMapLayer.visibility.toString())
                            FormDefinitionStore.saveUserPreference(user, applicationId, "PREF_LAYER_SEARCHABLE_PREFIX${it.id}", operationalWebMapLayer.visibility.toString())
                        }
                    }
            }
        }
        // The map is keyed by web map layer id; createBaseMapLayersForWebMap iterates its values.
        return mapLayersMap
    }

}
