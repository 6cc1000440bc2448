/*
 * Hosts a map screen where the user builds a point, polyline or polygon from map taps, the current
 * GPS fix or a streamed GPS capture, or uses such a shape to select features, then hands the
 * outcome back to the calling screen through setResult. Every input path feeds the shared
 * mapScreenModel.drawingPoints list. The tick action then either closes the drawing through
 * onSearchStateChangedHook, which builds a WGS84 geometry and checks it against the basemap
 * boundary, or runs startSearch, which builds a geometry in the map's spatial reference and
 * identifies features. The fields modified, isStreaming and streamListenerReady hold the drawing
 * and streaming state, and the stream listener is only registered once onMapInitialised has run.
 * The companion object keeps one overflow item list that all instances share and that is rebuilt
 * each time a map is initialised.
 */
package com.welvavex.unity.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.view.View
import android.widget.Toast
import androidx.appcompat.widget.SearchView
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentActivity
import com.esri.arcgisruntime.geometry.GeometryEngine
import com.esri.arcgisruntime.geometry.GeometryType
import com.esri.arcgisruntime.layers.FeatureLayer
import com.esri.arcgisruntime.loadable.LoadStatus
import com.esri.arcgisruntime.mapping.view.DefaultMapViewOnTouchListener
import com.esri.arcgisruntime.mapping.view.GraphicsOverlay
import com.esri.arcgisruntime.mapping.view.MapView
import com.esri.core.geometry.Geometry
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.welvavex.common.Platform
import com.welvavex.common.location.PositioningConfigUtils
import com.welvavex.common.model.location.PositionMetaData
import com.welvavex.common.model.location.PositioningConfig
import com.welvavex.common.util.AppLog
import com.welvavex.tpsdk.ui.StatusActivity
import com.welvavex.unity.App
import com.welvavex.unity.R
import com.welvavex.unity.State
import com.welvavex.unity.Store
import com.welvavex.unity.data.AndroidMapGeometry
import com.welvavex.unity.data.FormDefinitionStore
import com.welvavex.unity.data.FeatureListItem
import com.welvavex.unity.data.MapGeometry
import com.welvavex.unity.db.SyncSummary
import com.welvavex.unity.db.config.FormDefinitionData
import com.welvavex.unity.forms.AndroidFormManager
import com.welvavex.unity.location.GlobalLocationListener
import com.welvavex.unity.location.LocationFormatter
import com.welvavex.unity.location.LocationManager2.GpsStreamListener
import com.welvavex.unity.map.GisFeatureLookup
import com.welvavex.unity.map.GeometryConverter
import com.welvavex.unity.map.MapQueryTaskResult
import com.welvavex.unity.map.MapUtils
import com.welvavex.unity.model.common.AssetSummary
import com.welvavex.unity.model.common.MapLayerSelection
import com.welvavex.unity.model.common.UnityPositionMetaData
import com.welvavex.unity.model.forms.AttributeDefinition
import com.welvavex.unity.ui.compose.composables.RadioButtonModel
import com.welvavex.unity.ui.compose.composables.SearchTypeRadioGroup
import com.welvavex.unity.ui.compose.composables.TickState
import com.welvavex.unity.ui.compose.composables.ToolBarComposable
import com.welvavex.unity.ui.compose.composables.ToolBarTitleData
import com.welvavex.unity.ui.settings.locationstatus.TMMLocationStatusScreen
import com.welvavex.unity.ui.sync.IntentHandler
import com.welvavex.unity.util.getStringFormatted
import com.welvavex.unity.util.getStringResource
import com.welvavex.util.android.task.SimpleTaskResult
import org.greenrobot.eventbus.Subscribe

/**
 * Activity displayed when drawing or selecting geometry on the form.
 * This activity can handle both the drawing of geometries and finding of features using the selected geometry.
 */
open class MapDrawingActivity : BaseMapActivity(), IntentHandler {
    /**
     * Set whenever a point arrives from a tap, the coordinates button or the GPS stream.
     * resetDrawing clears it only when no points remain, and onBackPressed reads it to decide
     * whether to ask before discarding the drawing.
     */
    private var modified = false
    /**
     * Created in onCreate, registered with the global location listener in onMapInitialised and
     * again in onResume, removed in onPause and dropped in onDestroy.
     */
    private var gpsStreamListener: GpsStreamListener<*>? = null
    /**
     * Tracks whether a GPS capture is running. onCreate and onRestoreInstanceState read it from
     * the global location listener, so a capture that outlives a recreation keeps the button
     * active. toggleStreaming flips it, and while it is true there is no instruction toast and no
     * discard confirmation.
     */
    private var isStreaming = false
    /**
     * Becomes true only at the end of onMapInitialised, so onResume does not register the stream
     * listener or redraw before the map is ready.
     */
    private var streamListenerReady = false
    /**
     * Holds the most recent GPS-derived position, set by the coordinates button and by the newest
     * streamed vertex. Each map tap clears it, so EXTRA_GPS_LOCATION_RESULT is null when the last
     * point was placed by hand.
     */
    private var gpsPositionMetaData: PositionMetaData? = null
    /**
     * Loaded only when the intent carries a form definition id. While it is null, digitization
     * never counts as disabled and getInstructionText returns null.
     */
    private var formDefinition: FormDefinitionData? = null
    /**
     * Formatted into the instruction toasts and into the digitization-disabled toast.
     */
    private var featureDescription: String? = null
    /**
     * Read from the intent in onCreate. It sets the toolbar title and the search-only status title
     * in onResume.
     */
    private var attributeDefinition: AttributeDefinition? = null

    /**
     * Built again on every read, so the toolbar composable gets whatever title the view model
     * holds at that moment.
     */
    private val navBarState get() = ToolBarTitleData(title = baseViewModel.toolBarTitle.value)

