/*
 * Runs a map screen that adds compass guidance toward a destination taken from the launching
 * intent, point-by-point distance measuring, box selection of features and breadcrumb drawing on
 * top of the base map activity. Location updates reach DestinationLocationCallback, which works
 * out the distance, the north/south and east/west parts and the bearing to the destination. Sensor
 * events reach CompassSensorListener on a dedicated HandlerThread, which turns them into a heading
 * from true north. Both post their results to the UI thread, which redraws the compass pane. The
 * sensor thread and listener are shared between the UI thread and that sensor thread under
 * compassLock. onResume restarts sensors when the pane is visible and onPause stops them.
 */
package com.welvavex.unity.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.location.Location
import android.os.Bundle
import android.os.Handler
import android.os.HandlerThread
import android.util.Log
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.core.graphics.toColorInt
import androidx.fragment.app.FragmentActivity

import com.esri.arcgisruntime.geometry.Envelope
import com.esri.arcgisruntime.geometry.GeometryType
import com.esri.arcgisruntime.geometry.Point
import com.esri.arcgisruntime.mapping.view.DefaultMapViewOnTouchListener
import com.esri.arcgisruntime.mapping.view.Graphic
import com.esri.arcgisruntime.mapping.view.LocationDisplay
import com.esri.arcgisruntime.symbology.SimpleFillSymbol
import com.esri.arcgisruntime.symbology.SimpleLineSymbol
import com.esri.arcgisruntime.symbology.SimpleMarkerSymbol
import com.brasario.px.mobile.BrasarioPX
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.welvavex.common.Platform
import com.welvavex.common.location.PositioningConfigUtils
import com.welvavex.common.model.location.BasePositionMetaData
import com.welvavex.common.model.location.PositioningConfig
import com.welvavex.common.util.AppLog
import com.welvavex.tpsdk.ui.StatusActivity
import com.welvavex.unity.App
import com.welvavex.unity.R
import com.welvavex.unity.State
import com.welvavex.unity.data.AndroidMapGeometry
import com.welvavex.unity.data.FormDefinitionStore
import com.welvavex.unity.data.FeatureDetailItem
import com.welvavex.unity.data.FeatureListItem
import com.welvavex.unity.data.MapGeometry
import com.welvavex.unity.data.MapPoint
import com.welvavex.unity.db.SyncSummary
import com.welvavex.unity.db.work.DomainItem
import com.welvavex.unity.db.work.DomainItemUtil
import com.welvavex.unity.location.BreadcrumbLocationBridge
import com.welvavex.unity.location.CompassHelper
import com.welvavex.unity.location.GlobalLocationListener
import com.welvavex.unity.location.LocationFormatter
import com.welvavex.unity.location.MapNavigation
import com.welvavex.unity.map.GeometryConverter
import com.welvavex.unity.map.GisFeatureLookup
import com.welvavex.unity.map.MapUtils
import com.welvavex.unity.model.common.DomainItemClassification
import com.welvavex.unity.model.common.UnityPositionMetaData
import com.welvavex.unity.ui.compose.composables.TickState
import com.welvavex.unity.ui.compose.composables.ToolBarTitleData
import com.welvavex.unity.ui.compose.composables.ToolBarComposable
import com.welvavex.unity.ui.rtu.SerialNumberActivity
import com.welvavex.unity.ui.settings.locationstatus.TMMLocationStatusScreen
import com.welvavex.unity.ui.sync.DebouncedClickListener
import com.welvavex.unity.util.getString2
import com.welvavex.unity.util.getStringFormatted
import com.welvavex.util.android.task.SimpleTaskResult
import com.welvavex.util.arcgis.GeodatabaseCache

/**
 * Implements BreadcrumbLocationBridge.PositionCallback so onPosition receives positions while this
 * instance is registered as the bridge's callback in onResume. onDestroy unregisters it only if
 * the bridge still points here.
 */
