package com.welvavex.unity.ui

import android.util.Log
import android.widget.Toast
import com.esri.arcgisruntime.geometry.GeometryType
import com.esri.arcgisruntime.geometry.Point
import com.esri.arcgisruntime.mapping.Viewpoint
import com.esri.arcgisruntime.mapping.view.Graphic
import com.esri.arcgisruntime.mapping.view.GraphicsOverlay
import com.esri.arcgisruntime.tasks.geocode.GeocodeResult
import com.esri.core.geometry.Geometry
import com.welvavex.common.Platform
import com.welvavex.common.util.AppLog
import com.welvavex.unity.R
import com.welvavex.unity.data.AndroidMapGeometry
import com.welvavex.unity.data.AssetListItem
import com.welvavex.unity.data.FeatureListItem
import com.welvavex.unity.data.MapGeometry
import com.welvavex.unity.map.GeometryConverter
import com.welvavex.unity.map.GisFeatureLookup
import com.welvavex.unity.map.MapUtils
import com.welvavex.unity.ui.kotlin.MapSymbols

/**
 * Highlight a [MapGeometry] on the Map.
 * The symbol is picked depending on the geometry type.
 */
fun BaseMapActivity.highlightOnMap(mapGeometry: MapGeometry) {
  // Highlight graphics must be in the map view's spatial reference, so the geometry is projected
  // into it before drawing.
  val graphicSpatialReference = GeometryConverter.toArcGisSpatialReference(getMapSpatialReference())
  val newMapGeometry = GisFeatureLookup.getInstance<Any, Any, Any>().projectGeometry(mapGeometry,
      GeometryConverter.toSpatialReference(graphicSpatialReference))
  // A failed projection, or a result that is not an AndroidMapGeometry, is logged and nothing is
  // drawn.
  if (newMapGeometry == null || newMapGeometry !is AndroidMapGeometry) {
    AppLog.logFatal("BaseMapActivity.highlightOnMap: Cannot project ${mapGeometry} to" +
        " spatial reference ${GisFeatureLookup.getInstance<Any, Any, Any>().toStringOrNull(graphicSpatialReference)}")
    return
  }

  val wrappedGeometry: AndroidMapGeometry = newMapGeometry
  // Types not listed also get the green circle marker.
  val syms = when (wrappedGeometry.geometry.type) {
    Geometry.Type.Polygon, Geometry.Type.Envelope -> MapSymbols.blueFill
    Geometry.Type.Polyline, Geometry.Type.Line -> MapSymbols.blueLine
    Geometry.Type.Point, Geometry.Type.MultiPoint -> MapSymbols.greenCircleMarker
    else ->  MapSymbols.greenCircleMarker
  }
  val graphic = Graphic(newMapGeometry.resolveGeometry(), syms)
  val overlay: GraphicsOverlay? = mapScreenModel.selectionGraphicsOverlay
  if (overlay != null) {
    overlay.graphics.add(graphic)
    // The graphic was just added, so indexOf finds its position in the overlay. With no highlight
    // overlay, nothing is added or selected.
    mapScreenModel.selectHighlightGraphic(overlay.graphics.indexOf(graphic))
  }
}

fun BaseMapActivity.highlightGeocodeResult(geoCodeResult:GeocodeResult?) {
  // Earlier highlights are cleared before the null check, so even an invalid result resets them.
  clearHighlights()

  if (geoCodeResult == null) {
    AppLog.logFatal("Ignoring attempt to highlight feature with " +
        "invalid geocodeResult ")
    return
  }
  val mapGeometry:MapGeometry? =
      MapGeometry.create(
          GeometryConverter.toEditorGeometry(geoCodeResult.displayLocation),
          GeometryConverter.toSpatialReference(geoCodeResult.extent?.spatialReference))
  if (mapGeometry == null) {
    AppLog.logError("Can't highlight geocodeResult with no geometry");
    return;
  }
  highlightOnMap(mapGeometry);
  zoomToGeometry(mapGeometry, false, true, false);
}


