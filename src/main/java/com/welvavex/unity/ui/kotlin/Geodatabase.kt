/*
 * Turns the layer selections on the map screen model into map content: online selections become
 * service-backed feature layers, and offline selections are matched to tables in cached
 * geodatabases. applyLayerStyle styles each offline layer. It applies the renderer, the scale
 * range, the labels and the opacity, taking values from the cached Web GIS definition first and
 * then from the layer's REST definition. loadGeodatabaseTables walks each key in assetMapLayers.
 * It fills onlineAssetLayers, assetLayers and the list of tables without geometry on the shared
 * mapScreenModel, then resets the current layer key and initialises search layers.
 */
package com.welvavex.unity.ui.kotlin

import android.widget.Toast
import com.esri.arcgisruntime.data.Geodatabase
import com.esri.arcgisruntime.data.GeodatabaseFeatureTable
import com.esri.arcgisruntime.layers.FeatureLayer
import com.esri.arcgisruntime.loadable.LoadStatus
import com.welvavex.common.Platform
import com.welvavex.common.util.AppLog
import com.welvavex.common.util.BaseNetworkUtils
import com.welvavex.unity.R
import com.welvavex.unity.State
import com.welvavex.unity.data.FeatureLayerDefinitionStore
import com.welvavex.unity.map.MapUtils
import com.welvavex.unity.model.common.MapLayerSelection
import com.welvavex.unity.model.common.Module
import com.welvavex.unity.ui.BaseMapActivity
import com.welvavex.unity.ui.applyLayerSelection
import com.welvavex.util.arcgis.ArcGisOfflineGeodatabaseManager
import com.welvavex.util.arcgis.GeodatabaseCache
import com.esri.arcgisruntime.data.Feature
import com.welvavex.util.arcgis.GeodatabaseWrapper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.isActive
import java.util.ArrayList
import java.util.Collections
import java.util.TreeMap

/**
 * Applies styling and scale visibility to a FeatureLayer based on Web GIS or ArcGIS REST definitions,
 * and also handles label visibility and opacity.
 */
fun BaseMapActivity.applyLayerStyle(
    featureLayer: FeatureLayer,
    gdbFeatureTable: GeodatabaseFeatureTable,
    mapLayerSelection: MapLayerSelection
) {
    // The definition attached to the selection takes precedence, and the map layer's own
    // definition is used only when the selection has none.
    var def = mapLayerSelection.layerDefinition
    if (def == null) {
        def = mapLayerSelection.mapLayer.layerDefinition
    }
    // Set only when a cached Web GIS renderer parses, so that the REST renderer below does not
    // overwrite it.
    var appliedStyleFromDb = false
    // Try detailed Web GIS style first (if available)
    if (Module.isWebGISModule(State.session.currentModuleId)) {
        val data = FeatureLayerDefinitionStore.findCachedDefinition(
            mapLayerSelection.mapLayer.featureLayerUrl,
            mapLayerSelection.mapLayer.getWebMapLayerId()
        )
        if (data != null) {
            if (data.drawingInfoJson != null) {
                val renderer = MapUtils.parseRenderer(data.drawingInfoJson, null)
                if (renderer != null) {
                    featureLayer.renderer = renderer
                    appliedStyleFromDb = true
                }
            }
            // A cached scale of 0.0 is treated as unset, so the layer keeps its current limit in
            // that case.
            if (data.maxScale != 0.0) {
                featureLayer.setMaxScale(data.maxScale)
            }
            if (data.minScale != 0.0) {
                featureLayer.setMinScale(data.minScale)
            }
        }
    }
    // Fallback to ArcGIS REST definition styling
    if (!appliedStyleFromDb && def != null) {
        // Runs when no Web GIS renderer was applied, either because the module is not Web GIS,
        // nothing is cached, or parsing returned null.
        val defRenderer = MapUtils.parseRenderer(def.getDrawingInfo(), null)
        if (defRenderer != null) {
            featureLayer.renderer = defRenderer
        }
    }
    // Labeling from table-layer drawing info
    val lyrDrawInfo = gdbFeatureTable.getLayerInfo().getDrawingInfo()
    // Labels are switched on if the table's drawing info asks for them or has any labeling info;
    // otherwise the layer's current label setting is left as it is.
    if (lyrDrawInfo.isShowLabels) {
        featureLayer.setLabelsEnabled(true)
    } else if (lyrDrawInfo.getLabelingInfo() != null && lyrDrawInfo.getLabelingInfo().isNotEmpty()) {
        featureLayer.setLabelsEnabled(true)
    }


    // These properties use Double? in FeatureLayerDefinitionJson (nullable),
    // but FeatureLayer.setMaxScale/setMinScale expect non-null Double.
    // Safely check for non-null before applying.

    if (def != null) {
        // These run after the Web GIS scales, so a non-null REST scale replaces a cached one set
        // above.
        val maxScale = def.getMaxScale()
        if (maxScale != null) {
            featureLayer.setMaxScale(maxScale)
        }
    }
    if (def != null) {
        val minScale = def.getMinScale()
        if (minScale != null) {
            featureLayer.setMinScale(minScale)
        }
    }
    // Apply opacity from UX settings + drawing info
    val transparency = lyrDrawInfo.getTransparency()
    // Transparency is a 0 to 100 percentage; for example, 25 gives a base opacity of 0.75, which
    // is then passed to the selection to compute the applied value.
    val baseOpacity = 1.0f - (transparency / 100.0f)
    val appliedOpacity = mapLayerSelection.getOpacityApplied(baseOpacity)
    featureLayer.setOpacity(appliedOpacity)
}

