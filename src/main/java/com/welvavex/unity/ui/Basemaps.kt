package com.welvavex.unity.ui

import android.text.TextUtils
import android.util.Log
import com.esri.arcgisruntime.data.TileCache
import com.esri.arcgisruntime.layers.ArcGISMapImageLayer
import com.esri.arcgisruntime.layers.ArcGISTiledLayer
import com.esri.arcgisruntime.mapping.ArcGISMap
import com.esri.arcgisruntime.mapping.Basemap
import com.esri.arcgisruntime.security.Credential
import com.welvavex.common.util.AppLog
import com.welvavex.common.util.BaseNetworkUtils
import com.welvavex.unity.R
import com.welvavex.unity.State
import com.welvavex.unity.data.AndroidMapGeometry
import com.welvavex.unity.data.FormDefinitionStore
import com.welvavex.unity.map.MapUtils
import com.welvavex.unity.model.common.MapLayer
import com.welvavex.unity.model.common.MapLayerSelection
import com.welvavex.unity.ui.kotlin.prepareLoadable
import com.welvavex.unity.ui.login.ArcGisAuthManager
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.withContext

/**
 * Creates the base layer and adds it to the map
 */
fun BaseMapActivity.applyBasemap(basemapCache: TileCache?) {
    val basemapUrl = mapScreenModel.basemapDefinition?.basemapUrl
    AppLog.logInfo("Using basemap with URL '$basemapUrl' and boundary extent: " + mapScreenModel.basemapDefinition?.mapGeometry)

    if (basemapUrl != null && basemapUrl.startsWith("file://") && basemapCache != null) {
        // Local basemap: use the tile cache
        mapScreenModel.baseLayer = ArcGISTiledLayer(basemapCache)
    } else {
        //get the credential
        val credential =  mapScreenModel.baseMapLayer?.let { baseMap ->
            var layerCredential: Credential? = MapUtils.credentialForService(baseMap.mapService)
            // Secured IdP-enabled services and web map layers use the login credential
            if (baseMap.webMapLayerId == null && baseMap.mapService.isSecured && baseMap.mapService.isIdpEnabled || baseMap.webMapLayerId != null) {
                // Because && binds tighter than ||, the login credential replaces the service
                // credential for every web map layer and for a secured, IdP-enabled service.
                layerCredential = ArcGisAuthManager.getStoredCredential()
            }
            layerCredential
        }
        val definition = mapScreenModel.basemapDefinition
        // A null definition builds a dynamic image layer, not a tiled one.
        if (definition != null && definition.isSingleFusedMapCache) {
            // Tiled map service
            val tiledLayer = ArcGISTiledLayer(basemapUrl)
            credential?.let { tiledLayer.credential = it }
            mapScreenModel.baseLayer = tiledLayer
        } else {
            // Dynamic map service
            val mapServerLayer = ArcGISMapImageLayer(basemapUrl)
            credential?.let { mapServerLayer.credential = it }
            mapScreenModel.baseLayer = mapServerLayer
        }
    }

    // Label from the map layer, else the basemap definition title
    val display = mapScreenModel.baseMapLayer?.label ?: (mapScreenModel.basemapDefinition?.title ?: "")
    mapScreenModel.baseLayer?.maxScale = 1.0
    mapScreenModel.baseLayer?.let {
        this.applyLayerVisibility(it, display, LayerInternalKey.BASE_LAYER.key, true)
    }
}

/**
 * Selects a basemap based on the user's preferences
 *
 * @param basemapStrFromPref as String
 */
