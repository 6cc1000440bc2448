package com.welvavex.unity.ui.kotlin

import com.esri.arcgisruntime.data.TileCache
import com.esri.arcgisruntime.mapping.Viewpoint
import com.welvavex.common.util.AppLog
import com.welvavex.unity.App
import com.welvavex.unity.data.BasemapListItem
import com.welvavex.unity.data.FormDefinitionStore
import com.welvavex.unity.ui.AndroidFeatureServicesManager
import com.welvavex.unity.ui.AndroidWebMapManager
import com.welvavex.unity.ui.BaseMapActivity
import com.welvavex.unity.ui.applyBasemap
import com.welvavex.unity.ui.createBasemapInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal fun BaseMapActivity.onMapItemSelected(
    selectedBasemapListItem: BasemapListItem
) {
    GlobalScope.launch(Dispatchers.Default) {
        // Read before createBasemapInfo runs, so its spatial reference can later be compared with
        // the definition read afterwards.
        val previousBaseDefinition = mapScreenModel.basemapDefinition
        AppLog.logInfo("Switching basemap to: $selectedBasemapListItem")
        val basemapName = selectedBasemapListItem.name
        AppLog.logInfo("+++++ userId: ${mapScreenModel.userId} PREF_BASEMAP $basemapName")
        // The preference is saved only when createBasemapInfo returns true; a failed save is
        // logged as fatal, but the switch still goes on.
        if (this@onMapItemSelected.createBasemapInfo(basemapName)) {
            if (!FormDefinitionStore.saveGlobalPreference(mapScreenModel.userId, "PREF_BASEMAP", basemapName)) {
                AppLog.logFatal("Error storing new basemap preference in DB")
            }
        }
        var tileCache: TileCache? = null
        val basemapDef = mapScreenModel.basemapDefinition
        val basemapUrl = basemapDef?.basemapUrl
        if (basemapDef != null && basemapUrl != null && basemapUrl.startsWith("file://")) {
            if (mapManager is AndroidWebMapManager) {
                // The state is read, the manager replaced and the state reloaded in one
                // main-thread block, so the new manager starts from the map as it was.
                mapManager.unsubscribe()
                withContext(Dispatchers.Main) {
                    // Retrieve the current map state before switching managers
                    val currentState = mapManager.getMapState()
                    // Switch to the Android feature services manager
                    mapManager = AndroidFeatureServicesManager(this@onMapItemSelected)
                    // reapply the map state
                    mapManager.loadMapState(currentState, false, false, false)
                }
            }
            val
                    path = mapScreenModel.basemapDefinition?.basemapUrl
                        ?.removePrefix("file://")
            tileCache = TileCache(path)
            tileCache.prepareLoadable()
        }
        // tileCache is still null here unless the basemap is local.
        this@onMapItemSelected.applyBasemap(tileCache)
        withContext(Dispatchers.Main) {
            val originalWkid = previousBaseDefinition?.spatialReferenceWkid
            val newWkid = mapScreenModel.basemapDefinition?.spatialReferenceWkid
            val newBasemapUrl = mapScreenModel.basemapDefinition?.basemapUrl
            val newBasemapIsMbtiles = newBasemapUrl?.startsWith("file://") == true

            // The map is kept only when the wkid is unchanged and the basemap is not local; base
            // layer index 0 is replaced. In every other case the manager rebuilds the map through
            // onBaseMapReady.
            if ((newWkid == originalWkid) && !newBasemapIsMbtiles) {
                if (mapView.map != null) {
                    mapView.map.basemap.baseLayers.removeAt(0)
                    mapView.map.basemap.baseLayers.add(0, mapScreenModel.baseLayer)
                }
                setMapExtentToBaseMapExtent()
            } else {
                withContext(Dispatchers.Default) { mapManager
                    .onBaseMapReady()
                }
            }
        }
    }
}

private fun BaseMapActivity.setMapExtentToBaseMapExtent() {
    AppLog.logInfo("BaseMapActivity.setMapToBaseMapExtent()")
    // Scale limits are cleared to 0.0 so they cannot hold the view away from the new extent.
    App.map?.minScale = 0.0
    App.map?.maxScale = 0.0
    val layer = mapScreenModel.baseLayer
    // If the layer has no full extent, the scales stay cleared and the view does not move.
    if (layer?.fullExtent != null) {
        val currentViewPoint = Viewpoint(mapScreenModel.baseLayer?.fullExtent)
        mapView.setViewpointAsync(currentViewPoint)
            // set the scales once the map is at the correct extent
            .addDoneListener {
                mapScreenModel.baseLayer?.let { layer ->
                    App.map?.minScale = layer.minScale
                    App.map?.maxScale = layer.maxScale
                }
            }
    }
}