open class MapActivity : BaseMapActivity(), BreadcrumbLocationBridge.PositionCallback {
    companion object {
        /**
         * Shared by every MapActivity instance: onCreate pushes the activity and onDestroy removes
         * it. The limit is worked out once, when the companion is initialised, from
         * computeMaxScreens.
         */
        private val lifecycleHelper = MapViewStack<MapActivity>(computeMaxScreens())

        /**
         * The static helpers in this companion take the activity as a parameter so the inner
         * listener classes and click lambdas can reach its private members and views through one
         * entry point.
         */
        @JvmStatic
        fun clearDistanceDisplay(mapActivity: MapActivity) = mapActivity.resetDistanceDisplay()

        /**
         * Can return null after stopCompassListening or after a failed sensor registration, so
         * callers check for null before each use.
         */
        @JvmStatic
        private fun getCompassEventListener(mapActivity: MapActivity): CompassSensorListener? = mapActivity.compassEventListener

        /**
         * Null when the intent carried no selected geometry. Both compass callbacks treat null as
         * "nothing to guide to" and return early.
         */
        @JvmStatic
        fun getDestinationLocation(mapActivity: MapActivity): Location? = mapActivity.destinationLocation

        /**
         * True while the user is drawing a selection box. MapTouchListener checks it on each touch
         * event to decide between drawing a box and normal map gestures.
         */
        @JvmStatic
        fun isFeatureSelectionMode(mapActivity: MapActivity): Boolean = mapActivity.featureSelectionMode

        /**
         * Returns the display rotation read in onCreate. The sensor listener passes it to
         * CompassHelper.computeOrientation so the heading matches the screen orientation.
         */
        @JvmStatic
        fun getScreenRotation(mapActivity: MapActivity): Int = mapActivity.screenRotation

        /**
         * Builds a new title object from the view model's current toolbar title on each call, so
         * the toolbar composable picks up later title changes when it is composed again.
         */
        @JvmStatic
        fun getToolBarState(mapActivity: MapActivity): ToolBarTitleData = mapActivity.createToolBarState()

        /**
         * Used by the sensor thread to drop the listener after the accelerometer registration
         * fails. That call is made while compassLock is held.
         */
        @JvmStatic
        private fun setCompassEventListener(mapActivity: MapActivity, listener: CompassSensorListener?) {
            mapActivity.compassEventListener = listener
        }

        /**
         * Touches views, so it must run on the UI thread; both callers reach it from inside
         * runOnUiThread.
         */
        @JvmStatic
        fun updateBearingStatic(mapActivity: MapActivity, degrees: Int) = mapActivity.updateBearingView(degrees)

        /**
         * Touches an ImageView, so like updateBearingStatic it is only called from UI-thread
         * runnables.
         */
        @JvmStatic
        fun updateNorthStatic(mapActivity: MapActivity, degrees: Int) = mapActivity.updateNorthImage(degrees)

        /**
         * Called from DestinationLocationCallback's UI-thread post with empty strings in place of
         * any missing value.
         */
        @JvmStatic
        fun updateDistanceLabels(
            mapActivity: MapActivity,
            line: String,
            latLabel: String,
            latValue: String,
            lonLabel: String,
            lonValue: String,
        ) = mapActivity.setDistanceLabels(line, latLabel, latValue, lonLabel, lonValue)

        /**
         * Posted through Platform at the end of onMapInitialised, so the bottom sheet appears only
         * after the map setup above it has run.
         */
        @JvmStatic
        private fun showMapView(mapActivity: MapActivity) {
            mapActivity.bottomSheetLinearLayout?.visibility = View.VISIBLE
        }

        /**
         * Does nothing when the compass pane view was never found. Sensors are stopped before the
         * pane slides away, so no further readings are posted to it.
         */
        @JvmStatic
        private fun onCloseButtonClick(mapActivity: MapActivity, @Suppress("UNUSED_PARAMETER") v: View) {
            if (mapActivity.compassPaneView != null) {
                mapActivity.stopCompassListening()
                mapActivity.hideCompassPane()
            }
        }

        /**
         * Wired to the basemap button in onCreate and unhooked again in onDestroy.
         */
        @JvmStatic
        private fun onBasemapClick(mapActivity: MapActivity, @Suppress("UNUSED_PARAMETER") v: View) {
            mapActivity.showBasemapPicker()
        }

        /**
         * Removes the most recent drawn point with the flag set to false. onBackPressed makes the
         * same call with true when leaving measuring.
         */
        @JvmStatic
        private fun onOverlayClick(mapActivity: MapActivity, @Suppress("UNUSED_PARAMETER") v: View) {
            mapActivity.mapScreenModel.drawingGraphicsOverlay?.let { mapActivity.removeLastPoint(it, false) }
        }

        /**
         * Flips box selection on or off. It is the click handler of the identify button set in
         * onMapInitialised.
         */
        @JvmStatic
        private fun onCompassToggleClick(mapActivity: MapActivity, @Suppress("UNUSED_PARAMETER") v: View) {
            mapActivity.setFeatureSelectionMode(!mapActivity.featureSelectionMode)
        }

        /**
         * Bound to the clear button and does the same as onOverlayClick: it drops the last drawn
         * point from the drawing overlay.
         */
        @JvmStatic
        private fun onOverlayShowClick(mapActivity: MapActivity, @Suppress("UNUSED_PARAMETER") v: View) {
            mapActivity.mapScreenModel.drawingGraphicsOverlay?.let { mapActivity.removeLastPoint(it, false) }
        }

        /**
         * Adds the latest known position as a drawn point. When GlobalLocationListener has no
         * position, it logs and shows the no-location dialog instead of adding anything.
         */
        @JvmStatic
        private fun onLocateClick(mapActivity: MapActivity, @Suppress("UNUSED_PARAMETER") v: View) {
            val positionMetaData = GlobalLocationListener.findInstance(true)?.getLatestPosition()
            if (positionMetaData != null) {
                // Nothing is added when the drawing overlay has not been created yet.
                mapActivity.mapScreenModel.drawingGraphicsOverlay?.let {
                    mapActivity.addPointAndRefresh(it, positionMetaData)
                }
            } else {
                AppLog.logError("Unable to determine current location")
                AppUiHelper.getInstance().showDialog(
                    DialogArgs<Any>(
                        getString2(R.string.er_no_location_title),
                        getString2(R.string.er_no_location),
                    ),
                )
            }
        }

        /**
         * Lives in the companion, so one list is shared by all MapActivity instances.
         * populateNavOverflow clears and refills it, which means its contents belong to whichever
         * screen populated it last.
         */
        private val overflowItems: MutableList<OverflowListItem> = mutableListOf()

        fun getOverflowItems(): MutableList<OverflowListItem> = overflowItems

        /**
         * Rebuilds the shared overflow list in a fixed order: centre on me, full extent, measure,
         * then directions if the intent has a selected geometry, then a compass toggle if it also
         * has a detail type, then location status for TPSDK or TMM positioning, and finally the
         * common items. The finished list is handed to DialogHelper.setupOverflowMenu.
         */
        fun populateNavOverflow(mapActivity: FragmentActivity, overlayManagerId: Long, formId: Long) {
            // The classification is looked up once per rebuild and only feeds the work-order
            // compass title; a missing classification gives an empty alias.
            val classification = DomainItemClassification.get(State.getSession().getCurrentClassificationId())
            getOverflowItems().clear()
            getOverflowItems().add(
                OverflowButtonItem(
                    R.drawable.ic_action_center_map_on_me_grey,
                    null,
                    getString2(R.string.centre_on_me),
                    object : OverflowListItemClickListener<MapActivity> {
                        // A null owner does nothing. When the online basemap can't be used, the
                        // offline dialog names the basemap layer's label, or an empty string when
                        // there is no layer.
                        override fun onItemClick(owner: MapActivity?, v: View?) {
                            if (owner != null) {
                                if (!owner.canUseOnlineBasemap()) {
                                    DialogHelper.showMessageDialog(
                                        owner,
                                        getString2(R.string.er_no_network_title),
                                        getStringFormatted(
                                            R.string.er_map_basemap_offline,
                                            owner
                                                .mapScreenModel
                                                .baseMapLayer
                                                ?.label ?: "",
                                        ),
                                    )
                                } else {
                                    // Location display is enabled first so the auto-pan toggle
                                    // that follows has a location display to act on.
                                    owner.mapManager.enableLocationDisplay()
                                    owner.toggleLocationAutoPan()
                                }
                            }
                        }
                    },
                ),
            )
            getOverflowItems().add(
                OverflowButtonItem(
                    R.drawable.ic_action_map_full_extent_grey,
                    null,
                    getString2(R.string.map_full_extent),
                    object : OverflowListItemClickListener<MapActivity> {
                        // Uses the same basemap check as the centre item before zooming to the
                        // full extent.
                        override fun onItemClick(owner: MapActivity?, v: View?) {
                            if (owner != null) {
                                if (!owner.canUseOnlineBasemap()) {
                                    DialogHelper.showMessageDialog(
                                        owner,
                                        getString2(R.string.er_no_network_title),
                                        getStringFormatted(
                                            R.string.er_map_basemap_offline,
                                            owner
                                                .mapScreenModel
                                                .baseMapLayer
                                                ?.label ?: "",
                                        ),
                                    )
                                } else {
                                    owner.showFullExtent()
                                }
                            }
                        }
                    },
                ),
            )
            getOverflowItems().add(
                OverflowButtonItem(
                    R.drawable.ic_action_map_full_extent_grey,
                    null,
                    getString2(R.string.measure),
                    object : OverflowListItemClickListener<MapActivity> {
                        // Switches the screen into measuring. It passes the same basemap check
                        // first.
                        override fun onItemClick(owner: MapActivity?, v: View?) {
                            if (owner != null) {
                                if (!owner.canUseOnlineBasemap()) {
                                    DialogHelper.showMessageDialog(
                                        owner,
                                        getString2(R.string.er_no_network_title),
                                        getStringFormatted(
                                            R.string.er_map_basemap_offline,
                                            owner
                                                .mapScreenModel
                                                .baseMapLayer
                                                ?.label ?: "",
                                        ),
                                    )
                                } else {
                                    // Turning selection mode off only updates the select button's
                                    // icon; drawn points are cleared only when the mode is turned
                                    // on, so existing points stay.
                                    owner.setFeatureSelectionMode(false)
                                    // From here the identify, undo and domain-item action views
                                    // are hidden and the capture bar is shown. onBackPressed
                                    // reverses these steps while the distance pane is visible.
                                    owner.setDistancePaneVisible(true)

                                    owner.updateNavTickState()
                                    val cdp = owner.identifyButton
                                    cdp?.visibility = View.GONE
                                    val ovl = owner.measurementUndoButton
                                    ovl?.visibility = View.GONE
                                    val clp = owner.captureLocationBar
                                    clp?.visibility = View.VISIBLE

                                    val tb = owner.domainItemActionsContainer
                                    tb?.visibility = View.GONE

                                    // Called with no argument here, unlike the
                                    // TickState.CheckedState used elsewhere, so the toolbar's
                                    // actions change for measuring.
                                    owner.viewModel.setActionItems()
                                    owner.baseViewModel.setToolBarTitle(getString2(R.string.measure))
                                }
                            }
                        }
                    },
                ),
            )
            // The same selected geometry decides both the directions item and, together with the
            // detail type, the compass item.
            val destLocation = BaseMapActivity.getSelectedGeometry(mapActivity.intent)
            val clickedWorkOrderId = mapActivity.intent.getLongExtra("EXTRA_MAP_SELECTED_WORK_ORDER_ID", -1L)
            val clickedFeatureName = mapActivity.intent.getStringExtra("EXTRA_MAP_FEATURE_NAME")
            if (destLocation != null) {
                getOverflowItems().add(
                    OverflowButtonItem(
                        R.drawable.ic_action_driving_directions_grey,
                        null,
                        getString2(R.string.get_directions),
                        { owner, view -> openDirections(destLocation, owner, view) },
                    ),
                )
            }
            // A safe cast, so an extra that is missing or of another type gives null and the
            // compass item is left out.
            val featureDetailType =
                (
                    mapActivity.intent
                        .getSerializableExtra("EXTRA_MAP_FEATURE_DETAIL_TYPE") as? FeatureDetailItem.FeatureDetailType
                )
            if (featureDetailType != null && destLocation != null) {
                // Picks the compass item's label from the detail type. For a work order the label
                // includes the classification alias, and any other value falls back to the unknown
                // label.
                val title =
                    when (featureDetailType) {
                        FeatureDetailItem.FeatureDetailType.WORK_ORDER ->
                            getStringFormatted(
                                R.string.compass_directions_domain_item,
                                if (classification == null) "" else classification.classificationAliasName,
                            )
                        FeatureDetailItem.FeatureDetailType.ASSET -> getString2(R.string.compass_directions_child_work_order)
                        FeatureDetailItem.FeatureDetailType.NETWORK_FEATURE -> getString2(R.string.compass_directions_asset)
                        FeatureDetailItem.FeatureDetailType.FORM -> getString2(R.string.compass_directions_form)
                        else -> getString2(R.string.compass_directions_unknown)
                    }
                getOverflowItems().add(
                    OverflowButtonItem(
                        R.drawable.ic_action_locate_form_grey,
                        null,
                        title,
                        object : OverflowListItemClickListener<MapActivity> {
                            // Toggles the compass. When the pane is visible, sensors stop before
                            // it hides; otherwise listening starts, which resets the readouts,
                            // before the pane slides in.
                            override fun onItemClick(owner: MapActivity?, v: View?) {
                                if (owner != null) {
                                    owner.getCompassPaneView().let { compassPane ->
                                        if (compassPane != null && compassPane.visibility == View.VISIBLE) {
                                            owner.stopCompassListening()
                                            owner.hideCompassPane()
                                        } else {
                                            owner.startCompassListening()
                                            owner.showCompassPane()
                                        }
                                    }
                                }
                            }
                        },
                    ),
                )
            }
            // The status screen is offered only when a positioning config exists and reports TPSDK
            // or TMM positioning.
            val positioningConfig = PositioningConfigUtils.getInstance().positioningConfig
            if (positioningConfig != null && positioningConfig.isTpsdkOrTMMPositioningConfig) {
                getOverflowItems().add(
                    OverflowButtonItem(
                        R.drawable.ic_action_gps_status_grey,
                        null,
                        getString2(R.string.location_status),
                        { owner, view -> openPositioningStatus(positioningConfig, owner, view) },
                    ),
                )
            }
            // The common items are appended last, so they always come after the screen-specific
            // entries.
            getOverflowItems().addAll(BaseFragmentActivity.createCommonNavOverflowItems(mapActivity))
            DialogHelper.setupOverflowMenu(mapActivity, getOverflowItems())
        }

        /**
         * Hands the selected geometry to MapNavigation together with the activity; the view
         * argument is not read.
         */
        private fun openDirections(
            location: MapGeometry,
            v: Activity?,
            view: View?,
        ) {
            MapNavigation.openInGoogleMaps(v, location)
        }

        /**
         * TMM configs open TMMLocationStatusScreen. Other configs open StatusActivity with
         * EXTRA_SETTINGS_SCREEN set to true.
         */
        private fun openPositioningStatus(
            positioningConfig: PositioningConfig,
            v: Activity?,
            view: View?,
        ) {
            var intent: Intent? = null
            if (positioningConfig.isTMMPositioningConfig) {
                intent = Intent(v, TMMLocationStatusScreen::class.java)
            } else {
                intent = Intent(v, StatusActivity::class.java)
                intent.putExtra("EXTRA_SETTINGS_SCREEN", true)
            }
            // The start call is skipped when the activity is null.
            v?.startActivity(intent)
        }

        // Allows more stacked map screens on devices with a larger heap.
        private fun computeMaxScreens(): Int {
            val MB = 1024 * 1024
            // Integer division drops the remainder. For example, a 512 MB heap gives 512, which is
            // above 400, so the limit is 4. A 256 MB heap, or exactly 400, gives 2.
            val MAX_MEMORY = (Runtime.getRuntime().maxMemory() / MB).toInt()
            val maxStack = if (MAX_MEMORY > 400) 4 else 2

            AppLog.ignore(
                null,
                "getMaxScreens: max mem: ${MAX_MEMORY}MB$maxStack",
            )
            return maxStack
        }
    }