    /**
     * Order matters here: the drawing mode, the streaming state and the toolbar title must be set
     * before createNavBar and the later map initialisation read them.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The same attribute is handed to the map state so that map-level code works with the
        // attribute being edited.
        attributeDefinition = intent.getSerializableExtra("EXTRA_ATTRIBUTE_DEFINITION") as AttributeDefinition?
        mapManager.mapState?.setAttributeDefinition(attributeDefinition)

        refreshMap()
        mapScreenModel.userId = App.getCurrentUserId(intent)
        mapScreenModel.moduleId = App.getCurrentModuleId(intent)
        val view: MapView = findViewById(R.id.map)
        this.mapView = view
        // Drawing points come from the process-wide Store and may be null. If saved instance state
        // exists, onRestoreInstanceState later replaces them with the saved list.
        mapScreenModel.drawingPoints = Store.getInstance().get(Store.Key.DRAWING_POINTS) as ArrayList<UnityPositionMetaData>?
        gpsPositionMetaData = intent.getSerializableExtra("EXTRA_POSITION_META_DATA") as UnityPositionMetaData?
        gpsStreamListener = object : GpsStreamListener<UnityPositionMetaData> {
            // Wrapped in runOnUiThread, so it may be called off the UI thread. The drawing is
            // marked modified before the UI update is posted.
            override fun onGpsCaptured(
                vertices: List<UnityPositionMetaData?>?,
                geometryType: Geometry.Type?,
                columnName: String?,
                formDefinitionId: Long?
            ) {
                // Set on the calling thread, so onBackPressed sees the change even if the posted
                // redraw has not yet run.
                modified = true
                runOnUiThread { updateStreamedPoints(this@MapDrawingActivity, vertices) }
            }

            // Fired when a capture cannot take a position; the user only gets a short toast.
            override fun onGpsCaptureStopped() {
                runOnUiThread { showNoPositionToast(this@MapDrawingActivity) }
            }

            // Replaces the whole drawing with the vertex list the capture delivers instead of
            // adding to it, and drops null entries. For example, three existing points and a
            // delivery of [a, null, b] leave exactly [a, b]. Nothing happens when no drawing mode
            // is set.
            private fun updateStreamedPoints(activity: MapDrawingActivity, list: List<UnityPositionMetaData?>?) {
                if (activity.mapScreenModel.drawingMode == null) return

                // An existing list is cleared and refilled in place, so any other holder of the
                // same list instance sees the new points.
                if (activity.mapScreenModel.drawingPoints != null) {
                    activity.mapScreenModel.drawingPoints?.clear()
                } else {
                    activity.mapScreenModel.drawingPoints = ArrayList()
                }

                list?.let {
                    activity.mapScreenModel.drawingPoints?.let { points -> points += list.filterNotNull() }
                }

                // The redraw and the tick-state refresh follow the point update, so the map and
                // the tick action reflect the new vertex count.
                activity.redrawGraphics(activity.mapScreenModel.drawingGraphicsOverlay)
                activity.updateNavTickState()
                // The newest streamed vertex becomes the GPS position that is returned with the
                // result.
                activity.gpsPositionMetaData = list?.get(list.size - 1)
            }

            // Uses the application context and a fixed message, so the toast does not depend on
            // this activity's resources.
            private fun showNoPositionToast(activity: MapDrawingActivity) {
                Toast.makeText(
                    activity.applicationContext,
                    "No GPS position, not collecting point",
                    Toast.LENGTH_SHORT
                ).show()
            }
        }

        // A drawing mode already on the model is kept. Otherwise the intent extra is used, and
        // POLYGON is the default when that extra is missing too.
        if (mapScreenModel.drawingMode == null) {
            mapScreenModel.drawingMode = intent.getSerializableExtra(
                "EXTRA_DRAW_GEOMETRY_TYPE"
            ) as GeometryType?
            if (mapScreenModel.drawingMode == null) {
                mapScreenModel.drawingMode = GeometryType.POLYGON
            }
        }

        AppLog.logInfo("Launching map in geometry selection mode")

        // The initial button icon comes from the live capture state, not from a saved value.
        val locationManager = GlobalLocationListener.findInstance(true)
        isStreaming = locationManager.isGpsCapturing
        updateStreamButton(isStreaming)
        // Set tool bar title as attribute name
        attributeDefinition?.let {
            // Attributes on the old child-relationship model get the fixed child work orders title
            // instead of their alias name.
            val title = if (it.isOldChildRelationshipModel) {
                getStringResource(R.string.tab_title_child_work_orders)
            } else {
                it.aliasName
            }
            baseViewModel.setToolBarTitle(getStringFormatted(R.string.spinner_dialog_single_select_title, title))
        }

        // The form is disabled whenever the screen only selects features, whether from the
        // search-only flag or from selection mode.
        mapScreenModel.isFormEnabled = !isSearchOnlySelection()
        // Both lists start empty on every create, so selections from an earlier instance never
        // carry over.
        mapScreenModel.selectedFeatures = ArrayList()
        mapScreenModel.recentPoints = ArrayList()

        // Must run after drawingMode is resolved, because the action items depend on
        // isPointSelection.
        createNavBar()

        findViewById<View>(R.id.map_basemap).setOnClickListener { onBasemapClick(this, it) }
        // Long.MIN_VALUE is the default, so a missing extra means no form definition is loaded.
        val formDefinitionId = intent.getLongExtra(
            "EXTRA_FORM_DEFINITION",
            Long.MIN_VALUE
        )
        if (formDefinitionId != Long.MIN_VALUE) {
            formDefinition = FormDefinitionStore.getFormDefinition(formDefinitionId)
        }
        featureDescription = intent.getStringExtra("EXTRA_DRAW_FEATURE_DESCRIPTION")

    }

    /**
     * Adds a point at the latest known fix. The point is first projected into the map's spatial
     * reference as a check; if the projection returns null, the point is logged and dropped
     * without being drawn.
     */
    private fun addCurrentLocationPoint() {

        val locationListener = GlobalLocationListener.findInstance(true)
        locationListener.latestPosition?.let {
            // Set before the projection check, so the drawing counts as modified as soon as a fix
            // exists.
            modified = true
            AppLog.logInfo("Add point using current location ${LocationFormatter.describePosition(it)}")

            val geometry = it.toMapGeometry()

            // Test projecting onto map spatial reference
            val mapSpatialReference = mapView.spatialReference
            // The projected geometry only serves the null check; the point that is drawn is the
            // original position.
            val projectedGeom = GisFeatureLookup.getInstance<Any, Any, Any>().projectGeometry(
                geometry,
                GeometryConverter.toSpatialReference(mapSpatialReference)
            )
            if (projectedGeom == null) {
                AppLog.logFatal("Cannot project $geometry to spatial reference $mapSpatialReference")
                return
            }

            // Recorded before the identify-mode check below, so the GPS position is returned even
            // when the point is not drawn.
            gpsPositionMetaData = it
            // This attribute is read from the separate EXTRA_DRAW_GEOMETRY_ATTRIBUTE extra, not
            // from the attributeDefinition field set in onCreate.
            val attribute =
                intent.getSerializableExtra("EXTRA_DRAW_GEOMETRY_ATTRIBUTE") as AttributeDefinition?
            if (formController == null) formController = AndroidFormManager()
            // The position is checked against the attribute's form tolerances before the
            // identify-mode check, so it is flagged even when it is not drawn.
            formController.setPositionFromTolerances(attribute, gpsPositionMetaData)
            // In search-only mode with the result list open, the position is stored and checked
            // but not added to the drawing.
            if (isSearchOnlySelection() && expandableListComposeView?.isVisible == true) {
                //don't draw in identify mode
                return
            }
            // Goes through this class's override, which also sets modified.
            showPositionOnOverlay(mapScreenModel.drawingGraphicsOverlay, it)
        } ?: run {
            // With no fix, nothing is added and the user sees an error dialog.
            AppLog.logError("Unable to determine current location")
            DialogHelper.showMessageDialog(
                this,
                getStringResource(R.string.er_no_location_title),
                getStringResource(R.string.er_no_location)
            )
        }
    }

