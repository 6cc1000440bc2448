/*
 * Loads a module's web map from a portal, connects its layers to the session's asset selections,
 * and swaps online layers and tables for offline geodatabase copies. onBaseMapReady builds the
 * map; its done-loading listener starts onMapDoneLoading, which runs one coroutine on the shared
 * scope. That coroutine records the web map layers, sets up the activity and posts the UI updates,
 * then calls loadAssetLayer for each feature service that has an offline selection. A
 * geodatabase-generation event starts the same swap later for one service. onMapRefresh cancels
 * the scope, and every loop checks isActive so pending work stops.
 */
package com.welvavex.unity.ui

import android.view.View
import com.esri.arcgisruntime.data.ArcGISFeatureTable
import com.esri.arcgisruntime.arcgisservices.LabelDefinition
import com.esri.arcgisruntime.data.Feature
import com.esri.arcgisruntime.data.GeodatabaseFeatureTable
import com.esri.arcgisruntime.data.ServiceFeatureTable
import com.esri.arcgisruntime.layers.FeatureLayer
import com.esri.arcgisruntime.layers.GroupLayer
import com.esri.arcgisruntime.loadable.LoadStatus
import com.esri.arcgisruntime.loadable.Loadable
import com.esri.arcgisruntime.mapping.ArcGISMap
import com.esri.arcgisruntime.portal.Portal
import com.esri.arcgisruntime.portal.PortalItem
import com.esri.arcgisruntime.security.Credential
import com.esri.core.geometry.Envelope
import com.esri.core.geometry.SpatialReference
import com.welvavex.common.Platform
import com.welvavex.common.util.AppLog
import com.welvavex.common.util.SettingsStore
import com.welvavex.unity.App
import com.welvavex.unity.FeatureServiceUrl
import com.welvavex.unity.R
import com.welvavex.unity.State
import com.welvavex.unity.data.FormDefinitionStore
import com.welvavex.unity.data.FeatureLayerDefinitionStore
import com.welvavex.unity.data.MapGeometry
import com.welvavex.unity.data.OrganisationManager
import com.welvavex.unity.db.config.BasemapDefinitionData
import com.welvavex.unity.map.MapUtils
import com.welvavex.unity.model.common.MapLayerSelection
import com.welvavex.unity.model.common.ModuleWebMapConfig
import com.welvavex.unity.ui.kotlin.prepareLoadable
import com.welvavex.util.android.CredentialVault
import com.welvavex.util.arcgis.ArcGisOfflineGeodatabaseManager
import com.welvavex.util.arcgis.GeodatabaseCache
import com.esri.arcgisruntime.data.Geodatabase
import com.welvavex.util.arcgis.GeodatabaseWrapper
import com.welvavex.util.arcgis.TableLayerBase
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.cancel
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.Subscribe
import java.util.Collections

/**
 * The map view, the activity and its mapScreenModel come from MapActionBase through
 * baseMapActivity, and App.map holds the map that is shown.
 */
class AndroidWebMapManager(private val sender: Any) : MapActionBase(sender) {
    /**
     * Every background step runs on this one scope. After onMapRefresh cancels it, isActive is
     * false, so the layer loops and replacements return early.
     */
    private val scope = CoroutineScope(Dispatchers.Default)
    private var basemapDefinition: BasemapDefinitionData? = null
    /**
     * Styles a geodatabase layer from the cached definition of its web map layer, found by feature
     * layer URL and web map layer id. The renderer and labels are applied only when the definition
     * has drawing info. Labels are appended to any already on the layer.
     */
    private fun applyLayerDefinition(geodatabaseLayer: FeatureLayer, mapLayerSelection: MapLayerSelection) {
        val layerDefinitionData = FeatureLayerDefinitionStore.findCachedDefinition(
            mapLayerSelection.mapLayer.featureLayerUrl,
            mapLayerSelection.mapLayer.webMapLayerId
        )

        if (layerDefinitionData?.drawingInfoJson != null) {
            MapUtils.parseRenderer(layerDefinitionData.drawingInfoJson, null)?.also {
                geodatabaseLayer.renderer = it
            }
            MapUtils.parseLabelDefinitions(layerDefinitionData.drawingInfoJson)?.also {
                @Suppress("UNCHECKED_CAST")
                geodatabaseLayer.labelDefinitions.addAll(it as List<LabelDefinition>)
                geodatabaseLayer.isLabelsEnabled = true
            }
        }
        // For maxScale 5000 the layer gets 5000, and for 0.0 the layer keeps its own value. With
        // no cached definition, null != 0.0 holds, so the layer gets 0.0. minScale below works the
        // same way.
        if (layerDefinitionData?.maxScale != 0.0) {
            geodatabaseLayer.maxScale = layerDefinitionData?.maxScale ?: 0.0
        }
        if (layerDefinitionData?.minScale != 0.0) {
            geodatabaseLayer.minScale = layerDefinitionData?.minScale ?: 0.0
        }
    }