    /**
     * Set once in onCreate from the selected geometry and cleared in onDestroy. Both compass paths
     * read it on each update.
     */
    private var destinationLocation: Location? = null
    /**
     * Holds "? " followed by the metre or foot unit, or null without a destination.
     * resetDistanceDisplay writes it into all three distance values.
     */
    private var distanceEmptyValue: String? = null

    /**
     * This view and the text and image views below are bound in onCreate and set to null in
     * onDestroy. Every write goes through a null-safe call, so a UI post that runs after destroy
     * changes nothing.
     */
    private var compassPaneView: View? = null
    private var compassNorthImageView: ImageView? = null
    private var compassBearingImageView: ImageView? = null

    private var lineDistanceValue: TextView? = null
    private var bearingAngleValue: TextView? = null
    private var latitudeDistanceLabel: TextView? = null
    private var latitudeDistanceValue: TextView? = null
    private var longitudeDistanceLabel: TextView? = null
    private var longitudeDistanceValue: TextView? = null
    /**
     * This thread and the listener are written by the UI thread in start and stop, and by the
     * sensor thread itself in onLooperPrepared. Changes to them are made while compassLock is
     * held.
     */
    private var compassEventHandlerThread: HandlerThread? = null
    private var compassEventListener: CompassSensorListener? = null
    private val compassLock = Any()
    /**
     * Display rotation read once in onCreate and used by the sensor listener when computing the
     * heading.
     */
    private var screenRotation: Int = 0
    /**
     * Read from EXTRA_SHOW_MARKER. When it is set and a geometry is present, onMapInitialised both
     * highlights the geometry and zooms to it.
     */
    private var showMarker: Boolean = false
    /**
     * Written through setFeatureSelectionMode and saved under ICICLE_FEATURE_SELECTION_MODE, so
     * the mode survives activity recreation.
     */
    private var featureSelectionMode: Boolean = false

    /**
     * Starts empty. setupNavBar replaces it for related-item and compass screens, and
     * onBackPressed puts it back on the toolbar for DomainItemMapActivity after measuring.
     */
    private var toolBarTitle: String? = ""

    /**
     * The arrow bitmap comes from App for the given angle. The text is the bare number followed by
     * the short degree unit, for example "45" plus the unit.
     */
    private fun updateBearingView(degrees: Int) {
        val compassBearing = App.getCompassDestinationBitmap(resources, degrees)
        compassBearingImageView?.setImageBitmap(compassBearing)
        bearingAngleValue?.text = (degrees.toString() + getString2(R.string.units_short_degree))
    }

    /**
     * Only the north image changes here; the bearing text and distances are left alone.
     */
    private fun updateNorthImage(degrees: Int) {
        val compassNorth = App.getCompassNorthBitmap(resources, degrees)
        compassNorthImageView?.setImageBitmap(compassNorth)
    }

    private fun setDistanceLabels(
        line: String,
        latLabel: String,
        latValue: String,
        lonLabel: String,
        lonValue: String,
    ) {
        lineDistanceValue?.text = line
        latitudeDistanceLabel?.text = latLabel
        longitudeDistanceLabel?.text = lonLabel
        latitudeDistanceValue?.text = latValue
        longitudeDistanceValue?.text = lonValue
    }

    /**
     * Restores the placeholders shown before any position arrives. The bearing image is cleared,
     * but the north image is left as it is.
     */
    private fun resetDistanceDisplay() {
        lineDistanceValue?.text = distanceEmptyValue
        bearingAngleValue?.text = ("?" + getString2(R.string.units_short_degree))
        latitudeDistanceLabel?.text = "Go North"
        latitudeDistanceValue?.text = distanceEmptyValue
        longitudeDistanceLabel?.text = "Go East"
        longitudeDistanceValue?.text = distanceEmptyValue
        compassBearingImageView?.setImageBitmap(null)
    }

    /**
     * The close button is required by the layout: findViewById is not null-checked, so a missing
     * view throws here.
     */
    private fun setupCloseButton() {
        findViewById<View>(R.id.compass_btn_close)
            .setOnClickListener { v -> onCloseButtonClick(this, v) }
    }

    /**
     * Called from onDestroy so the click lambda no longer holds this activity.
     */
    private fun removeCloseButtonListener() {
        findViewById<View>(R.id.compass_btn_close).setOnClickListener(null)
    }

    private fun releaseMapResources() {
    }

    private fun releaseNavResources() {
    }

    /**
     * A fresh data object per call, read from the base view model rather than from toolBarTitle.
     */
    private fun createToolBarState() =
        ToolBarTitleData(
            title = baseViewModel.toolBarTitle.value,
        )

    /**
     * Decides the toolbar title and colour. In the related-item workflow the title is the
     * attribute definition's alias, or else the feature name when work-order forms are shown, or
     * else the child work orders label. On a compass screen it is the feature name. Otherwise
     * toolBarTitle keeps its current value, and that value is still pushed to the view model.
     */
    private fun setupNavBar() {
        if (isRelatedItemWorkflow()) {
            viewModel.toolBarBackgroundColorId.value = R.color.action_mode_results_bg
            toolBarTitle =
                if (mapManager.getMapState().getAttributeDefinition() != null) {
                    mapManager.getMapState().getAttributeDefinition().aliasName
                } else {
                    if (getIntent().getBooleanExtra("EXTRA_MAP_SHOW_WORK_ORDER_FORMS", false)) {
                        getIntent().getStringExtra("EXTRA_MAP_FEATURE_NAME")
                    } else {
                        getString2(R.string.tab_title_child_work_orders)
                    }
                }
        } else if (mapScreenModel.showCompass) {
            toolBarTitle = getIntent().getStringExtra("EXTRA_MAP_FEATURE_NAME")
        }
        baseViewModel.setToolBarTitle(toolBarTitle)

        // The toolbar starts with the tick action. Clicking it in CheckedState is what opens the
        // overflow dialog below.
        viewModel.setActionItems(TickState.CheckedState)

        // A snapshot of pending changes. onResume and refresh take it again so the indicator
        // follows later syncs.
        viewModel.hasUnsyncedData.value = State.getSession().hasPendingChanges()

        // The composable gets the current title, colour, actions and unsynced flag as plain values
        // at the time it is composed.
        toolBarComposeView?.setContent {
            ToolBarComposable(
                titleData = getToolBarState(this),
                toolbarBackgroundColorId = viewModel.toolBarBackgroundColorId.value,
                actionItems = viewModel.actionItems.value,
                hasUnsyncedData = viewModel.hasUnsyncedData.value,
                showOtherAppsWorkOrderIndicator = false,
                onBackButtonClicked = { onBackPressed() },
                onActionClicked = {
                    if (it == TickState.CheckedState) {
                        // The shared overflow list is rebuilt for this screen before the tick
                        // opens it.
                        populateNavOverflow(this@MapActivity, mapScreenModel.userId, mapScreenModel.moduleId)
                        OverflowDialogFragment
                            .newInstance(getOverflowItems())
                            .show(supportFragmentManager, null)
                    }
                },
            )
        }
    }

    /**
     * onCreate stores this in locationCallback. CompassSensorListener casts that field to
     * DestinationLocationCallback, so an override must keep returning that type.
     */
    override fun createLocationCallback(): GpsLocationCallback = DestinationLocationCallback()

    /**
     * The compass graphics overlay holding the destination marker is shown together with the pane.
     */
    protected fun showCompassPane() {
        DialogHelper.slideView(this, compassPaneView, true)

        mapScreenModel.compassGraphicsOverlay?.setVisible(true)
    }