fun BaseMapActivity.highlightFeatureListItem(featureListItem:FeatureListItem?) {
  clearHighlights()

  if (featureListItem == null) {
    AppLog.logFatal("Ignoring attempt to highlight feature with " +
        "invalid featureListItem ")
    return
  }
  // Did the user select an item from an AssetListDialog?
  var mapGeometry = featureListItem.geometry
  if (featureListItem is AssetListItem) {
    // Are we able to be more specific about its location?
    val indexMap: Map<Long, Int>? = mapScreenModel.childDomainItemGraphicIdMap
    if (indexMap != null) {
      // Missing ids fall back to the first graphic
      val assetListIndex = indexMap.get(featureListItem.id) ?: 0
      val overLay: GraphicsOverlay? = mapScreenModel.childDomainItemGraphicsOverlay
      if (overLay != null) {
        overLay.graphics?.get(assetListIndex)?.isSelected = true

      }
      val searchResultIndex =
          mapScreenModel.childDomainItemExtraGraphicIdMap?.get(featureListItem.id)
      if (searchResultIndex != null) {
        val graphic = overLay?.graphics?.get(searchResultIndex)
        if (graphic != null) {
          // Use this more specific location
          mapGeometry = AndroidMapGeometry(graphic.geometry)
        }
      }
    }
  }
  val featureInfo = featureListItem.featureInfo
  if (AppLog.isLoggable(Log.DEBUG))
    AppLog.logDebug("Highlighting feature $featureListItem from layer $featureInfo")
  if (mapGeometry == null) {
    AppLog.logError("Can't highlight feature $featureListItem from layer $featureInfo with no geometry")
    return
  }
  highlightOnMap(mapGeometry)
  zoomToGeometry(mapGeometry, false, true, false)
}


