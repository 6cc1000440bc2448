/*
 * Opens a map whose job is to save the visible map as a PNG at a file path the caller supplies,
 * then return RESULT_OK. onCreate reads the caller's extras into mapScreenModel and mapManager
 * state and builds the toolbar. Once the map is ready, onMapInitialised installs a touch listener
 * that blocks rotation and fills the shared overflow menu. Tapping the tick sets isSaving and
 * starts an async image export. onCaptureComplete then hands the bitmap to a coroutine that writes
 * it on the IO dispatcher and finishes on the main thread. handleIntent returns a different target
 * intent to the caller, with a confirm-close flag.
 */
package com.welvavex.unity.ui

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.view.View
import android.widget.ImageButton
import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import com.esri.arcgisruntime.concurrent.ListenableFuture
import com.esri.arcgisruntime.mapping.view.DefaultMapViewOnTouchListener
import com.welvavex.common.Platform
import com.welvavex.common.util.AppLog
import com.welvavex.unity.App
import com.welvavex.unity.R
import com.welvavex.unity.State
import com.welvavex.unity.db.SyncSummary
import com.welvavex.unity.model.common.MapLayer
import com.welvavex.unity.ui.compose.composables.TickState
import com.welvavex.unity.ui.compose.composables.ToolBarTitleData
import com.welvavex.unity.ui.compose.composables.ToolBarComposable
import com.welvavex.unity.ui.sync.IntentHandler
import com.welvavex.util.android.task.SimpleTaskResult
import java.io.File
import java.io.FileOutputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@SuppressLint("Registered")
class MapCaptureActivity : BaseMapActivity(), IntentHandler {

    companion object {
        /**
         * Lives in the companion, so every instance shares one list. buildOverflowMenu clears and
         * refills it each time a map initialises.
         */
        val overflowItems: MutableList<OverflowListItem> = ArrayList()

        /**
         * Adds exactly two entries: centre-on-me and full extent. The listeners are function
         * references that get the activity as their first argument when clicked.
         */
        private fun buildOverflowMenu(mapDrawingScreen: FragmentActivity) {
            overflowItems.clear()
            overflowItems.add(
                OverflowButtonItem(
                    R.drawable.ic_action_center_map_on_me_grey,
                    null,
                    mapDrawingScreen.getString(R.string.centre_on_me),
                    OverflowListItemClickListener<MapCaptureActivity>(::onCenterOnMeClicked),
                )
            )
            overflowItems.add(
                OverflowButtonItem(
                    R.drawable.ic_action_map_full_extent_grey,
                    null,
                    mapDrawingScreen.getString(R.string.map_full_extent),
                    OverflowListItemClickListener<MapCaptureActivity>(::onFullExtentClicked),
                )
            )
            DialogHelper.setupOverflowMenu(mapDrawingScreen, overflowItems)
        }

        private fun onCenterOnMeClicked(mapDrawingScreen: MapCaptureActivity, v: View) {
            // Both menu actions need an online basemap. Without one, a dialog names the base map
            // layer's label, or an empty string when no base map layer is set.
            if (!mapDrawingScreen.canUseOnlineBasemap()) {
                DialogHelper.showMessageDialog(
                    mapDrawingScreen,
                    mapDrawingScreen.getString(R.string.er_no_network_title),
                    mapDrawingScreen.getString(
                        R.string.er_map_basemap_offline,
                        mapDrawingScreen.mapScreenModel.baseMapLayer?.label ?: ""
                    )
                )
            } else {
                // Location display is enabled before auto-pan is toggled, so panning has a
                // location to follow.
                mapDrawingScreen.mapManager.enableLocationDisplay()
                mapDrawingScreen.toggleLocationAutoPan()
            }
        }

        private fun onFullExtentClicked(mapDrawingScreen: MapCaptureActivity, v: View) {
            if (!mapDrawingScreen.canUseOnlineBasemap()) {
                DialogHelper.showMessageDialog(
                    mapDrawingScreen,
                    mapDrawingScreen.getString(R.string.er_no_network_title),
                    mapDrawingScreen.getString(
                        R.string.er_map_basemap_offline,
                        mapDrawingScreen.mapScreenModel.baseMapLayer?.label ?: ""
                    )
                )
            } else {
                mapDrawingScreen.showFullExtent()
            }
        }
    }

