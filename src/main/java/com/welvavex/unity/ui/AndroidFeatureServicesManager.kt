/*
 * Sets up the map and swaps online feature-service layers and tables for their offline geodatabase
 * versions. onBaseMapReady rebuilds the map in a coroutine on the shared scope, switching to the
 * main thread for view work and finally loading geodatabase tables and layers. When a
 * FeatureServiceUrl event arrives, onGenerateGeodatabaseCompleteEvent clears that service's
 * asset-layer entries and calls reloadAssetLayer. That method loads the geodatabases, matches each
 * selection against the map's layers and tables, and lets replaceLayer swap each match in place.
 * Cancelling the shared scope in onMapRefresh stops both paths.
 */
package com.welvavex.unity.ui

import android.view.View
import com.esri.arcgisruntime.data.ArcGISFeatureTable
import com.esri.arcgisruntime.data.Feature
import com.esri.arcgisruntime.data.Geodatabase
import com.esri.arcgisruntime.data.GeodatabaseFeatureTable
import com.esri.arcgisruntime.data.ServiceFeatureTable
import com.esri.arcgisruntime.layers.FeatureLayer
import com.esri.arcgisruntime.layers.GroupLayer
import com.esri.arcgisruntime.loadable.LoadStatus
import com.esri.arcgisruntime.loadable.Loadable
import com.esri.core.geometry.SpatialReference
import com.welvavex.common.util.AppLog
import com.welvavex.unity.App
import com.welvavex.unity.FeatureServiceUrl
import com.welvavex.unity.R
import com.welvavex.unity.data.MapGeometry
import com.welvavex.unity.model.common.MapLayerSelection
import com.welvavex.unity.ui.kotlin.loadGeodatabaseTables
import com.welvavex.unity.ui.kotlin.prepareLoadable
import com.welvavex.util.arcgis.ArcGisOfflineGeodatabaseManager
import com.welvavex.util.arcgis.GeodatabaseCache
import com.welvavex.util.arcgis.GeodatabaseWrapper
import com.welvavex.util.arcgis.TableLayerBase
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.cancel
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.Subscribe
import java.util.Collections

/**
 * Works on the inherited baseMapActivity. The event handler is reached only when an EventBus
 * delivers a FeatureServiceUrl event to this instance.
 */
class AndroidFeatureServicesManager(private val sender: Any) : MapActionBase(sender) {

    /**
     * Shared by onBaseMapReady and reloadAssetLayer. Once onMapRefresh cancels it, new launches on
     * it start already cancelled, and replaceLayer returns early.
     */
    private val scope = CoroutineScope(Dispatchers.Default)

    companion object {
        // Makes the basemap view visible and raises the map's min scale to the basemap's when that
        // is larger. It reads mapView.map but writes App.map, which onBaseMapReady makes the same
        // map.
        fun applyBasemapMinScale(featureServicesManager: AndroidFeatureServicesManager) {
            featureServicesManager.baseMapActivity.findViewById<View>(R.id.map_basemap)?.apply { visibility = View.VISIBLE }
            val mapMinScale = featureServicesManager.baseMapActivity.mapView.map.minScale
            val basemapMinScale = featureServicesManager.baseMapActivity.mapScreenModel.baseLayer?.minScale ?: 0.0

            // For example, map minScale 50000 and basemap 100000 gives 100000. A null base layer
            // falls back to 0.0, which only takes effect when the map's min scale is NaN.
            if (!basemapMinScale.isNaN() && (mapMinScale.isNaN() || basemapMinScale > mapMinScale)) {
                AppLog.logInfo("Changing min scale from: $mapMinScale to $basemapMinScale")
                App.map.minScale = basemapMinScale
            }
        }
    }