    /**
     * Fills mapScreenModel.assetLayers with every web map feature layer that has geometry and
     * whose name matches a selection. It sets each one's visibility from that selection. It must
     * run before the other map setup steps in onMapDoneLoading.
     */
    private fun addWebMapLayers(activity: BaseMapActivity) {
        // Clears the activity's earlier map data first, so layers from a previous load are not
        // kept alongside the new ones.
        activity.resetMapData()
        val selections = mutableListOf<MapLayerSelection>()

        val selectionByGroup = State.getSession().getAssetSelectionsByUrl(State.getSession().currentModuleId)
        selectionByGroup.forEach { entry ->
            selections.addAll(entry.value)
        }
        // Selections are keyed by description. When two selections share a description, the later
        // one wins.
        val selction = HashMap<String, MapLayerSelection>()
        selections.forEach {
            selction[it.description] = it
        }
        val map = App.map

        map?.operationalLayers?.forEach { layer ->
            try {
                // This return leaves addWebMapLayers itself, not just the current layer, because
                // forEach is inline.
                if (!scope.isActive)
                    return

                if (layer is GroupLayer) {
                    layer.layers.forEach { subLayer ->
                        if (subLayer is FeatureLayer) {
                            MapUtils.loadSynchronously(subLayer.featureTable)
                            if (subLayer.featureTable.hasGeometry()) {
                                // The group's name is used here, not the sublayer's, so every
                                // geometry sublayer of one group is paired with the same
                                // selection.
                                val mapLayerSelection = selction[layer.name]

                                mapLayerSelection?.let {
                                    activity.mapScreenModel.assetLayers
                                        ?.put(mapLayerSelection, subLayer)
                                    // A null selection id throws here. The catch below logs it,
                                    // and the loop carries on with the next operational layer.
                                    activity.applyLayerVisibility(subLayer,
                                        subLayer.name,
                                        mapLayerSelection.id!!,
                                        mapLayerSelection.isSelected
                                    )
                                }
                            }
                        }
                    }
                } else if (layer is FeatureLayer) {
                    MapUtils.loadSynchronously(layer.featureTable)
                    if (layer.featureTable.hasGeometry()) {
                        val mapLayerSelection = selction[layer.name]

                        mapLayerSelection?.let {
                            activity.mapScreenModel.assetLayers
                                ?.put(
                                    mapLayerSelection,
                                    layer
                                )
                            activity.applyLayerVisibility(layer,
                                layer.name,
                                mapLayerSelection.id!!,
                                mapLayerSelection.isSelected
                            )
                        }
                    }
                }
            } catch (ex: Exception) {
                // A failure on one layer is logged, and the remaining layers are still processed.
                AppLog.logFatal("Failed to Load " + layer.name + " - " + ex.message)
            }
        }
    }

    fun getScope() = this.scope

    /**
     * Finds the SSO configuration for the provider name saved in settings and the current
     * organisation, and returns its base URL. It returns an empty string when no configuration is
     * found.
     */
    private fun getSsoBaseUrl() = FormDefinitionStore.getSsoConfig(
        SettingsStore.getDefaultStore().getString(
            State.Prefs.pk_login_sso_provider_name.name,
            null
        ), OrganisationManager.getCurrentOrganisation()
    )?.baseUrl ?: ""

