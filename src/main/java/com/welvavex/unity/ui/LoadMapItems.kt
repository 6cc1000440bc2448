/*
 * Loads work orders, their child items, forms and form assets, and draws them as graphics on the
 * map's overlays, then reports badge counts. The entry points are refreshMap (native maps) and
 * refreshWebMap (web maps). Each launches a coroutine that clears selections and runs loadNewData,
 * which calls the loaders in a fixed order on Dispatchers.Default, then pushes the counts to the
 * UI on the main thread. Child items live in mapScreenModel.childDomainItems, guarded by
 * childDomainItemLock; their assets are queried in the background and drawn from a posted task.
 * addGraphicsToOverlay maps each item key to its graphic's index and may zoom to the combined
 * extent.
 */
package com.welvavex.unity.ui

import android.annotation.SuppressLint
import android.graphics.Color
import android.util.Log
import android.view.View
import android.widget.Toast
import com.esri.arcgisruntime.loadable.LoadStatus
import com.esri.arcgisruntime.mapping.view.Graphic
import com.esri.arcgisruntime.mapping.view.GraphicsOverlay
import com.esri.core.geometry.Envelope
import com.esri.core.geometry.Geometry
import com.esri.core.geometry.SpatialReference
import com.google.common.collect.LinkedHashMultimap
import com.welvavex.common.Platform
import com.welvavex.common.util.AppLog
import com.welvavex.unity.App
import com.welvavex.unity.R
import com.welvavex.unity.State
import com.welvavex.unity.data.AndroidMapGeometry
import com.welvavex.unity.data.FormDefinitionStore
import com.welvavex.unity.data.FeatureListItem
import com.welvavex.unity.data.MapGeometry
import com.welvavex.unity.data.DomainItemRepository
import com.welvavex.unity.db.work.BaseDomainItem
import com.welvavex.unity.db.work.DomainItem
import com.welvavex.unity.map.GisFeatureLookup
import com.welvavex.unity.ui.kotlin.MapSymbols
import com.welvavex.unity.ui.kotlin.addFormsForSelectedIds
import com.welvavex.unity.ui.kotlin.addDomainItemsToGraphicsOverlay
import com.welvavex.unity.ui.kotlin.loadGeodatabaseTables
import com.welvavex.unity.ui.kotlin.addChildDomainItemsToGraphicsOverlay
import com.welvavex.unity.ui.kotlin.updateMarkerVisibility
import com.welvavex.util.android.AndroidPlatform
import com.welvavex.util.arcgis.FeatureLookup
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Removes the current selection from the form, layer and child overlays and empties the child item
 * collection, so a refresh starts from an unselected map.
 */
fun BaseMapActivity.clearMapSelections() {

    countingIdlingResource.increment()
    // clear selections
    mapScreenModel.formGraphicsOverlayMap?.values?.forEach { gfxOverlay ->
        gfxOverlay.clearSelection()
    }
    mapScreenModel.mapLayerGraphicsOverlayMap?.values?.forEach { layerGfxOverlay ->
        layerGfxOverlay.clearSelection()
    }

    // Clearing under childDomainItemLock keeps this from interleaving with the copy
    // fetchChildAssets takes under the same lock.
    synchronized(childDomainItemLock) {
        mapScreenModel.childDomainItems?.clear()
    }
    mapScreenModel.childDomainItemGraphicsOverlay?.clearSelection()
}

/**
 * Does work only when isShowChildWorkOrders() is true: it gathers the selected and optional
 * alternate work order ids, rebuilds the child item multimap for them, then queries and draws
 * their assets in the background.
 */