    /**
     * Skipped entirely when the activity is already finishing. The custom touch listener is
     * installed before the base map setup runs.
     */
    override fun onMapInitialised() {
        if (!isFinishing) {
            val touchListener = MapTouchListener()
            mapView.setOnTouchListener(touchListener)

            super.onMapInitialised()

            val location = BaseMapActivity.getSelectedGeometry(intent)

            // The destination marker is drawn only when the intent has a geometry and both the
            // compass overlay and the map's spatial reference exist; otherwise no marker is added.
            if (location != null) {
                val spatialReference = App.map?.spatialReference

                if (mapScreenModel.compassGraphicsOverlay != null && spatialReference != null) {
                    val mapPoint: MapPoint = MapUtils.toMapPoint(location)
                    // The selected location is turned into a point and projected into the map's
                    // spatial reference, so the marker lands where the basemap draws that place.
                    val projectedPoint: MapGeometry = GisFeatureLookup.getInstance<Any, Any, Any>().projectGeometry(
                        mapPoint,
                        GeometryConverter.toSpatialReference(spatialReference),
                    )
                    // The projected result is cast to AndroidMapGeometry to get a drawable
                    // geometry; any other returned type would throw here.
                    val geometry = (projectedPoint as AndroidMapGeometry).resolveGeometry()

                    // The fill alpha is 255 / 5 * 2, which with integer division is 51 * 2 = 102,
                    // so the 30-unit circle is see-through red with a solid red outline 2 wide.
                    val markerSymbol =
                        SimpleMarkerSymbol(SimpleMarkerSymbol.Style.CIRCLE, Color.argb(255 / 5 * 2, 237, 31, 36), 30f)
                    markerSymbol.setOutline(SimpleLineSymbol(SimpleLineSymbol.Style.SOLID, Color.argb(255, 237, 31, 36), 2f))
                    val graphic = Graphic(geometry, markerSymbol)
                    mapScreenModel.compassGraphicsOverlay?.graphics?.add(graphic)
                }
            }

            // The overflow is built once the map is ready, because several items rely on the map
            // manager and basemap state.
            populateNavOverflow(
                this,
                mapScreenModel.userId,
                mapScreenModel.moduleId,
            )

            // The select button stays hidden when navigating with the compass requested.
            val hideSelectButton =
                mapManager.mapState.domainItemContext && intent.getBooleanExtra("EXTRA_SHOW_COMPASS", false)

            // The identify button is shown and wired only outside the related-item workflow and
            // when the compass request doesn't hide it.
            if (!isRelatedItemWorkflow() && !hideSelectButton) {
                identifyButton?.visibility = View.VISIBLE
                identifyButton?.setOnClickListener { v -> onCompassToggleClick(this, v) }

                // The map's location display is started only when the select button is offered,
                // and never twice.
                if (!mapView.locationDisplay.isStarted) mapView.locationDisplay.startAsync()
            }

            // The clear button and the undo button both drop the last drawn point from the drawing
            // overlay.
            clearButton?.setOnClickListener { v -> onOverlayShowClick(this, v) }

            captureLocationButton?.setOnClickListener { v -> onLocateClick(this, v) }

            measurementUndoButton?.setOnClickListener { v -> onOverlayClick(this, v) }

            // With showMarker the geometry is highlighted and zoomed to. Without it,
            // EXTRA_HIGHLIGHT_FEATURE can still highlight the geometry, but no zoom happens.
            if (showMarker && location != null) {
                this.highlightOnMap(location)
                this.zoomToGeometry(location, false, true, false)
            } else {
                // An intent with no extras leaves the highlight flag false.
                val featureToHighlight = intent.getBooleanExtra("EXTRA_HIGHLIGHT_FEATURE", false)
                if (featureToHighlight && location != null) {
                    this.highlightOnMap(location)
                }
            }

            // The initial extent is applied only while the model says no initial extent has been
            // set.
            if (location != null && !mapScreenModel.initialExtentSet) {
                applyInitialExtent(location, false, false, true)
            }

            // Deferred through the platform's post so the bottom sheet is revealed after the
            // current setup work finishes.
            Platform.getInstance<Platform>().post { showMapView(this@MapActivity) }
        }
    }

    /**
     * Breadcrumbs are drawn only while breadcrumb tracking runs, on the overlay of the breadcrumb
     * form's map layer. A fix whose layer has no overlay on this map is dropped.
     */
    override fun onPosition(positionMetaData: BasePositionMetaData) {
        if (BreadcrumbLocationBridge.instance.isTracking) {
            val configData = FormDefinitionStore.getFormDefinition(BreadcrumbLocationBridge.instance.formDefinitionId)
            // The breadcrumb form's map layer id is the key into formGraphicsOverlayMap. A missing
            // map or key gives a null overlay, and the safe calls below then skip the add.
            val overlayId = configData.mapLayerId
            val overlays = mapScreenModel.formGraphicsOverlayMap
            val breadCrumbsOverlay = overlays?.get(overlayId)
            val unityGpsGeometry = AndroidMapGeometry(positionMetaData)

            // The position metadata is wrapped and resolved to a drawable geometry before it is
            // placed in a graphic with no symbol of its own.
            val gpsGeometry = unityGpsGeometry.resolveGeometry()
            val gpsGraphic = Graphic(gpsGeometry)

            breadCrumbsOverlay?.graphics?.add(gpsGraphic)
            breadCrumbsOverlay?.graphics?.indexOf(gpsGraphic)
        }
    }

    /**
     * Returns null before onCreate binds the pane and after onDestroy clears it, so callers
     * compare visibility through a safe call.
     */
    protected fun getCompassPaneView(): View? = compassPaneView

    /**
     * Back is handled in priority order. An open distance pane is closed first, then an open
     * compass pane, and only when neither is visible does the activity go back.
     */
    override fun onBackPressed() {
        if (distancePane?.visibility == View.VISIBLE) {
            // Passes true, unlike the undo button, when dropping the last drawn point on the way
            // out of measuring.
            mapScreenModel.drawingGraphicsOverlay?.let { this@MapActivity.removeLastPoint(it, true) }
            // Hide the pane.
            distancePane?.visibility = View.GONE

            // Turns measuring off so taps are no longer treated as drawn points. The capture bar
            // and tick action are then restored to their normal state.
            setDistanceMeasurementEnabled(false)

            captureLocationBar?.visibility = View.GONE
            viewModel.setActionItems(TickState.CheckedState)

            // Make the select button visible again.
            if (!isRelatedItemWorkflow()) identifyButton?.visibility = View.VISIBLE

            // Reset the action bar back to the normal view.
            if (this@MapActivity is DomainItemMapActivity) {
                domainItemActionsContainer?.visibility = View.VISIBLE
                baseViewModel.setToolBarTitle(toolBarTitle)
            } else {
                // Ensure the toolbar is showing the right title.
                updateTitleFromClassification()
            }
        } else if (compassPaneView != null && compassPaneView!!.visibility == View.VISIBLE) {
            stopCompassListening()
            hideCompassPane()
        } else {
            super.onBackPressed()
        }
    }