    /**
     * Runs when the force-collect dialog is cancelled and removes the last point. For example, one
     * point leaves an empty drawing and clears modified, while three points leave two and modified
     * stays true.
     */
    private fun resetDrawing() {
        mapScreenModel.drawingGraphicsOverlay?.let { this.removeLastPoint(it, false) }
        if (mapScreenModel.drawingPoints.isNullOrEmpty()) {
            // reset modified flag
            modified = false
        }
    }

    /**
     * Create the navigation bar with its action items.
     */
    private fun createNavBar() {
        // Chooses the action items: point selection in search-only mode shows only the overflow
        // item, other search-only modes add a search action, and drawing mode shows a tick plus
        // the overflow item.
        if (isSearchOnlySelection()) {
            viewModel.setActionItems(TickState.CheckedState)

            if (this.isPointSelection()) {
                viewModel.setActionItems(TickState.CheckedState)
            } else {
                viewModel.setActionItems(
                    TickState.UncheckedState,
                    TickState.CheckedState
                )
            }
        } else {
            viewModel.setActionItems(
                TickState.Tick(false),
                TickState.CheckedState
            )
        }
        // The unsynced-data indicator is read from the session when the bar is built; onResume and
        // refresh update it again later.
        viewModel.hasUnsyncedData.value = State.getSession().hasPendingChanges()

        // The composable reads the title, colour, items and unsynced flag from the view model, and
        // its actions go to onBackPressed and onActionSelected.
        toolBarComposeView?.setContent {
            ToolBarComposable(
                titleData = navBarState,
                toolbarBackgroundColorId = viewModel.toolBarBackgroundColorId.value,
                actionItems = viewModel.actionItems.value,
                hasUnsyncedData = viewModel.hasUnsyncedData.value,
                showOtherAppsWorkOrderIndicator = false,
                onBackButtonClicked = { onBackPressed() },
                onActionClicked = { action -> onActionSelected(action) }
            )
        }
    }

    /**
     * The overflow item opens the shared overflow list, the unchecked item starts a search, and
     * the tick either starts a search or finishes the drawing, depending on mode.
     */
    private fun onActionSelected(actionItem: TickState) {
        with(actionItem) {
            when {
                this is TickState.CheckedState -> {
                    OverflowDialogFragment.newInstance(getOverflowItems()).show(supportFragmentManager, null)
                }

                this is TickState.UncheckedState -> {
                    startSearch()
                }

                this is TickState.Tick -> {
                    // A search runs only in search-only mode with a visible layer. Otherwise the
                    // tick closes the drawing through onSearchStateChangedHook(false), which also
                    // runs the basemap boundary check.
                    if (mapScreenModel.isLayerVisible() && isSearchOnlySelection()) {
                        startSearch()
                    } else {
                        onSearchStateChangedHook(false)
                    }
                }
            }
        }
    }

    /**
     * The initial choice between asset and address search comes from the map state. Picking
     * another option switches searchType and, when a query has already been typed, runs that query
     * again with the new type; with an empty query only the type changes.
     */
    private fun createSearchTypeRadioGroup() {
        val assetsText = getStringResource(R.string.ws_data_type_asset)
        val addressText = getStringResource(R.string.ws_data_type_address)

        viewModel.radioItems = listOf(
            RadioButtonModel(assetsText, !mapManager.mapState.isAddressSearch),
            RadioButtonModel(addressText)
        )
        // The selected label and searchType are set together so that the radio group and the
        // search logic agree from the start.
        viewModel.selectedSearchType.value = if (mapManager.mapState.isAddressSearch) addressText else assetsText
        searchType =
            if (mapManager.mapState.isAddressSearch) BaseMapActivity.SEARCH_TYPE.ADDRESS_SEARCH
            else BaseMapActivity.SEARCH_TYPE.ASSET_SEARCH
        setSearchTypeVisible(true)

        searchTypeComposeView?.setContent {
            SearchTypeRadioGroup(
                radioGroupItems = viewModel.radioItems,
                selectedSearchType = viewModel.selectedSearchType.value,
                onCheckedChanged = { selectedSearchType ->
                    if (selectedSearchType == assetsText) {
                        viewModel.selectedSearchType.value = selectedSearchType
                        searchType = BaseMapActivity.SEARCH_TYPE.ASSET_SEARCH
                        if (mapScreenModel.searchQuery.isNotEmpty()) {
                            runAssetSearch(mapScreenModel.searchQuery)
                        }
                    } else if (selectedSearchType == addressText) {
                        viewModel.selectedSearchType.value = selectedSearchType
                        searchType = BaseMapActivity.SEARCH_TYPE.ADDRESS_SEARCH
                        if (mapScreenModel.searchQuery.isNotEmpty()) {
                            startAddressSearchTask(mapScreenModel.searchQuery)
                        }
                    }
                }
            )
        }
    }


    private fun releaseResources() {
    }


    /**
     * Clears the view click listeners, the overflow menu, the basemap and the stream listener
     * before the base class tears down.
     */
    override fun onDestroy() {
        findViewById<View>(R.id.map_basemap).setOnClickListener(null)
        findViewById<View>(R.id.map_coordinates).setOnClickListener(null)
        gpsPositionMetaData = null
        DialogHelper.clearOverflowMenu(this)
        releaseResources()
        this.clearBasemap()
        gpsStreamListener = null
        super.onDestroy()
    }


    /**
     * Returns null while streaming, when no form definition is loaded, or when digitization is
     * disabled. In drawing mode the text depends on whether a point or a shape is expected; in
     * search-only mode text is returned only while no points exist. For example, search-only with
     * POLYLINE and no points gives the start-drawing-boundary text.
     */
    protected open fun getInstructionText(): String? {
        if (!isStreaming) {
            formDefinition?.let {
                if (!it.isDisableDigitization) {
                    if (!isSearchOnlySelection()) {
                        return if (GeometryType.POINT == mapScreenModel.drawingMode) {
                            getString(R.string.map_select_point, featureDescription)
                        } else {
                            getString(R.string.map_start_drawing, featureDescription)
                        }
                    } else if(mapScreenModel.drawingPoints.isNullOrEmpty()) {
                        return if (mapScreenModel.drawingMode == GeometryType.POINT) getString(R.string.map_tap_to_search) else getString(
                            R.string.map_start_drawing_boundary
                        )
                    }
                }
            }
        }
        return null
    }