fun BaseMapActivity.loadChildDomainItems() {

    AppLog.logDebug("loadChildWorkOrdersAndAddListeners begin...")
    if (isShowChildWorkOrders()) {
        AppLog.logDebug("  loadChildWorkOrdersAndAddListeners showAssets == true.")
        val parentWorkOrderIds = mutableListOf<Long>()
        // A missing extra yields Long.MIN_VALUE, which is still added to the parent list and
        // looked up.
        val workOrderId = intent.getLongExtra("EXTRA_MAP_SELECTED_WORK_ORDER_ID", Long.MIN_VALUE)
        parentWorkOrderIds.add(workOrderId)
        var workOrder = DomainItemRepository.findWorkOrderById(workOrderId)
        if (intent.hasExtra("EXTRA_MAP_ALTERNATE_WORK_ORDER_ID")) {
            val altWorkOrderId = intent.getLongExtra("EXTRA_MAP_ALTERNATE_WORK_ORDER_ID", Long.MIN_VALUE)
            parentWorkOrderIds.add(altWorkOrderId)
            // The alternate id's work order is used only when the primary id finds nothing.
            if (workOrder == null) {
                workOrder = DomainItemRepository.findWorkOrderById(altWorkOrderId)
            }
        }

        synchronized(childDomainItemLock) {
            // A fresh LinkedHashMultimap replaces any earlier one, so children from a previous
            // load are dropped; it keeps insertion order and ignores repeated key/value pairs.
            mapScreenModel.childDomainItems = LinkedHashMultimap.create()

            // if the work order layer support the relationship definition,
            // use the relationship definition to load child domain items.
            // Otherwise, the relationship definition is set to null.
            val relationshipDefinition = mapManager.mapState.attributeDefinition?.takeIf {
                !it.isOldChildRelationshipModel
            }
            val relationshipDefinitionId = relationshipDefinition?.id

            for (parentWorkOrderId in parentWorkOrderIds) {
                val parentWorkOrder: DomainItem? = MapManager.loadChildWorkOrderChain(
                    mapScreenModel.childDomainItems,
                    parentWorkOrderId,
                    relationshipDefinitionId
                )
                // Each non-null chain result overwrites workOrder, so the last parent wins: if the
                // primary returns A and the alternate returns B, workOrder ends as B.
                parentWorkOrder?.let {
                    workOrder = it
                }
            }

            AppLog.logDebug("Loading assets for child work orders: " + mapScreenModel.childDomainItems?.size().toString())
        }

        // Only features with these geometry types are returned by the child asset query.
        val filterGeometryTypes = HashSet<Geometry.Type>().apply {
            add(Geometry.Type.Envelope)
            add(Geometry.Type.Polygon)
            add(Geometry.Type.Polyline)
            add(Geometry.Type.Line)
            add(Geometry.Type.Point)
        }
        // Read on the calling thread before the background task; the !! throws if the map has no
        // spatial reference yet.
        val mapSpatialReference: SpatialReference = mapManager.spatialReference!!
        (Platform.getInstance() as AndroidPlatform).runInBackground {
            fetchChildAssets(this@loadChildDomainItems, mapSpatialReference, filterGeometryTypes, workOrder)
        }
    }
    AppLog.logDebug("loadChildWorkOrdersAndAddListeners end.")
}

/**
 * Copies the child items under the lock so the feature query runs without holding it, adds a
 * per-item fallback lookup when needed, then posts the drawing step through the platform.
 */
private fun fetchChildAssets(
    activity: BaseMapActivity,
    mapSpatialReference: SpatialReference,
    filterGeometryTypes: HashSet<Geometry.Type>,
    workOrder: DomainItem?
) {
    val childItems = synchronized(activity.childDomainItemLock) {
        activity.mapScreenModel.childDomainItems?.values()?.toList() ?: emptyList()
    }
    val featureMap = FeatureLookup.getInstance().queryFeatures(
        childItems,
        mapSpatialReference,
        filterGeometryTypes,
        activity.mapScreenModel.moduleId,
        true
    )
    AppLog.logDebug("Loading assets for child work orders complete, found assets: " + featureMap.size)

    // The fallback runs only for CITYWORKS_ACTIVITY work orders whose bulk query returned nothing;
    // each found feature is stored under its item's featureUrl, so items sharing a URL keep the
    // last one.
    if (workOrder != null && FormDefinitionStore.getDomainItemSource(workOrder.typeId) == BaseDomainItem.DomainItemSource.CITYWORKS_ACTIVITY && featureMap.isEmpty()) {
        childItems.forEach { item ->
            val domainItemFeature = GisFeatureLookup.getInstance<Any, Any, Any>()
                .getFeatureForChildDomainItem(item, State.session.currentModuleId)
            domainItemFeature?.let {
                featureMap.put(item.featureUrl, it)
            }
        }
    }

    (Platform.getInstance() as AndroidPlatform).post {
        displayChildAssets(activity, workOrder, featureMap)
    }
}
/**
 * Runs from the posted task and hands the collected features to the overlay builder.
 */