    /**
     * The activity joins the shared stack and gets its module id before super.onCreate, so the
     * base class's onCreate already sees that id.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        lifecycleHelper.push(this)

        val intent = getIntent()
        mapScreenModel.moduleId = App.getCurrentModuleId(intent)

        super.onCreate(savedInstanceState)
        BrasarioPX.with().screen(getScreenName())

        // The geodatabase cache is reset and the map refreshed on each creation, before the
        // location callback and views are set up.
        GeodatabaseCache.resetInstance()
        this.refreshMap()

        locationCallback = createLocationCallback()

        // The rotation is read once here. The sensor listener relies on this stored value rather
        // than asking the display again.
        screenRotation = this@MapActivity.getWindow().windowManager.defaultDisplay.rotation
        mapScreenModel.userId = App.getCurrentUserId(intent)

        compassPaneView = findViewById<View>(R.id.nav_compass_pane)
        // These lookups cast without null checks, so the layout must contain each compass and
        // distance view or creation throws.
        compassNorthImageView = findViewById<View>(R.id.compass_north_image) as ImageView
        compassBearingImageView =
            findViewById<View>(R.id.compass_destination_image) as ImageView
        lineDistanceValue =
            findViewById<View>(R.id.line_distance_value) as TextView
        bearingAngleValue =
            findViewById<View>(R.id.bearing_angle_value) as TextView
        latitudeDistanceLabel =
            findViewById<View>(R.id.latitude_distance_label) as TextView
        latitudeDistanceValue =
            findViewById<View>(R.id.latitude_distance_value) as TextView
        longitudeDistanceLabel =
            findViewById<View>(R.id.longitude_distance_label) as TextView
        longitudeDistanceValue =
            findViewById<View>(R.id.longitude_distance_value) as TextView

        // EXTRA_SHOW_COMPASS controls both the pane's starting visibility and, through
        // mapScreenModel.showCompass, the toolbar title and whether work-order counts are shown.
        mapScreenModel.showCompass =
            getIntent().getBooleanExtra("EXTRA_SHOW_COMPASS", false)

        compassPaneView?.visibility = (if (mapScreenModel.showCompass) View.VISIBLE else View.GONE)

        showMarker = getIntent().getBooleanExtra("EXTRA_SHOW_MARKER", false)

        // Work out the destination location and the placeholder distance text.
        val geometry = BaseMapActivity.getSelectedGeometry(intent)
        if (geometry == null) {
            destinationLocation = null
            distanceEmptyValue = null
        } else {
            // The geometry becomes an Android Location so distanceTo and bearingTo can be used
            // against each position update.
            destinationLocation = MapNavigation.toAndroidLocation(geometry)

            val units =
                getString2(
                    if (State.getSession().useMetricUnits()) R.string.units_short_metre else R.string.units_short_foot,
                )
            // With metric units this reads "? " followed by the short metre string; otherwise it
            // uses the foot string.
            distanceEmptyValue = "? $units"
        }

        // Fresh, empty lists on each creation. onRestoreInstanceState, which runs after onCreate,
        // may then replace the points.
        mapScreenModel.drawingPoints = arrayListOf()
        mapScreenModel.drawingGraphics = arrayListOf()

        // Setup the distance pane.
        if (savedInstanceState == null) {
            // On recreation this step is skipped, because onRestoreInstanceState sets the
            // selection mode from the bundle instead.
            setFeatureSelectionMode(false)
            resetDistanceDisplay()
        }

        // Drawn points are joined as a polyline, which matches distance measuring along a path.
        mapScreenModel.drawingMode = GeometryType.POLYLINE

        // Setup the nav bar.
        setupNavBar()
        // Needs the compass views bound above, because the close handler stops and hides the
        // compass pane.
        setupCloseButton()

        // Setup the basemap button
        findViewById<View>(R.id.map_basemap).setOnClickListener { v -> onBasemapClick(this, v) }

        // Set up add button
        if (DomainItemUtil.hasAvailableDomainItems() && !mapManager.mapState.domainItemContext && !isRelatedItemWorkflow()) {
            // The add button appears only when domain items can be created, the map is not already
            // in a domain-item context and no related-item workflow is running.
            addDomainItemFab?.show()

            addDomainItemFab?.setOnClickListener(
                object : DebouncedClickListener() {
                    // Debounced so a fast double tap doesn't start two creations. An RTU
                    // classification goes to serial-number entry; other classifications start a
                    // new domain item with children cleared.
                    override fun onDebouncedClick(view: View) {
                        val classification = DomainItemClassification.get(State.getSession().getCurrentClassificationId())
                        if (classification != null && classification.isTelogRTUClassification) {
                            startActivity(Intent(this@MapActivity, SerialNumberActivity::class.java))
                        } else {
                            addDomainItem(true, null)
                        }
                    }
                },
            )
        }
    }

    override fun onDestroy() {
        // The activity leaves the shared stack first. Listeners are then unhooked and view fields
        // cleared, so late posts from sensor or location threads find null views.
        lifecycleHelper.remove(this)
        findViewById<View>(R.id.map_basemap).setOnClickListener(null)
        identifyButton?.setOnClickListener(null)
        releaseNavResources()
        removeCloseButtonListener()
        DialogHelper.clearOverflowMenu(this)
        releaseMapResources()
        this.clearBasemap()
        distanceEmptyValue = null
        destinationLocation = null
        compassPaneView = null
        compassNorthImageView = null
        compassBearingImageView = null
        lineDistanceValue = null
        bearingAngleValue = null
        latitudeDistanceLabel = null
        latitudeDistanceValue = null
        longitudeDistanceLabel = null
        longitudeDistanceValue = null

        // Reset the location provider bridge.
        if (BreadcrumbLocationBridge.positionCallback === this) BreadcrumbLocationBridge.positionCallback = null

        super.onDestroy()
    }

    override fun onKeyLongPress(
        keyCode: Int,
        event: KeyEvent?,
    ): Boolean {
        // A long press on back opens the module list and consumes the event; other keys go to the
        // default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            ModuleListLongClickListener.startModuleList(this@MapActivity, mapScreenModel.moduleId)
            return true
        }
        return super.onKeyLongPress(keyCode, event)
    }

    override fun onPause() {
        // Sensors stop whenever the screen leaves the foreground. onResume starts them again only
        // if the compass pane is still visible.
        stopCompassListening()
        super.onPause()
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        // The selection mode is restored before super runs, so the select button's icon and pane
        // state match the saved mode early.
        setFeatureSelectionMode(savedInstanceState.getBoolean("ICICLE_FEATURE_SELECTION_MODE"))

        super.onRestoreInstanceState(savedInstanceState)

        val compassVisible = savedInstanceState.getBoolean("ICICLE_LOCATION_COMPASS_VISIBLE")
        // The compass pane and its overlay are restored to the same visibility, so the destination
        // marker shows only with the pane.
        compassPaneView?.visibility = (if (compassVisible) View.VISIBLE else View.GONE)
        if (mapScreenModel.compassGraphicsOverlay != null) {
            mapScreenModel.compassGraphicsOverlay?.isVisible = compassVisible
        }

        // Restore the map's auto-pan mode.
        val autoPanModeState = savedInstanceState["ICICLE_LOCATION_AUTO_PAN"]
        // A missing key gives null, which fails the type check and leaves the current auto-pan
        // mode unchanged.
        if (autoPanModeState is LocationDisplay.AutoPanMode) {
            mapScreenModel.locationAutoPanMode = autoPanModeState
        }

        // Restore the user's drawn points.
        val drawingPoints: ArrayList<UnityPositionMetaData?>? =
            savedInstanceState
                .getSerializable("ICICLE_DRAWING_POINTS") as? ArrayList<UnityPositionMetaData?>?
        if (drawingPoints != null && isSelectionMode()) {
            mapScreenModel.drawingPoints = ArrayList(drawingPoints.filterNotNull())
        }
    }

    override fun onResume() {
        super.onResume()
        // Sensors restart only for a visible pane, matching the stop in onPause.
        if (compassPaneView != null && compassPaneView!!.visibility == View.VISIBLE) {
            startCompassListening()
        }

        // Re-registers on each resume, so the most recently resumed map screen receives breadcrumb
        // positions.
        BreadcrumbLocationBridge.positionCallback = this@MapActivity
        BrasarioPX.with().screen(getScreenName())

        viewModel.hasUnsyncedData.value = State.getSession().hasPendingChanges()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Drawn points are saved only in selection mode, since onRestoreInstanceState reads them
        // back only in that mode.
        if (isSelectionMode()) {
            outState.putSerializable("ICICLE_DRAWING_POINTS", mapScreenModel.drawingPoints)
        }
        outState.putSerializable("ICICLE_LOCATION_AUTO_PAN", mapScreenModel.locationAutoPanMode)
        outState.putBoolean(
            "ICICLE_LOCATION_COMPASS_VISIBLE",
            compassPaneView?.visibility == View.VISIBLE,
        )
        // The compass visibility and selection flags are stored as plain booleans, so a missing
        // key reads back as false.
        outState.putBoolean("ICICLE_FEATURE_SELECTION_MODE", featureSelectionMode)
        super.onSaveInstanceState(outState)
    }

    /**
     * Open so subclasses can report their own name; onCreate and onResume both pass it to the
     * screen tracker.
     */
    open fun getScreenName(): String = "MapScreen"

    protected fun getToolBarTitle(): String? = toolBarTitle

    override fun refresh(
        userId: Long,
        result: SimpleTaskResult?,
        summary: SyncSummary?,
        isBackground: Boolean,
    ) {
        // The unsynced indicator is refreshed before the base refresh runs, so it follows each
        // sync result.
        viewModel.hasUnsyncedData.value = State.getSession().hasPendingChanges()
        super.refresh(userId, result, summary, isBackground)
    }

    protected fun hideCompassPane() {
        DialogHelper.slideView(this, compassPaneView, true)
        // The destination marker's overlay is hidden along with the pane.
        mapScreenModel.compassGraphicsOverlay?.setVisible(false)
    }

    override fun setWorkOrderCounts(
        workOrderCount: Int,
        priorityWorkOrderCount: Int,
        priorityWorkOrderColour: Int,
        rtuWorkOrderCount: Int,
    ) {
        // Counts are dropped in the related-item workflow and on compass screens, so the map
        // status keeps its previous values there.
        if (!isRelatedItemWorkflow() && !mapScreenModel.showCompass) {
            this.updateMapStatus(workOrderCount, priorityWorkOrderCount, priorityWorkOrderColour, rtuWorkOrderCount)
        }
    }

    /**
     * Calling this twice does no harm: once both fields are null, a later call finds nothing to
     * quit or unregister.
     */
    protected fun stopCompassListening() {
        synchronized(compassLock) {
            if (compassEventHandlerThread != null) {
                // Quitting first stops the looper that receives sensor callbacks. The listener is
                // then unregistered so the sensor service no longer holds it.
                compassEventHandlerThread?.quit()
                compassEventHandlerThread = null
            }
            if (compassEventListener != null) {
                val sensorManager = getSystemService(Context.SENSOR_SERVICE) as? SensorManager
                sensorManager?.unregisterListener(compassEventListener)
                compassEventListener = null
            }
        }
    }

