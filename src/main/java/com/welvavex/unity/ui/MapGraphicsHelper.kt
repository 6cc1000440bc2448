package com.welvavex.unity.ui

import android.view.View
import com.esri.arcgisruntime.geometry.GeometryType
import com.esri.arcgisruntime.mapping.view.Graphic
import com.esri.arcgisruntime.mapping.view.GraphicsOverlay
import com.welvavex.common.util.AppLog
import com.welvavex.unity.R
import com.welvavex.unity.data.AndroidMapGeometry
import com.welvavex.unity.map.GeometryConverter
import com.welvavex.unity.map.GisFeatureLookup
import com.welvavex.unity.map.MapUtils
import com.welvavex.unity.model.common.UnityPositionMetaData
import com.welvavex.unity.ui.compose.composables.TickState
import com.welvavex.unity.ui.kotlin.MapSymbols

/**
 * Extension functions for [BaseMapActivity] that encapsulate graphic rendering,
 * point management, and search/selection mode state updates.
 */

fun BaseMapActivity.addPointAndRefresh(graphicsOverlay: GraphicsOverlay, point: UnityPositionMetaData) {
    // Create list if it does not exist
    if (mapScreenModel.drawingPoints == null) {
        // The list is created on demand so the add below never finds it null.
        mapScreenModel.drawingPoints = ArrayList()
    }

    // Remove points if we reached maximum amount (only if maxPointCount >= 0)
    val maxPoints = GisFeatureLookup.getInstance<Any, Any, Any>().getPointCount(GeometryConverter.toEsriGeometryType(mapScreenModel.drawingMode))
    mapScreenModel.drawingPoints?.let { positions ->
        // Check if we have the maximum amount of points (a negative limit means no limit)
        if (maxPoints >= 0 && positions.size >= maxPoints) {
            // When the limit is reached, the whole list is cleared rather than only the oldest
            // point being dropped. For example, with a limit of 2, placing a third point leaves a
            // list that holds only that point.
            positions.clear()
        }
        // Add point to array
        positions.add(point)
    }

    // Update start and end tick states
    updateNavTickState()
    // This runs after updateNavTickState. When it sets action items, it replaces the ones set
    // there.
    updateSearchPrompt()

    // Add point to the graphics overlay
    redrawGraphics(graphicsOverlay)

    // Enable the undo button
    if (captureLocationBar != null && captureLocationBar!!.visibility == View.VISIBLE) {
        // Undo is offered only while the capture bar is visible. Otherwise the clear button is
        // shown.
        measurementUndoButton?.isEnabled = true
        measurementUndoButton?.isClickable = true
        viewModel.refreshActionItems()
    } else {
        clearButton?.visibility = View.VISIBLE
    }
}

/**
 * Does nothing when the list is null or empty. When clearAll is true, every point is removed;
 * otherwise only the last one is.
 */
fun BaseMapActivity.removeLastPoint(graphicsLayer: GraphicsOverlay, clearAll: Boolean) {
    mapScreenModel.drawingPoints?.let { positions ->
        if (positions.isNotEmpty()) {
            if (clearAll) {
                positions.clear()
            } else {
                positions.removeAt(positions.size - 1)
            }

            // Update start and end tick states
            updateNavTickState()
            updateSearchPrompt()

            // Remove point from the graphics overlay
            redrawGraphics(graphicsLayer)

            // If there are no more points, clear selection state before updating menu
            if (positions.isEmpty()) {
                // Ticks are disabled only once no points remain.
                clearSelectionState()

                measurementUndoButton?.setEnabled(false)
                measurementUndoButton?.setClickable(false)
            }

            if (captureLocationBar != null && captureLocationBar!!.visibility == View.VISIBLE) {
                // Refresh toolbar menu
                viewModel.refreshActionItems()
            }
        }
    }
}

/**
 * Refreshes the items first, then disables every Tick in place. Re-submitting the same items makes
 * observers see the change.
 */
private fun BaseMapActivity.clearSelectionState() {
    viewModel.refreshActionItems()

    // Get current action items from ViewModel
    val actionItems = viewModel.actionItems.value

    // Update tick states in the action items list
    for (item in actionItems) {
        if (item is TickState.Tick) {
            item.isEnabled = false
        }
    }

    // Update ViewModel to trigger menu refresh
    viewModel.setActionItems(*viewModel.actionItems.value.toTypedArray())
}

/**
 * The overlay is cleared first so its graphics always match positions. With no points or no
 * spatial reference, the overlay is left empty.
 */