private fun displayChildAssets(activity: BaseMapActivity, workOrder: DomainItem?, featureMap: MutableMap<String, FeatureListItem>) {
    activity.addChildDomainItemsToGraphicsOverlay(workOrder, featureMap)
}
/**
 * Draws the model's domain item forms only when the intent asks for them. The graphic id map is
 * replaced first, so it is reset even when formsGraphicsOverlay is null and nothing is drawn.
 */
fun BaseMapActivity.showWorkOrderForms() {
    if (intent.getBooleanExtra("EXTRA_MAP_SHOW_WORK_ORDER_FORMS", false)) {
        // Show Forms
        AppLog.logInfo("Found forms to show: ${mapScreenModel.domainItemForms?.size}")
        // Add Forms Graphics
        if (mapScreenModel.domainItemForms != null) {
            mapScreenModel.domainItemFormsGraphicIdMap = mutableMapOf()
            if (mapScreenModel.formsGraphicsOverlay != null) {
                addGraphicsToOverlay(
                    mapScreenModel.formsGraphicsOverlay!!,
                    mapScreenModel.domainItemFormsGraphicIdMap!!,
                    mapScreenModel.domainItemForms
                )
            }

        }
    }
}

/**
 * Fetches the list items for the current module, counts them into badge totals, caches their
 * forms, then draws markers. Non-supervisors are filtered to their own id; supervisors and users
 * with no config pass an empty assignment list.
 */
fun BaseMapActivity.loadLatestWorkOrders() {

    val startTime = System.currentTimeMillis()
    val resourceAssignments = mutableListOf<Long>()
    val config = FormDefinitionStore.usersById.get(State.session.currentUserId)
    if (config != null) {
        if (!config.isSupervisor) {
            resourceAssignments.add(config.id)
        }
    }
    mapScreenModel.domainItemListItems =
        DomainItem.getListItems(resourceAssignments, mapScreenModel.moduleId, null, null)

    // Add Markers
    mapScreenModel.priorityCount = 0
    mapScreenModel.normalCount = 0
    mapScreenModel.rtuCount = 0
    mapScreenModel.priorityColour = resources.getColor(R.color.work_order_badge_priority)
    val workOrderIds = mutableListOf<Long>()
    // Only items whose status is in a field-relevant group are counted. RTU source is tested
    // first, then a highlighted priority, else normal. With three relevant items (RTU,
    // highlighted, plain), each count ends at 1. priorityColour ends as the colour of the last
    // highlighted item, or the resource colour if there is none.
    mapScreenModel.domainItemListItems?.forEach { listItem ->
        workOrderIds.add(listItem.id)
        if (FormDefinitionStore.isFieldRelevantStatusGroupPresent(listItem.workOrderStatusId)) {
            if (FormDefinitionStore.getDomainItemSource(listItem.workOrderTypeId) == BaseDomainItem.DomainItemSource.TELOG_RTU) {
                mapScreenModel.rtuCount++
            } else if (listItem.workOrderPriority?.categoryValue != null && listItem.workOrderPriority?.categoryValue?.isHighlight == true) {
                mapScreenModel.priorityCount++
                mapScreenModel.priorityColour = Color.parseColor(listItem.workOrderPriority?.categoryValue?.colour)
            } else {
                mapScreenModel.normalCount++
            }
        }
    }

    // Cache forms data
    if (AppLog.isLoggable(Log.DEBUG)) {
        AppLog.logDebug("Found " + workOrderIds.size + " work order(s) for map")
    }
    // Must be set before addFormsForSelectedIds below, which draws from these form list items.
    mapScreenModel.formListItems = State.session.getFormListItemsForWorkOrders(workOrderIds, mapScreenModel.moduleId, true)
    if (AppLog.isLoggable(Log.DEBUG)) {
        AppLog.logDebug("Found " + mapScreenModel.formListItems?.size + " form(s) for work orders on map")
    }

    // Add Markers

    addDomainItemsToGraphicsOverlay()
    addFormsForSelectedIds()
    updateMarkerVisibility(this)

    if (AppLog.isLoggable(Log.DEBUG)) {
        val timeTaken = System.currentTimeMillis() - startTime
        AppLog.logDebug("Work orders and forms loaded onto map in $timeTaken ms")
    }

}

/**
 * When the intent asks for assets, posts a task that hides the add button, then draws every form
 * asset into its overlay with a freshly created key-to-index map.
 */