    /**
     * Runs on the shared scope, so it returns at once and the swap happens later.
     */
    private fun reloadAssetLayer(featureServiceUrl: String, mapLayerSelections: Set<MapLayerSelection>?) {
        scope.launch {
            // The cast throws ClassCastException if the cache holds another manager type.
            // getTables supplies the geodatabases and the per-layer lookup used below.
            val tables = (GeodatabaseCache.getInstance<Geodatabase, GeodatabaseFeatureTable, Feature, GeodatabaseWrapper>() as ArcGisOfflineGeodatabaseManager)
                .getTables(featureServiceUrl)

            // With no offline tables or no selections, nothing is replaced and the online layers
            // stay.
            if (tables.isEmpty() || mapLayerSelections == null) {
                AppLog.logError("Failed to find offline geodatabase / maplayerselections for service: $featureServiceUrl")
                return@launch
            }

            // Synchronized because the Deferred results are collected from this coroutine while
            // their bodies run elsewhere.
            val geodbTasks = Collections.synchronizedList(ArrayList<Deferred<Unit>>())
            val geodatabases = ArrayList<Geodatabase>()

            for (tA in tables) {
                val geodatabase = tA.geodatabase
                if (geodatabase != null) {
                    geodatabases.add(geodatabase)
                }
            }

            // Load the tables of every geodatabase in parallel before swapping layers
            for (geodb in geodatabases) {
                // The geodatabase must be loaded before its feature table list is read on the next
                // lines.
                if (geodb.loadStatus != LoadStatus.LOADED) {
                    AppLog.logInfo("Loading geodb before loading the tables.")
                    geodb.prepareLoadable()
                }

                // Started in GlobalScope, so cancelling the shared scope does not stop table
                // loading. The awaiting coroutine is still cancelled at await.
                val geodbItemTasks = GlobalScope.async {
                    geodb.geodatabaseFeatureTables.toList().forEach { it.prepareLoadable() }
                }
                geodbTasks.add(geodbItemTasks)
            }

            // Every table is loaded before any match, because matching reads serviceLayerId and
            // layerInfo from the geodatabase tables.
            geodbTasks.forEach { it.await() }
            AppLog.logInfo("Finishing loading geodatabases and tables")

            // Each selection is checked against every offline source, so one selection can replace
            // layers from several geodatabases.
            mapLayerSelections.forEach { mapLayerSelection ->

                for (tA in tables) {
                    // layerIndex of the selection is used as the service layer id to look up.
                    val tableLayer = tA.getTableByServiceLayerId(mapLayerSelection.mapLayer.layerIndex.toLong())

                    val layerList = baseMapActivity.mapView.map.operationalLayers
                    val tableList = baseMapActivity.mapView.map.tables

                    // plus builds a new list, so replaceLayer changing the map's lists does not
                    // disturb this iteration.
                    layerList.plus(tableList).forEach { item ->
                        item.prepareLoadable()
                        if (item is GroupLayer) {
                            for (layer in item.layers) {
                                if (layer is FeatureLayer) {
                                    (layer.featureTable as ArcGISFeatureTable).prepareLoadable()
                                    // Both the id and the service layer name must match. A
                                    // sublayer with id 3 from a different service is skipped.
                                    if ((layer.featureTable as ArcGISFeatureTable).serviceLayerId == tableLayer.geodatabaseTable.serviceLayerId &&
                                        (layer.featureTable as ArcGISFeatureTable).layerInfo.serviceLayerName == tableLayer.geodatabaseTable.layerInfo.serviceLayerName)
                                    {
                                        replaceLayer(layer, tableLayer, mapLayerSelection)
                                        // Stops after the first matching sublayer, so at most one
                                        // sublayer per group is swapped per table.
                                        break
                                    }
                                }
                            }
                        } else if (item is ServiceFeatureTable) {
                            item.prepareLoadable()
                            AppLog.logInfo("check tables  ${item.tableName} ${tableLayer.geodatabaseTable.tableName}")
                            if (item.serviceLayerId == tableLayer.geodatabaseTable.serviceLayerId &&
                                item.layerInfo.serviceLayerName == tableLayer.geodatabaseTable.layerInfo.serviceLayerName) {
                                AppLog.logInfo("tables matched ${item.tableName} ${tableLayer.geodatabaseTable.tableName}")
                                replaceLayer(item, tableLayer, mapLayerSelection)
                            }
                        } else if (item is FeatureLayer) {
                            (item.featureTable as ArcGISFeatureTable).prepareLoadable()
                            if ((item.featureTable as ArcGISFeatureTable).serviceLayerId == tableLayer.geodatabaseTable.serviceLayerId &&
                                (item.featureTable as ArcGISFeatureTable).layerInfo.serviceLayerName == tableLayer.geodatabaseTable.layerInfo.serviceLayerName) {
                                replaceLayer(item, tableLayer, mapLayerSelection)
                            }
                        }
                    }
                }

            }

        }
    }