    /**
     * Get the layers to be used for web services search.
     *
     * @return the visible, searchable and loaded layers, or all map layers when [visible] is false.
     */
    override fun getSelectedLayers(visible: Boolean): Map<MapLayerSelection, FeatureLayer>? {
        // With visible true, builds a new map with only the online asset layers that are visible,
        // searchable and LOADED; visible, searchable layers in any other load status are logged
        // and skipped. If onlineAssetLayers is null, the result is an empty map for visible true
        // and null for visible false.
        return if (visible) {

            val visibleLayers = HashMap<MapLayerSelection, FeatureLayer>()
            mapScreenModel.onlineAssetLayers?.forEach { (mapLayerSelection, layer) ->
                if (layer.isVisible && mapLayerSelection.isSearchable) {
                    if (layer.loadStatus == LoadStatus.LOADED) {
                        visibleLayers[mapLayerSelection] = layer
                    } else {
                        AppLog.logError("Not searching for online layer as it is not in Loaded status: ${mapLayerSelection.mapLayer}")
                    }
                }
            }
            visibleLayers

        } else {
            // Pass the entire map layers collection.
            mapScreenModel.onlineAssetLayers
        }
    }

    /**
     * True only when the screen is search-only and the drawing mode is POINT; in that case a tap
     * identifies features at once.
     */
    protected open fun isPointSelection() =
        isSearchOnlySelection() && mapScreenModel.drawingMode == GeometryType.POINT

    /**
     * Keeps the default map gestures but stops auto-pan on manual zoom or fling and guards touch
     * handling against exceptions thrown by the map library.
     */
    private inner class MyTouchListener :
        DefaultMapViewOnTouchListener(this@MapDrawingActivity, mapView) {
        /**
         * Any pinch zoom turns off location auto-pan before the default zoom runs.
         */
        override fun onScale(detector: ScaleGestureDetector): Boolean {
            disableAutoPan()
            return super.onScale(detector)
        }

        override fun onFling(
            e1: MotionEvent?,
            e2: MotionEvent,
            distanceX: Float,
            distanceY: Float
        ): Boolean {
            // A fling also turns off auto-pan, so the map stops following the location once the
            // user pans.
            disableAutoPan()
            return super.onFling(e1, e2, distanceX, distanceY)
        }

        // Rotation is disabled while drawing.
        override fun onRotate(event: MotionEvent, rotationAngle: Double): Boolean {
            return false
        }

        /**
         * Exceptions from the library's touch handling are caught: a NullPointerException is
         * logged as an error and any other exception as fatal. In both cases the method returns
         * false, so the event counts as not consumed.
         */
        override fun onTouch(view: View, motionEvent: MotionEvent?): Boolean {
            if (null == motionEvent) {
                return false
            }

            var exhibitedBehavior = false
            try {
                exhibitedBehavior = super.onTouch(view, motionEvent)
            } catch (ex: NullPointerException) {
                AppLog.logErrorWithException(
                    "ESRI leaked NullPointerException, ignoring: ${ex.message}",
                    ex
                )
            } catch (ex: Exception) {
                AppLog.logFatalWithException(
                    "MapDrawingActivity MyTouchListener.onTouch(): ESRI leaked Exception: ${ex.message}",
                    ex
                )
            }

            return exhibitedBehavior
        }
        /**
         * Turns a tap into a drawn position. In point selection it also identifies features under
         * the tapped point.
         */
        override fun onSingleTapConfirmed(motionEvent: MotionEvent): Boolean {
            // Cleared because a hand-placed point has no GPS metadata, so a stale fix is not
            // returned with it.
            gpsPositionMetaData = null
            formDefinition?.let {
                // When the form disables digitization, the tap only shows a toast and returns
                // false without drawing.
                if (it.isDisableDigitization) {
                    Platform.getInstance<Platform>().showToastText(
                        Platform.getInstance<Platform>().getFormattedStringById(
                            R.string.map_select_point_digitization_disabled, featureDescription
                        ), Toast.LENGTH_SHORT
                    )
                    return false
                }
            }

            // While a search panel is shown only point selection handles taps.
            if (isSearchOnlySelection()) {
                // While the search type group or the result list is visible in search-only mode,
                // taps are ignored unless this is point selection.
                if (searchTypeComposeView?.isVisible == true ||
                    (expandableListComposeView != null && expandableListComposeView?.isVisible == true)
                ) {
                    if (!isPointSelection()) {
                        return false
                    }
                }
            }


            // Get the screen position of the tap
            val screenPoint = android.graphics.Point(
                motionEvent.x.toInt(),
                motionEvent.y.toInt()
            )

            // Convert from screen to location coordinates
            val mapPoint = mapView.screenToLocation(screenPoint)

            // The tap is converted to a map point and wrapped with the map's current spatial
            // reference.
            val geometry = AndroidMapGeometry(
                GeometryConverter.toPoint(mapPoint),
                GeometryConverter.toSpatialReference(mapView.spatialReference)
            )

            // An IllegalArgumentException from the constructor means an invalid point: the user
            // sees a dialog and nothing is drawn.
            val positionMetaData = try {
                UnityPositionMetaData(geometry)
            } catch (ex: IllegalArgumentException) {
                AppLog.logErrorWithException("Invalid point selected: ${ex.message}", ex)
                DialogHelper.showMessageDialog(
                    this@MapDrawingActivity, getString(R.string.er_invalid_point_title), getString(
                        R.string.er_invalid_point
                    )
                )
                null
            }

            positionMetaData?.let { showPositionOnOverlay(mapScreenModel.drawingGraphicsOverlay, it) }

            // The search uses geometry rather than positionMetaData, so point selection still
            // identifies features even when the tapped position was rejected above.
            if (isPointSelection()) {
                toSearchGeometry(geometry)?.let {
                    identifyFeatures(it, false)
                }
            }

            // Every tap that passes the digitization and panel checks is reported as handled.
            return true
        }
    }

    /**
     * Returns a fresh GpsLocationCallback for the base class each time it asks.
     */
    override fun createLocationCallback(): GpsLocationCallback {
        return GpsLocationCallback()
    }

