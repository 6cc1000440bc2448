/*
 * Extension functions on BaseMapActivity that fill, reset and tear down the map content held in
 * mapScreenModel and mapManager. resetMapData reloads the current module's layer selections from
 * the session and empties the layer holders. addLayersToMap copies visible asset layers, online
 * layers and tables into the ArcGISMap. setupGraphicsOverlays creates the graphics overlays in a
 * fixed stacking order. cancelMapJobs stops running jobs and detaches the map manager, while
 * loadMapState reapplies saved state and any pending zoom on the main thread.
 */
package com.welvavex.unity.ui

import android.graphics.Color
import com.esri.arcgisruntime.mapping.ArcGISMap
import com.esri.arcgisruntime.mapping.view.GraphicsOverlay
import com.esri.arcgisruntime.mapping.view.MapView
import com.google.common.collect.LinkedListMultimap
import com.welvavex.common.Platform
import com.welvavex.common.util.AppLog
import com.welvavex.unity.App
import com.welvavex.unity.R
import com.welvavex.unity.State
import com.welvavex.unity.model.common.MapLayer
import com.welvavex.unity.ui.kotlin.MapOverlayFactory
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

fun BaseMapActivity.addLayersToMap(map: ArcGISMap) {
    // Clearing first makes repeated calls replace the map's layers and tables instead of
    // duplicating them.
    map.operationalLayers?.clear()
    map.tables?.clear()

    // Only visible asset layers are added, and a null multimap yields an empty list, so the log
    // reports 0. Online layers below are added after them without any visibility check.
    val layers = mapScreenModel.assetLayers?.values()?.filter { it.isVisible } ?: emptyList()
    AppLog.logInfo("Adding layers to map: ${layers.size}")

    map.operationalLayers.addAll(layers)
    mapScreenModel.onlineAssetLayers?.values?.forEach {
        map.operationalLayers.add(it)
    }

    mapScreenModel.tables?.forEach {
        map.tables.add(it)
    }
}

fun BaseMapActivity.setupGraphicsOverlays(mapView: MapView) {
    mapScreenModel.apply {
        // Each setup starts from a new empty identifier map.
        graphicsOverlayIdentifierMap = hashMapOf()
        val graphicsOverlays = mapView.graphicsOverlays

        // Form overlays are added first, so they are drawn beneath every overlay added later in
        // this method, since later overlays draw on top.
        if (formMapLayers != null) {
            formGraphicsOverlayMap =
                MapOverlayFactory.createFormLayerOverlays(formMapLayers ?: emptyList())

            formGraphicsOverlayMap?.values?.forEach {
                graphicsOverlays.add(it)
            }
        }

        childDomainItemGraphicsOverlay = MapOverlayFactory.createChildWorkOrdersOverlay()
        graphicsOverlays.add(childDomainItemGraphicsOverlay)

        formsGraphicsOverlay = MapOverlayFactory.createWorkOrderFormsOverlay()
        graphicsOverlays.add(formsGraphicsOverlay)

        formAssetsGraphicsOverlay = MapOverlayFactory.createFormAssetsOverlay()
        graphicsOverlays.add(formAssetsGraphicsOverlay)

        if (domainItemMapLayers != null) {
            mapLayerGraphicsOverlayMap =
                MapOverlayFactory.createWorkOrderOverlays(domainItemMapLayers ?: emptyList())

            mapLayerGraphicsOverlayMap?.values?.forEach {
                graphicsOverlays.add(it)
            }
        }

        addressDisplayLocationGraphicsOverlay = GraphicsOverlay()
        graphicsOverlays.add(addressDisplayLocationGraphicsOverlay)

        historicGraphicsOverlay = GraphicsOverlay()
        graphicsOverlays.add(historicGraphicsOverlay)

        // set up selection graphics overlay
        selectedGraphicUid = -1

        // The selection, polygon, drawing and compass overlays come last, so they sit above the
        // work order and form graphics. The !! relies on the assignment on this line.
        selectionGraphicsOverlay = GraphicsOverlay()
        MapOverlayFactory.addLayer(
            selectionGraphicsOverlay!!,
            Platform.getInstance<Platform>().getStringById(R.string.map_layer_selection),
            LayerInternalKey.SELECTION_LAYER.key, true
        )
        // Selected graphics in this overlay are highlighted in green.
        selectionGraphicsOverlay?.selectionColor = Color.GREEN
        graphicsOverlays.add(selectionGraphicsOverlay)

        // set up polygon graphics overlay
        polygonGraphicsOverlay = GraphicsOverlay()
        MapOverlayFactory.addLayer(
            polygonGraphicsOverlay!!,
            Platform.getInstance<Platform>().getStringById(R.string.map_layer_polygon),
            LayerInternalKey.POLYGON_LAYER.key, true
        )
        graphicsOverlays.add(polygonGraphicsOverlay)

        // setup other graphics overlay
        drawingGraphicsOverlay = GraphicsOverlay()
        graphicsOverlays.add(drawingGraphicsOverlay)

        compassGraphicsOverlay = GraphicsOverlay()
        MapOverlayFactory.addLayer(
            compassGraphicsOverlay!!,
            getString(R.string.map_layer_destination),
            LayerInternalKey.DESTINATION_LAYER.key, true
        )
        graphicsOverlays.add(compassGraphicsOverlay)
        // The compass overlay is always registered and added, but it is only visible when
        // showCompass is true.
        compassGraphicsOverlay?.isVisible = showCompass

    }
}