fun BaseMapActivity.loadFormAssets() {
    if (intent.getBooleanExtra("EXTRA_MAP_SHOW_ASSETS", false)) {
        Platform.getInstance<Platform>().post { refreshFloatingButton(this@loadFormAssets) }
        // Show Forms
        AppLog.logInfo("Found assets to show: ${mapScreenModel.formAssets?.size}")
        // Add Forms Graphics
        if (mapScreenModel.formAssets != null) {
            mapScreenModel.formAssetsGraphicIdMap = HashMap()
            mapScreenModel.formAssetsGraphicsOverlay?.let {
                addGraphicsToOverlay(
                    it,
                    mapScreenModel.formAssetsGraphicIdMap!!,
                    mapScreenModel.formAssets!!.values
                )
            }
        }
    }
}

private fun refreshFloatingButton(activity: BaseMapActivity) {
    activity.addDomainItemFab?.hide()
}

/**
 * Projects each item's location into the map's spatial reference, picks a symbol by geometry type
 * and appends the graphic. It records the graphic's index in graphicMap under the item key, where
 * a repeated key keeps the later index, and grows one envelope over all graphics. The cast
 * requires the projection to return a non-null AndroidMapGeometry.
 */
fun BaseMapActivity.addGraphicsToOverlay(
    graphicsLayer: GraphicsOverlay,
    graphicMap: MutableMap<String, Int>,
    collection: Collection<MapLocationProvider>?
) {
    collection?.let { graphicItems ->

        val mapSpatialReference: SpatialReference = mapManager.spatialReference!!
        // Starts empty and is widened by merge with each graphic's envelope, giving the extent
        // used for the zoom.
        val envelope = Envelope()
        // Will be reused during iteration.
        val graphicEnvelope = Envelope()
        // Project each graphic geometry and add it to the graphics overlay for displaying.

        AppLog.logDebug("  Iterating over graphics...")
        graphicItems.asSequence().forEach { item ->
            val requestedLocation = item.location
            val graphicsGeometry: MapGeometry? =
                GisFeatureLookup.getInstance<Any, Any, Any>().projectGeometry(requestedLocation, mapSpatialReference)
            val graphicGeometry = (graphicsGeometry as AndroidMapGeometry)
            graphicGeometry.geometry.queryEnvelope(graphicEnvelope)
            envelope.merge(graphicEnvelope)
            val graphicGeom: com.esri.core.geometry.Geometry = graphicGeometry.geometry
            // Points get the green circle, polygons and envelopes the blue fill, polylines and
            // lines the blue line; any other type gets a graphic with no symbol.
            val graphic = when (graphicGeom.getType()) {
                com.esri.core.geometry.Geometry.Type.Point -> {
                    Graphic(graphicGeometry.resolveGeometry()!!, MapSymbols.greenCircleMarker)
                }
                com.esri.core.geometry.Geometry.Type.Polygon, com.esri.core.geometry.Geometry.Type.Envelope -> {
                    Graphic(graphicGeometry.resolveGeometry()!!, MapSymbols.blueFill)
                }
                com.esri.core.geometry.Geometry.Type.Polyline, com.esri.core.geometry.Geometry.Type.Line -> {
                    Graphic(graphicGeometry.resolveGeometry()!!, MapSymbols.blueLine)
                }
                else -> Graphic(graphicGeometry.resolveGeometry()!!)
            }
            graphicsLayer.graphics.add(graphic)
            // The index is the graphic's position in the overlay list right after it is appended,
            // which lets callers find the graphic by item key.
            graphicMap[item.key] = graphicsLayer.graphics.indexOf(graphic)
        }
        val resultEnvelope = MapGeometry.create(envelope, mapSpatialReference)
        AppLog.logDebug("  Iterating over graphics complete.")
        // zoom only if new assets are loaded and activity is not recreated from onDestroy()
        if (mapScreenModel.zoomToAssetsExtent && !mapScreenModel.activityRestored) {
            if (!GisFeatureLookup.getInstance<Any, Any, Any>()
                    .geometryContains(mapManager.basemapBoundary, resultEnvelope)
            ) {
                AppLog.logError("Geometry $resultEnvelope lies outside the map boundary ${mapManager.basemapBoundary}")
                val message = getString(R.string.er_out_of_range_geometry)
                showToastMessage(message, Toast.LENGTH_SHORT)
            }
            if (applyInitialExtent(resultEnvelope, false, false, true)) {
                mapScreenModel.zoomToAssetsExtent = false
            }
        }
    }
}