fun BaseMapActivity.redrawGraphics(overlay: GraphicsOverlay?) {
    if (overlay == null) return
    overlay.graphics.clear()
    val points = mapScreenModel.drawingPoints
    val sr = mapManager.spatialReference
    if (mapScreenModel.drawingPoints == null || points == null || points.isEmpty() || sr == null) {
        return
    }

    // Always draw point graphics
    for (point in points) {
        val projected = GisFeatureLookup.getInstance<Any, Any, Any>().projectGeometry(point.toMapPoint(), sr) as? AndroidMapGeometry
        val ppg = projected?.resolveGeometry() ?: point.toMapPoint().toArcGisPoint()
        val graphic = Graphic(ppg, MapSymbols.blackCircleMarker)
        overlay.graphics.add(graphic)
    }

    // For each graphic, check if we should draw a line or polygon
    if (points.size > 1 && (mapScreenModel.drawingMode == GeometryType.ENVELOPE ||
                mapScreenModel.drawingMode == GeometryType.POLYLINE || mapScreenModel.drawingMode == GeometryType.POLYGON  )) {
        // A shape is drawn only for two or more points and an envelope, polyline or polygon type.
        // It is added after the point markers.
        val type = mapScreenModel.drawingMode
        val geom = GisFeatureLookup.getInstance<Any, Any, Any>().createGeometry(
            GeometryConverter.toEsriGeometryType(type), mapScreenModel.drawingPoints, false, sr
        ) as? AndroidMapGeometry
        if (geom != null) {
            // determine geometry type and draw it on the map
            val geometry = geom.resolveGeometry()
            val geoType = geometry.geometryType

            // Create a graphic that can be used to add to the map
            val graphic: Graphic
            graphic = when (geoType) {
                GeometryType.POLYGON -> Graphic(geometry, MapSymbols.yellowFill)
                GeometryType.POLYLINE -> Graphic(geometry, MapSymbols.blackLine)
                GeometryType.POINT -> Graphic(geometry, MapSymbols.blackCircleMarker)
                GeometryType.MULTIPOINT -> Graphic(geometry, MapSymbols.blackCircleMarker)
                GeometryType.ENVELOPE -> Graphic(geometry, MapSymbols.yellowFill)
                else -> {
                    // An unknown type is still drawn with the marker symbol, so a shape graphic is
                    // always added.
                    AppLog.logError("Don't know how to draw geometry: $geometry")
                    Graphic(geometry, MapSymbols.blackCircleMarker)
                }
            }
            overlay.graphics.add(graphic)
        }
    }
}

/**
 * The first point enters search mode. With a minimum of 3, the tick is enabled for one point,
 * disabled for two and enabled again for three.
 */
fun BaseMapActivity.updateSearchPrompt() {
    val points = mapScreenModel.drawingPoints

    // Check for search prompt enable/disable
    if (!mapScreenModel.isSearchMode && points != null && points.isNotEmpty()) {
        // Enable the tick for a single point or once the minimum coordinate count has been reached
        val enabled = points.size == 1 || points.size >= GisFeatureLookup.minPointCount(GeometryConverter.toEsriGeometryType(mapScreenModel.drawingMode))
        viewModel.setActionItems(TickState.Tick(enabled), TickState.CheckedState)
        mapScreenModel.isSearchMode = true
        showTitle(true, getString(R.string.custom_search))
    } else if ((mapManager.mapState.isMeasuring || mapManager.mapState.isTracing) && (points == null || points.isEmpty())) {
        mapScreenModel.isSearchMode = false
        viewModel.setActionItems(TickState.UncheckedState, TickState.CheckedState)
        showTitle(true, getString(R.string.add_assets))
    }
}

fun BaseMapActivity.updateNavTickState() {
    val points = mapScreenModel.drawingPoints
    // Search-only selection needs a single point. Otherwise the geometry type's minimum count
    // applies.
    val minPointsReached = (isSearchOnlySelection() && !(points ?: emptyList()).isEmpty()) ||
            (!isSearchOnlySelection() && points != null && points.size >= GisFeatureLookup.minPointCount(GeometryConverter.toEsriGeometryType(mapScreenModel.drawingMode)))

    // Check for tick enable/disable
    var enabled = false
    // If enough points have been placed
    if (minPointsReached) {
        // Don't check for valid points in search only selection
        if (!isSearchOnlySelection()) {
            val sr = mapManager.spatialReference
            if (sr == null) {
                AppLog.logError("Failed to get spatial reference when initializing 'navTickState'")
            } else {
                val geom = GisFeatureLookup.getInstance<Any, Any, Any>().createGeometry(
                    GeometryConverter.toEsriGeometryType(mapScreenModel.drawingMode),
                    mapScreenModel.drawingPoints, false, sr
                ) as AndroidMapGeometry?
                if (geom != null) {
                    enabled = true
                    if (isSelectionMode()) {
                        // The distance display is updated only in selection mode.
                        updateDistanceDisplay(geom.resolveGeometry())
                    }
                }
            }
        } else {
            enabled = true
        }
    } else {
        // Clear distance while there are not enough points
        if (isSelectionMode()) {
            updateDistanceDisplay(null)
        }
    }
    // The tick is never disabled here. When enabled is false, the current action items are left
    // unchanged.
    if (enabled) {
        viewModel.setActionItems(TickState.Tick(true), TickState.CheckedState)
    }
}

fun BaseMapActivity.showTitle(visible: Boolean, titleString: String) {
    baseViewModel.setToolBarTitle(titleString)
}
