package com.welvavex.unity.ui

import com.esri.arcgisruntime.geometry.GeometryEngine
import com.esri.arcgisruntime.geometry.GeometryType
import com.esri.arcgisruntime.geometry.Point
import com.esri.arcgisruntime.geometry.Polygon
import com.esri.arcgisruntime.mapping.Viewpoint
import com.esri.arcgisruntime.mapping.view.AnimationCurve
import com.esri.core.geometry.SpatialReference
import com.welvavex.common.util.AppLog
import com.welvavex.unity.data.AndroidMapGeometry
import com.welvavex.unity.data.FeatureListItem
import com.welvavex.unity.data.FormListItem
import com.welvavex.unity.data.MapGeometry
import com.welvavex.unity.db.work.DomainItem
import com.welvavex.unity.map.GeometryConverter
import com.welvavex.unity.map.GisFeatureLookup
import com.welvavex.unity.model.common.AssetSummary

/**
 * Abstract map manager that gives empty implementations of most map actions
 * and zooms the map view of a [BaseMapActivity].
 * @param sender the [BaseMapActivity] whose map is managed
 */
abstract class MapActionBase(sender: Any?) : MapManager() {

    abstract fun onBaseMapReady()
    abstract fun onMapRefresh()

    abstract val maxScale: Double?
    abstract val basemapBoundary: MapGeometry?
    abstract val basemapSpatialReference: SpatialReference?

    val baseMapActivity: BaseMapActivity

    init {
        // sender must be a non-null BaseMapActivity: the cast throws for any other type, including
        // null, so baseMapActivity is never null once construction succeeds.
        this.baseMapActivity = sender as BaseMapActivity
    }

    /**
     * Checks whether the polygon has valid geometry
     *
     * @param polygon The polygon to check
     *
     * @return True if the polygon is valid, false otherwise.
     */
    open fun isPolygonValid(polygon: Polygon?): Boolean {
        // Only the first part and its first point are checked. Any exception, such as getPoint(0)
        // on a part with no points, is logged and the method returns false.
        try {
            return polygon != null && !polygon.isEmpty &&
                    polygon.parts.isNotEmpty() &&
                    with(polygon.parts[0]) {
                        !isEmpty && !getPoint(0).isEmpty
                    }
        } catch (e: Exception) {
            AppLog.logErrorWithException("Failed to check if geometry was valid: ${e.message}", e)
        }

        return false
    }

    override fun getDomainItemsForKey(url: String?): Collection<DomainItem>? {
        return null
    }

    // the map is drawn in its basemap's spatial reference
    override fun getSpatialReference(): SpatialReference? = basemapSpatialReference

    override fun highlightGeometry(geometry: MapGeometry?) {
    }

    override fun showFormListItems(list: List<FormListItem>?, zoomTo: Boolean) {
    }

    override fun showFeatureListItem(item: FeatureListItem?, zoomTo: Boolean) {
    }

    override fun isMapReady(): Boolean {
            // Reading this property has a side effect. While required layers are missing, the
            // screen model is flagged to re-apply map state.
            if (baseMapActivity != null && baseMapActivity!!.hasRequiredLayers() == false) {
                baseMapActivity?.mapScreenModel?.reApplyMapState = true
            }
            return baseMapActivity != null && baseMapActivity!!.hasRequiredLayers()
        }

    override fun showAssetSummaries(assetSummaries: MutableMap<String, AssetSummary>?) {

    }

    override fun showFeatureResults(list: List<FeatureListItem>?, addMapHeader: Boolean, staticLayersOnly: Boolean, searchLoadedAreaOnly: Boolean, isCachedResult: Boolean) {

    }

    override fun buildChildGeometry(workOrder: DomainItem?, assets: MutableMap<String, FeatureListItem>?): MapGeometry? {
        return null
    }

    override fun filterWorkOrders() {
    }

    override fun refreshMapLayers() {

    }

    override fun clearMapOverlays() {

    }