internal fun BaseMapActivity.cancelMapJobs() {
    // Jobs are cancelled before the map manager leaves the event bus and the shared App.map reference is
    // cleared.
    jobs?.forEach {
        it.cancel()
        AppLog.logInfo("Cancelling Job: ${it.key}");
        AppLog.logInfo("${it.key} Job is ${it.isActive}");

    }

    mapManager.unsubscribe()
    App.map = null
}

internal fun BaseMapActivity.resetMapData() {

    mapManager.formListItems?.clear()
    // The filter is replaced with a new empty set instead of being cleared in place.
    mapManager.filteredWorkOrderIds = HashSet()

    State.session.apply {
        // Selections are read for the current module, and true is passed for both work order
        // detail and form layers.
        mapScreenModel.domainItemMapLayers =
            getMapLayerSelections(
                currentModuleId,
                MapLayer.MapLayerType.WorkOrderDetail,
                true
            )
        mapScreenModel.formMapLayers =
            getMapLayerSelections(
                currentModuleId,
                MapLayer.MapLayerType.WorkOrderForm,
                true
            )
        mapScreenModel.assetMapLayers = getAssetSelectionsByUrl(currentModuleId)
    }

    // New empty holders mean addLayersToMap finds no asset or online layers until they are filled
    // again.
    mapScreenModel.layerIdentifier = hashMapOf()
    mapScreenModel.assetLayers = LinkedListMultimap.create()
    mapScreenModel.onlineAssetLayers =  mutableMapOf()
}

fun BaseMapActivity.addWorkOrderLayers() {
    // Any exception from refreshing layers is logged as fatal and then swallowed, so the caller
    // carries on.
    try {
        mapManager.refreshMapLayers()

    } catch (e: Exception) {
        AppLog.logFatalWithException("Exception in adding workorder and childworkorder layers" + e.message, e)
    }
}

fun BaseMapActivity.refreshMap() {
    mapManager.onBaseMapReady()
}

internal suspend fun BaseMapActivity.loadMapState() {

    // Both the state reapply and the zoom act on the map, so they run on the main dispatcher.
    withContext(Dispatchers.Main) {
        if (mapScreenModel.reApplyMapState) {
            AppLog.logInfo("reapplying mapstate")
            // The flag is reset after one reapply, so later calls skip this step until the flag is
            // set again.
            mapManager.loadMapState(mapManager.getMapState(), true, true, false)

            mapScreenModel.reApplyMapState = false
        }
        // The pending zoom is applied whenever it is set, and it is not cleared here.
        if (mapManager.pendingZoomToGeometry != null) {
            mapManager.zoomTo(mapManager.pendingZoomToGeometry)
        }
    }
}