    private var fileName: String? = null
    private var navTick: View? = null
    private var isSaving = false

    private fun captureScreenshotAsync() {
        val mapImage: ListenableFuture<Bitmap> = mapView.exportImageAsync()
        // The done listener gets the same future. onCaptureComplete calls get on it, so an export
        // failure surfaces there as an exception.
        mapImage.addDoneListener { onCaptureComplete(mapImage) }
    }

    private fun createNavBar() {
        // The tick starts the capture. The checked-state item mirrors whether the session has
        // pending changes and opens the overflow menu.
        viewModel.setActionItems(TickState.Tick(true), TickState.CheckedState)
        viewModel.checkedLiveData.value = State.getSession().hasPendingChanges()
        val toolbarComposable = toolBarComposeView
        toolbarComposable?.setContent {
            ToolBarComposable(
                buildNavBarState(),
                viewModel.toolBarBackgroundColorId.value,
                actionItems = viewModel.actionItems.value,
                hasUnsyncedData = viewModel.checkedLiveData.value as Boolean,
                showOtherAppsWorkOrderIndicator = false,
                onBackButtonClicked = { onBackPressed() },
                onActionClicked = { item ->
                    if (item is TickState.CheckedState) {
                        // The checked-state item opens the companion's overflow list, not a sync
                        // view.
                        val dFrag =
                            OverflowDialogFragment.newInstance(overflowItems)
                        dFrag.show(this.supportFragmentManager, null)
                    } else if (item is TickState.Tick && !isSaving) {
                        // Set before the export starts, so further tick taps are ignored while
                        // capturing and saving. It is cleared only on failure, because success
                        // finishes the activity.
                        isSaving = true
                        captureScreenshotAsync()
                    }
                }
            )
        }
    }

    private fun buildNavBarState(): ToolBarTitleData {
        // The title comes from baseViewModel, which setToolbarTitle fills in onResume.
        return ToolBarTitleData(baseViewModel.toolBarTitle.value as String)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onMapInitialised() {
        // Skips all setup if the map finishes initialising after the activity has begun closing.
        if (!isFinishing) {
            mapView.onTouchListener = MapTouchListener()
            buildOverflowMenu(this)
            // Coordinate controls are hidden on this screen. Both lookups are null-tolerant.
            findViewById<ImageButton>(R.id.map_stream_coordinates)?.visibility = View.GONE
            findViewById<View>(R.id.map_coordinates)?.visibility = View.GONE
            val hintText = getString(R.string.map_screen_capture_hint)
            Toast.makeText(this, hintText, Toast.LENGTH_LONG).show()
            // The superclass call comes after this screen's listener and menu are in place.
            super.onMapInitialised()
        }
    }

    private suspend fun saveImage(currentMapImage: Bitmap) {
        // The whole file write runs on the IO dispatcher.
        withContext(Dispatchers.IO) {
            try {
                //Save the file
                saveBitmapToFile(currentMapImage)

                // setResult and finish switch back to the main dispatcher. The result intent
                // carries no extras, since the caller already knows the file path it passed in.
                withContext(Dispatchers.Main) {
                    navTick?.isEnabled = true
                    //Let the caller know that the screen captured file is saved
                    val target = Intent()
                    setResult(Activity.RESULT_OK, target)
                    finish()
                }
            } catch (e: Exception) {
                // On failure, the tick is re-enabled and isSaving cleared through Platform's post
                // rather than directly from this IO block. This lets the user tap again to retry.
                Platform.getInstance<Platform>().post {
                    navTick?.isEnabled = true
                    isSaving = false
                }
                AppLog.logFatalWithException("SaveImageTask: Saving map screenshot failed!", e)
            }
        }
    }

    private fun saveBitmapToFile(bm: Bitmap): File {
        // The `!!` throws if the caller sent no EXTRA_TEMP_FILE. That exception lands in
        // saveImage's catch, which resets the tick.
        val file = File(fileName!!)
        FileOutputStream(file).use { stream ->
            bm.compress(Bitmap.CompressFormat.PNG, 100, stream)
            stream.flush()
        }
        return file
    }

    /**
     * This screen shows no work order counts, so incoming counts are dropped.
     */
    override fun setWorkOrderCounts(
        workOrderCount: Int,
        priorityWorkOrderCount: Int,
        priorityWorkOrderColour: Int,
        rtuWorkOrderCount: Int
    ) {
        //Do nothing
    }

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)