    /**
     * Builds the module's web map from its portal item and shows it. A missing module config gives
     * an empty web map id. The vault credential is attached only when one is stored, as JSON.
     */
    override fun onBaseMapReady() {
        val config = ModuleWebMapConfig.get(State.getSession().currentModuleId)
        val webMapId = config?.webMapId ?: ""
        val portal = Portal(getSsoBaseUrl(), true)
        val credentialValue = CredentialVault.getPassword()
        if (!credentialValue.isNullOrEmpty()) {
            portal.credential = Credential.fromJson(credentialValue)
        }
        val portalItem = PortalItem(portal, webMapId)
        com.welvavex.unity.App.map = ArcGISMap(portalItem)
        baseMapActivity.mapView.map = com.welvavex.unity.App.map
        // The listener fires when loading ends, whether it succeeded or failed. onMapDoneLoading
        // then checks the status itself.
        baseMapActivity.mapView.map.addDoneLoadingListener{ onMapDoneLoading(webMapId)}
    }

    private fun onMapDoneLoading(webMapId: String) {
        // The basemap control is shown even when the web map failed to load, because this runs
        // before the status check.
        baseMapActivity.findViewById<View>(R.id.map_basemap)?.visibility = View.VISIBLE

        if (baseMapActivity.mapView.map == null || baseMapActivity.mapView.map.loadStatus != LoadStatus.LOADED) {
            AppLog.logFatal("Unable load WebMap with Id - " + webMapId  + " - LoadStatus - " + baseMapActivity.mapView.map?.loadStatus  + " - ErrorMessage - " + baseMapActivity.mapView.map?.loadError?.message)
            return
        }

        // The steps run in order on the background dispatcher (the layers load synchronously): web
        // map layers are recorded before the map setup and state loads use them, and the offline
        // swap runs last.
        val mapSetup = scope.launch {
            addWebMapLayers(baseMapActivity)
            baseMapActivity.setupGraphicsOverlays(baseMapActivity.mapView)
            baseMapActivity.addWorkOrderLayers()
            baseMapActivity.loadMapState()
            baseMapActivity.loadNewData(baseMapActivity.mapScreenModel.staleDataAfterEdit, true)

            // The status counts, the initialised callback and any pending zoom are handed to
            // Platform.post. The coroutine does not wait for them, so the offline swap below may
            // start first.
            Platform.getInstance<Platform>().post{ 
                baseMapActivity.updateMapStatus(baseMapActivity.mapScreenModel.normalCount,
                    baseMapActivity.mapScreenModel.priorityCount,
                    baseMapActivity.mapScreenModel.priorityColour,
                    baseMapActivity.mapScreenModel.rtuCount
                )

                baseMapActivity.onMapInitialised()

                pendingZoomToGeometry?.let { zoomRequest -> zoomTo(zoomRequest) }
            }

            // Keys are feature service URLs, each mapped to its selections. Only services with at
            // least one selection whose layer is not online are swapped. For example, a service
            // with one online and one offline selection is loaded, but an all-online service is
            // skipped.
            baseMapActivity.mapScreenModel.assetMapLayers?.let {
                if (!scope.isActive)
                    return@launch

                it.keys.forEach {
                    if (baseMapActivity.mapScreenModel.assetMapLayers?.get(it)
                            ?.any { !it.mapLayer.isOnline } == true
                    )
                        loadAssetLayer(it, baseMapActivity.mapScreenModel.assetMapLayers?.get(it))
                }
            }
        }
        // The job is registered with the activity, along with its other jobs.
        baseMapActivity.jobs?.add(mapSetup)
    }