/**
 * Runs the loaders in order on Dispatchers.Default. Any exception is logged and swallowed, so
 * callers go on to update the status with whatever counts were set.
 */
suspend fun BaseMapActivity.loadNewData(staleDataAfterEdit: Boolean, loadDetailIfSingleResult: Boolean) {
    // load new data
    withContext(Dispatchers.Default) {
        try {
            if (AppLog.isLoggable(Log.DEBUG)) {
                AppLog.logDebug("Loading work orders and forms in background...")
            }
            AppLog.logDebug("Loading Forms...")
            loadFormAssets()
            AppLog.logDebug("Loading DomainItems Forms...")
            showWorkOrderForms()
            AppLog.logDebug("Loading ChildDomainItems...")
            loadChildDomainItems()
            AppLog.logDebug("Loading Latest DomainItems...")
            loadLatestWorkOrders()
            // Re-identifies only when the data went stale after an edit, a previous identify
            // geometry exists and the list view is visible; otherwise the list is just refreshed.
            if (!staleDataAfterEdit || mapScreenModel.lastIdentifyGeometry == null || expandableListComposeView == null || expandableListComposeView?.visibility != View.VISIBLE) {
                refreshListOnUi()
            } else {
                // Clears the stale flag before re-running identify at the last geometry.
                mapScreenModel.staleDataAfterEdit = false
                mapScreenModel.lastIdentifyGeometry?.let {
                    identifyFeatures(
                        it,
                        loadDetailIfSingleResult
                    )
                }
                AppLog.logDebug("Features identified")
            }
        } catch (e: Exception) {
            AppLog.logFatalWithException("Exception in loadLatestDomainItemsAndPostInit thread: " + e.message, e)
        }
    }
}

// Only load native maps data,
@SuppressLint("CheckResult")
fun BaseMapActivity.refreshMap(
    runPostInitOnCompletion: Boolean,
    staleDataAfterEdit: Boolean,
    loadDetailIfSingleResult: Boolean
) {
    // Does nothing until a basemap definition is present.
    mapScreenModel.basemapDefinition ?: return
    // Clears selections and loads data inside the launched coroutine, then switches to Main to
    // update the status counts.
    GlobalScope.launch {
        // do not draw forms.. we're waiting for new data to come in..
        clearMapSelections()
        loadNewData(staleDataAfterEdit, loadDetailIfSingleResult)
        // Repaint the Map
        withContext(Dispatchers.Main) {
            this@refreshMap.updateMapStatus(mapScreenModel.normalCount,
                mapScreenModel.priorityCount,
                mapScreenModel.priorityColour,
                mapScreenModel.rtuCount
            )
            if (runPostInitOnCompletion) {
                // Called only when requested, and only after the status counts are shown.
                onMapInitialised()
            }
        }
    }
}

// Only load web maps data,
@SuppressLint("CheckResult")
fun BaseMapActivity.refreshWebMap() {
    // Skips the refresh unless the web map has finished loading, then rebuilds layers and overlays
    // before loading data and updating the status.
    GlobalScope.launch {
        if (App.map?.loadStatus != LoadStatus.LOADED) {
            AppLog.logInfo("Map is not loaded yet, need not refresh the map now.")
            return@launch
        }
        // do not draw forms.. we're waiting for new data to come in..
        clearMapSelections()
        // Operational layers are emptied and the map data reset so the reload below adds layers
        // from scratch rather than on top of the old ones.
        App.map.operationalLayers.clear()
        this@refreshWebMap.resetMapData()
        // Receives the launched coroutine's scope.
        this@refreshWebMap.loadGeodatabaseTables(this)
        this@refreshWebMap.addLayersToMap(App.map)
        this@refreshWebMap.setupGraphicsOverlays(mapView)
        // With staleDataAfterEdit false, loadNewData always takes the refreshListOnUi branch
        // rather than re-identifying.
        loadNewData(staleDataAfterEdit = false, loadDetailIfSingleResult = false)
        withContext(Dispatchers.Main){
            this@refreshWebMap.updateMapStatus(mapScreenModel.normalCount,
                mapScreenModel.priorityCount,
                mapScreenModel.priorityColour,
                mapScreenModel.rtuCount
            )
        }

    }
}