        val intent = intent

        mapScreenModel.selectChildDomainItems =
            intent.getBooleanExtra("EXTRA_SELECT_CHILD_WORK_ORDERS", false)
        // If mapState is null, the asset-selection flag is skipped without error.
        mapManager.mapState?.setAddAssets(intent.getBooleanExtra("EXTRA_SELECT_ASSETS", false))
        fileName = intent.getStringExtra("EXTRA_TEMP_FILE")
        this@MapCaptureActivity.refreshMap()

        // Long.MIN_VALUE stands for "no selected work order" when the extra is absent.
        mapScreenModel.selectedWorkOrderId = intent.getLongExtra(
            "EXTRA_MAP_SELECTED_WORK_ORDER_ID",
            Long.MIN_VALUE
        )
        mapScreenModel.userId = App.getCurrentUserId(intent)
        mapScreenModel.moduleId = App.getCurrentModuleId(intent)

        mapView = findViewById(R.id.map)
        // Work order detail, form and feature collection layers are all loaded for the same
        // module. The true flag is passed to each call alike.
        mapScreenModel.domainItemMapLayers = State.getSession().getMapLayerSelections(
            mapScreenModel.moduleId, MapLayer.MapLayerType.WorkOrderDetail, true
        )
        mapScreenModel.formMapLayers = State.getSession().getMapLayerSelections(
            mapScreenModel.moduleId, MapLayer.MapLayerType.WorkOrderForm, true
        )
        mapScreenModel.assetMapLayers =
            State.getSession().getAssetSelectionsByUrl(mapScreenModel.moduleId)
        mapScreenModel.featureCollectionLayers = State.getSession().getMapLayerSelections(
            mapScreenModel.moduleId, MapLayer.MapLayerType.FeatureCollection, true
        )
        setSearchOnlySelection(isSearchOnlySelection())
        // The work order type is set only when the caller supplied one. The -1 default is never
        // applied.
        if (intent.hasExtra("EXTRA_WORK_ORDER_TYPE_ID")) {
            mapManager.mapState?.setWorkOrderType(
                intent.getLongExtra("EXTRA_WORK_ORDER_TYPE_ID", -1L))
        }

        // Starts with empty selections so no earlier features or items carry over.
        mapScreenModel.selectedFeatures = ArrayList()

        mapScreenModel.selectedItemsToOpen = ArrayList()

        createNavBar()