suspend fun BaseMapActivity.createBasemapInfo(basemapStrFromPref: String?): Boolean {
    var basemapStr: String? = basemapStrFromPref

    // The preference may hold a MapLayer id; translate it to the id of its MapLayerSelection
    if (basemapStrFromPref != null) {
        try {
            // A numeric preference is taken as a MapLayer id. If no selection matches in the
            // current module, basemapStr becomes null and the lookup below is skipped.
            val mapLayerSelection = MapLayerSelection.findByMapLayerIdAndModuleId(basemapStrFromPref.toLong(), State.session.currentModuleId)
            basemapStr = mapLayerSelection?.id?.toString()
        } catch (e: NumberFormatException) {
            // Ignore, not a numeric ID
        }
    }

    // Keep the current basemap to restore it on failure
    val cachedBaseMapLayer = mapScreenModel.baseMapLayer
    val cachedBasemapStr = mapScreenModel.basemapStr
    val cachedBasemapDefinition = mapScreenModel.basemapDefinition
    //clear all  to null
    mapScreenModel.basemapStr = basemapStrFromPref
    mapScreenModel.basemapDefinition = null
    mapScreenModel.baseMapLayer = null

    //try to fetch basemap
    if (!TextUtils.isEmpty(basemapStr)) {
        try {
            val basemapId = basemapStr!!.toLong()
            FormDefinitionStore.getMapLayerSelections(mapScreenModel.moduleId)
                .firstOrNull { basemapId == it.id && MapLayer.MapLayerType.Base == it.mapLayer.mapLayerType }
                ?.also {
                    mapScreenModel.baseMapLayer = it.mapLayer
                    // The definition is keyed by the layer's tiled service URL. A missing key
                    // leaves it null and triggers the error log below.
                    mapScreenModel.basemapDefinition = FormDefinitionStore.basemapsByUrl[mapScreenModel.baseMapLayer!!.tiledServiceUrl]
                }

            if (mapScreenModel.basemapDefinition == null || mapScreenModel.baseMapLayer == null) {
                AppLog.logError("MapLayer ID $basemapId does not exist for module ${mapScreenModel.moduleId}. Using default basemap instead.")
            }
        } catch (ex: NumberFormatException) {
            // Not a numeric ID: resolve the definition from the session
            withContext(Dispatchers.IO) {
                mapScreenModel.basemapDefinition = State.session.getBasemapDefinition(basemapStr!!)
            }
        }

        if (mapScreenModel.basemapDefinition == null) {
            //reset baseMapLayer to null when no definition was resolved
            mapScreenModel.baseMapLayer = null
            val title = getString(R.string.er_map_title)
            val message: String
            val bIsNoNetwork: Boolean

            if (BaseNetworkUtils.getInstance().isOnline) {
                // If a basemap was already loaded, the failure is reported as corruption rather
                // than as not loaded.
                message = if ((cachedBasemapDefinition != null && cachedBasemapStr != null) ) {
                    getString(R.string.er_map_basemap_local_corrupted, basemapStr)
                } else {
                    getString(R.string.er_map_basemap_local_not_loaded, basemapStr)
                }
                bIsNoNetwork = false
            } else {
                message = getString(R.string.er_map_basemap_local_not_loaded_no_network, basemapStr)
                bIsNoNetwork = true
            }

            // Tell the user the basemap could not be loaded
            DialogHelper.showMessage(this, title, message, bIsNoNetwork, false)
        } else if (AppLog.isLoggable(Log.DEBUG)) {
            AppLog.logDebug("Resolved basemap choice '$basemapStr' to " + mapScreenModel.basemapDefinition)
        }
    }

    // No definition resolved: restore the previous basemap or fall back to the session's default layer
    if (mapScreenModel.basemapDefinition == null) {
        // Restoring the previous basemap nulls basemapStr, so the function returns false: the
        // choice asked for was not resolved (its preference is not saved), though a working
        // basemap is back in place.
        if (cachedBasemapDefinition != null) {
            //restore the old basemap
            mapScreenModel.basemapStr = cachedBasemapStr
            mapScreenModel.basemapDefinition = cachedBasemapDefinition
            mapScreenModel.baseMapLayer = cachedBaseMapLayer
            basemapStr = null
        } else {
            mapScreenModel.baseMapLayer = State.session.baseMapLayer
            mapScreenModel.baseMapLayer?.run {
                //set basemap str
                MapLayerSelection.findByMapLayerIdAndModuleId(id, State.session.currentModuleId)?.run {
                    basemapStr = mapLayer.id.toString()
                    mapScreenModel.basemapStr = basemapStr
                    mapScreenModel.basemapDefinition = FormDefinitionStore.basemapsByUrl[tiledServiceUrl]
                }
            }
        }
    }

    // This is true only when a choice string and a definition were both resolved.
    return basemapStr != null && mapScreenModel.basemapDefinition != null
}