    /**
     * layerOld is a FeatureLayer or a ServiceFeatureTable, the only types reloadAssetLayer passes.
     * Any other type would fail the cast in the else branch.
     */
    private fun replaceLayer(
        layerOld: Loadable,
        newLayer: TableLayerBase<GeodatabaseFeatureTable, Feature>,
        mapLayerSelection: MapLayerSelection
    ) {
        var serviceLayrId: Long
        val isFeatureLayer = layerOld is FeatureLayer

        if (isFeatureLayer) {
            serviceLayrId = ((layerOld as FeatureLayer).featureTable as ArcGISFeatureTable).serviceLayerId
        } else {
            serviceLayrId = (layerOld as ArcGISFeatureTable).serviceLayerId
        }

        AppLog.logInfo("replacing layer ${serviceLayrId}")

        // A map refresh that has cancelled the scope leaves the remaining layers untouched.
        if (!scope.isActive) {
            return
        }

        if (isFeatureLayer) {
            AppLog.logInfo("replacing layer with geodatabase layer ${serviceLayrId}")

            // Reuses the layer already bound to the geodatabase table, so the same table is not
            // wrapped twice.
            val geodbLayer = if (newLayer.geodatabaseTable.layer is FeatureLayer) newLayer.geodatabaseTable.layer as FeatureLayer
            else FeatureLayer(newLayer.geodatabaseTable)

            // A sublayer of a group layer is replaced inside that group's layer list.
            val parentLayers = baseMapActivity.mapView.map.operationalLayers.filterIsInstance<GroupLayer>()
                .firstOrNull { it.layers.contains(layerOld) }?.layers
                ?: baseMapActivity.mapView.map.operationalLayers
            // Returns -1 when layerOld is in neither list, and the check below then skips the
            // swap.
            val layerIndex = parentLayers.indexOf(layerOld)

            // Skips the swap when the geodatabase layer is already present, so a repeated event
            // does not add it twice.
            if (layerIndex >= 0 && !parentLayers.contains(geodbLayer)) {
                parentLayers.set(layerIndex, geodbLayer)
            }

            // Only spatial tables are recorded as asset layers. removeAll then put makes the
            // selection point to the new layer alone.
            if (newLayer.geodatabaseTable.hasGeometry()) {
                baseMapActivity.mapScreenModel.assetLayers?.removeAll(mapLayerSelection)
                baseMapActivity.mapScreenModel.assetLayers?.put(mapLayerSelection, geodbLayer)
                baseMapActivity.applyLayerSelection(geodbLayer, mapLayerSelection)
            }

        } else if (layerOld is ServiceFeatureTable){
            AppLog.logInfo("replacing table with geodatabase table ${serviceLayrId}")
            // The offline table takes the same position in map.tables as the online table it
            // replaces.
            val tableIndex = baseMapActivity.mapView.map.tables.indexOf(layerOld)
            baseMapActivity.mapView.map.tables.set(tableIndex, newLayer.geodatabaseTable)
        }
    }