        findViewById<View>(R.id.map_basemap).setOnClickListener { showBasemapPicker() }

    }

    private fun onCaptureComplete(mapImage: ListenableFuture<Bitmap>) {
        try {
            // get rethrows any export failure, which sends control to the catch below.
            val currentMapImage = mapImage.get()
            AppLog.logDebug("MapView captured to the bitmap")
            Platform.getInstance<Platform>().showToast(R.string.map_screen_capture_info, Toast.LENGTH_SHORT)
            navTick?.isEnabled = false
            // The coroutine starts on GlobalScope's default dispatcher. saveImage switches to IO
            // itself.
            GlobalScope.launch { saveImage(currentMapImage) }
        } catch (e: Exception) {
            // Clears isSaving so the tick works again. The exception message is filled into the
            // failure text, for example "… null" when the exception has no message.
            isSaving = false
            AppLog.logFatalWithException("MapView capture failed due to exception!", e)
            Platform.getInstance<Platform>().showToastText(
                getString(
                    R.string.map_screen_capture_failure,
                    e.message
                ), Toast.LENGTH_LONG
            );
        }
    }

    override fun onDestroy() {
        // Detaches click listeners before clearing the overflow menu and basemap, then lets the
        // superclass tear down.
        findViewById<View>(R.id.map_basemap).setOnClickListener(null)
        findViewById<View>(R.id.map_coordinates).setOnClickListener(null)

        DialogHelper.clearOverflowMenu(this)

        this.clearBasemap()

        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        setToolbarTitle(true, getString(R.string.map_screen_capture))
        // Re-reads pending changes on resume, since a sync may have run while the screen was
        // hidden.
        viewModel.checkedLiveData.value = State.getSession().hasPendingChanges()
    }

    override fun createLocationCallback(): BaseMapActivity.GpsLocationCallback {
        return GpsLocationCallback()
    }

    public override fun refresh(
        userId: Long,
        result: SimpleTaskResult?,
        summary: SyncSummary?,
        isBackground: Boolean
    ) {
        // Updates the pending-changes state before the superclass handles the sync result.
        viewModel.checkedLiveData.value = State.getSession().hasPendingChanges()
        super.refresh(userId, result, summary, isBackground)
    }

    /**
     * Sets the toolbar title.
     * @param title     - The title to set.
     */
    protected fun setToolbarTitle(showTitle: Boolean, title: String) {
        // Resets the tick and checked-state action items along with the title.
        viewModel.setActionItems(TickState.Tick(true), TickState.CheckedState)
        baseViewModel.setToolBarTitle(title)
    }

    private inner class MapTouchListener internal constructor() : DefaultMapViewOnTouchListener(
        this@MapCaptureActivity, mapView
    ) {
        @SuppressLint("ClickableViewAccessibility")
        override fun onTouch(v: View, e: MotionEvent): Boolean {
            // When the map's handler throws a NullPointerException, the error is logged and the
            // touch is reported as unhandled by returning false.
            try {
                // ESRI can leak a NullPointerException from this method; ignore it
                return super.onTouch(v, e)
            } catch (ex: NullPointerException) {
                AppLog.logErrorWithException("ESRI leaked NullPointerException, ignoring: ${ex.message}", ex)
            }
            return false;
        }

        override fun onScale(detector: ScaleGestureDetector): Boolean {
            // Pinching or flinging stops auto-pan, so a user gesture is not overridden by location
            // following started from centre-on-me.
            disableAutoPan()
            return super.onScale(detector)
        }

        override fun onFling(
            sender: MotionEvent?,
            e: MotionEvent,
            velocityX: Float,
            velocityY: Float
        ): Boolean {
            disableAutoPan()
            return super.onFling(sender, e, velocityX, velocityY)
        }

        /**
         * Returns false without calling super, so rotation gestures never rotate the map.
         */
        override fun onRotate(event: MotionEvent, rotationAngle: Double): Boolean {
            //Disable rotation for map capture screen
            return false
        }
    }

    override fun handleIntent(targetIntent: Intent): Boolean {
        // Hand the target intent back to the caller and ask it to confirm closing map capture
        val target = Intent()
        // The caller receives RESULT_OK with a close-confirmation flag and the intent it should
        // open. No image is saved on this path.
        target.putExtra("EXTRA_CONFIRM_CLOSE", true)
        target.putExtra("EXTRA_TARGET_INTENT", targetIntent)
        setResult(Activity.RESULT_OK, target)
        finish()
        return true;
    }

}