/**
 * The tables list is cleared first, so afterwards it holds only tables without geometry found in
 * this run; if assetMapLayers is null the function returns with tables left null.
 */
suspend fun BaseMapActivity.loadGeodatabaseTables(coroutineScope: CoroutineScope) {
    val mapScreenModel = mapScreenModel
    mapScreenModel.tables = null
    val layerSelectionsByKey: Map<String, Set<MapLayerSelection>> =
        mapScreenModel.assetMapLayers ?: return
    for (key in layerSelectionsByKey.keys) {
        // Once the scope is cancelled, every remaining key is skipped, including its toast and
        // search setup.
        if (!coroutineScope.isActive) {
            continue
        }
        // Selections are read again from the model for each key; a null entry leaves toLoadUI
        // empty and only the reset and search steps below run.
        val sortedLayerSelections = mapScreenModel.assetMapLayers?.get(key)
        // Missing layer indexes first, then higher layer indexes before lower ones
        val toLoadUI = TreeMap<Int, MapLayerSelection>(Comparator<Int?> { first, second ->
            when {
                // Null keys sort first and the rest descend, so layer indexes 3, 0 and 7 are held
                // in the order 7, 3, 0.
                first == null && second == null -> 0
                first == null -> -1
                second == null -> 1
                else -> second.compareTo(first)
            }
        })
        // mustLoadTables records that at least one offline selection needs geodatabase tables;
        // abortLoadingUINeeded records that an online selection was skipped for lack of network.
        var mustLoadTables = false
        var abortLoadingUINeeded = false
        if (sortedLayerSelections != null) {
            for (layerSelectionModel in sortedLayerSelections) {
                // Layer index is the dedup key: the first selection with an index wins, and any
                // later one with the same index is logged and ignored.
                val existingModel = toLoadUI[layerSelectionModel.mapLayer.layerIndex]
                if (existingModel == null) {
                    val mapIndex: Int = layerSelectionModel.mapLayer.layerIndex
                    toLoadUI[mapIndex] = layerSelectionModel
                    // Offline selections are only recorded here; their layers are built after the
                    // geodatabases load.
                    if (!layerSelectionModel.mapLayer.isOnline) {
                        mustLoadTables = true
                    } else {
                        if (BaseNetworkUtils.getInstance().isOnline) {
                            try {
                                val table = MapUtils.createServiceFeatureTable(layerSelectionModel.mapLayer)
                                // Tables with geometry become feature layers, reusing the table's
                                // existing layer when it has one; tables without geometry go to
                                // the shared tables list instead.
                                if (table.hasGeometry()) {
                                    var featureLayer = table.getFeatureLayer()
                                    if (featureLayer == null) {
                                        featureLayer = FeatureLayer(table)
                                    }
                                    // Web GIS styling is applied only after the layer has been
                                    // prepared by prepareLoadable.
                                    prepareLoadable(featureLayer)
                                    if (Module.isWebGISModule(State.session.currentModuleId)) {
                                        val data = FeatureLayerDefinitionStore.findCachedDefinition(
                                            layerSelectionModel.mapLayer.featureLayerUrl,
                                            layerSelectionModel.mapLayer.webMapLayerId
                                        )
                                        if (data != null) {
                                            if (data.drawingInfoJson != null) {
                                                val defaultRenderer =
                                                    MapUtils.parseRenderer(data.drawingInfoJson, null)
                                                if (defaultRenderer != null) {
                                                    featureLayer.renderer = defaultRenderer
                                                }
                                            }
                                            // As in applyLayerStyle, a cached scale of 0.0 leaves
                                            // that limit untouched.
                                            if (data.maxScale != 0.0) {
                                                featureLayer.setMaxScale(data.maxScale)
                                            }
                                            if (data.minScale != 0.0) {
                                                featureLayer.setMinScale(data.minScale)
                                            }
                                        }
                                    }
                                    // Online layers go to onlineAssetLayers, while offline layers
                                    // go to the multimap below.
                                    mapScreenModel.onlineAssetLayers?.put(layerSelectionModel, featureLayer)
                                    this.applyLayerSelection(featureLayer, layerSelectionModel)
                                } else {
                                    // The list is created on first use, because it was reset to
                                    // null at the start.
                                    if (mapScreenModel.tables == null) {
                                        mapScreenModel.tables = ArrayList()
                                    }
                                    mapScreenModel.tables?.add(table)
                                }
                            } catch (e: MapUtils.LoadingException) {
                                // A layer that fails to load is reported in the log and in a long
                                // toast, and the loop goes on with the next selection.
                                val formattedMessage = Platform.getInstance<Platform>().getFormattedStringById(
                                    R.string.er_failed_to_load_online_layer,
                                    layerSelectionModel.mapLayer.layerUrl,
                                    e.message
                                )
                                AppLog.logFatalWithException(formattedMessage, e)
                                Platform.getInstance<Platform>().showToastText(formattedMessage, Toast.LENGTH_LONG)
                            }
                        } else {
                            // No network request is made; a single short toast is shown after this
                            // key's selections have all been handled.
                            abortLoadingUINeeded = true
                        }
                    }
                } else {
                    AppLog.logError(
                        "Ignoring same layer configured multiple times on this module: mapLayerSelection ids: [" +
                                existingModel.id.toString() + "] [" + layerSelectionModel.id + "] " +
                                layerSelectionModel.mapLayer.layerUrl
                    )
                }
            }
        }
        if (mustLoadTables) {
            // The cast assumes the cache singleton is the offline geodatabase manager; getTables
            // returns the entries stored for this key.
            val geodatabases =
                (GeodatabaseCache.getInstance<Geodatabase, GeodatabaseFeatureTable, Feature, GeodatabaseWrapper>() as ArcGisOfflineGeodatabaseManager).getTables(key)
            val loadingTablesDeferreds =
                Collections.synchronizedList(ArrayList<Deferred<Unit>>())
            val geodatabasesLoaded = ArrayList<Geodatabase>()
            // Entries without an open geodatabase are left out of loading but are still searched
            // for tables below.
            for (entry in geodatabases) {
                val geodatabase = entry.geodatabase
                if (geodatabase != null) {
                    geodatabasesLoaded.add(geodatabase)
                }
            }
            for (geodatabase in geodatabasesLoaded) {
                // A geodatabase that is not loaded is prepared before its tables, because its
                // feature tables are read from it.
                if (geodatabase.getLoadStatus() == LoadStatus.NOT_LOADED) {
                    AppLog.logInfo("Loading geodb before loading the tables.")
                    prepareLoadable(geodatabase)
                }
                // Tables of each geodatabase are prepared in a separate async job, so several
                // geodatabases load concurrently; the list is synchronized for the jobs it holds.
                loadingTablesDeferreds.add(GlobalScope.async {
                    val tables =
                        geodatabase.getGeodatabaseFeatureTables()
                    for (table in tables.toList()) {
                        prepareLoadable(table)
                    }
                })
            }
            // Every table job is awaited before any offline layer is built, so the lookups below
            // see prepared tables.
            for (loadingTableDeferred in loadingTablesDeferreds) {
                loadingTableDeferred.await()
            }
            AppLog.logInfo("Finishing loading geodatabases and tables")
            val contentsToLoad: List<MapLayerSelection> =
                ArrayList<MapLayerSelection>(toLoadUI.values).filter { !it.mapLayer.isOnline }
            for (layerSelectionModel in contentsToLoad) {
                // Each selection is looked up in every cached entry, and a match in any entry
                // yields a table or a layer.
                for (geodatabase in ArrayList(geodatabases)) {
                    try {
                        // A null layer index or a missing table throws NullPointerException, which
                        // is logged below before the next entry is tried.
                        val featureTable =
                            geodatabase.getTableByServiceLayerId(layerSelectionModel.mapLayer.layerIndex!!.toLong()).geodatabaseTable
                                    as GeodatabaseFeatureTable

                        // Tables without geometry are collected the same way as online ones and
                        // get no layer.
                        if (!featureTable.hasGeometry()) {
                            if (mapScreenModel.tables == null) {
                                mapScreenModel.tables = ArrayList()
                            }
                            mapScreenModel.tables?.add(featureTable)
                            continue
                        }

                        var featureLayer = featureTable.getFeatureLayer()
                        if (featureLayer == null) {
                            featureLayer = FeatureLayer(featureTable)
                        }
                        // The selection is applied before the style, so applyLayerStyle can read
                        // the selection's opacity when it sets the final value.
                        this.applyLayerSelection(featureLayer, layerSelectionModel)
                        applyLayerStyle(featureLayer, featureTable, layerSelectionModel)
                        MapUtils.configureFeatureLayer(featureLayer)
                        mapScreenModel.assetLayers?.put(layerSelectionModel, featureLayer)
                    } catch (ex: NullPointerException) {
                        AppLog.logFatalWithException(
                            "Feature table is null for layer index: " + layerSelectionModel.mapLayer.layerIndex,
                            ex
                        )
                    }
                }
            }
        }
        // Runs for each key whether or not tables were loaded.
        mapScreenModel.setCurrentLayerKey(null)
        AppLog.logInfo("Is CoroutineScope Active : " + coroutineScope.isActive)
        if (coroutineScope.isActive) {
            // Search layer ids are initialised only while the scope is still active.
            initSearchLayerIds()
        }
        if (abortLoadingUINeeded) {
            Platform.getInstance<Platform>().showToastText(
                Platform.getInstance<Platform>().getStringById(R.string.er_online_layers_not_loaded_no_network),
                Toast.LENGTH_SHORT
            )
        }
    }
}