    /**
     * When a query finishes, the tick state is refreshed before the base handling and a toast
     * reports the number of selected features. For example, three result items give the
     * assets-selected text formatted with 3; an empty or null result shows no toast.
     */
    override fun createMapQueryTaskManager(): MapQueryTaskManager {
        return object : MapQueryTaskManager("map query - drawing screen") {
            override fun onComplete(result: MapQueryTaskResult?) {
                this@MapDrawingActivity.updateNavTickState()
                super.onComplete(result)
                if (!result?.featureListItems.isNullOrEmpty()) {
                    val msg = getStringFormatted(
                        R.string.map_assets_selected,
                        result?.featureListItems?.size ?: 0
                    )
                    Toast.makeText(this@MapDrawingActivity, msg, Toast.LENGTH_SHORT).show()
                }
            }


        }
    }

    /**
     * Gathers the checked search results into asset summaries and puts them in the Store under
     * ASSETS_SUMMARY_NEW rather than in the intent. The result intent carries only the drawing
     * points and the attribute name, and then the activity finishes.
     */
    override fun onAssetSelectionHook() {
        val summaries = ArrayList<FeatureListItem>()
        mapScreenModel.searchResults?.forEach {
            if (it.isChecked) {
                summaries.add(it)
            }
        }
        val assetsSummaries = AssetSummary.createAssetSummaries(summaries)
        Store.getInstance().put(Store.Key.ASSETS_SUMMARY_NEW, assetsSummaries)
        val resultIntent = Intent()
        resultIntent.putExtra(
            "EXTRA_DRAW_GEOMETRY_RESULT_POINTS",
            mapScreenModel.drawingPoints
        )
        val resultData = intent.extras
        resultIntent.putExtra("EXTRA_ATTRIBUTE_NAME", resultData?.getString("EXTRA_ATTRIBUTE_NAME"))
        setResult(RESULT_OK, resultIntent)
        finish()
    }

    /**
     * Closes the drawing. The current points become a geometry of the drawing mode in the WGS84
     * reference and are simplified; unless isSearching is true, the shape must lie inside the
     * basemap boundary. A result is set only when the created geometry is an AndroidMapGeometry,
     * while GPS capture is stopped and the activity finishes on every path except the out-of-range
     * dialog.
     */
    open fun onSearchStateChangedHook(isSearching: Boolean) {
        // Create the geometry from the current points
        val factory = GisFeatureLookup.getInstance<Any, Any, Any>()
        val geometryType = GeometryConverter.toEsriGeometryType(
            mapScreenModel.drawingMode
        )
        val pointInput = mapScreenModel.drawingPoints
        val spatialReference = LocationFormatter.wgs84Reference

        // Get the drawn geometry.
        val drawnGeometry = factory.createGeometry(
            geometryType,
            pointInput,
            false,
            spatialReference
        )
        (drawnGeometry as? AndroidMapGeometry)?.let { androidGeometry ->
            val geometry =
                AndroidMapGeometry(
                    GeometryEngine.simplify(
                        androidGeometry.resolveGeometry()
                    ),
                    GeometryConverter.toArcGisSpatialReference(spatialReference)
                )

            // Test for the geometry being within the map boundary.
            if (!isSearching) {
                // With no basemap boundary the check is skipped. A shape outside the boundary
                // shows a confirm dialog and returns without finishing; confirming calls this
                // method again with true, which bypasses the check.
                mapManager.basemapBoundary?.let { mapBoundary ->
                    if (!GisFeatureLookup.getInstance<Any, Any, Any>()
                            .geometryContains(mapBoundary, geometry)
                    ) {
                        AppLog.logError("Selected geometry $geometry lies outside the map boundary")
                        DialogHelper.showDialogFragment(
                            this,
                            "DIALOG_TAG_GEOMETRY_OUT_OF_RANGE_CONFIRM",
                            getStringResource(R.string.er_out_of_range_title),
                            getStringResource(R.string.er_out_of_range_geometry_confirm),
                            false,
                            null,
                            true,
                            null,
                            false
                        )
                        return
                    }
                }
            }
            // Returns the attribute extra unchanged, the simplified geometry, the last GPS
            // metadata (null after a tap) and the raw drawing points.
            val returnIntent = Intent()
            returnIntent.putExtra(
                "EXTRA_DRAW_GEOMETRY_ATTRIBUTE",
                intent.getSerializableExtra("EXTRA_DRAW_GEOMETRY_ATTRIBUTE")
            )
            returnIntent.putExtra("EXTRA_DRAW_GEOMETRY_RESULT", geometry)
            returnIntent.putExtra("EXTRA_GPS_LOCATION_RESULT", gpsPositionMetaData)
            returnIntent.putExtra(
                "EXTRA_DRAW_GEOMETRY_RESULT_POINTS",
                mapScreenModel.drawingPoints
            )
            setResult(RESULT_OK, returnIntent)
        }

        // Capture is stopped before finishing, so streaming does not continue after the screen
        // closes.
        GlobalLocationListener.findInstance(false).stopGpsCapture()

        finish()
    }

    /**
     * Does nothing when the activity is already finishing. Otherwise it attaches the touch
     * listener and buttons, shows the instruction toast, and only then registers the stream
     * listener and sets streamListenerReady before refreshing the tick state and graphics.
     */
    override fun onMapInitialised() {
        if (!isFinishing) {

            mapView.setOnTouchListener(MyTouchListener())

            createNavOverflow(this)

            // Show the streaming button if supported.
            if (GeometryType.POLYLINE == mapScreenModel.drawingMode || GeometryType.POLYGON == mapScreenModel.drawingMode) {
                // The stream button is set up only for polylines and polygons, and it stays hidden
                // in search-only mode.
                val streamingBtn = findViewById<FloatingActionButton>(R.id.map_stream_coordinates)
                streamingBtn.visibility = if (isSearchOnlySelection()) View.GONE else View.VISIBLE
                streamingBtn.setOnClickListener { view -> onStreamClick(this, view) }
            }

            // Show the coordinates button in all cases.
            findViewById<View>(R.id.map_coordinates)?.apply {
                visibility = View.VISIBLE
                setOnClickListener { view -> onCoordinatesClick(this@MapDrawingActivity, view) }
            }

            findViewById<View>(R.id.clear_geometry)?.apply {
                visibility = View.VISIBLE
                // A long click clears the whole drawing and consumes the event, so the
                // single-click handler (remove last point) does not also fire.
                setOnLongClickListener { view -> onClearGeometryLongClick(this@MapDrawingActivity, view) }
                setOnClickListener { view -> onClearGeometryClick(this@MapDrawingActivity, view) }
            }

            // Show the instruction text if there is any.
            getInstructionText()?.let { text ->
                Toast.makeText(
                    this,
                    text,
                    Toast.LENGTH_LONG
                ).show()
            }

            // The untyped field is cast to the typed listener that addGpsStreamListener takes.
            GlobalLocationListener.findInstance(false)
                .addGpsStreamListener(gpsStreamListener as? GpsStreamListener<UnityPositionMetaData>)
            // From now on onResume may re-register the listener and redraw.
            streamListenerReady = true
            super.onMapInitialised()
            this.updateNavTickState()
            this.redrawGraphics(mapScreenModel.drawingGraphicsOverlay)
        }
    }