    /**
     * Resets the north image to 0 degrees and the distance readouts to placeholders, then replaces
     * any running sensor thread with a new one.
     */
    protected fun startCompassListening() {
        updateNorthImage(0)
        resetDistanceDisplay()

        // Stop any existing sensor handler thread, to ensure that there are not two
        // listeners running (and processing updates at the same time).
        stopCompassListening()

        // Sensor events are delivered on this thread rather than the UI thread.
        compassEventHandlerThread =
            object : HandlerThread("CompassEventListener") {
                override fun onLooperPrepared() {
                    super.onLooperPrepared()

                    val sensorManager = getSystemService(Context.SENSOR_SERVICE) as SensorManager
                    val compassSensor = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD)
                    val accelerometerSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)

                    // Check that both sensors exist.
                    if (compassSensor != null && accelerometerSensor != null) synchronized(this@MapActivity.compassLock) {
                        // A thread that was stopped or replaced before its looper was ready
                        // registers nothing.
                        if (this@MapActivity.compassEventHandlerThread !== this) {
                            // The thread quits without registering anything, so a stale thread
                            // can't attach a listener alongside the current one.
                            this.quit()
                            return
                        }
                        // The listener is published while the lock is held, so a concurrent
                        // stopCompassListening either sees it and unregisters it, or runs first
                        // and makes this thread quit above.
                        this@MapActivity.compassEventListener = CompassSensorListener()

                        // A Handler built without arguments binds to the current thread's looper,
                        // so sensor callbacks run on this handler thread rather than the UI
                        // thread.
                        val callbackHandler = Handler()

                        // Register both sensors to listen for events. If either of them
                        // fails, report the failure and stop this thread.
                        if (!sensorManager.registerListener(
                                getCompassEventListener(this@MapActivity),
                                compassSensor,
                                SensorManager.SENSOR_DELAY_UI,
                                callbackHandler,
                            )
                        ) {
                            AppLog.logFatal("Error registering compass listener")

                            // Clear compassEventListener, to make sure it's not used.
                            this@MapActivity.compassEventListener = null

                            postNoCompassDialog()

                            this.quit()
                        } else if (!sensorManager.registerListener(
                                getCompassEventListener(this@MapActivity),
                                accelerometerSensor,
                                SensorManager.SENSOR_DELAY_UI,
                                callbackHandler,
                            )
                        ) {
                            AppLog.logFatal("Error registering accelerometer listener")

                            setCompassEventListener(this@MapActivity, null)

                            postNoCompassDialog()

                            this.quit()
                        }
                    } else {
                        // The no-sensor dialog is shown only while App.sessionActive is false. The
                        // flag is then set, so later starts on the same device just log nothing
                        // and quit.
                        if (!App.sessionActive) {
                            if (compassSensor == null) {
                                AppLog.logError("Device does not have a compass sensor")
                            }
                            if (accelerometerSensor == null) {
                                AppLog.logError("Device does not have an accelerometer sensor")
                            }

                            postNoCompassDialog()

                            // Avoid showing the dialog again.
                            App.sessionActive = true
                        }

                        // Quit the thread.
                        this.quit()
                    }
                }

                // Dialogs need the UI thread, and this code runs on the sensor thread.
                private fun postNoCompassDialog() {
                    // Shows the no-compass dialog on the UI thread.
                    runOnUiThread { showNoCompassDialog(this@MapActivity) }
                }