    /**
     * When the activity, map view or visible area is unavailable, the request is stored in
     * pendingZoomToGeometry instead of being dropped. A call that gets past that check clears it.
     */
    override fun zoomToGeometry(
        geometry: MapGeometry?,
        customZoom: Boolean,
        defaultScale: Boolean,
        slideToFit: Boolean
    ) {

            AppLog.logInfo("zoomToGeometry: $geometry")
            // Each flag includes the one before it, so hasNoVisibleArea alone covers all three
            // cases.
            val hasNoMapView: Boolean = baseMapActivity == null
            val hasNoMap: Boolean = hasNoMapView || baseMapActivity?.mapView == null
            val hasNoVisibleArea: Boolean = hasNoMap || baseMapActivity?.mapView?.visibleArea == null

            if (hasNoMapView || hasNoMap || hasNoVisibleArea) {
                AppLog.logError("Cannot zoom to point with no MapView, setting as pending zoom: $hasNoMapView $hasNoMap $hasNoVisibleArea")
                pendingZoomToGeometry = ZoomRequest(geometry, customZoom, defaultScale, slideToFit)
            } else {
                pendingZoomToGeometry = null
                // A null wkid leaves spatialReference null, and that null is passed on to the
                // projection.
                val spatialReference = baseMapActivity.getMapSpatialReference()?.id
                    ?.let { com.esri.arcgisruntime.geometry.SpatialReference.create(it) }
                val boundaryGeometry = baseMapActivity?.mapManager?.basemapBoundary
                var zoomGeometry = GisFeatureLookup.getInstance<Any, Any, Any>().projectGeometry(
                    geometry, GeometryConverter.toSpatialReference(spatialReference)
                ) as? AndroidMapGeometry

                // Rebuild the geometry from its raw geometry when requested
                if (slideToFit && zoomGeometry?.resolveGeometry() != null) {
                    // slideToFit rebuilds the projected geometry from its rawGeometry.
                    zoomGeometry = AndroidMapGeometry(zoomGeometry.resolveGeometry())
                }

                // Target scale, padded from the map manager's max scale
                val zoomLevel: Double =
                    baseMapActivity?.mapManager?.maxScale?.let { GisFeatureLookup.padTolerance(it) } ?: 0.0

                if (zoomGeometry?.resolveGeometry()?.geometryType == GeometryType.POINT) {
                    // Ensure point is contained within the map
                    val boundary = (boundaryGeometry as? AndroidMapGeometry)?.resolveGeometry()
                    if (boundary == null || !GeometryEngine.contains(
                            boundary,
                            zoomGeometry.resolveGeometry()
                        )
                    ) {
                        // Lying outside the basemap boundary is logged but not final. The zoom
                        // still goes ahead if the point lies inside the activity's default map
                        // geometry; otherwise the call returns and nothing moves.
                        AppLog.logFatal("Geometry $geometry(projected to $zoomGeometry) lies outside basemap boundary")
                        val basemapBoundary =
                            (baseMapActivity?.getDefaultMapGeometry() as? AndroidMapGeometry)
                        // Give up if the point also lies outside the default map geometry
                        if (!GeometryEngine.contains(
                                basemapBoundary?.resolveGeometry(),
                                zoomGeometry.resolveGeometry()
                            )
                        ) {
                            return
                        }
                    }

                    // Zoom to a point at a specific zoom level
                    val point = zoomGeometry.resolveGeometry() as Point

                    // If point is already on screen, center it, otherwise set the viewpoint to center
                    // on the point.
                    val currentBounds = baseMapActivity!!.mapView.visibleArea
                    // Scale is a denominator, so !(zoomLevel < mapScale) means the view is already
                    // zoomed in at least as far as the target. With zoomLevel 2000 and mapScale
                    // 1500 it only recenters and keeps 1500; at mapScale 5000 it zooms to 2000. A
                    // zoomLevel of 0.0 (no maxScale) always takes the else branch while mapScale
                    // is positive.
                    if (isPolygonValid(currentBounds) && checkGeometryIntersection(
                            GeometryConverter.toPolygon(currentBounds), zoomGeometry, true
                        ) && !(zoomLevel < baseMapActivity!!.mapView.mapScale)
                    ) {
                        baseMapActivity!!.mapView.setViewpointCenterAsync(
                            point,
                            baseMapActivity!!.mapView.mapScale
                        )
                    } else {
                        val map = baseMapActivity!!.mapView
                        val viewPoint = Viewpoint(point, zoomLevel)
                        // Animates over one second with an ease-in-out sine curve.
                        map.setViewpointAsync(viewPoint, 1F, AnimationCurve.EASE_IN_OUT_SINE)
                    }
                } else {
                    // Not a point. Center on its extent if already visible, otherwise zoom to the geometry.
                    val currentBounds = baseMapActivity?.mapView?.visibleArea
                    if (isPolygonValid(currentBounds) && checkGeometryIntersection(
                            GeometryConverter.toPolygon(currentBounds), zoomGeometry, true
                        ) && !(zoomLevel < baseMapActivity!!.mapView.mapScale)
                    ) {
                        baseMapActivity?.mapView?.setViewpointCenterAsync(
                            zoomGeometry?.resolveGeometry()?.extent?.center,
                            baseMapActivity!!.mapView.mapScale
                        )
                    } else {
                        val map = baseMapActivity?.mapView?.map
                        // The map's maxScale caps how far the fit below zooms in on small
                        // geometries. It stays set on the map after this call. A value of 0.0
                        // means ArcGIS applies no cap.
                        map?.maxScale = zoomLevel
                        // The padding of 30 is in device-independent pixels around the geometry.
                        baseMapActivity?.mapView?.setViewpointGeometryAsync(
                            zoomGeometry?.resolveGeometry(),
                            30.0
                        )
                    }
                }
            }
        }

    override fun resetQueryState() {

    }

    /**
     * Shows the device position on the map by starting the map view's location display. Keeping
     * the map centred on it is the screen's auto-pan, which the callers toggle next.
     */
    open fun enableLocationDisplay() {
        val locationDisplay = baseMapActivity.mapView.locationDisplay
        if (!locationDisplay.isStarted) {
            locationDisplay.startAsync()
        }
    }

    private val displaySettings = MapDisplaySettings()

    /** How this map shows its selection (set by the screen that opens it). */
    fun displaySettings(): MapDisplaySettings = displaySettings
}