    /**
     * The companion helper updates the bottom sheet and action items, and running it on the UI
     * thread lets callers on any thread use this method.
     */
    override fun refreshListOnUi() {
        runOnUiThread { updateNavBarState(this) }
    }

    /**
     * Perform the choose asset search using the selected geometry.
     */
    open fun startSearch() {
        // The minimum number of points for the drawing mode comes from MapUtils. Enough points
        // give a shape in the map's spatial reference, and exactly one point gives a point search
        // geometry. A null geometry with points present shows a not-enough-points toast, and an
        // empty drawing opens text search. For example, with a minimum of three, two points lead
        // to the toast.
        val minPointsForPolygon = MapUtils.getGeometryDimension(
            mapScreenModel.drawingMode
        )
        // If we have enough points
        val minPointsCheck =
            mapScreenModel.drawingPoints?.size?.let { it >= minPointsForPolygon } ?: false

        var drawnGeometry: MapGeometry? = null
        if (minPointsCheck) {
            // Create a new geometry from the current drawing points.
            val factory = GisFeatureLookup.getInstance<Any, Any, Any>()
            val geometryType = GeometryConverter.toEsriGeometryType(mapScreenModel.drawingMode)
            val pointInput = mapScreenModel.drawingPoints
            val spatialReference = GeometryConverter.toSpatialReference(
                mapView.spatialReference
            )

            val geometry = factory.createGeometry(
                geometryType,
                pointInput,
                false,
                spatialReference
            )

            // If createGeometry returns null, drawnGeometry stays null and the flow falls through
            // to the else branches below.
            drawnGeometry = geometry?.let {
                // the points' own reference (the map's), as the single point below
                AndroidMapGeometry(it.geometry, spatialReference)
            }
        } else if (mapScreenModel.drawingPoints?.size == 1) {
            val factory = GisFeatureLookup.getInstance<Any, Any, Any>()
            val geometryType = GeometryConverter.toEsriGeometryType(GeometryType.POINT)
            val pointInput = mapScreenModel.drawingPoints
            val spatialReference = GeometryConverter.toSpatialReference(
                mapView.spatialReference
            )

            val geometry = factory.createGeometry(
                geometryType,
                pointInput,
                false,
                spatialReference
            )
            // A single point is widened into a search geometry by toSearchGeometry before the
            // identify runs.
            drawnGeometry = toSearchGeometry(
                AndroidMapGeometry(
                    geometry.geometry,
                    GeometryConverter.toSpatialReference(mapView.spatialReference)
                )
            )
        }

        // After an identify starts, the search type goes back to assets and the radio group is
        // hidden.
        if (drawnGeometry != null) {
            identifyFeatures(drawnGeometry, false)
            viewModel.selectedSearchType.value = getStringResource(R.string.ws_data_type_asset)
            searchTypeComposeView?.visibility = View.GONE // Hide the search type radio group.
        } else {
            val points = mapScreenModel.drawingPoints
            // With no points drawn, the search falls back to a text search: earlier results are
            // cleared, the action-mode search view opens expanded and the search type group is
            // shown.
            if (points.isNullOrEmpty()) {
                // trigger search action mode & trigger layer search:
                mapScreenModel.searchResults?.clear()
                startSelectionActionMode()
                val searchView = actionMode?.menu?.findItem(R.id.action_search)?.actionView as? SearchView
                searchView?.isIconified = false
                createSearchTypeRadioGroup()
            } else {
                Toast.makeText(
                    this@MapDrawingActivity,
                    getStringResource(R.string.map_not_enough_points_select),
                    Toast.LENGTH_LONG
                ).show()
            }
        }
    }

    /**
     * Asks before discarding only when the drawing has changed, no capture is running and the
     * screen is not search-only. The confirm event then finishes the activity.
     */
    override fun onBackPressed() {
        if (modified && !isStreaming && !isSearchOnlySelection() && modified) {
            DialogHelper.showDialogFragment(
                this,
                "DIALOG_TAG_CONFIRM_DISCARD_GEOMETRY",
                getStringResource(R.string.er_confirm_discard_geometry_title),
                getStringResource(R.string.er_confirm_discard_geometry),
                false,
                null,
                true,
                null,
                false
            )
            return
        }
        super.onBackPressed()
    }

    /**
     * Confirming the out-of-range dialog runs the close flow again without the boundary check, and
     * confirming the discard dialog finishes without setting a result here. The base handler runs
     * after either case.
     */
    override fun onConfirmGenericDialog(event: ConfirmDialogEvent<*>) {
        when (event.tag) {
            "DIALOG_TAG_GEOMETRY_OUT_OF_RANGE_CONFIRM" -> {
                // they hit ok on the geometry out of range so go through the searching flow
                onSearchStateChangedHook(true)
            }
            "DIALOG_TAG_CONFIRM_DISCARD_GEOMETRY" -> {
                finish()
            }
        }
        super.onConfirmGenericDialog(event)
    }

    /**
     * Delivered through the event bus. Only a cancelled force-collect dialog is handled, and it
     * removes the last point.
     */
    @Subscribe
    override fun onCancelGenericDialog(event: GenericDialogCancelEvent<*>) {
        when (event.tag) {
            "DIALOG_TAG_FORCE_COLLECT_POSITION" -> {
                resetDrawing()
            }
        }
    }

    /**
     * A long press on Back clears open search results and then leaves through the base class's
     * back handling, skipping this class's discard confirmation.
     */
    override fun onKeyLongPress(keyCode: Int, event: KeyEvent?): Boolean {
        // Called when the Back button is long depressed.
        when (keyCode) {
            KeyEvent.KEYCODE_BACK -> {
                if (expandableListComposeView?.isVisible == true) {
                    mapScreenModel.searchResults?.clear()
                    viewModel.clearResults()
                    refreshListOnUi()
                }
                super.onBackPressed()
                return true
            }
        }
        return super.onKeyLongPress(keyCode, event)
    }

    /**
     * Removing the listener on pause means streamed points are not applied while the activity is
     * in the background.
     */
    override fun onPause() {
        GlobalLocationListener.findInstance(false).removeGpsStreamListener(gpsStreamListener)
        super.onPause()
    }