/**
 * Selects the preferred basemap based on the user's preferences
 */
suspend fun BaseMapActivity.resolvePreferredBasemap(): Boolean {
    // check for the cached preference
    val basemapStr: String? = FormDefinitionStore.getGlobalUserPreference(mapScreenModel.userId, "PREF_BASEMAP")

    return createBasemapInfo(basemapStr)
}

/**
 * Clear basemap data
 */
fun BaseMapActivity.clearBasemap() {
    mapScreenModel.baseMapLayer = null
    mapScreenModel.basemapDefinition = null
    mapScreenModel.basemapStr = null
}

/**
 * Load the basemap and layers based on basemap assigned to the module
 */
suspend fun BaseMapActivity.loadBasemap(inputMap: ArcGISMap?): ArcGISMap {
    //a default basemap should have been set.
    withContext(Dispatchers.Main) {
        // This runs on Main because createBasemapInfo may show a dialog; it switches to IO itself
        // for the session lookup.
        // A failed choice whose previous basemap was restored still leaves a basemap to load.
        if (!resolvePreferredBasemap() && mapScreenModel.basemapDefinition == null) {
            AppLog.logFatal("Basemap definition must be provided for map screen")
            finish()
            throw CancellationException("Basemap definition must be provided for map screen")
        }
    }

    var basemapCache: TileCache? = null
    val basemapUrl = mapScreenModel.basemapDefinition?.basemapUrl
    if (basemapUrl != null && basemapUrl.startsWith("file://")) {
        // A file:// URL means a local basemap
        mapScreenModel.basemapDefinition?.isLocalMap = true
        // Load the tile cache from the local file
        basemapCache = basemapUrl?.let { TileCache(it.toFilePath()) }
    } else {
        mapScreenModel.basemapDefinition?.isLocalMap = false
    }

    // Handle the basemap.
    basemapCache?.run {
        // The cache is prepared before applyBasemap builds the tiled layer from it.
        prepareLoadable(this)
    }

    applyBasemap(basemapCache)
    val basemap =  Basemap(mapScreenModel.baseLayer)
    prepareLoadable(basemap)

    // A supplied map is returned as is, and the basemap built above is not attached to it.
    val map = inputMap ?: ArcGISMap(basemap)
    // A refresh cancelled while the basemap loaded (its screen closed) stops here: the extent reads the
    // spatial reference of a map manager that has let go of its map.
    currentCoroutineContext().ensureActive()
    // Set the initial extent of the map to the basemap extent.
    setInitialExtent(map)
    return map
}

/**
 * Check the String path if it contains the "file://" prefix and remove it if necessary.
 */
private fun String.toFilePath(): String = if (startsWith("file://")) substring(7) else this

/**
 * Show the full extent of the map to the user
 */
fun BaseMapActivity.showFullExtent() {
    try {
        if (AppLog.isLoggable(Log.DEBUG)) {
            AppLog.logDebug("User requested to show full map extent")
        }
        if (mapView == null) {
            AppLog.logFatal("Cannot set extent with no map")
            return
        }
        val fullMapExtent: AndroidMapGeometry? = mapManager.basemapBoundary as? AndroidMapGeometry
        // This checks the raw value, so an extent that is not an AndroidMapGeometry passes here
        // and leaves fullMapExtent null.
        if (mapManager.basemapBoundary == null) {
            AppLog.logFatal("Map definition  does not have a full extent")
            return
        }
        // Either !! can throw here; the NullPointerException is caught and logged rather than
        // propagated.
        mapView.setViewpointGeometryAsync(fullMapExtent!!.resolveGeometry())
    } catch (ex: NullPointerException) {
        AppLog.logFatalWithException("NullPointerException occurred: " + ex.message, ex)
    }

}