    /**
     * Replaces the map's online layers and tables for one feature service with their geodatabase
     * counterparts. It does nothing if the geodatabases for that URL cannot be ensured.
     */
    @Suppress("UNCHECKED_CAST")
    private suspend fun loadAssetLayer(
        featureServiceUrl: String,
        mapLayerSelections: Set<MapLayerSelection>?
    ) {
        val geodatabaseCache = GeodatabaseCache.getInstance<Geodatabase, GeodatabaseFeatureTable, Feature, GeodatabaseWrapper>() as ArcGisOfflineGeodatabaseManager
        if (!geodatabaseCache.ensureGeodatabases(featureServiceUrl)) {
            return
        }

        val geodatabases = geodatabaseCache.getTables(featureServiceUrl)

        // Load each geodatabase and its tables before matching them against the map.
        val jobs = Collections.synchronizedList(mutableListOf<Deferred<Unit>>())

        // Geodatabases that are not yet loaded are prepared here, one by one, before their table
        // preparation is started concurrently.
        geodatabases.map { geoDbWrapper ->geoDbWrapper.geodatabase }.filterNotNull().forEach {geoDb ->
            if(geoDb.loadStatus == LoadStatus.NOT_LOADED) {
                AppLog.logInfo("Loading geodb before loading the tables.")
                geoDb.prepareLoadable()
            }
            jobs.add(scope.async {
                geoDb.geodatabaseFeatureTables.filterNotNull().forEach { geoTable -> geoTable.prepareLoadable() }
            })
        }

        // All table preparation must finish before matching, because the match reads each table's
        // service layer id and layer info.
        jobs.forEach { it.await() }

        mapLayerSelections?.forEach { selection ->
            geodatabases.forEach { gdb ->
                val table = gdb.getTableByServiceLayerId(selection.mapLayer.layerIndex.toLong()) ?: run {
                    AppLog.logInfo("Table not found in geodatabase " + selection.mapLayer.layerUrl)
                    return@forEach
                }
                if (!scope.isActive)
                    return

                // plus builds a new list, so replacing entries in the map's layers or tables does
                // not disturb this iteration.
                val toList = baseMapActivity.mapView.map.operationalLayers.plus(baseMapActivity.mapView.map.tables)
                toList.forEach { mapLayer ->
                    MapUtils.loadSynchronously(mapLayer)
                    if (mapLayer is GroupLayer) {
                        for (subLayer in mapLayer.layers) {
                            if (subLayer is FeatureLayer) {
                                val arcGISFeatureTable = subLayer.featureTable as ArcGISFeatureTable
                                MapUtils.loadSynchronously(subLayer.featureTable)
                                // A layer matches only when both the service layer id and the
                                // service layer name equal the geodatabase table's. After the
                                // first match inside a group, the rest of that group is skipped.
                                if (arcGISFeatureTable.serviceLayerId == (table.geodatabaseTable as GeodatabaseFeatureTable).serviceLayerId &&
                                    arcGISFeatureTable.layerInfo.serviceLayerName == (table.geodatabaseTable as GeodatabaseFeatureTable).layerInfo.serviceLayerName
                                ) {
                                    replaceWithGeodatabaseLayer(
                                        subLayer,
                                        table as TableLayerBase<GeodatabaseFeatureTable, Feature>,
                                        selection
                                    )
                                    break
                                }
                            }
                        }
                    } else if (mapLayer is ServiceFeatureTable) {
                        MapUtils.loadSynchronously(mapLayer)
                        AppLog.logInfo("check tables  " + mapLayer.tableName + " " + table.tableName)
                        if (mapLayer.serviceLayerId == (table.geodatabaseTable as GeodatabaseFeatureTable).serviceLayerId &&
                            mapLayer.layerInfo.serviceLayerName == (table.geodatabaseTable as GeodatabaseFeatureTable).layerInfo.serviceLayerName
                        ) {
                            AppLog.logInfo("tables matched " + mapLayer.tableName + " " + table.tableName)
                            replaceWithGeodatabaseLayer(
                                mapLayer,
                                table as TableLayerBase<GeodatabaseFeatureTable, Feature>,
                                selection
                            )
                        }
                    } else if (mapLayer is FeatureLayer) {
                        val arcGISFeatureTable = mapLayer.featureTable as ArcGISFeatureTable
                        MapUtils.loadSynchronously(arcGISFeatureTable)
                        if (arcGISFeatureTable.serviceLayerId == (table.geodatabaseTable as GeodatabaseFeatureTable).serviceLayerId && arcGISFeatureTable.layerInfo.serviceLayerName == (table.geodatabaseTable as GeodatabaseFeatureTable).layerInfo.serviceLayerName) {
                            replaceWithGeodatabaseLayer(
                                mapLayer,
                                table as TableLayerBase<GeodatabaseFeatureTable, Feature>,
                                selection
                            )
                        }
                    }
                }
            }
        }
    }