    /**
     * Runs after onCreate, so the saved drawing points replace the ones read from the Store, and
     * isStreaming is read again from the live capture state.
     */
    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        val locationListener = GlobalLocationListener.findInstance(false)
        this.isStreaming = locationListener.isGpsCapturing
        mapScreenModel.drawingPoints =
            savedInstanceState.getSerializable("ICICLE_DRAWING_POINTS") as ArrayList<UnityPositionMetaData>?
    }

    /**
     * The listener is removed before it is added, so repeated resumes leave a single registration.
     * This step is skipped until the map has initialised. In search-only mode with no points, the
     * toolbar shows the attribute description or the add-assets text.
     */
    override fun onResume() {
        super.onResume()
        if (streamListenerReady) {
            val locationListener = GlobalLocationListener.findInstance(false)
            locationListener.removeGpsStreamListener(gpsStreamListener)
            locationListener.addGpsStreamListener(gpsStreamListener as? GpsStreamListener<UnityPositionMetaData>)
            redrawGraphics(mapScreenModel.drawingGraphicsOverlay)
        }
        if (isSearchOnlySelection()) {
            if (mapScreenModel.drawingPoints.isNullOrEmpty()) {
                attributeDefinition?.let {
                    val searchTitle =
                        AppUiHelper.getInstance().describeAttribute(it)
                    showStatusMessage(true, searchTitle)
                } ?: run {
                    showStatusMessage(true, getStringResource(R.string.add_assets))
                }
            }
        }
        viewModel.hasUnsyncedData.value = State.getSession().hasPendingChanges()
    }

    /**
     * Saves the drawing points so they survive recreation; the list must be Serializable for the
     * bundle.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        outState.putSerializable("ICICLE_DRAWING_POINTS", mapScreenModel.drawingPoints)
        super.onSaveInstanceState(outState)
    }

    /**
     * Shows the search and overflow actions and sets the toolbar title to entity; a null entity is
     * passed through to setToolBarTitle.
     */
    protected fun showStatusMessage(
        selected: Boolean,
        entity: String?
    ) {
        viewModel.setActionItems(
            TickState.UncheckedState,
            TickState.CheckedState
        )

        baseViewModel.setToolBarTitle(entity)
    }

    /**
     * The unsynced-data indicator is refreshed before the base class handles the sync result.
     */
    override fun refresh(
        userId: Long,
        result: SimpleTaskResult?,
        summary: SyncSummary?,
        isBackground: Boolean
    ) {
        viewModel.hasUnsyncedData.value = State.getSession().hasPendingChanges()
        super.refresh(userId, result, summary, isBackground)
    }

    /**
     * Stopping a capture only stops the listener and keeps the points already drawn. Starting one
     * passes a copy of the current non-null points as the seed, so the capture continues the
     * existing shape with the attribute's column name.
     */
    protected fun toggleStreaming() {
        if (isStreaming) {
            isStreaming = false
            val locationListener = GlobalLocationListener.findInstance(true)
            locationListener.stopGpsCapture()
        } else {
            isStreaming = true
            val attribute =
                intent.getSerializableExtra("EXTRA_DRAW_GEOMETRY_ATTRIBUTE") as AttributeDefinition?
            val columnName = attribute?.columnName
            val startPoints = ArrayList(
                mapScreenModel.drawingPoints?.filterNotNull() ?: emptyList()
            )

            val locationListener = GlobalLocationListener.findInstance(true)
            locationListener.startCapture(
                GeometryConverter.toEsriGeometryType(mapScreenModel.drawingMode),
                columnName,
                startPoints
            )
        }
        updateStreamButton(isStreaming)
    }

    /**
     * The map status counts are shown only in plain drawing mode, not in selection or search-only
     * mode.
     */
    override fun setWorkOrderCounts(
        workOrderCount: Int,
        priorityWorkOrderCount: Int,
        priorityWorkOrderColour: Int,
        rtuWorkOrderCount: Int
    ) {
        if (!isSelectionMode() && !isSearchOnlySelection()) {
            this.updateMapStatus(workOrderCount, priorityWorkOrderCount, priorityWorkOrderColour, rtuWorkOrderCount)
        }
    }

    /**
     * Does not open the incoming intent here; it returns it to the caller wrapped with a
     * confirm-close flag and finishes, leaving the caller to act on it.
     */
    override fun handleIntent(intent: Intent?): Boolean {
        val returnIntent = Intent()
        returnIntent.putExtra("EXTRA_CONFIRM_CLOSE", true)
        returnIntent.putExtra("EXTRA_TARGET_INTENT", intent)
        setResult(RESULT_OK, returnIntent)
        finish()
        return true
    }

    /**
     * After the action mode ends, the search type group is hidden and the tick is offered only
     * when a layer is visible.
     */
    override fun resetActionMode() {
        super.resetActionMode()
        setSearchTypeVisible(false)
        if (mapScreenModel.isLayerVisible()) {
            viewModel.setActionItems(
                TickState.Tick(true),
                TickState.CheckedState
            )
        } else {
            viewModel.setActionItems(
                TickState.UncheckedState,
                TickState.CheckedState
            )
        }
    }

    /**
     * Every position drawn through this override marks the drawing as modified.
     */
    override fun showPositionOnOverlay(overlay: GraphicsOverlay?, positionMetaData: UnityPositionMetaData?) {
        modified = true
        super.showPositionOnOverlay(overlay, positionMetaData)
    }

    /**
     * Only stores the flag; isSearchOnlySelection also counts selection mode.
     */
    override fun setSearchOnlySelection(searchOnly: Boolean) {
        mapScreenModel.isSearchOnly = searchOnly
    }

    override fun isSearchOnlySelection(): Boolean {
        return mapScreenModel.isSearchOnly || isSelectionMode()
    }

    /**
     * Update the stream button icon to show the state of the streaming.
     *
     * @param isStreamingNow - the current streaming state.
     */
    private fun updateStreamButton(isStreamingNow: Boolean) {
        // Polygons and polylines each have their own pair of stream icons. For any other mode the
        // icon is left as is and only the selected state changes. Nothing happens if the layout
        // has no stream button.
        findViewById<FloatingActionButton>(R.id.map_stream_coordinates)?.let {
            if (mapScreenModel.drawingMode == GeometryType.POLYGON) {
                if (isStreamingNow) {
                    it.setImageResource(R.drawable.ic_btn_capture_polygon_stream_active)
                } else {
                    it.setImageResource(R.drawable.ic_btn_capture_polygon_stream)
                }
            } else if (mapScreenModel.drawingMode == GeometryType.POLYLINE) {
                if (isStreamingNow) {
                    it.setImageResource(R.drawable.ic_btn_gps_stream_active)
                } else {
                    it.setImageResource(R.drawable.ic_btn_gps_stream)
                }
            }
            it.isSelected = isStreamingNow
        }
    }


    /**
     * overflowItems is a single static list shared by every instance, cleared and refilled by
     * createNavOverflow and read through getOverflowItems by onActionSelected.
     */
    companion object {
        private val overflowItems = mutableListOf<OverflowListItem>()

        /**
         * Rebuilds the shared list in a fixed order: centre on me, full extent, location status
         * when the positioning config supports it, then the common items. The finished list is
         * then attached to the activity's overflow menu.
         */
        private fun createNavOverflow(activity: FragmentActivity) {
            getOverflowItems().clear()
            getOverflowItems().add(
                OverflowButtonItem(
                    R.drawable.ic_action_center_map_on_me_grey,
                    null,
                    getStringResource(R.string.centre_on_me),
                    object : OverflowListItemClickListener<MapDrawingActivity> {
                        override fun onItemClick(activity: MapDrawingActivity?, view: View?) {
                            if (activity != null) {
                                // When the online basemap cannot be used, both the centre and
                                // full-extent items show an offline dialog with the basemap label
                                // (empty if there is none) and do nothing else.
                                if (!activity.canUseOnlineBasemap()) {
                                    val title = getStringResource(R.string.er_no_network_title)
                                    val label = activity.mapScreenModel.baseMapLayer?.label ?: ""
                                    DialogHelper.showMessageDialog(
                                        activity,
                                        title,
                                        getStringFormatted(R.string.er_map_basemap_offline, label)
                                    )
                                    return
                                }
                                // Location display is turned on before auto-pan is toggled.
                                activity.mapManager.enableLocationDisplay()
                                activity.toggleLocationAutoPan()
                            }
                        }
                    }
                )
            )
            getOverflowItems().add(
                OverflowButtonItem(
                    R.drawable.ic_action_map_full_extent_grey,
                    null,
                    getStringResource(R.string.map_full_extent),
                    object : OverflowListItemClickListener<MapDrawingActivity> {
                        override fun onItemClick(activity: MapDrawingActivity?, view: View?) {
                            if (activity != null) {
                                if (!activity.canUseOnlineBasemap()) {
                                    val title = getStringResource(R.string.er_no_network_title)
                                    val label = activity.mapScreenModel.baseMapLayer?.label ?: ""
                                    DialogHelper.showMessageDialog(
                                        activity,
                                        title,
                                        getStringFormatted(R.string.er_map_basemap_offline, label)
                                    )
                                    return
                                }
                                activity.showFullExtent()
                            }
                        }
                    }
                )
            )
            val config = PositioningConfigUtils.getInstance().positioningConfig
            // The location status item is added only for TPSDK or TMM positioning configs, and it
            // holds the config read when the list was built.
            if (config != null && config.isTpsdkOrTMMPositioningConfig) {
                getOverflowItems().add(
                    OverflowButtonItem(
                        R.drawable.ic_action_gps_status_grey,
                        null,
                        getStringResource(R.string.location_status)
                    ) { activity, view -> showLocationStatus(config, activity, view) }
                )
            }
            getOverflowItems().addAll(BaseFragmentActivity.createCommonNavOverflowItems(activity))
            DialogHelper.setupOverflowMenu(activity, getOverflowItems())
        }

        // Menu item methods for Base Map Picker.
        private fun onBasemapClick(activity: MapDrawingActivity, view: View) {
            activity.showBasemapPicker()
        }

        /**
         * Opens the location status screen that matches the positioning config.
         *
         * @param positioningConfig - current positioning config
         * @param activity - current Activity using it
         * @param view - the clicked view
         */
        private fun showLocationStatus(
            positioningConfig: PositioningConfig,
            activity: Activity?,
            view: View?
        ) {
            // A TMM config opens its own status screen; any other supported config opens the
            // status activity with the settings-screen flag. No activity is started when activity
            // is null.
            val intent = if (positioningConfig.isTMMPositioningConfig) {
                Intent(activity, TMMLocationStatusScreen::class.java)
            } else {
                Intent(activity, StatusActivity::class.java).apply {
                    putExtra("EXTRA_SETTINGS_SCREEN", true)
                }
            }

            activity?.startActivity(intent)
        }

        private fun onCoordinatesClick(activity: MapDrawingActivity, view: View) {
            activity.addCurrentLocationPoint()
        }

        private fun onStreamClick(activity: MapDrawingActivity, view: View) {
            activity.toggleStreaming()
        }

        private fun onClearGeometryClick(activity: MapDrawingActivity, view: View) {
            // A single click removes only the last point.
            activity.mapScreenModel.drawingGraphicsOverlay?.let { activity.removeLastPoint(it, false) }
        }

        private fun onClearGeometryLongClick(activity: MapDrawingActivity, view: View): Boolean {
            // A null point list leaves everything unchanged, but the long click is still consumed.
            if (activity.mapScreenModel.drawingPoints != null) {
                activity.mapScreenModel.drawingPoints?.clear()
                activity.redrawGraphics(activity.mapScreenModel.drawingGraphicsOverlay)
                activity.updateNavTickState()
                activity.updateSearchPrompt()
                // While streaming, the captured points are cleared too; otherwise the next stream
                // update, which replaces the whole drawing, would bring them back.
                if (activity.isStreaming) {
                    GlobalLocationListener.findInstance(false).clearCapturedPoints()
                }
            }
            return true
        }

        /**
         * Refreshes the bottom sheet first. With the result list open it shows the tick and
         * overflow items; in search-only mode the tick appears only when a layer is visible; in
         * any other state the action items are left unchanged.
         */
        private fun updateNavBarState(activity: MapDrawingActivity) {
            activity.updateBottomSheet(activity.isSearchOnlySelection())
            with(activity) {
                if (expandableListComposeView?.isVisible == true) {
                    viewModel.setActionItems(
                        TickState.Tick(false),
                        TickState.CheckedState
                    )
                } else if (isSearchOnlySelection()) {
                    if (activity.mapScreenModel.isLayerVisible()) {
                        viewModel.setActionItems(
                            TickState.Tick(true),
                            TickState.CheckedState
                        )
                    } else {
                        viewModel.setActionItems(
                            TickState.UncheckedState,
                            TickState.CheckedState
                        )
                    }
                }
            }
        }

        /**
         * Returns the shared mutable list itself, so callers change the same items the overflow
         * menu uses.
         */
        fun getOverflowItems(): MutableList<OverflowListItem> = overflowItems

    }
}