/** Zoom the current MapView to a geometry. */
fun BaseMapActivity.zoomToGeometry(mapGeometry: MapGeometry, isPoint: Boolean,
                                   isAnimated: Boolean, recursiveCalled: Boolean) {

  AppLog.logInfo("HighlightOnMapKt.zoomToGeometry: ${mapGeometry}")
  if (mapView == null) {
    AppLog.logFatal("Cannot zoom to point with no MapView")
    return
  }

  val mapSpatialReference = mapManager.spatialReference
  val basemapBoundary: MapGeometry? = mapManager.basemapBoundary
  var projectedMapGeometry = GisFeatureLookup.getInstance<Any, Any, Any>().projectGeometry(mapGeometry, mapSpatialReference) as? AndroidMapGeometry
  // Only recursive calls enlarge the geometry before the boundary check.
  if(recursiveCalled && projectedMapGeometry is AndroidMapGeometry) {
    // Enlarge the received geometry before checking it against the basemap boundary.
    projectedMapGeometry = MapUtils.expandGeometry(
        projectedMapGeometry as AndroidMapGeometry)
  }

  // Outside the basemap boundary the user gets a toast, but zooming still goes on if the geometry
  // lies inside the default map geometry.
  if (projectedMapGeometry == null ||
      !GisFeatureLookup.getInstance<Any, Any, Any>().geometryContains(
          basemapBoundary, projectedMapGeometry)) {
    AppLog.logFatal("Geometry "+ mapGeometry +
        " (projected to "+ projectedMapGeometry +
        ") lies outside basemap boundary "+ basemapBoundary);
    val message:String = getString(if (isPoint) R.string.er_out_of_range_location
    else R.string.er_out_of_range_geometry)
    this.showToastMessage(message, Toast.LENGTH_SHORT)

    // Go on only if the geometry still lies within the default map geometry
    val defaultMapGeometry = this.getDefaultMapGeometry()
    if (projectedMapGeometry == null ||
        !GisFeatureLookup.getInstance<Any, Any, Any>().geometryContains(
            defaultMapGeometry, projectedMapGeometry))
      return
  }



  // With no max scale this is 0.0.
  val safeMaxScale = mapManager.maxScale?.toDouble()?.let { maxScale ->
    GisFeatureLookup.padTolerance(maxScale)
  }?: 0.0

  // Stays false when there is no visible area, so the geometry is handled as new.
  var currentlyVisible = false;
  if(mapView.visibleArea != null){
    val currentViewGeography = GeometryConverter.toPolygon(mapView.visibleArea)
    currentlyVisible =
        mapManager.containsGeometry(currentViewGeography, projectedMapGeometry)
  }

  // Not null here, because a null projection returned above.
  if (projectedMapGeometry!!.resolveGeometry().geometryType == GeometryType.POINT) {

    //If the current view contains the point leave the scale, unless our old is too large
    if (!currentlyVisible || safeMaxScale < mapView.mapScale) {
      // Zoom to the padded max scale when the point is off screen or the view is further out than
      // that scale.
      if (AppLog.isLoggable(Log.DEBUG)) {
        AppLog.logDebug("Initialising map to max scale " + safeMaxScale)
      }
      if (isAnimated)
        mapView.setViewpointCenterAsync((projectedMapGeometry.resolveGeometry() as Point), safeMaxScale)
      else
        mapView.setViewpoint(Viewpoint(projectedMapGeometry.resolveGeometry() as Point, safeMaxScale))
    } else { // Leave the scale the same as the old - this point is currently visible, no reason to mess up the zoom scale
      val viewpoint = Viewpoint((projectedMapGeometry.resolveGeometry() as Point), mapView.mapScale)
      if (isAnimated)
        mapView.setViewpointAsync(viewpoint)
      else
        mapView.setViewpoint(viewpoint)
    }
  } else { //For extents
    val mapGeometryExtent = (projectedMapGeometry as AndroidMapGeometry).resolveGeometry().extent

    // Taken now because the posted block runs later, after the view may have changed.
    val oldScale = mapView.mapScale
    var viewGeometryScale =
        mapView.mapScale
    if (AppLog.isLoggable(Log.DEBUG)) {
      AppLog.logDebug(
          String.format("zoomToGeometry: safeMaxScale: %1\$f oldScale: %2\$f viewGeometryScale: %3\$f currentlyVisible: %4\$b",
          safeMaxScale, oldScale, viewGeometryScale, currentlyVisible))
    }

    //if not currently visible, new geometry
    if (!currentlyVisible ||
        safeMaxScale < viewGeometryScale) //new geometry, or nearer still
      viewGeometryScale = safeMaxScale
    // don't allow the resulting zoom factor to be greater than 'safeMaxScale'
    AppLog.logDebug("zoomToGeometry: using max scale: " + viewGeometryScale);


    // Runs after this function returns, so the initial viewpoint below is set first.
    Platform.getInstance<Platform>().post {
      // viewGeometryScale differs from oldScale only when it was set to safeMaxScale, so both
      // branches here use safeMaxScale. The animated branch keeps the current center; the other
      // recenters on the extent.
      if (oldScale < viewGeometryScale) {
        if (isAnimated)
          mapView.setViewpointScaleAsync(viewGeometryScale)
        else
          mapView.setViewpointCenterAsync(mapGeometryExtent.center,
              safeMaxScale)
      } else {
        // Zoom to the extent unless it is practically a point
        if (mapGeometryExtent.height > 0.0000001
            || mapGeometryExtent.width > 0.0000001)
          // Fits the extent with 50 device-independent pixels of padding. Extents no more than
          // 0.0000001 map units in both width and height are centered instead.
          mapView.setViewpointGeometryAsync(mapGeometryExtent, 50.0)
        else { // Extent is practically a point: center on it
          mapView.setViewpointCenterAsync(mapGeometryExtent.center,
              safeMaxScale)
        }
      }
    }

  }

  // Makes the projected extent the map's initial viewpoint.
  mapView.map.initialViewpoint = Viewpoint(projectedMapGeometry!!.resolveGeometry().extent);
}