                private fun showNoCompassDialog(owner: MapActivity) {
                    // A dialog is not shown on an activity that is finishing, since the post may
                    // run after the user left.
                    if (owner.isFinishing) {
                        return
                    }

                    val title = getString2(R.string.er_no_compass_title)
                    val message = getString2(R.string.er_no_compass)

                    DialogHelper.showMessageDialog(owner, title, message)
                }
            }

        compassEventHandlerThread?.start()
    }

    /**
     * Updates the flag and the select button's icon and selected state. Only enabling also resets
     * measuring: the undo button, distance pane and capture bar are hidden, the readout is cleared
     * and drawn points are removed.
     */
    protected fun setFeatureSelectionMode(enabled: Boolean) {
        featureSelectionMode = enabled

        // Update the FAB appearance to match.
        val compassView = findViewById<View>(R.id.map_select) as FloatingActionButton?

        // Store the button padding and reapply it after calling setImageResource.
        val top = compassView!!.paddingTop
        val bottom = compassView.paddingBottom
        val left = compassView.paddingLeft
        val right = compassView.paddingRight

        compassView.setImageResource(
            if (enabled) R.drawable.ic_btn_identify_assets_active else R.drawable.ic_btn_identify_assets,
        )
        compassView.isSelected = enabled

        compassView.setPadding(left, top, right, bottom)

        // If selection mode was enabled, hide the undo button and the measuring
        // panes and reset the drawn graphics.
        if (enabled) {
            measurementUndoButton?.visibility = View.GONE

            setDistancePaneVisible(false)
            captureLocationBar?.visibility = View.GONE

            // Passing null clears the distance readout in the base class before the points behind
            // it are removed.
            updateDistanceDisplay(null)

            // Remove any existing points.
            if (!mapScreenModel.drawingPoints.isNullOrEmpty()) mapScreenModel.drawingPoints?.clear()

            this.updateNavTickState()
            // Redrawing after the points are cleared leaves the drawing overlay empty of
            // measurement graphics.
            this.redrawGraphics(mapScreenModel.drawingGraphicsOverlay)
            viewModel.setActionItems(TickState.CheckedState)
        }
    }

    /**
     * Only stores the value; nothing here pushes it to the view model. setupNavBar and
     * onBackPressed are what apply it.
     */
    protected fun setToolBarTitle(newTitle: String?) {
        toolBarTitle = newTitle
    }

    /**
     * Starts creating a new domain item, as the list screen's add button does. With clearChildren,
     * the unsaved children kept under the new item's placeholder parent id are dropped first.
     */
    private fun addDomainItem(clearChildren: Boolean, selectedItems: List<FeatureListItem>?) {
        if (clearChildren) DomainItem.deleteChildrenByParent(-9223372036854775688L)
        // The selected items pass through unchanged; the add button passes null.
        createWorkOrder(selectedItems)
    }

    /**
     * Turns each position update into the readout for the compass pane.
     * destinationDegreesFromTrueNorth holds the last bearing to the destination, with
     * Int.MIN_VALUE meaning none is known yet; a null update resets it to that value.
     */
    private inner class DestinationLocationCallback : GpsLocationCallback() {
        private var destinationDegreesFromTrueNorth = Int.MIN_VALUE

        override fun onLocationChanged(data: UnityPositionMetaData?) {
            super.onLocationChanged(data)

            // Nothing is computed without a destination or while the pane is hidden, so updates
            // received meanwhile leave the stored bearing as it was.
            if (isFinishing || getDestinationLocation(this@MapActivity) == null || getCompassPaneView()?.visibility != View.VISIBLE) {
                return
            }

            var cleared = false
            var updateTextView = false
            var distance: String? = null
            var latitudeDistanceLabel: String? = null
            var latitudeDistance: String? = null
            var longitudeDistanceLabel: String? = null
            var longitudeDistance: String? = null
            var updateBearing = false
            var bearing = 0

            if (data == null) {
                destinationDegreesFromTrueNorth = Int.MIN_VALUE
                cleared = true
            } else {
                // Update the distance text views.
                val sourceLocation = Location("source")
                // The metadata's y is used as latitude and x as longitude.
                sourceLocation.setLatitude(data.y)
                sourceLocation.setLongitude(data.x)
                val directDistance: Float = sourceLocation.distanceTo(getDestinationLocation(this@MapActivity)!!)
                // The two parts are measured to corner points. For a source at latitude 10,
                // longitude 20 and a destination at 11, 22, the north/south part runs to (11, 20)
                // and the east/west part to (10, 22).
                val destinationLatitudeLocation = Location("latitude distance")
                destinationLatitudeLocation.setLatitude(
                    getDestinationLocation(
                        this@MapActivity,
                    )?.latitude ?: 0.0,
                )
                destinationLatitudeLocation.setLongitude(sourceLocation.getLongitude())
                val latitudeDistanceFloat: Float = sourceLocation.distanceTo(destinationLatitudeLocation)
                val destinationLongitudeLocation = Location("longitude distance")
                destinationLongitudeLocation.setLatitude(sourceLocation.getLatitude())
                destinationLongitudeLocation.setLongitude(
                    getDestinationLocation(
                        this@MapActivity,
                    )?.longitude ?: 0.0,
                )
                val longitudeDistanceFloat: Float = sourceLocation.distanceTo(destinationLongitudeLocation)
                distance = LocationFormatter.describeDistance(directDistance.toDouble())

                if (AppLog.isLoggable(Log.VERBOSE)) {
                    AppLog.logVerbose("Distance to destination: $directDistance metres ($distance)")
                }

                // Equal latitudes count as north. In the example above 10 <= 11 gives the go-north
                // label, and 20 <= 22 below gives go-east.
                val latGoNorth =
                    if (sourceLocation.getLatitude() <= (getDestinationLocation(this@MapActivity)?.latitude ?: 0.0)) {
                        getString2(R.string.go_north)
                    } else {
                        getString2(R.string.go_south)
                    }
                latitudeDistanceLabel = latGoNorth
                latitudeDistance = LocationFormatter.describeDistance(latitudeDistanceFloat.toDouble())

                if (AppLog.isLoggable(Log.VERBOSE)) {
                    AppLog.logVerbose("Latitude distance to destination: $latitudeDistanceFloat metres ($latitudeDistance)")
                }

                val lngGoEast =
                    if (sourceLocation.getLongitude() <= (getDestinationLocation(this@MapActivity)?.longitude ?: 0.0)) {
                        getString2(R.string.go_east)
                    } else {
                        getString2(R.string.go_west)
                    }
                longitudeDistanceLabel = lngGoEast
                longitudeDistance = LocationFormatter.describeDistance(longitudeDistanceFloat.toDouble())

                if (AppLog.isLoggable(Log.VERBOSE)) {
                    AppLog.logVerbose(
                        "Longitude distance to destination: $longitudeDistanceFloat metres ($longitudeDistance)",
                    )
                }
                updateTextView = true

                // Update the data to feed to the compass bearing.
                if (getCompassEventListener(this@MapActivity) != null) {
                    val angle = getCompassEventListener(this@MapActivity)!!.getTrueNorthDegrees()
                    if (angle != Int.MIN_VALUE) {
                        // bearingTo gives degrees east of true north in the range -180 to 180, and
                        // toInt truncates toward zero, so -45.7 becomes -45.
                        destinationDegreesFromTrueNorth = sourceLocation.bearingTo(getDestinationLocation(this@MapActivity)!!).toInt()

                        if (AppLog.isLoggable(Log.VERBOSE)) {
                            AppLog.logVerbose("Bearing to destination (from true north) = $destinationDegreesFromTrueNorth")
                        }

                        bearing = CompassHelper.normalizeHeading(destinationDegreesFromTrueNorth, angle)

                        updateBearing = true
                    }
                }
            }

            // All results for one update are posted together, so the labels and the bearing arrow
            // change in the same UI pass.
            postLocationUpdate(
                cleared,
                updateTextView,
                distance,
                latitudeDistanceLabel,
                latitudeDistance,
                longitudeDistanceLabel,
                longitudeDistance,
                updateBearing,
                bearing,
            )
        }

        // Post to UI thread
        private fun postLocationUpdate(
            cleared: Boolean,
            updateTextView: Boolean,
            distance: String?,
            latitudeDistanceLabel: String?,
            latitudeDistance: String?,
            longitudeDistanceLabel: String?,
            longitudeDistance: String?,
            updateBearing: Boolean,
            bearing: Int,
        ) {
            runOnUiThread {
                // The checks are repeated on the UI thread because the pane can be hidden or the
                // activity finished between posting and running.
                if (isFinishing || getDestinationLocation(this@MapActivity) == null || getCompassPaneView()?.visibility != View.VISIBLE) {
                    return@runOnUiThread
                }
                // A cleared update restores placeholders. Otherwise the labels and the bearing
                // arrow are updated independently according to their flags.
                if (cleared) {
                    clearDistanceDisplay(this@MapActivity)
                } else {
                    if (updateTextView) {
                        updateDistanceLabels(
                            this@MapActivity,
                            distance
                                ?: "",
                            latitudeDistanceLabel ?: "",
                            latitudeDistance ?: "",
                            longitudeDistanceLabel ?: "",
                            longitudeDistance ?: "",
                        )
                    }
                    if (updateBearing) {
                        updateBearingStatic(this@MapActivity, bearing)
                    }
                }
            }
        }

        /**
         * Get the calculated angle of the destination from true north.
         *
         * @return the compass angle of the destination location from true
         * north, or Int.MIN_VALUE if the current location is not known.
         */
        fun getDestinationDegreesFromTrueNorth(): Int = destinationDegreesFromTrueNorth
    }

    /**
     * Receives magnetic and accelerometer events on the compass handler thread. It rate-limits and
     * smooths each sensor, turns the pair into a heading from true north, combines that with the
     * destination bearing and posts the result to the UI thread.
     */
    private inner class CompassSensorListener : SensorEventListener {
        // Minimum time between processed updates of each sensor, in milliseconds.
        private val SENSOR_UPDATE_TIME_MILLIS = 100L

        /**
         * Starting at 0 means the first event of each sensor passes the rate limit.
         */
        private var compassUpdateTimestamp: Long = 0
        private var accelerometerUpdateTimestamp: Long = 0

        /**
         * Each array is created on the first accepted event from its sensor and is then smoothed
         * in place by CompassHelper.
         */
        private var magneticData: FloatArray? = null
        private var gravityData: FloatArray? = null

        /**
         * Int.MIN_VALUE until the first heading is computed. DestinationLocationCallback reads
         * that value as "no heading yet" and skips the bearing.
         */
        private var trueNorthDegreesFromVertical = Int.MIN_VALUE

        override fun onAccuracyChanged(
            sensor: Sensor,
            accuracy: Int,
        ) {
            // Only an unreliable magnetic sensor is reported. The dialog appears once and
            // App.syncPaused is set so later drops stay silent.
            if (Sensor.TYPE_MAGNETIC_FIELD == sensor.type) {
                if (accuracy == SensorManager.SENSOR_STATUS_UNRELIABLE) {
                    AppLog.logError("Compass sensor accuracy is unreliable")

                    if (!App.syncPaused) {
                        val title = getString2(R.string.er_compass_unreliable_title)
                        val message = getString2(R.string.er_compass_unreliable)
                        runOnUiThread { DialogHelper.showMessageDialog(this@MapActivity, title, message) }
                        App.syncPaused = true
                    }
                }
            }
        }

        override fun onSensorChanged(event: SensorEvent) {
            // Store the event data.
            val currentTime = System.currentTimeMillis()
            var lowpassValues: FloatArray? = null
            when (event.sensor.type) {
                Sensor.TYPE_ACCELEROMETER -> {
                    // Check that the sensor isn't changing too fast.
                    if (currentTime - accelerometerUpdateTimestamp < SENSOR_UPDATE_TIME_MILLIS) {
                        return
                    }
                    accelerometerUpdateTimestamp = currentTime

                    // Create the array the first time.
                    if (gravityData == null) {
                        gravityData = FloatArray(3)
                    }
                    // The first event of whichever sensor arrives first only creates its array and
                    // returns before smoothing, so its values are not used.
                    lowpassValues = gravityData

                    // Do nothing until magnetic data is also available.
                    if (magneticData == null) {
                        return
                    }
                }

                Sensor.TYPE_MAGNETIC_FIELD -> {
                    // Check that the sensor isn't changing too fast.
                    if (currentTime - compassUpdateTimestamp < SENSOR_UPDATE_TIME_MILLIS) {
                        return
                    }
                    compassUpdateTimestamp = currentTime

                    // Create the array the first time.
                    if (magneticData == null) {
                        magneticData = FloatArray(3)
                    }
                    lowpassValues = magneticData

                    // Do nothing until gravity data is also available.
                    if (gravityData == null) {
                        return
                    }
                }

                else -> {
                    // This should not happen.
                    AppLog.logFatal("Unexpected event from sensor " + event.sensor.type)
                    return
                }
            }

            // Smooth the new values into the stored data.
            CompassHelper.smoothValues(lowpassValues!!, event.values)

            // Check the UI elements are in a valid state.
            if (isFinishing || getCompassPaneView()?.visibility != View.VISIBLE) {
                return
            }

            // Get the rotation matrix from the sensor data.
            val rotationMatrix = FloatArray(9)
            // getRotationMatrix returns false when the gravity reading can't give an orientation,
            // such as in free fall, and then this event changes no heading.
            if (!SensorManager.getRotationMatrix(rotationMatrix, null, gravityData, magneticData)) {
                // Invalid data.
                if (AppLog.isLoggable(Log.DEBUG)) {
                    AppLog.logDebug("SensorManager could not calculate rotation matrix")
                }
                return
            }

            val listener = GlobalLocationListener.findInstance(false)
            // Without a location listener or declination value, 0 is used, so the heading is
            // magnetic rather than corrected to true north.
            val magneticDeclinationDegrees = listener?.getMagneticDeclinationDegrees() ?: 0f

            // Calculate the compass angle from true north, using the rotation matrix
            // and the magnetic declination.
            val newTrueNorthDegrees =
                CompassHelper.computeOrientation(
                    rotationMatrix,
                    getScreenRotation(this@MapActivity),
                    magneticDeclinationDegrees,
                )
            // An unchanged whole-degree heading posts nothing, which keeps UI-thread traffic down
            // while the device is still.
            if (newTrueNorthDegrees == trueNorthDegreesFromVertical) {
                return
            }
            trueNorthDegreesFromVertical = newTrueNorthDegrees

            if (AppLog.isLoggable(Log.VERBOSE)) {
                AppLog.logVerbose(
                    "True north degrees from vertical = $trueNorthDegreesFromVertical degrees" +
                        " (magnetic declination = " + "%.1f".format(magneticDeclinationDegrees) + " degrees)",
                )
            }

            // Update the readout if a destination location was specified.
            var bearingUpdated = false
            var computedBearingDegrees = 0

            if (getDestinationLocation(this@MapActivity) != null && locationCallback != null) {
                // The cast relies on createLocationCallback returning a
                // DestinationLocationCallback.
                val destinationDegrees = (locationCallback as DestinationLocationCallback).getDestinationDegreesFromTrueNorth()
                if (destinationDegrees != Int.MIN_VALUE) {
                    computedBearingDegrees =
                        CompassHelper.normalizeHeading(
                            destinationDegrees,
                            trueNorthDegreesFromVertical,
                        )
                    bearingUpdated = true
                } else {
                    // No bearing to the destination has been calculated yet, so feed the
                    // last known position to the location callback.
                    val locationListener = listener
                    if (locationListener != null) {
                        val location = locationListener.getLatestPosition()
                        if (location != null) {
                            // Feeding the latest position lets the location callback compute a
                            // bearing now that a heading exists, instead of waiting for the next
                            // position update. That callback posts its own UI update.
                            locationCallback?.onLocationChanged(location)
                        }
                    }
                }
            }

            // Post an update to the UI thread.
            notifyCompassUpdate(bearingUpdated, computedBearingDegrees)
        }

        /**
         * Read by DestinationLocationCallback, which compares the result with Int.MIN_VALUE before
         * using it.
         */
        fun getTrueNorthDegrees(): Int = trueNorthDegreesFromVertical

        // Post an update to the UI thread
        private fun notifyCompassUpdate(
            updateBearingView: Boolean,
            updateBearingDegrees: Int,
        ) {
            runOnUiThread {
                if (isFinishing ||
                    getCompassPaneView()?.visibility != View.VISIBLE
                ) {
                    return@runOnUiThread
                }

                // The field is read when the runnable runs, not when it was posted, so the north
                // image shows the newest heading at that moment.
                updateNorthStatic(this@MapActivity, trueNorthDegreesFromVertical)

                if (updateBearingView) {
                    updateBearingStatic(this@MapActivity, updateBearingDegrees)
                }
            }
        }
    }

    /**
     * Extends the default map touch handling. Scale and fling stop auto-pan, rotation is blocked,
     * a single tap adds a drawn point or identifies features, and in feature selection mode a drag
     * draws a selection box.
     */
    private inner class MapTouchListener(
    ) : DefaultMapViewOnTouchListener(
            this@MapActivity,
            this@MapActivity.mapView,
        ) {
        private var selectionBoxStartPoint: Point? = null
        /**
         * -1 means no box graphic exists yet for the current drag. Otherwise it holds the
         * graphic's index in the drawing overlay.
         */
        private var currentSelectionBoxGraphicId = -1
        private var graphic: Graphic? = null
        /**
         * The selection box is drawn with a see-through black fill at alpha 100 and a solid red
         * outline 2 wide.
         */
        private var simpleFillSymbol: SimpleFillSymbol =
            SimpleFillSymbol(
                SimpleFillSymbol.Style.SOLID,
                Color.argb(100, 0, 0, 0),
                SimpleLineSymbol(SimpleLineSymbol.Style.SOLID, Color.RED, 2f),
            )
        private val sfs =
            SimpleFillSymbol(
                SimpleFillSymbol.Style.NULL,
                "#CCD3D3D3".toColorInt(),
                SimpleLineSymbol().apply {
                    color = "#CCD3D3D3".toColorInt()
                },
            )
        private val sls = SimpleLineSymbol().apply { color = Color.RED }

        override fun onScale(e: ScaleGestureDetector): Boolean {
            // Any pinch stops the map from following the user's location, so it doesn't pan away
            // from where the user zoomed.
            disableAutoPan()
            return super.onScale(e)
        }

        override fun onFling(
            from: MotionEvent?,
            to: MotionEvent,
            velocityX: Float,
            velocityY: Float,
        ): Boolean {
            // A fling also stops auto-pan before the default fling handling runs.
            disableAutoPan()
            return super.onFling(from, to, velocityX, velocityY)
        }

        override fun onRotate(
            event: MotionEvent,
            rotationAngle: Double,
        ): Boolean {
            // Rotation is disabled.
            return false
        }

        override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
            // The tap's screen position is converted to a map point in the map view's spatial
            // reference.
            val point = mapView.screenToLocation(android.graphics.Point(e.x.toInt(), e.y.toInt()))

            // When isSelectionMode() is true, the tap becomes a drawn point; otherwise it
            // identifies features at that spot.
            if (isSelectionMode()) {
                val geometry =
                    AndroidMapGeometry(
                        GeometryConverter.toEditorGeometry(point),
                        GeometryConverter.toSpatialReference(mapView.spatialReference),
                    )

                // Create the position metadata for the tapped point.
                var newPoint: UnityPositionMetaData? = null
                // A point the metadata constructor rejects with IllegalArgumentException is logged
                // and shown as an invalid-point dialog, and nothing is added.
                try {
                    newPoint = UnityPositionMetaData(geometry)
                } catch (iae: IllegalArgumentException) {
                    AppLog.logErrorWithException("Invalid point selected: " + iae.message, iae)
                    DialogHelper.showMessageDialog(
                        this@MapActivity,
                        getString2(R.string.er_invalid_point_title),
                        getString2(R.string.er_invalid_point),
                    )
                }

                if (newPoint != null) {
                    // Add a new graphic overlay for this location and update the UI.
                    mapScreenModel.drawingGraphicsOverlay?.let { this@MapActivity.addPointAndRefresh(it, newPoint) }
                }
            } else {
                // Convert the tapped point and identify features there.
                val identifyAt: MapGeometry? =
                    toSearchGeometry(
                        AndroidMapGeometry(
                            point,
                            mapView.spatialReference,
                        ),
                    )
                if (identifyAt != null) {
                    this@MapActivity.identifyFeatures(identifyAt, true)
                }
            }

            return true
        }

        override fun onTouch(
            view: View,
            event: MotionEvent?,
        ): Boolean {
            var handled = false
            if (event == null) {
                return false
            }

            try {
                // Box drawing takes over touches only in feature selection mode and when
                // isSelectionMode() is false. The event is then reported as handled, so the map
                // doesn't pan under the finger.
                if (isFeatureSelectionMode(this@MapActivity) && !isSelectionMode()) {
                    // Let the user draw a selection box.
                    when (event.actionMasked) {
                        MotionEvent.ACTION_DOWN -> {
                            selectionBoxStartPoint =
                                mapView.screenToLocation(
                                    android.graphics.Point(event.x.toInt(), event.y.toInt()),
                                )
                            // Starting a drag discards any box index left from an earlier gesture.
                            currentSelectionBoxGraphicId = -1
                        }

                        MotionEvent.ACTION_MOVE -> {
                            val selectionBoxEndPoint =
                                mapView.screenToLocation(
                                    android.graphics.Point(event.x.toInt(), event.y.toInt()),
                                )
                            if (selectionBoxStartPoint == null) {
                                AppLog.logError("Map Point is null - Motion Event: X: ${event.x.toInt()} Y: ${event.y.toInt()}")
                            } else {
                                // The envelope spans the start point and the current finger point,
                                // whichever corners they are.
                                val envelope = Envelope(selectionBoxStartPoint!!, selectionBoxEndPoint)
                                // The first move adds the box graphic and records its index. Later
                                // moves reshape the same graphic instead of adding new ones.
                                if (currentSelectionBoxGraphicId == -1) {
                                    // Create the rectangle graphic and draw it for the first time.
                                    graphic = Graphic(envelope, simpleFillSymbol)
                                    mapScreenModel.drawingGraphicsOverlay?.graphics?.add(graphic)
                                    mapScreenModel.drawingGraphicsOverlay?.graphics?.indexOf(graphic)?.let {
                                        currentSelectionBoxGraphicId = it
                                    }
                                } else {
                                    // Otherwise resize the existing graphic to the new envelope.
                                    graphic?.geometry = envelope
                                    mapScreenModel.drawingGraphicsOverlay?.graphics?.get(currentSelectionBoxGraphicId)?.geometry = envelope
                                }
                            }
                        }

                        MotionEvent.ACTION_UP -> {
                            // The user has finished drawing the selection box, so identify
                            // features within the rectangle drawn.
                            setFeatureSelectionMode(false)
                            // A lift without any move leaves the index at -1, so nothing is
                            // identified and the start point is kept.
                            if (selectionBoxStartPoint != null && currentSelectionBoxGraphicId != -1) {
                                val rectangle = mapScreenModel.drawingGraphicsOverlay?.graphics?.get(currentSelectionBoxGraphicId)?.geometry
                                if (rectangle != null) {
                                    // The box's geometry and its own spatial reference are used as
                                    // the identify area.
                                    this@MapActivity.identifyFeatures(AndroidMapGeometry(rectangle, rectangle.spatialReference),
                                        true,
                                    )
                                }
                                // This clears every graphic in the drawing overlay, not only the
                                // selection box.
                                mapScreenModel.drawingGraphicsOverlay?.graphics?.clear() // Clear out the selection box graphic.
                                selectionBoxStartPoint = null
                                currentSelectionBoxGraphicId = -1
                            }
                        }
                    }
                    handled = true
                } else {
                    // Pass along to super behavior.
                    handled = super.onTouch(view, event)
                }
            } catch (npe: NullPointerException) {
                AppLog.logErrorWithException("Leaked NullPointerException (probably from ESRI's onTouch method), ignoring: " + npe.message, npe)
            } catch (e: Exception) {
                AppLog.logFatalWithException("MapActivity MyTouchListener.onTouch(): ESRI leaked Exception: " + e.message, e)
            }

            return handled
        }
    }
}