    /**
     * Steps run in order: reset data and load the basemap in the background, attach the map on the
     * main thread, add overlays and data, update the status on the main thread, then load
     * geodatabase tables and add layers.
     */
    override fun onBaseMapReady() {
        val mapRefreshJob = scope.launch {
            baseMapActivity.resetMapData()

            App.map = baseMapActivity.loadBasemap(null)
            App.map.maxScale = 1.0
            // The cache is reset before loadGeodatabaseTables, so offline tables come from a fresh
            // instance.
            GeodatabaseCache.resetInstance()

            // A refresh during basemap loading stops here, before the view is touched.
            if (!isActive) return@launch
            withContext(Dispatchers.Main) {
                baseMapActivity.mapView.map = App.map
                // Runs the min-scale adjustment only once the basemap has loaded.
                App.map.basemap.addDoneLoadingListener { applyBasemapMinScale(this@AndroidFeatureServicesManager) }
                baseMapActivity.checkLocationAndRecentre()
                // A zoom requested before the map existed is applied now.
                pendingZoomToGeometry?.let { zoomTo(it) }
            }

            baseMapActivity.setupGraphicsOverlays(baseMapActivity.mapView)
            baseMapActivity.addWorkOrderLayers()
            baseMapActivity.loadMapState()

            baseMapActivity.loadNewData(
                baseMapActivity.mapScreenModel.staleDataAfterEdit,
                loadDetailIfSingleResult = true
            )

            withContext(Dispatchers.Main) {
                baseMapActivity.updateMapStatus(
                    baseMapActivity.mapScreenModel.normalCount,
                    baseMapActivity.mapScreenModel.priorityCount,
                    baseMapActivity.mapScreenModel.priorityColour,
                    baseMapActivity.mapScreenModel.rtuCount
                )

                baseMapActivity.onMapInitialised()
            }

            baseMapActivity.loadGeodatabaseTables(this)
            // Layers are added only if no refresh cancelled the job while tables loaded.
            if (isActive && App.map != null) baseMapActivity.addLayersToMap(App.map)
        }

        // If jobs is null, the job runs but is not recorded.
        baseMapActivity.jobs?.add(mapRefreshJob)
        AppLog.logInfo("Started Job: ${mapRefreshJob.key}")
    }


    /**
     * Synchronized so events are handled one at a time, though only up to the launch inside
     * reloadAssetLayer.
     */
    @Subscribe
    @Synchronized
    fun onGenerateGeodatabaseCompleteEvent(event: FeatureServiceUrl) {

        val url = event.featureServiceURL
        if (baseMapActivity.mapScreenModel.assetMapLayers != null) {
            for (key in baseMapActivity.mapScreenModel.assetMapLayers!!.keys) {
                // Only the entry whose key equals the event URL is handled, and the loop stops
                // after it.
                if (key == url) {
                    for (selection in baseMapActivity.mapScreenModel.assetMapLayers!![key]!!) {
                        // Old entries are removed first; replaceLayer puts the new layers back for
                        // spatial tables.
                        baseMapActivity.mapScreenModel.assetLayers?.removeAll(selection)
                    }
                    reloadAssetLayer(url, baseMapActivity.mapScreenModel.assetMapLayers!![key])
                    break
                }
            }
        }
    }

    override fun onMapRefresh() {
        // Cancels all work on the shared scope, including onBaseMapReady's job and any running
        // reload.
        if (scope.isActive) scope.cancel()
    }

    override val basemapBoundary: MapGeometry? get() {
        return baseMapActivity.mapScreenModel.basemapDefinition?.mapGeometry
    }

    override val maxScale: Double? get() {
        // Falls back to 0.0 when there is no basemap definition, so it never returns null.
        return baseMapActivity.mapScreenModel.basemapDefinition?.maxScale ?: 0.0
    }

    override val basemapSpatialReference: SpatialReference? get() {
        return baseMapActivity.mapScreenModel.basemapDefinition?.spatialReference
    }
}