    /**
     * Puts the geodatabase layer or table at the index of the online one it replaces. The online
     * layer must still be in the list it is looked up in.
     */
    private fun replaceWithGeodatabaseLayer(
        layerOrTable: Loadable,
        layer: TableLayerBase<GeodatabaseFeatureTable, Feature>,
        mapLayerSelection: MapLayerSelection
    ) {
        val isLayer = layerOrTable is FeatureLayer

        val arcGISFeatureTable =
            if (isLayer) (layerOrTable as FeatureLayer).featureTable as ArcGISFeatureTable else layerOrTable as ArcGISFeatureTable
        AppLog.logInfo("replacing layer " + arcGISFeatureTable.serviceLayerId)
        if (!scope.isActive)
            return
        if (isLayer) {
            AppLog.logInfo("replacing layer with geodatabase layer " + arcGISFeatureTable.serviceLayerId)
            // Reuses the layer already attached to the geodatabase table if there is one.
            // Otherwise it wraps the table in a new FeatureLayer.
            val geodatabaseLayer =
                (if (layer.geodatabaseTable.layer !is FeatureLayer) FeatureLayer(layer.geodatabaseTable) else layer.geodatabaseTable.layer) as FeatureLayer

            // A sublayer of a group layer is replaced inside that group's layer list.
            val layerList = baseMapActivity.mapView.map.operationalLayers.filterIsInstance<GroupLayer>()
                .firstOrNull { it.layers.contains(layerOrTable) }?.layers
                ?: baseMapActivity.mapView.map.operationalLayers
            val index = layerList.indexOf(layerOrTable)


            // When the geodatabase layer is already in the list, from an earlier swap, the
            // definition is not applied again. This keeps labels from being added twice.
            if (!layerList.contains(geodatabaseLayer)) {
                applyLayerDefinition(geodatabaseLayer, mapLayerSelection)
                layerList[index] = geodatabaseLayer
            }

            // Only spatial tables replace the selection's entry in assetLayers, so the old online
            // layer's entry is removed before the new one is added.
            if (layer.geodatabaseTable.hasGeometry()) {
                baseMapActivity.mapScreenModel.assetLayers
                    ?.removeAll(mapLayerSelection)
                baseMapActivity.mapScreenModel.assetLayers
                    ?.put(mapLayerSelection, geodatabaseLayer)
                baseMapActivity.applyLayerSelection(geodatabaseLayer,
                    mapLayerSelection
                )
            }

        } else if (layerOrTable is ServiceFeatureTable) {
            AppLog.logInfo("replacing table with geodatabase table " + arcGISFeatureTable.serviceLayerId)
            val index = baseMapActivity.mapView.map.tables.indexOf(layerOrTable)
            baseMapActivity.mapView.map.tables[index] =
                layer.geodatabaseTable
        }
    }

    /**
     * Cancels every job launched on this scope and makes the isActive checks stop the loops.
     */
    override fun onMapRefresh() {
        if (scope.isActive)
            scope.cancel()
    }

    /**
     * Uses the full extent of the first base layer, in the map view's spatial reference. It is
     * null when the basemap has no base layers.
     */
    override val basemapBoundary: MapGeometry? get() {
        val baseMap = baseMapActivity.mapView.map.basemap
        if (baseMap.baseLayers != null && baseMap.baseLayers.size > 0) {
            val env = baseMap.baseLayers[0].fullExtent

            return MapGeometry.create(
                Envelope(env.xMin, env.yMin, env.xMax, env.yMax),
                SpatialReference.create(baseMapActivity.mapView.spatialReference.wkid)
            )
        }
        return null
    }

    /**
     * Receives notice that a geodatabase was generated for a feature service. It starts the
     * offline swap only for a URL that is a key of assetMapLayers.
     */
    @Subscribe
    fun onGenerateGeodatabaseCompleteEvent(event: FeatureServiceUrl) {
        val url = event.featureServiceURL

        if (baseMapActivity.mapScreenModel.assetMapLayers != null) {
            val key = baseMapActivity.mapScreenModel.assetMapLayers?.keys!!.firstOrNull {
                it == url
            } ?: return

            scope.launch {
                loadAssetLayer(url, baseMapActivity.mapScreenModel.assetMapLayers?.get(key))
            }
        }
    }

    /**
     * Reports the map view's current scale, not a fixed limit.
     */
    override val maxScale: Double? get() {return baseMapActivity.mapView.mapScale }

    /**
     * Null until the web map has finished loading successfully.
     */
    override val basemapSpatialReference: SpatialReference? get() {
        if (baseMapActivity.mapView.map.loadStatus == LoadStatus.LOADED)
            return SpatialReference.create(baseMapActivity.mapView.map.spatialReference.wkid)


        return null
    }
}
