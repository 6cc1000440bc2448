package com.welvavex.unity.ui

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.util.TypedValue
import android.view.ActionMode
import android.view.Menu
import android.view.MenuItem
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupMenu
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.SearchView
import androidx.compose.ui.platform.ComposeView
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.esri.arcgisruntime.data.GeodatabaseFeatureTable
import com.esri.arcgisruntime.geometry.Envelope
import com.esri.arcgisruntime.geometry.GeodeticCurveType
import com.esri.arcgisruntime.geometry.Geometry
import com.esri.arcgisruntime.geometry.GeometryEngine
import com.esri.arcgisruntime.geometry.LinearUnit
import com.esri.arcgisruntime.geometry.LinearUnitId
import com.esri.arcgisruntime.geometry.SpatialReferences
import com.esri.arcgisruntime.layers.ArcGISTiledLayer
import com.esri.arcgisruntime.layers.FeatureLayer
import com.esri.arcgisruntime.mapping.ArcGISMap
import com.esri.arcgisruntime.mapping.Viewpoint
import com.esri.arcgisruntime.mapping.view.DefaultMapViewOnTouchListener
import com.esri.arcgisruntime.mapping.view.GraphicsOverlay
import com.esri.arcgisruntime.mapping.view.LocationDisplay
import com.esri.arcgisruntime.mapping.view.MapView
import com.esri.core.geometry.Point
import com.esri.core.geometry.Envelope as EditorEnvelope
import com.esri.core.geometry.SpatialReference as EditorSpatialReference
import com.fasterxml.jackson.databind.ObjectMapper
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.common.collect.LinkedHashMultimap
import com.google.common.collect.LinkedListMultimap
import com.google.common.collect.Multimap
import com.welvavex.common.Platform
import com.welvavex.common.model.location.BasePositionMetaData
import com.welvavex.common.model.location.PositionMetaData
import com.welvavex.common.util.AppLog
import com.welvavex.common.util.BaseNetworkUtils
import com.welvavex.common.util.SettingsStore
import com.welvavex.unity.App
import com.welvavex.unity.AssetSelectedEvent
import com.welvavex.unity.ChildWorkOrdersUpdatedEvent
import com.welvavex.unity.PickListDialogController
import com.welvavex.unity.GenericListDialogData
import com.welvavex.unity.R
import com.welvavex.unity.SelectDomainItemEvent
import com.welvavex.unity.State
import com.welvavex.unity.Store
import com.welvavex.unity.WebMapRefreshEvent
import com.welvavex.unity.cityworks.common.CityworksConfig
import com.welvavex.unity.cityworks.common.CommonUtil
import com.welvavex.unity.cityworks.inspections.InspectionDomainItems
import com.welvavex.unity.cityworks.inspections.MultipleDraftInspectionsCreatedEvent
import com.welvavex.unity.data.MapState
import com.welvavex.unity.data.AndroidMapGeometry
import com.welvavex.unity.data.AssetDetail
import com.welvavex.unity.data.AssetListItem
import com.welvavex.unity.data.BasemapListItem
import com.welvavex.unity.data.FormDefinitionStore
import com.welvavex.unity.data.DomainItemFilters
import com.welvavex.unity.data.DomainItemListItem
import com.welvavex.unity.data.DomainItemRepository
import com.welvavex.unity.data.FeatureDetail
import com.welvavex.unity.data.FeatureDetailItem
import com.welvavex.unity.data.FeatureInfo
import com.welvavex.unity.data.FeatureListItem
import com.welvavex.unity.data.FormListItem
import com.welvavex.unity.data.MapGeometry
import com.welvavex.unity.data.MapPoint
import com.welvavex.unity.data.ReplicaListItem
import com.welvavex.unity.db.SyncSummary
import com.welvavex.unity.db.work.BaseDomainItem
import com.welvavex.unity.db.work.DomainItem
import com.welvavex.unity.db.work.DomainItemUtil
import com.welvavex.unity.forms.AssetListItemFactory
import com.welvavex.unity.forms.ChildDomainItemListManager
import com.welvavex.unity.forms.CustomFieldData
import com.welvavex.unity.forms.CustomFieldPage
import com.welvavex.unity.forms.FormManager
import com.welvavex.unity.json.config.formdefinition.FilterConfig
import com.welvavex.unity.json.formsummary.AttributeValue
import com.welvavex.unity.json.formsummary.CategorySummary
import com.welvavex.unity.json.formsummary.Summary
import com.welvavex.unity.location.GlobalLocationListener
import com.welvavex.unity.location.MapNavigation
import com.welvavex.unity.location.LocationFormatter
import com.welvavex.unity.location.LocationManager2
import com.welvavex.unity.map.TempMapSearchQuery
import com.welvavex.unity.map.GisFeatureLookup
import com.welvavex.unity.map.GeometryConverter
import com.welvavex.unity.map.EsriErrorStatus
import com.welvavex.unity.map.FeatureListQuery
import com.welvavex.unity.map.MapFeatureTaskResult
import com.welvavex.unity.map.MapQueryTaskResult
import com.welvavex.unity.model.common.AssetSummary
import com.welvavex.unity.model.common.DomainItemClassification
import com.welvavex.unity.model.common.MapLayer
import com.welvavex.unity.model.common.MapLayerSelection
import com.welvavex.unity.model.common.Module
import com.welvavex.unity.model.common.ModuleWebMapConfig
import com.welvavex.unity.model.common.UnityPositionMetaData
import com.welvavex.unity.model.config.DomainItemTypeMapLayer
import com.welvavex.unity.model.forms.AttributeDefinition
import com.welvavex.unity.model.forms.FieldType
import com.welvavex.unity.script.json.OnAttributeChangedScriptResult
import com.welvavex.unity.ui.kotlin.MapOverlayFactory
import com.welvavex.unity.ui.kotlin.MapScreenModel
import com.welvavex.unity.ui.kotlin.configureLocationDataSource
import com.welvavex.unity.ui.kotlin.onMapItemSelected
import com.welvavex.unity.util.AndroidRelatedFeaturesSearchManager
import com.welvavex.unity.util.AssetSearchQueue
import com.welvavex.unity.util.ListContentType
import com.welvavex.unity.util.Pair
import com.welvavex.unity.util.PickListItem
import com.welvavex.unity.viewmodel.BaseMapScreenViewModel
import com.welvavex.util.android.CrashHandler
import com.welvavex.util.android.JsonMapper
import com.welvavex.util.android.dialog.ListPickerCallback
import com.welvavex.util.android.dialog.ListPickerDialogFragment
import com.welvavex.util.android.dialog.SupportTaskProgressDialogFragment
import com.welvavex.util.android.task.FragmentProgressTask
import com.welvavex.util.android.task.BaseTask
import com.welvavex.util.android.task.LiveTask
import com.welvavex.util.android.task.SimpleTaskResult
import com.welvavex.util.android.task.TaskCreateException
import com.welvavex.util.android.task.TaskResultStore
import com.welvavex.util.android.ws.WebServiceException
import com.welvavex.util.arcgis.TableLayerBase
import com.welvavex.util.arcgis.TableLayer
import app.ui.binding.MapScreenBinding
import androidx.test.espresso.idling.CountingIdlingResource
import java.io.IOException
import java.io.Serializable
import java.util.Collections
import java.util.Locale
import kotlinx.coroutines.Job
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Subclasses must implement createLocationCallback. The basemap picker opened by showBasemapPicker
 * returns its choice through the ListPickerCallback interface, that is, through onItemSelected.
 */
abstract class BaseMapActivity : AbstractFormActivity(), ListPickerCallback<BasemapListItem> {
    /**
     * Non-null only while the contextual action bar is showing. startSelectionActionMode sets it,
     * and resetActionMode or a successful submit in onChildDomainItemsSubmitted clears it.
     * updateActionModeTitle and setSearchMenuItemVisible do nothing while it is null.
     */
    protected var actionMode: ActionMode? = null
        private set
    /**
     * Holds the action bar's root view, looked up once the action mode has started.
     * updateActionModeTitle recolours it, and resetActionMode drops it.
     */
    private var actionModeBackground: View? = null
    protected var actionModeCloseButton: ImageView? = null
        private set
    private var actionModeTitle: TextView? = null
    var addDomainItemFab: FloatingActionButton? = null
        private set
    /**
     * Holds the most recent search task, so that cancelAssetSearch can cancel it by id before
     * runAssetSearch queues another one.
     */
    private var assetSearchAsyncTask: TempMapSearchQuery? = null
    lateinit var binding: MapScreenBinding
    /**
     * Every use goes through ?. calls, so while this is null, setBottomSheetExpanded only changes
     * the drag handle and the flag.
     */
    var bottomSheetBehavior: BottomSheetBehavior<LinearLayout>? = null
    var bottomSheetLinearLayout: LinearLayout? = null
        private set
    var captureLocationBar: View? = null
    protected var captureLocationButton: LinearLayout? = null
        private set
    var clearButton: View? = null
    private var copyDistance: Button? = null
    private var country: String? = null

    // Distance measurement controls (can be null for map embedded in Create/Complete screens)
    protected var distancePane: View? = null
        private set
    private var distanceSpinner: Button? = null
    protected var domainItemActionsContainer: View? = null
        private set
    var expandableListComposeView: ComposeView? = null
        private set
    /**
     * Mirrors the argument of the last setBottomSheetExpanded call: true after expanding and false
     * after collapsing.
     */
    var forceBottomSheetExpandedState: Boolean = false
    protected var gpsStatusBar: LinearLayout? = null
        private set
    protected var identifyButton: View? = null
        private set
    var isHighlightOnMapClicked: Boolean = false
    /**
     * Null until onCreate replaces it with a synchronized set. Single add and remove calls are
     * synchronized, but iterating the set needs a lock on the set itself.
     */
    var jobs: MutableSet<Job>? = null
        private set
    protected var locationCallback: GpsLocationCallback? = null
    lateinit var mapManager: MapActionBase
    lateinit var mapView: MapView
    var measurementUndoButton: ImageButton? = null
        private set
    private val postLoadBasemapCallback: Runnable? = null
    var searchTypeComposeView: ComposeView? = null
        private set
    protected var searchView: SearchView? = null
    private var sheetDragHandle: ImageView? = null
    var toolBarComposeView: ComposeView? = null
        private set
    lateinit var viewModel: BaseMapScreenViewModel
    /**
     * Mutable screen state shared by the list, the overlays and the task managers. onCreate and
     * onResume also assign it to the static MapOverlayFactory, so the factory always works with
     * the screen that most recently started or resumed.
     */
    open val mapScreenModel: MapScreenModel = MapScreenModel()
    /**
     * Counts map queries in flight, for Espresso tests that wait on it. The count goes up once
     * when MapQueryTaskManager is constructed and comes back down in its onComplete, but only
     * while the resource is not already idle.
     */
    val countingIdlingResource = CountingIdlingResource("baseMapScreenIdlingResource")
    var isFirstListItemVisible: Boolean = true
    /**
     * Guards mapScreenModel.childDomainItems. collectFeaturesInBox reads that multimap only while
     * holding this lock.
     */
    val childDomainItemLock = Any()
    private val GEODATABASE_LOCK = Any()
    private val mapInitTaskManager: MapInitTaskManager = MapInitTaskManager()
    private val featureDetailTaskManager: FeatureDetailTaskManager = FeatureDetailTaskManager()
    var searchType: SEARCH_TYPE = SEARCH_TYPE.DEFAULT
    /**
     * Built on first access through the overridable createMapQueryTaskManager. The first access is
     * the resetIfNew call in onCreate, so the idling resource is incremented at that point.
     */
    val mapQueryTaskManager: MapQueryTaskManager by lazy { createMapQueryTaskManager() }

    /**
     * Callback for the selection action bar that startSelectionActionMode opens. It builds the
     * menu and search view, handles the add, create and search items, and resets the screen when
     * the bar closes.
     */
    private val actionModeCallback: ActionMode.Callback = object : ActionMode.Callback {
        // Returns true for the three menu ids it handles, and false for a null item or any other
        // id, so the framework can pass those on.
        override fun onActionItemClicked(mode: ActionMode?, item: MenuItem?): Boolean {
            if (item == null) {
                return false
            }
            when (item.itemId) {
                R.id.action_add_to_wo -> {
                    // In the isolate-network screen, the add item opens the work order named by
                    // the intent, but only while the selection is search-only and child items are
                    // being selected. Everywhere else it creates a work order from the checked
                    // features.
                    if (this@BaseMapActivity is MapIsolateNetworkActivity) {
                        if (!isSearchOnlySelection()) {
                            setSearchOnlySelection(false)
                        } else if (mapScreenModel.selectChildDomainItems) {
                            // Any Number stored in the extra is accepted and widened to Long. A
                            // missing or non-numeric extra leaves the previously selected id in
                            // place.
                            val selectedWorkOrderIdExtra: Serializable? =
                                intent.getSerializableExtra("EXTRA_MAP_SELECTED_WORK_ORDER_ID")
                            if (selectedWorkOrderIdExtra is Number) {
                                mapScreenModel.selectedWorkOrderId = selectedWorkOrderIdExtra.toLong()
                            }
                            openWorkOrder(mapScreenModel.selectedWorkOrderId, false)
                        }
                    } else {
                        if (!isSearchOnlySelection()) {
                            setSearchOnlySelection(false)
                        }
                        // createWorkOrder is not called here directly. It is passed as the lambda
                        // to validateAndApplyMapState, together with the current map state and the
                        // checked features.
                        MapManager.validateAndApplyMapState(mapManager.mapState, mapScreenModel.checkedFeatures) {
                            createWorkOrder(mapScreenModel.checkedFeatures)
                        }
                    }
                }
                // The anchor view is looked up by the menu item's id, and showCreateWorkOrderMenu
                // only builds its Cityworks popup when that view is found.
                R.id.action_create_wo -> showCreateWorkOrderMenu(true, findViewById<View>(item.itemId))
                // The search item does its work through its SearchView action view, so a click on
                // it is simply consumed.
                R.id.action_search -> {}
                else -> return false
            }
            return true
        }

        // Hides the GPS bar while the action bar is shown. The create item is removed when the
        // session's current classification id has no DomainItemClassification, and otherwise gets
        // the generic add title.
        override fun onCreateActionMode(mode: ActionMode?, menu: Menu?): Boolean {
            gpsStatusBar?.visibility = View.GONE
            menuInflater.inflate(R.menu.map_screen_cab, menu)
            val classification = DomainItemClassification.get(State.getSession().currentClassificationId)
            if (classification == null) {
                menu?.removeItem(R.id.action_create_wo)
            } else {
                menu?.findItem(R.id.action_create_wo)?.title = getString(R.string.add_domain_item_generic)
            }
            // Reuses the SearchView already set as the menu item's action view, if there is one.
            // Otherwise it creates one, with no width limit and with IME_FLAG_NO_EXTRACT_UI, which
            // keeps the keyboard from opening its full-screen edit box in landscape.
            searchView = menu?.findItem(R.id.action_search)?.actionView as? SearchView
            if (searchView == null) {
                searchView = SearchView(this@BaseMapActivity)
                menu?.findItem(R.id.action_search)?.actionView = searchView
                searchView?.maxWidth = Int.MAX_VALUE
                searchView?.let { sv ->
                    sv.imeOptions = sv.imeOptions or EditorInfo.IME_FLAG_NO_EXTRACT_UI
                }
            }
            // Starts collapsed only when there is no saved query, so that a query restored in
            // onRestoreInstanceState shows up already expanded.
            searchView?.setIconifiedByDefault(mapScreenModel.searchQuery.isNullOrEmpty())
            searchView?.queryHint = Platform.getInstance<Platform>().getStringById(R.string.search_hint)
            val searchTextView = searchView?.findViewById<EditText>(R.id.search_src_text)
            searchTextView?.setTextColor(Color.WHITE)
            searchTextView?.setHintTextColor(Color.LTGRAY)
            val clearButton = searchView?.findViewById<ImageView>(R.id.search_close_btn)
            clearButton?.setImageResource(R.drawable.ic_action_cancel_white)
            val searchPlate = searchView?.findViewById<View>(R.id.search_plate)
            // Tints the underline plate white with MULTIPLY so that it matches the white text and
            // close icon set above.
            searchPlate?.background?.colorFilter = PorterDuffColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY)
            searchView?.setOnQueryTextListener(SearchQueryListener(this@BaseMapActivity))
            return true
        }

        override fun onDestroyActionMode(mode: ActionMode?) {
            resetActionMode()
        }

        // Replays a saved query once the menu is laid out. setQuery with submit set to true runs
        // the search again, and clearFocus keeps the keyboard from opening.
        override fun onPrepareActionMode(mode: ActionMode?, menu: Menu?): Boolean {
            if (searchView != null && !mapScreenModel.searchQuery.isNullOrEmpty()) {
                val query = mapScreenModel.searchQuery
                Platform.getInstance<Platform>().post {
                    searchView?.setQuery(query, true)
                    searchView?.clearFocus()
                    menu?.findItem(R.id.action_search)?.expandActionView()
                }
            }
            actionModeCloseButton?.drawable?.colorFilter = PorterDuffColorFilter(
                ContextCompat.getColor(this@BaseMapActivity, R.color.white),
                PorterDuff.Mode.SRC_ATOP
            )
            // Returns false to tell the framework that the menu itself was not changed; only the
            // colour filter and the posted query replay are applied.
            return false
        }
    }

    /**
     * The search mode. refreshMapItems clears the results only in DEFAULT mode, updateBottomSheet
     * filters with an empty query in ASSET_SEARCH mode, and openCloseSearchView puts the mode back
     * to DEFAULT.
     */
    enum class SEARCH_TYPE {
        DEFAULT, ASSET_SEARCH, ADDRESS_SEARCH
    }

    /**
     * onResume uses this to choose the child-work-order filter config of mapManager over the
     * classification's domain item filter.
     */
    open fun isShowChildWorkOrders(): Boolean {
        return intent.getBooleanExtra("EXTRA_MAP_SHOW_CHILD_WORK_ORDERS", false)
    }

    /**
     * The order of steps matters here. initMapManager runs first because mapManager.mapState is
     * written before super.onCreate, and the views are bound only after setContentView, once
     * super.onCreate has run.
     */
    @SuppressLint("CommitTransaction", "ClickableViewAccessibility")
    override fun onCreate(savedInstanceState: Bundle?) {
        AppLog.logInfo("BaseMapActivity.onCreate start...")
        initMapManager()
        viewModel = ViewModelProvider(this).get(BaseMapScreenViewModel::class.java)
        val intent = intent
        // The asset flag wins over the child flag. For example, when both EXTRA_SELECT_ASSETS and
        // EXTRA_SELECT_CHILD_WORK_ORDERS are true, the state is SELECT_ASSETS_IN_DRAW_MODE.
        mapScreenModel.selectChildDomainItems = intent.getBooleanExtra("EXTRA_SELECT_CHILD_WORK_ORDERS", false)
        mapManager.mapState?.setAddAssets(intent.getBooleanExtra("EXTRA_SELECT_ASSETS", false))
        // an asset selection (a form's assets field) searches the map for the assets, a child selection for the children
        mapManager.mapState?.setSelectState(if (intent.getBooleanExtra("EXTRA_SELECT_ASSETS", false)) MapState.SelectState.SELECT_ASSETS_IN_DRAW_MODE
            else if (mapScreenModel.selectChildDomainItems) MapState.SelectState.SEARCH_CHILD_DOMAIN_ITEMS else MapState.SelectState.NORMAL)
        mapManager.mapState?.setAddChildWorkOrders(mapScreenModel.selectChildDomainItems)
        // Long.MIN_VALUE marks a missing extra here and in the other long extras read below.
        mapScreenModel.selectedWorkOrderId = getIntent().getLongExtra("EXTRA_MAP_SELECTED_WORK_ORDER_ID", Long.MIN_VALUE)
        // When the intent carries no type id, the selected work order's own type is used instead.
        // When neither is available, Long.MIN_VALUE is passed to setWorkOrderType.
        var workOrderTypeId = intent.getLongExtra("EXTRA_WORK_ORDER_TYPE_ID", Long.MIN_VALUE)
        if (workOrderTypeId == Long.MIN_VALUE) {
            val parentWorkOrder = DomainItemRepository.findWorkOrderById(mapScreenModel.selectedWorkOrderId)
            if (parentWorkOrder != null) {
                workOrderTypeId = parentWorkOrder.workOrderTypeId
            }
        }
        mapManager.mapState?.setWorkOrderType(workOrderTypeId)
        MapOverlayFactory.context = this
        MapOverlayFactory.mapScreenModel = mapScreenModel
        super.onCreate(savedInstanceState)
        // The retained fragment is added only on a fresh start. After a recreation the fragment
        // manager restores it under the same tag, which is where onSaveInstanceState and
        // onRestoreInstanceState look for it.
        if (savedInstanceState == null) {
            val retainedStateFragment = RetainedStateFragment.newInstance()

            // Add the RetainedStateFragment to the activity's fragment manager
            supportFragmentManager.beginTransaction().add(retainedStateFragment, "STATE_SAVING_FRAGMENT_TAG").commit()
        }
        // Replaces the process-wide default uncaught-exception handler each time a map screen is
        // created.
        Thread.setDefaultUncaughtExceptionHandler(CrashHandler(applicationContext))
        setDefaultStatusBarColor()
        // the list's events (checked items, locate and detail taps) reach this screen
        initListActionObservers()

        // Convert to pixels for the screen density
        bottomSheetPeekHeightPx = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, 120f,
            resources.displayMetrics
        ).toDouble()
        mapManager.mapState?.setDomainItemContext(getIntent().getBooleanExtra("EXTRA_DOMAIN_ITEM_CONTEXT", false))
        // From here on, jobs is non-null for the life of the screen.
        jobs = Collections.synchronizedSet(HashSet<Job>())
        // The safe casts turn a value of the wrong type into null instead of throwing. The generic
        // element types are not checked at this point.
        val assetsSummaryMap = Store.getInstance().get(Store.Key.ASSETS_SUMMARY)
        mapScreenModel.formAssets = assetsSummaryMap as? Map<String, AssetSummary>
        val formListFromStore = Store.getInstance().get(Store.Key.FORM_LIST)
        mapScreenModel.formListItems = formListFromStore as? List<FormListItem>
        binding = MapScreenBinding.inflate(layoutInflater)
        val root = binding.root
        setContentView(root)
        applyTopBottomInsets(root)
        mapView = binding.map
        // MapTouchListener turns off location auto-pan on flings and pinch-zooms.
        mapView.setOnTouchListener(MapTouchListener(this, mapView))
        clearButton = binding.clearGeometry
        identifyButton = binding.mapSelect
        measurementUndoButton = binding.measurementUndo
        captureLocationButton = binding.captureLocationButton
        expandableListComposeView = binding.expListComposeView
        sheetDragHandle = binding.bottomSheetDragHandle
        bottomSheetLinearLayout = binding.persistentBottomSheet
        addDomainItemFab = binding.addDomainItemFab
        toolBarComposeView = binding.toolbarComposeView
        searchTypeComposeView = binding.searchTypeComposeView
        domainItemActionsContainer = binding.workOrderActionsContainer
        captureLocationBar = binding.captureLocationBar

        // Initialise distance measurement controls (if they were on the layout)
        distancePane = binding.distancePane
        distanceSpinner = binding.distanceSpinner
        copyDistance = binding.copyDistance
        // Each screen instance starts with a new, empty layer identifier map.
        mapScreenModel.layerIdentifier = HashMap()
        // Cancels any related-features query still running from an earlier screen before this one
        // starts.
        AndroidRelatedFeaturesSearchManager.cancelQuery()
        initBottomSheet(this)

        // Attach/restore task managers
        mapQueryTaskManager.resetIfNew(savedInstanceState)
        featureDetailTaskManager.resetIfNew(savedInstanceState)

        // Hide the list if there's no state to restore (i.e. this is a fresh load of this activity)
        if (savedInstanceState == null) {
            expandableListComposeView?.visibility = View.GONE
            setBottomSheetExpanded(false)
        }
        mapInitTaskManager.resetIfNew(savedInstanceState)

        // Wire up distance measurement controls (if they were on the layout)
        distanceSpinner?.setOnClickListener { showDistanceUnitPicker() }
        // Both listeners are wired even when no distance has been measured yet. The unit picker
        // does nothing while calculatedDistances is empty, and a blank display disables both
        // buttons.
        copyDistance?.setOnClickListener { copyDistanceToClipboard() }
        gpsStatusBar = binding.includeGpsStatus.gpsStatus
        // A fresh list on every create. onRestoreInstanceState runs after onCreate and can swap it
        // for the retained list.
        mapScreenModel.checkedFeatures = ArrayList()

        // update the title on the action bar
        updateTitleFromClassification(State.getSession().currentClassificationId)
        // A missing extra gives null, which is passed on to the map state as it is.
        val attributeDefinition = intent.getSerializableExtra("EXTRA_ATTRIBUTE_DEFINITION") as AttributeDefinition?
        mapManager.mapState?.setAttributeDefinition(attributeDefinition)
        viewModel.showWorkOrderForms = intent.getBooleanExtra("EXTRA_MAP_SHOW_WORK_ORDER_FORMS", false)

        // The type id extra is read again here, but it only overrides the map state when present,
        // so the fallback to the parent work order's type set above survives otherwise.
        val workOrderTypeId1 = intent.getLongExtra("EXTRA_WORK_ORDER_TYPE_ID", Long.MIN_VALUE)
        if (workOrderTypeId1 != Long.MIN_VALUE) {
            mapManager.mapState?.setWorkOrderType(workOrderTypeId1)
        }
        // The map state receives the selected work order id only when the intent supplies it.
        val workOrderId = intent.getLongExtra("EXTRA_MAP_SELECTED_WORK_ORDER_ID", Long.MIN_VALUE)
        if (workOrderId != Long.MIN_VALUE) {
            mapManager.getMapState().setSelectedWorkOrderId(workOrderId)
        }
        // The alternate id replaces the selected work order id only when a DomainItem with that id
        // exists, so an unknown id is ignored.
        val intentExtras = intent.extras
        if (intentExtras != null && intentExtras.containsKey("EXTRA_MAP_ALTERNATE_WORK_ORDER_ID")) {
            val altWoId = intentExtras.getLong("EXTRA_MAP_ALTERNATE_WORK_ORDER_ID")
            if (DomainItem.findById(altWoId) != null) {
                mapScreenModel.selectedWorkOrderId = altWoId
            }
        }
        // On recreation the list is left alone, because onRestoreInstanceState refills it from the
        // retained fragment.
        if (savedInstanceState == null) {
            mapScreenModel.searchResults = ArrayList()
        }
        // Hidden at first; onResume decides whether the filter bar is shown, based on the active
        // filter config.
        val filterBar: View = binding.filterBar
        filterBar.visibility = View.GONE
        this.showIdentifiedFeaturesList()
        AppLog.logInfo("BaseMapActivity.onCreate end")
    }

    /**
     * Lists the measured distance in every unit, in the strings that updateDistanceDisplay stored
     * in calculatedDistances. With no measurement yet the list is null or empty and no dialog
     * opens.
     */
    private fun showDistanceUnitPicker() {
        val units = mapScreenModel.calculatedDistances
        if (!units.isNullOrEmpty()) {
            val adapter = ArrayAdapter(
                this,
                R.layout.signature_screen_spinner_item,
                units
            )
            // which is the position of the tapped row, so with three entries, tapping the last one
            // passes units[2]. The map built from that row supplies the stored unit preference
            // under HMK_SYMBOL and the button text under HMK_DISTANCE_WITH_SYMBOL.
            AlertDialog.Builder(this).setAdapter(adapter) { dialog, which ->
                mapScreenModel.measuredDistanceMap = GisFeatureLookup.getInstance<Any, Any, Any>().buildDistanceMap(units[which])
                SettingsStore.getDefaultStore().putString(
                    State.Prefs.pk_distance_measurement_unit.name,
                    mapScreenModel.measuredDistanceMap?.get("HMK_SYMBOL")
                )
                distanceSpinner?.text = mapScreenModel.measuredDistanceMap?.get("HMK_DISTANCE_WITH_SYMBOL")
                dialog.dismiss()
            }.create().show()
        }
    }

    /**
     * Copies the distance text exactly as shown on the unit button. A blank button, as after
     * updateDistanceDisplay(null), copies nothing and shows no toast.
     */
    private fun copyDistanceToClipboard() {
        val distanceText = distanceSpinner?.text?.toString()
        if (!distanceText.isNullOrBlank()) {
            val clipboard = getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager
            val clip = ClipData.newPlainText(getString(R.string.measured_distance), distanceText)
            clipboard?.setPrimaryClip(clip)
            Toast.makeText(this, getString(R.string.distance_copied), Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * onResume calls this only when no callback is held. The callback is registered with
     * GlobalLocationListener there and removed and cleared in onPause, so every resume after a
     * pause builds a new one.
     */
    protected abstract fun createLocationCallback(): GpsLocationCallback

    /**
     * Selection is not search-only by default. Subclasses that override this also change which
     * layers initSearchLayerIds adds and how the add item behaves.
     */
    open fun isSearchOnlySelection(): Boolean {
        return false
    }

    protected open fun setSearchOnlySelection(searchOnly: Boolean) {}

    /**
     * The search type is reset only after the base class has opened or closed the search view.
     */
    override fun openCloseSearchView(showOrHide: Int, collapseItem: Boolean) {
        super.openCloseSearchView(showOrHide, collapseItem)
        searchType = SEARCH_TYPE.DEFAULT
    }

    /**
     * Opens the selection action bar and looks up its background and close views, which
     * updateActionModeTitle then colours.
     */
    protected open fun startSelectionActionMode() {
        actionMode = startActionMode(actionModeCallback)
        actionModeBackground = findViewById(R.id.action_mode_bar)
        // The menu item that updateActionModeTitle shows for checked items. The drawing screen
        // always uses add-to-work-order. Other screens use add-to-work-order only in a domain item
        // context, and create-work-order otherwise.
        mapScreenModel.actionId = if (this !is MapDrawingActivity) {
            val mapState = mapManager.mapState
            if (mapState != null && mapState.domainItemContext) R.id.action_add_to_wo else R.id.action_create_wo
        } else {
            R.id.action_add_to_wo
        }
        actionModeCloseButton = findViewById(R.id.action_mode_close_button)
        updateActionModeTitle()
    }

    /**
     * Back steps out of a related-features search one level at a time before falling through to
     * the default behaviour. When no such search is active, it collapses the bottom sheet first.
     */
    override fun onBackPressed() {
        val relatedSearch = viewModel.relatedFeaturesSearch
        // The cast requires isActive to hold a non-null Boolean.
        if (relatedSearch.isActive.value as Boolean) {
            // At the top level of the related search, an expanded search view is collapsed first
            // and back stops there. Otherwise the results are cleared when nothing is checked, or
            // merely unchecked when something is.
            if ((relatedSearch.navigationStack.value as List<*>).isEmpty()) {
                val searchView = findViewById<SearchView>(R.id.search_view)
                if (searchView != null && !searchView.isIconified()) {
                    searchView.setQuery("", true)
                    searchView.isIconified = true
                    return
                }
                if (mapScreenModel.checkedFeatures.isNullOrEmpty()) {
                    mapScreenModel.searchResults?.clear()
                    viewModel.resetSearch()
                    mapScreenModel.lastIdentifyGeometry = null
                } else {
                    // Only the items' checked flags are cleared here;
                    // mapScreenModel.checkedFeatures itself keeps its contents.
                    mapScreenModel.searchResults?.forEach { it.setChecked(false) }
                }
                refreshListOnUi()
            } else {
                // Leaving the last navigation level cancels the running related-features query.
                // For example, a stack of size 1 cancels it and then pops it, leaving the stack
                // empty.
                if ((relatedSearch.navigationStack.value as List<*>).size == 1) {
                    AndroidRelatedFeaturesSearchManager.cancelQuery()
                }
                relatedSearch.popNavigation()
                relatedSearch.setSelectedFeature(null)
                super.onBackPressed()
            }
            // Reopens the action bar on the UI thread whenever results remain after stepping back.
            if (!mapScreenModel.searchResults.isNullOrEmpty()) {
                runOnUiThread { startSelectionActionMode() }
            }
        } else {
            // Collapses the sheet before the default back handling runs.
            setBottomSheetExpanded(false)
            super.onBackPressed()
        }
    }

    /**
     * Opens the generic feature detail screen. Subclasses can override this to open another screen
     * for the same item.
     */
    open fun showFeatureDetail(item: FeatureDetailItem?, workOrderDescription: String?) {
        startFeatureDetailScreen(item, workOrderDescription, FeatureDetailScreen::class.java)
    }

    /**
     * True in any select state other than NORMAL, for example SEARCH_CHILD_DOMAIN_ITEMS or
     * SELECT_ASSETS_IN_DRAW_MODE.
     */
    open fun isSelectionMode(): Boolean {
        return mapManager.mapState.selectState != MapState.SelectState.NORMAL
    }

    /**
     * The detail screen always opens read-only, with EXTRA_EDITABLE set to false, and with request
     * code 1, whose result codes onActivityResult handles.
     */
    protected open fun startFeatureDetailScreen(item: FeatureDetailItem?, workOrderDescription: String?, clazz: Class<*>) {
        val i = Intent(this, clazz)
        i.putExtra("EXTRA_CURRENT_USER_ID", mapScreenModel.userId)
        i.putExtra("EXTRA_CURRENT_MODULE_ID", mapScreenModel.moduleId)
        i.putExtra("EXTRA_FEATURE_DETAIL", item)
        val mapState = mapManager.mapState
        // When there is no map state, a null is put under this key.
        i.putExtra("EXTRA_DOMAIN_ITEM_CONTEXT", mapState?.domainItemContext as Serializable?)
        // Passes the result of hasIncompatibleNetworkFeature for this item and the current results
        // as the EXTRA_ALLOW_WO_CREATION flag.
        i.putExtra("EXTRA_ALLOW_WO_CREATION", MapManager.hasIncompatibleNetworkFeature(item, mapScreenModel.searchResults))
        i.putExtra("EXTRA_EDITABLE", false)
        if (workOrderDescription != null) {
            i.putExtra("EXTRA_WORK_ORDER_DESCRIPTION", workOrderDescription)
        }
        startActivityForResult(i, 1)
    }

    /**
     * Preselects the row whose key equals the current basemapStr. For example, when it matches the
     * third item, selectedPos is 2; with no match or no basemapStr, -1 leaves every row
     * unselected.
     */
    protected open fun showBasemapPicker() {
        val pickerTitle = getString(R.string.map_basemap_selection_title)
        val basemapListItems: List<BasemapListItem> = MapManager.getBasemapListItems(mapScreenModel.moduleId)
        var selectedPos = -1
        if (mapScreenModel.basemapStr != null) {
            for (i in basemapListItems.indices) {
                val item = basemapListItems[i]
                if (mapScreenModel.basemapStr == item.basemapKey) {
                    selectedPos = i
                    break
                }
            }
        }
        // The picked row comes back through onItemSelected.
        val newFragment = ListPickerDialogFragment.newInstance(pickerTitle, basemapListItems.toTypedArray(), true, selectedPos, null)
        DialogHelper.showDialogIfNotFinishing(this, supportFragmentManager, newFragment, "ListPickerDialog")
    }

    /**
     * The default manager is named "map query". Subclasses can override this to return a
     * differently named or extended manager.
     */
    protected open fun createMapQueryTaskManager(): MapQueryTaskManager {
        return MapQueryTaskManager("map query")
    }

    /**
     * Dispatches on the kind of list item, and the first match wins. Domain items open the work
     * order detail, forms and replicas open the feature detail, an asset with showOptions opens
     * the child work order detail, and anything else starts a background lookup whose result
     * arrives in FeatureDetailTaskManager.onComplete.
     */
    open fun openFeatureDetails(listItem: FeatureListItem, showOptions: Boolean) {
        val info: FeatureInfo? = listItem.featureInfo
        if (AppLog.isLoggable(Log.DEBUG)) {
            AppLog.logDebug("Loading details for " + info + ": " + listItem)
        }
        // Domain items carry only their id to the work order detail screen.
        if (listItem is DomainItemListItem) {
            val workOrderId = listItem.id
            startFeatureDetailScreen(FeatureDetailItem(workOrderId), null, WorkOrderDetailScreen::class.java)
            return
        }
        if (listItem is FormListItem) {
            showFeatureDetail(FeatureDetailItem(info, listItem.id), null)
            return
        }
        // An AssetListItem with showOptions false is not handled here and falls through to the
        // geodatabase lookup below.
        if (listItem is AssetListItem && showOptions) {
            AppLog.logInfo("Viewing details for asset $listItem")
            // The description comes from the intent first. Only when that is missing or empty does
            // the first parent work order's description take its place, and with no parents the
            // value is left unchanged and an error is logged.
            var description = intent.getStringExtra("EXTRA_WORK_ORDER_DESCRIPTION")
            if (description.isNullOrEmpty()) {
                val parentWorkOrders: List<DomainItem> = DomainItem.findParents(listItem.id)
                if (parentWorkOrders.isNotEmpty()) {
                    description = parentWorkOrders[0].description
                } else {
                    AppLog.logError("Failed to find parents for domain item: $listItem")
                }
            }
            FormManager.setFeatureFromList(listItem)
            startFeatureDetailScreen(FeatureDetailItem(listItem), description, ChildWorkOrderDetailScreen::class.java)
            return
        }
        if (listItem is ReplicaListItem) {
            val replica = FormManager.createFeatureDetail(listItem)
            showFeatureDetail(FeatureDetailItem(replica), null)
            return
        }
        // visibleOnly is false, so features on layers the user has hidden can still be looked up.
        val gdbMap = collectFeatureLayers(false)
        val mapSpatialReference = mapView.map?.spatialReference
        AppLog.logInfo("Launching new task to retrieve details for $info: $listItem")
        try {
            val task = FeatureListQuery<Any, Any, Any>(
                listItem, gdbMap,
                GeometryConverter.toSpatialReference(mapSpatialReference), mapScreenModel.moduleId
            )
            featureDetailTaskManager.start(task)
            // The list item is stored only after the task has started. A TaskCreateException skips
            // this step and is only logged.
            FormManager.setFeatureFromList(listItem)
        } catch (e: TaskCreateException) {
            AppLog.logErrorWithException("Error starting task: " + e.message, e)
        }
    }

    /**
     * The model flag records whether distances should be calculated; setDistancePaneVisible keeps
     * it in step with the pane.
     */
    open fun setDistanceMeasurementEnabled(isEnabled: Boolean) {
        mapScreenModel.shouldCalculateDistance = isEnabled
    }

    /**
     * Requires distancePane, which layouts without the pane leave null. Showing the pane also
     * enables measuring, and hiding it disables measuring.
     */
    protected open fun setDistancePaneVisible(isVisible: Boolean) {
        distancePane!!.visibility = if (isVisible) View.VISIBLE else View.GONE
        setDistanceMeasurementEnabled(isVisible)
    }

    /**
     * Switching auto-pan on needs a usable basemap, a current position and that position inside
     * the map's area. When one of these checks fails, the method returns with the mode still OFF
     * and shows no toggle toast. Switching off always succeeds.
     */
    protected open fun toggleLocationAutoPan() {
        if (mapScreenModel.locationAutoPanMode == LocationDisplay.AutoPanMode.OFF) {
            if (AppLog.isLoggable(Log.DEBUG)) {
                AppLog.logDebug("User requested to switch on location auto-pan")
            }
            // Auto-pan onto an online basemap needs the network, so it is refused while
            // canUseOnlineBasemap is false.
            if (!canUseOnlineBasemap()) {
                // Warn that we can't auto-pan offline
                val title = getString(R.string.er_no_network_title)
                val message = getString(
                    R.string.er_map_basemap_offline,
                    mapScreenModel.baseMapLayer?.label ?: ""
                )
                DialogHelper.showMessageDialog(this, title, message)
                return
            }
            // Uses the latest position held by the global listener; no new fix is requested.
            val loc: PositionMetaData? = GlobalLocationListener.findInstance(true).latestPosition
            if (loc == null) {
                AppLog.logError("Unable to determine current location for auto-pan request.")

                // show dialog to the user indicating that the position could not be determined.
                val title = getString(R.string.er_no_location_title)
                val message = getString(R.string.er_no_location)
                DialogHelper.showMessageDialog(this, title, message)
                return
            }
            val ptLocation: MapPoint = MapNavigation.toMapPoint(loc)
            val mapGeometry = mapManager.basemapBoundary
            // A position outside the basemap boundary shows a warning, but auto-pan still turns on
            // if the position lies inside getDefaultMapGeometry, which subclasses can override.
            if (!GisFeatureLookup.getInstance<Any, Any, Any>().geometryContains(mapGeometry, ptLocation)) {
                val message = getString(R.string.er_out_of_range_location)
                showToastMessage(message, Toast.LENGTH_SHORT)
                val defaultGeometry = getDefaultMapGeometry()
                if (!GisFeatureLookup.getInstance<Any, Any, Any>().geometryContains(defaultGeometry, ptLocation)) {
                    return
                }
            }
            // Only the model's mode is changed here; the new mode is not handed to the MapView in
            // this method.
            mapScreenModel.locationAutoPanMode = LocationDisplay.AutoPanMode.RECENTER
        } else {
            if (AppLog.isLoggable(Log.DEBUG)) {
                AppLog.logDebug("User requested to switch off location auto-pan")
            }
            mapScreenModel.locationAutoPanMode = LocationDisplay.AutoPanMode.OFF
        }
        // The session stores the new setting as a boolean: RECENTER gives true and OFF gives
        // false.
        State.getSession()
            .setAutoPan(mapScreenModel.locationAutoPanMode == LocationDisplay.AutoPanMode.RECENTER)
        showToast(
            if (mapScreenModel.locationAutoPanMode == LocationDisplay.AutoPanMode.RECENTER) R.string.map_location_auto_pan_enabled
            else R.string.map_location_auto_pan_disabled,
            Toast.LENGTH_SHORT
        )
    }

    /**
     * Replaces the listed results with a new selection, then redraws the list. A single result can
     * open its details directly instead of being listed.
     */
    protected open fun showQueryResults(selection: List<FeatureListItem>, isChangeList: Boolean) {
        val mapState = mapManager.mapState
        // A domain item screen launched with the compass extra ignores query results completely.
        if (mapState != null && mapState.domainItemContext &&
            intent.getBooleanExtra("EXTRA_SHOW_COMPASS", false)
        ) {
            return
        }
        // The old results are always cleared. The view model's search is reset only when no value
        // is checked, so existing checks are kept.
        mapScreenModel.searchResults?.clear()
        if (!viewModel.hasCheckedValue()) {
            viewModel.resetSearch()
        }
        // An empty result from a drawn selection shows a no-results message. An empty result
        // without drawn points still goes on, and the list is redrawn with nothing in it.
        if (selection.isEmpty()) {
            val drawingPts = mapScreenModel.drawingPoints
            if (!drawingPts.isNullOrEmpty()) {
                val title = getString(R.string.er_map_query_no_results_title)
                val message = getString(R.string.er_map_query_no_results)
                DialogHelper.showMessage(this, title, message, false, false)
                refreshListOnUi()
                return
            }
        }
        // For example, a query that finds one asset with skipListForSingleResult on opens its
        // details and clears the identify geometry. A single domain item in a domain item context
        // is listed instead.
        if (selection.size == 1 && mapScreenModel.skipListForSingleResult && isChangeList) {
            mapScreenModel.lastIdentifyGeometry = null
            val mapState1 = mapManager.mapState
            if (!(mapState1 != null && mapState1.domainItemContext) || selection[0] !is DomainItemListItem) {
                openFeatureDetails(selection[0], true)
                return
            }
        }
        // Adds the selection as it is, in order; duplicates are not checked.
        mapScreenModel.searchResults?.addAll(selection)
        refreshListOnUi()
    }

    open fun updateDistanceDisplay(geometry: Geometry?) {
        // For example, a line whose geodesic length is 1609.34 m gets that one length formatted in
        // every unit for the unit picker, and formatDistance gives the default text for the
        // button.
        val display: CharSequence?
        if (geometry != null) {
            // The length is geodesic, in metres, and calculatedDistances holds it formatted in
            // every unit. A null geometry leaves the previous map in place and blanks the display.
            val length = GeometryEngine.lengthGeodetic(geometry, LinearUnit(LinearUnitId.METERS), GeodeticCurveType.GEODESIC)
            mapScreenModel.calculatedDistances = GisFeatureLookup.getInstance<Any, Any, Any>().formatDistanceAllUnits(length)
            display = GisFeatureLookup.getInstance<Any, Any, Any>().formatDistance(length)
        } else {
            display = ""
        }
        // An empty text disables both buttons and dims the copy button to half opacity. INVISIBLE
        // keeps the spinner's space in the layout, so the pane does not jump around.
        if (display.isNullOrEmpty()) {
            copyDistance?.isEnabled = false
            copyDistance?.isClickable = false
            distanceSpinner?.isClickable = false
            distanceSpinner?.isEnabled = false
            distanceSpinner?.visibility = View.INVISIBLE
            copyDistance?.alpha = 0.5f
        } else {
            copyDistance?.isEnabled = true
            copyDistance?.isClickable = true
            distanceSpinner?.isClickable = true
            distanceSpinner?.isEnabled = true
            distanceSpinner?.visibility = View.VISIBLE
            copyDistance?.alpha = 1f
        }
        distanceSpinner?.text = display
    }

    /**
     * Opens the work order editor to create a work order of the given type. The session's
     * classification is switched to the type's own classification first.
     */
    protected open fun startCreateWorkOrder(workOrderTypeId: Long) {
        val workOrderType = FormDefinitionStore.getWorkOrderType(workOrderTypeId)
        // The session's classification is changed only when it differs, so the editor opens under
        // the type's classification.
        if (workOrderType.classificationId != State.getSession().currentClassificationId) {
            State.getSession().setCurrentClassificationId(workOrderType.classificationId)
        }
        val i = Intent(this, WorkOrderEditScreen::class.java)
        i.putExtra("EXTRA_CURRENT_USER_ID", mapScreenModel.userId)
        i.putExtra("EXTRA_CURRENT_MODULE_ID", mapScreenModel.moduleId)
        i.putExtra("EXTRA_IS_CREATE", true)
        i.putExtra("EXTRA_WORK_ORDER_TYPE_ID", workOrderTypeId)
        // The editor receives the visible area, or the basemap boundary when the view is not fully
        // inside it.
        i.putExtra("EXTRA_MAP_EXTENT", getVisibleMapGeometry())
        startActivity(i)
    }

    /**
     * Reloads the map items while keeping the user's checked features, so that updateBottomSheet
     * can check them again once the reload has refreshed the list.
     */
    protected open fun refreshMapItems() {
        setSearchMenuItemVisible(true)
        // Results are cleared only in DEFAULT mode, so asset and address search results survive a
        // refresh.
        if (searchType == SEARCH_TYPE.DEFAULT && mapScreenModel.searchResults != null) {
            mapScreenModel.searchResults?.clear()
            viewModel.resetSearch()
        }
        // Drawn points are dropped on every refresh.
        mapScreenModel.drawingPoints = ArrayList()
        val checkedFeatures = mapScreenModel.checkedFeatures
        // Checked features are appended to the backup, and the backup is not cleared here. A null
        // backup saves nothing.
        if (checkedFeatures != null) {
            mapScreenModel.checkedFeaturesBackup?.addAll(checkedFeatures)
        }
        // Redraws the list now only when it is visible.
        if (expandableListComposeView?.visibility == View.VISIBLE) {
            refreshListOnUi()
        }
        // zoomToAssetsExtent comes from the model; the last argument is always true here.
        loadMapItems(this, false, mapScreenModel.zoomToAssetsExtent, true)
    }

    override fun onCustomFieldSelected(data: CustomFieldData?) {}

    /**
     * A sticky event is also delivered when this screen registers. Comparing it with
     * lastRefreshNanos and then stamping System.nanoTime keeps the same event from refreshing the
     * map twice.
     */
    @Subscribe(sticky = true)
    open fun onChildWorkOrdersUpdatedEvent(event: ChildWorkOrdersUpdatedEvent) {
        // A non-zero lastRefreshNanos also changes MapInitTaskManager.onComplete, which then calls
        // onMapInitialised instead of loadMapItems.
        if (event.isNewerThan(lastRefreshNanos)) {
            AppLog.logInfo("BaseMapActivity.onChildWorkOrdersUpdatedEvent() -> refreshing the map")
            lastRefreshNanos = System.nanoTime()
            refreshMapItems()
        }
    }

    /**
     * Priority 100 puts this handler ahead of lower-priority subscribers. It then cancels further
     * delivery and removes the sticky copy, so the selection is handled once and is not handed to
     * later registrations.
     */
    @Subscribe(priority = 100, sticky = true)
    open fun onAssetSelectedEvent(event: AssetSelectedEvent?) {
        EventBus.getDefault().cancelEventDelivery(event)
        EventBus.getDefault().removeStickyEvent(event)
        onAssetSelectionHook()
    }

    /**
     * The sticky copy is removed first so that it is not delivered again, and then the web map is
     * refreshed off the UI thread.
     */
    @Subscribe(sticky = true)
    open fun onWebMapRefreshEvent(event: WebMapRefreshEvent?) {
        EventBus.getDefault().removeStickyEvent(event)
        Platform.getInstance<Platform>().runInBackground { this.refreshWebMap() }
    }

    /**
     * Receives the sticky type posted by openWorkOrder on the main thread, and removes it so that
     * it does not fire again on the next registration.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    open fun onWorkOrderTypeSelected(event: WorkOrderTypeArgs) {
        EventBus.getDefault().removeStickyEvent(event)
        val workOrderTypeId = event.workOrderTypeId
        val workOrderType = FormDefinitionStore.getWorkOrderType(workOrderTypeId)
        if (workOrderType.classificationId != State.getSession().currentClassificationId) {
            State.getSession().setCurrentClassificationId(workOrderType.classificationId)
        }
        // With the list showing, only items whose checked flag is set are passed on. An unchecked
        // item that is still in checkedFeatures is skipped.
        if (expandableListComposeView?.visibility == View.VISIBLE) {
            val checkedItems = ArrayList<FeatureListItem>()
            val checkedFeatures = mapScreenModel.checkedFeatures
            if (checkedFeatures != null) {
                for (item in checkedFeatures) {
                    if (item.isChecked) {
                        checkedItems.add(item)
                    }
                }
            }
            MapManager.onWorkOrderTypeSelected(event.workOrderTypeId, checkedItems)
        } else {
            // With no list showing, the work order editor opens for this type with the visible
            // extent, as startCreateWorkOrder does.
            val i = Intent(this, WorkOrderEditScreen::class.java)
            i.putExtra("EXTRA_CURRENT_USER_ID", mapScreenModel.userId)
            i.putExtra("EXTRA_CURRENT_MODULE_ID", mapScreenModel.moduleId)
            i.putExtra("EXTRA_IS_CREATE", true)
            i.putExtra("EXTRA_WORK_ORDER_TYPE_ID", workOrderTypeId)
            i.putExtra("EXTRA_MAP_EXTENT", getVisibleMapGeometry())
            startActivity(i)
        }
    }

    /**
     * Draft inspections posted by postFilterChildDomainItemTypes end this screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    open fun onMultipleDraftInspectionsCreatedEvent(event: MultipleDraftInspectionsCreatedEvent?) {
        finish()
    }

    /**
     * Priority 1 puts this subscriber ahead of default-priority (0) subscribers for ConfirmDialogEvent.
     */
    @Subscribe(priority = 1)
    open fun onConfirm(confirmEvent: ConfirmDialogEvent<*>) {
        // Handles only the two confirmation tags below. For either of them, delivery to later
        // subscribers is cancelled.
        if ("CONFIRM_DISCARD_INVALID_FEATURES" == confirmEvent.tag ||
            "DIALOG_TAG_CITYWORKS_CREATE_WO_TYPE" == confirmEvent.tag
        ) {
            EventBus.getDefault().cancelEventDelivery(confirmEvent)
            // The argument must be a Pair of a work order type id and the features grouped by
            // layer; any other argument type fails this cast.
            val pair = confirmEvent.arg as Pair<Long, LinkedListMultimap<DomainItemTypeMapLayer, FeatureListItem>>
            val mapState = mapManager.mapState
            // Asset selection, child work order selection and domain item context all count as
            // selecting, and selecting always submits straight away.
            val isSelecting = mapState.addAssets || mapState.addChildWorkOrders || mapState.domainItemContext
            var isCityworksWorkOrder = false
            // Multimap.size counts entries, not layers. For example, one layer holding three
            // features gives 3, which is enough for the Cityworks check.
            if (pair.b.size() > 1 &&
                CityworksConfig.getDomainItemSource((pair.a as Number).toLong()) ==
                BaseDomainItem.CityworksDomainItemSource.CITYWORKS_WORKORDER
            ) {
                isCityworksWorkOrder = true
            }
            // Only a discard confirmation for more than one feature of a Cityworks work order
            // type, outside the selecting modes, asks whether to create one work order per layer
            // or one for all.
            if (!isSelecting && isCityworksWorkOrder && "CONFIRM_DISCARD_INVALID_FEATURES" == confirmEvent.tag) {
                val presenter = PickListDialogController.getInstance()
                // When no PickListDialogController instance exists, nothing is submitted.
                if (presenter != null) {
                    // "EACH" runs the per-layer handling in the background and "ALL" submits
                    // everything together; any other value, or no choice, does nothing.
                    val onPositiveButtonClick: (PickListItem<Any>?) -> Unit = { item ->
                        if (item?.value == "EACH") {
                            Platform.getInstance<Platform>().runInBackground {
                                mapManager.handleEachLayer((pair.a as Number).toLong(), pair.b)
                            }
                        } else if (item?.value == "ALL") {
                            postFilterChildDomainItemTypes((pair.a as Number).toLong(), pair.b)
                        }
                    }
                    presenter.show(
                        GenericListDialogData(
                            ListContentType.RADIO_GROUP,
                            presenter.getScopeItems(),
                            getString(R.string.create_wo_prompt_type_confirmation),
                            getString(R.string.menu_add_work_order_normal),
                            getString(R.string.cityworks_cancel_button_title)
                        ),
                        onPositiveButtonClick
                    )
                }
            } else {
                // Every other case submits all the features for the type without asking.
                postFilterChildDomainItemTypes((pair.a as Number).toLong(), pair.b)
            }
        }
    }

    /**
     * Request code 1 comes from startFeatureDetailScreen and is handled entirely here, without
     * calling super.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == 1) {
            // Result code 1 means the detail screen failed to load the asset, so an error dialog
            // is shown.
            if (1 == resultCode) {
                AppLog.logError("Return to asset list screen after error loading asset details")
                val title = getString(R.string.er_asset_detail_title)
                val message = getString(R.string.er_asset_detail)
                DialogHelper.showMessageDialog(this, title, message)
            } else if (2 == resultCode) {
                // Result code 2 shows the search item again whenever an identify geometry is kept.
                if (mapScreenModel.lastIdentifyGeometry != null) {
                    setSearchMenuItemVisible(true)
                }
            } else if (-1 == resultCode) {
                // RESULT_OK (-1) does the same, but only while the result list is visible.
                if (expandableListComposeView!!.visibility == View.VISIBLE && mapScreenModel.lastIdentifyGeometry != null) {
                    setSearchMenuItemVisible(true)
                }
            }
            return
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Removes the highlight graphic and clears the selection overlay's selection.
     * selectedGraphicUid is used as a list index into the drawing overlay, and -1 means that
     * nothing is highlighted.
     */
    open fun clearHighlights() {
        if (mapScreenModel.selectedGraphicUid != -1) {
            val drawingOverlay = mapScreenModel.drawingGraphicsOverlay
            if (drawingOverlay != null && !drawingOverlay.graphics.isEmpty()) {
                // The graphic is removed at that index; the index is then reset to -1 even when
                // the overlay is missing or empty.
                mapScreenModel.drawingGraphicsOverlay?.graphics?.removeAt(mapScreenModel.selectedGraphicUid)
            }
            mapScreenModel.selectedGraphicUid = -1
        }
        mapScreenModel.selectionGraphicsOverlay?.clearSelection()
    }

    /**
     * Priority 100 with the main thread. Once a domain item has been picked, this selection screen
     * closes.
     */
    @Subscribe(priority = 100, sticky = true, threadMode = ThreadMode.MAIN)
    open fun onSelectDomainItemEvent(event: SelectDomainItemEvent?) {
        finish()
    }

    /**
     * Called by onAssetSelectedEvent after the event is consumed; it does nothing by default.
     */
    protected open fun onAssetSelectionHook() {}

    /**
     * Turns a touch point into a search area roughly 30 density-independent pixels across on
     * screen, in the map's spatial reference. It returns null while the view has no visible area.
     */
    protected open fun toSearchGeometry(source: MapGeometry): MapGeometry? {
        var geom: MapGeometry? = null
        val projected = GisFeatureLookup.getInstance<Any, Any, Any>().projectGeometry(
            source, GeometryConverter.toSpatialReference(mapView.map?.spatialReference)
        ) as AndroidMapGeometry
        // The visible extent sets the scale. With no visible area yet there is no buffer, and the
        // method returns null.
        val searchExtent = mapView.visibleArea?.extent
        if (searchExtent != null) {
            // The search buffer is a fixed radius in device-independent pixels around the touch point
            val searchRadiusInMapUnits = searchExtent.width / mapView.width * resources.displayMetrics.density
            var searchGeom = GeometryEngine.buffer(projected.resolveGeometry(), searchRadiusInMapUnits * 30)
            // When the Koop parameter is set, the buffer's bounding envelope replaces the buffer
            // itself.
            if (State.getCurrentGlobalParameterValue("KOOP_MAP_SERVICE_URL_REGEX") != null) {
                AppLog.logInfo("Using extent envelope instead of buffered geometry for search from point (koop server doesn't support boundary)")
                searchGeom = searchGeom.extent
            }
            geom = AndroidMapGeometry(searchGeom)
        }
        return geom
    }

    /**
     * The map items are refreshed before the base class handles the sync result.
     */
    override fun refresh(
        userId: Long,
        result: SimpleTaskResult?,
        summary: SyncSummary?,
        isBackground: Boolean
    ) {
        refreshMapItems()
        super.refresh(userId, result, summary, isBackground)
    }

    /**
     * Without visibility, the model's own map is returned, not a copy. With visibility, a new map
     * keeps only the layers whose names are not marked hidden.
     */
    open fun getSelectedLayers(applyVisibility: Boolean): Map<MapLayerSelection, FeatureLayer>? {
        return if (!applyVisibility) {
            mapScreenModel.onlineAssetLayers
        } else {
            val visibleLayers = HashMap<MapLayerSelection, FeatureLayer>()
            val selections = mapScreenModel.onlineAssetLayers
            if (selections != null) {
                for ((key, layer) in selections) {
                    if (isLayerObjectVisible(layer)) {
                        visibleLayers[key] = layer
                    }
                }
            }
            visibleLayers
        }
    }

    /**
     * Gathers everything in the box from local data, not from the online layers: domain items,
     * child domain items, forms, and, for one module, forms queried by bounds. The items come in
     * that order.
     */
    open fun collectFeaturesInBox(selectionBox: MapGeometry): ArrayList<FeatureListItem> {
        val items = ArrayList<FeatureListItem>()
        val mapReference = GeometryConverter.toArcGisSpatialReference(selectionBox.spatialReference)
        // In the related-item workflow, domain items are left out.
        if (!isRelatedItemWorkflow()) {
            val domainItemListItems = mapScreenModel.domainItemListItems
            if (domainItemListItems != null) {
                for (item in domainItemListItems) {
                    if (item.featureInfo != null) {
                        val overlay = mapScreenModel.mapLayerGraphicsOverlayMap?.get(item.featureInfo.mapLayer)
                        val itemTypeFilter: FilterConfig? = FilterConfigCache.getDomainItemFilterConfig(
                            FormDefinitionStore.getWorkOrderType(item.workOrderTypeId).classificationId
                        )
                        // A domain item is considered only when its layer's overlay exists and is
                        // visible and the item matches its classification's filter.
                        if (overlay != null && isLayerObjectVisible(overlay) && DomainItemFilters.matchesFilter(item, itemTypeFilter)) {
                            val geom = GisFeatureLookup.getInstance<Any, Any, Any>().projectGeometry(
                                item.geometry, GeometryConverter.toSpatialReference(mapReference)
                            )
                            // An item is then dropped when its geometry cannot be projected, when
                            // it misses the box, or when its type's source is TELOG_RTU.
                            if (geom == null || !GisFeatureLookup.getInstance<Any, Any, Any>().geometryIntersects(selectionBox, geom) ||
                                FormDefinitionStore.getDomainItemSource(item.domainItem.workOrderTypeId) ==
                                BaseDomainItem.DomainItemSource.TELOG_RTU
                            ) {
                                continue
                            }
                            items.add(item)
                        }
                    }
                }
            }
        }
        // Child domain items count only while the selection overlay is visible.
        val selectionOverlay = mapScreenModel.selectionGraphicsOverlay
        if (selectionOverlay != null && selectionOverlay.isVisible && mapScreenModel.childDomainItems != null) {
            val childDomainItemList = ArrayList<DomainItem>()
            // childDomainItems is read under childDomainItemLock. Any code that writes it must
            // hold the same lock, or this loop can see it half-updated.
            synchronized(childDomainItemLock) {
                // Matches are gathered under the lock and turned into list items afterwards, so
                // the lock is held only for the intersection tests.
                val domainItems = mapScreenModel.childDomainItems?.values()
                if (domainItems != null) {
                    for (assetData in domainItems) {
                        if (GisFeatureLookup.getInstance<Any, Any, Any>().geometryIntersects(selectionBox, assetData.geometry)) {
                            childDomainItemList.add(assetData)
                        }
                    }
                }
            }
            // Conversion goes through AssetListItemFactory, using the current module id.
            items.addAll(AssetListItemFactory.create(childDomainItemList, mapScreenModel.moduleId))
        }
        if (AppLog.isLoggable(Log.DEBUG)) {
            AppLog.logDebug(
                "Local query identified " + items.size + "/" + mapScreenModel.domainItemListItems?.size + " work order(s)"
            )
        }
        // In a domain item context the forms passed in through the Store are checked; otherwise
        // the model's domain item forms are.
        val itemsToCheck: Collection<FormListItem>? = if (mapManager.mapState.domainItemContext) {
            mapScreenModel.formListItems
        } else {
            mapScreenModel.domainItemForms
        }
        if (itemsToCheck != null) {
            for (item in itemsToCheck) {
                // No form is collected unless the intent asks for work order forms to be shown,
                // and hidden form layers are skipped as well.
                if (isLayerObjectVisible(item) && intent.getBooleanExtra("EXTRA_MAP_SHOW_WORK_ORDER_FORMS", false)) {
                    val detailType = intent
                        .getSerializableExtra("EXTRA_MAP_FEATURE_DETAIL_TYPE") as FeatureDetailItem.FeatureDetailType?
                    val featureIds = mapScreenModel.filteredDomainItemIds ?: HashSet<Long>()
                    // && binds tighter than ||. A form qualifies when the detail type is not
                    // WORK_ORDER and its work order is in the filtered ids, when its work order is
                    // the selected one, or when it has the same fixed work order id that
                    // isLayerObjectVisible always shows.
                    if (detailType != FeatureDetailItem.FeatureDetailType.WORK_ORDER && featureIds.contains(item.workOrderId) ||
                        mapScreenModel.selectedWorkOrderId == item.workOrderId ||
                        item.workOrderId == -9223372036854775698L
                    ) {
                        val geom = GisFeatureLookup.getInstance<Any, Any, Any>().projectGeometry(
                            item.geometry, GeometryConverter.toSpatialReference(mapReference)
                        )
                        // Forms that are already collected, that cannot be projected or that miss
                        // the box are skipped.
                        if (geom == null || !GisFeatureLookup.getInstance<Any, Any, Any>().geometryIntersects(selectionBox, geom) || items.contains(item)) {
                            continue
                        }
                        items.add(item)
                    }
                }
            }
        }
        if (AppLog.isLoggable(Log.DEBUG)) {
            AppLog.logDebug(
                "Local query identified " + items.size + "/" + mapScreenModel.domainItemForms?.size + " form(s)"
            )
        }
        // For module id 20681010L, the forms found by the bounds query are appended without any
        // duplicate check.
        if (mapScreenModel.moduleId == 20681010L) {
            for (item in getFormsInSelectionBox(selectionBox)) {
                items.add(item)
            }
        }
        return items
    }

    /**
     * Cancels only the most recent search. The field is not cleared, so a second cancel targets
     * the same id again.
     */
    open fun cancelAssetSearch() {
        val task = assetSearchAsyncTask
        if (task != null) {
            BaseTask.cancel(task.id)
        }
    }

    /**
     * Performs asset search in a background thread.
     * @param query The search query.
     */
    open fun runAssetSearch(query: String?) {
        // The previous search is cancelled before the new task is built and queued.
        cancelAssetSearch() // if another async task is running, cancel it.
        // The search uses the spatial reference of the session's initial map geometry and the
        // session's current module.
        val currentExtent = State.getSession().initialMapGeometry
        val task = TempMapSearchQuery(
            false, currentExtent.spatialReference,
            State.getSession().currentModuleId, query
        )
        // The new task is stored before it is queued, so cancelAssetSearch always sees the latest
        // one.
        assetSearchAsyncTask = task
        // When the search is complete, show the result on the view.
        AssetSearchQueue.getInstance().enqueueSearch(task) { result ->
            Platform.getInstance<Platform>().runOrPost(true) { onMapQueryResult(result) }
        }
    }

    /**
     * Shows the result of an asset search. A null result, or one without feature items, leaves the
     * list as it was.
     */
    open fun onMapQueryResult(result: MapQueryTaskResult?) {
        if (result != null) {
            AppLog.logInfo("BaseMapActivity.onMapAssetSearchResultTask")
            val items = result.featureListItems
            if (items != null) {
                // Takes the values of the result's feature map in that map's iteration order.
                val selection = ArrayList(items.values)
                // A new search clears all checks, both in the model and on each returned item.
                mapScreenModel.checkedFeatures?.clear()
                for (featureListItem in selection) {
                    featureListItem.setChecked(false)
                }
                // Whether a single result opens its details directly is decided by the result's
                // own flag.
                showQueryResults(selection, result.isLoadDetailIfSingleResult)
            }
        }
    }

    /**
     * This has an effect only while the action bar exists.
     */
    protected open fun setSearchMenuItemVisible(visible: Boolean) {
        actionMode?.menu?.findItem(R.id.action_search)?.isVisible = visible
    }

    /**
     * Even when asked to show it, the search-type bar stays hidden while the view model offers no
     * search types.
     */
    protected open fun setSearchTypeVisible(visible: Boolean) {
        if (visible && !viewModel.searchTypes.isEmpty()) {
            searchTypeComposeView?.visibility = View.VISIBLE
        } else {
            searchTypeComposeView?.visibility = View.GONE
        }
    }

    /**
     * Sets the action bar title, colours and item visibility for one of three cases: the
     * related-item workflow, some features checked, or plain results. It does nothing when no
     * action mode is open.
     */
    open fun updateActionModeTitle() {
        if (actionMode == null) {
            return
        }
        var closeButtonColorId = R.color.action_mode_results_back_button
        var actionBarTitleColorId = R.color.action_mode_results_title
        var actionBarBgColorId = R.color.action_mode_results_bg
        val title: String
        val showSelectCab: Boolean
        // In the related-item workflow the title is the classification's alias, or a fixed string
        // until the classification has loaded.
        if (isRelatedItemWorkflow()) {
            title = if (mapManager.getMapState().classification != null) {
                mapManager.getMapState().classification.classificationAliasName
            } else {
                // the alias will only be available after the classification loads from the DB
                Platform.getInstance<Platform>().getStringById(R.string.tab_title_child_work_orders)
            }
            showSelectCab = false
        } else if (!mapScreenModel.checkedFeatures.isNullOrEmpty()) {
            // For example, three checked features pass 3 into the items_selected format, switch to
            // the checked colours and hide the search-type bar.
            val formatString = getString(R.string.items_selected)
            title = String.format(formatString, mapScreenModel.checkedFeatures!!.size)
            setSearchTypeVisible(false)
            actionBarBgColorId = R.color.action_mode_results_bg_checked
            actionBarTitleColorId = R.color.action_mode_results_title_checked
            closeButtonColorId = R.color.action_mode_results_back_button_checked
            showSelectCab = true
        } else {
            // Otherwise the count comes from the related-features search while it is active, and
            // from the result list when it is not.
            val resultCount = if (viewModel.relatedFeaturesSearch.isActive.value as Boolean) {
                (viewModel.relatedFeaturesSearch.resultCount.value as Number).toInt()
            } else {
                mapScreenModel.searchResults?.size ?: 0
            }
            val formatString = getString(R.string.results_count)
            title = String.format(formatString, resultCount)
            showSelectCab = false
        }
        // The select item is shown only when features are checked, and is then always kept on the
        // bar.
        val selectCab = actionMode?.menu?.findItem(mapScreenModel.actionId)
        if (selectCab != null) {
            selectCab.isVisible = showSelectCab
            if (showSelectCab) {
                selectCab.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
            }
        }
        // The search item is shown exactly when the select item is hidden, and it is hidden again
        // while a related search is active.
        val searchCab = actionMode?.menu?.findItem(R.id.action_search)
        searchCab?.isVisible = !showSelectCab
        if (!showSelectCab) {
            setSearchMenuItemVisible(!(viewModel.relatedFeaturesSearch.isActive.value as Boolean))
        }
        actionMode?.title = title
        val actionBarTitle = findViewById<TextView>(R.id.action_bar_title)
        if (actionBarTitle != null) {
            actionModeTitle = actionBarTitle
            // set title text color here.
            actionBarTitle.setTextColor(ContextCompat.getColor(this, actionBarTitleColorId))
        }
        // set background color of action bar here
        val background = actionModeBackground
        if (background != null) {
            background.background = ColorDrawable(ContextCompat.getColor(this, actionBarBgColorId))
            ViewCompat.setElevation(background, 0f)
        }

        // set back button color here
        actionModeCloseButton?.let {
            it.drawable.colorFilter = PorterDuffColorFilter(
                ContextCompat.getColor(this, closeButtonColorId),
                PorterDuff.Mode.SRC_ATOP
            )
        }

        // Once points have been drawn, the search-type bar keeps its current state; before that,
        // it follows whether a close button was found.
        if (mapScreenModel.drawingPoints.isNullOrEmpty()) {
            setSearchTypeVisible(actionModeCloseButton != null)
        }
    }

    /**
     * Chooses the first zoom that applies, in order: the current location when selecting assets,
     * the area picked for a Cityworks activity work order, and then the selected work order's
     * geometry when there are no form assets or forms.
     */
    protected open fun applyInitialZoom() {
        // Cancel any auto pan request so that the initial extent is respected
        disableAutoPan()
        clearHighlights()
        val selectedWorkOrder: DomainItem? = DomainItemRepository.findWorkOrderById(mapScreenModel.selectedWorkOrderId)
        // Area selected by the user for an existing Cityworks work order or inspection, if any
        val selectedAreaExtent: MapGeometry? = getSelectedGeometry(intent)
        // The current location is used only when the select-assets extra is present and a position
        // is known. Otherwise the checks below run.
        if (intent.hasExtra("EXTRA_SELECT_ASSETS")) {
            val loc: BasePositionMetaData? = LocationManager2.getInstance(true).latestPosition
            if (loc != null) {
                AppLog.logInfo("Zoom to current location " + LocationFormatter.describePosition(loc))
                val point = Point(loc.x, loc.y)
                // Assume that passed in coordinates are wgs84 if we aren't told otherwise
                val reference: EditorSpatialReference = if (loc.spatialReference != null) {
                    // The stored spatial reference is taken as a well-known id, so a stored 4326
                    // becomes EditorSpatialReference.create(4326).
                    val spatialReference: Number = loc.spatialReference
                    EditorSpatialReference.create(spatialReference.toInt())
                } else {
                    LocationFormatter.wgs84Reference
                }
                val mapLocation: MapGeometry = MapGeometry.create(point, reference)
                this.zoomToGeometry(mapLocation, true, true, false)
                return
            }
        }

        // Applies only when the selected work order's type comes from CITYWORKS_ACTIVITY and an
        // area was passed in.
        if (selectedWorkOrder != null &&
            FormDefinitionStore.getDomainItemSource(selectedWorkOrder.workOrderTypeId) == BaseDomainItem.DomainItemSource.CITYWORKS_ACTIVITY &&
            selectedAreaExtent != null
        ) {
            this.zoomToGeometry(selectedAreaExtent, false, true, false)
        } else if (selectedWorkOrder != null && mapScreenModel.formAssets == null) {
            if (mapScreenModel.formListItems.isNullOrEmpty()) {
                val extent = selectedWorkOrder.geometry
                if (extent != null) {
                    this.zoomToGeometry(extent, false, true, false)
                }
            }
        }
    }

    /**
     * The map screen shows no form, so these form callbacks are left empty.
     */
    override fun showCategory(
        page: Int,
        progressCompleted: Boolean,
        completedString: String?,
        scoreDefined: Boolean,
        scoreString: String?,
        ragCategory: CategorySummary?
    ) {
    }

    override fun onAttributeValueChanged(value: AttributeValue?, data: CustomFieldData?) {}

    override fun onAttributeChangedScript(result: OnAttributeChangedScriptResult?) {}

    override fun showSummary(summary: Summary?) {}

    override fun showFeatureDetail(feature: FeatureDetail?) {}

    /**
     * The basemap picker's choice. A null choice is ignored, and anything else goes to the
     * onMapItemSelected extension.
     */
    override fun onItemSelected(item: BasemapListItem?) {
        if (item != null) {
            onMapItemSelected(item)
        }
    }

    /**
     * Shows a loaded feature. A post-load script runs only on the first load, and only after its
     * result has been applied on the UI thread is the form marked unmodified, so loading does not
     * count as an edit.
     */
    override fun updateFeature(feature: FeatureDetail?, canEdit: Boolean) {
        formController.setAttributesReady(canEdit)
        showFeatureDetail(feature)
        val script = feature?.formDescription

        // A feature without a form description, or any load after the first, is marked unmodified
        // straight away.
        if (!script.isNullOrEmpty() && formController.isFirstLoad()) {
            if (AppLog.isLoggable(Log.DEBUG)) {
                AppLog.logDebug("Running postLoad script: " + script)
            }
            formController.runScriptThen(script, false) { result ->
                /*
                 * Apply the post-load script result in the foreground so that subsequent form user
                 * actions cannot interfere with it.
                 */
                runOnUiThread {
                    formController.handleScriptResult(result) {
                        formController.setModified("*postCreateFeatureDetail-runScript", false)
                    }
                }
            }
        } else {
            formController.setModified("*postCreateFeatureDetail", false)
        }
    }

    /**
     * Returns the map manager's spatial reference, which setInitialExtent uses for projection.
     */
    open fun getMapSpatialReference(): EditorSpatialReference? {
        return mapManager.spatialReference
    }

    /**
     * Finds the overlay for the item's map layer. It is null when the item has no feature info,
     * which is logged, or when no overlay is registered for that layer.
     */
    open fun getGraphicsOverlayFor(item: DomainItemListItem): GraphicsOverlay? {
        var overlay: GraphicsOverlay? = null
        if (item.featureInfo != null) {
            overlay = mapScreenModel.mapLayerGraphicsOverlayMap?.get(item.featureInfo.mapLayer)
        } else {
            AppLog.logError("No domain item layer configured for domain item: $item")
        }
        return overlay
    }

    /**
     * MapInitTaskManager.onComplete calls this once the map is ready, provided the map items had
     * already been loaded before.
     */
    open fun onMapInitialised() {
        AppLog.logDebug("postMapInit start")
        findViewById<View>(R.id.map_layer_switcher).setOnClickListener { onMapLayerSwitchClick(this) }
        AppLog.logDebug("postMapInit end")
        // The layer switcher is wired before the initial zoom runs.
        applyInitialZoom()
    }

    /**
     * Maps each map layer to the geodatabase tables of its feature layers. visibleOnly limits this
     * to searchable selections and to layers not marked hidden; false includes every asset layer.
     */
    open fun collectFeatureLayers(visibleOnly: Boolean): Multimap<MapLayer, TableLayerBase<*, *>> {
        // LinkedListMultimap keeps insertion order and allows one map layer to hold several
        // tables.
        val layers: Multimap<MapLayer, TableLayerBase<*, *>> = LinkedListMultimap.create()
        val manager: MapManager = mapManager
        // for each selectable layer, list its visible FeatureLayers; a found feature's details
        // (visibleOnly false) are looked up in all geodatabase layers, as openFeatureDetails says
        val selectionKeys: Collection<MapLayerSelection> = mapScreenModel.assetLayers?.keySet() ?: emptyList()
        // A null from getSearchableSelections produces an empty result rather than an error.
        val selections: Collection<MapLayerSelection>? = if (visibleOnly) manager.getSearchableSelections(selectionKeys) else selectionKeys
        for (selection in selections ?: emptyList()) {
            val candidates: Collection<FeatureLayer> = mapScreenModel.assetLayers?.get(selection) ?: emptyList()
            for (featureLayer in candidates) {
                if (visibleOnly && !isLayerObjectVisible(featureLayer)) {
                    continue
                }
                // include this layer's (all) feature details in the search
                val featureTable = featureLayer.featureTable
                // Only geodatabase tables can be queried here; any other table type is logged and
                // skipped.
                if (featureTable !is GeodatabaseFeatureTable) {
                    AppLog.logFatal("Cannot query feature table of unexpected type " + featureTable.javaClass.name)
                    continue
                }
                layers.put(selection.mapLayer, TableLayer(featureTable))
            }
        }
        return layers
    }

    /**
     * Can be called from any thread; the list is rebuilt on the UI thread.
     */
    open fun refreshListOnUi() {
        runOnUiThread {
            if (mapView == null) {
                return@runOnUiThread
            }
            updateBottomSheet(false)
        }
    }

    /**
     * Rebuilds the list from the current results and filter, and opens and expands the sheet when
     * there is anything to show.
     */
    protected open fun updateBottomSheet(refresh: Boolean) {
        clearHighlights()
        resetFeatureList(this)
        // In asset search mode the query has already run as a search, so the list filter gets an
        // empty query.
        if (searchType == SEARCH_TYPE.ASSET_SEARCH) {
            this.applyFeatureFilter(mapScreenModel.listLayerIds, "")
        } else {
            this.applyFeatureFilter(mapScreenModel.listLayerIds, mapScreenModel.searchQuery)
        }
        // With no results and an empty query, the list stays closed and nothing below runs.
        if (!hasNoResultsAndEmptyQuery()) {
            addDomainItemFab?.hide()
            expandableListComposeView?.visibility = View.VISIBLE
            setBottomSheetExpanded(true)
            // Restore items that were performing some action before this screen refresh was triggered
            if (!mapScreenModel.checkedFeaturesBackup.isNullOrEmpty()) {
                // Checks are rebuilt from the backup that refreshMapItems filled. Each result
                // equal to a backed-up item is checked again, and selectable items are counted
                // once more from zero.
                mapScreenModel.checkedFeatures?.clear()
                mapScreenModel.selectableFeaturesCount = 0
                val searchResults = mapScreenModel.searchResults
                if (searchResults != null) {
                    for (index in searchResults.indices) {
                        val item = mapScreenModel.searchResults?.get(index) ?: continue
                        if (mapScreenModel.checkedFeaturesBackup!!.contains(item)) {
                            item.setChecked(true)
                            mapScreenModel.checkedFeatures?.add(item)
                        }
                        val mapState = mapManager.getMapState()
                        // Each result that canPerformCwoAction accepts for the current map state
                        // adds one to the selectable count.
                        if (mapState != null && MapManager.canPerformCwoAction(item, mapState)) {
                            mapScreenModel.selectableFeaturesCount = mapScreenModel.selectableFeaturesCount + 1
                        }
                    }
                }
                // After a restore, the drawing points are cleared.
                mapScreenModel.drawingPoints = null
            }
            // The related-item workflow never opens the selection action bar.
            if (actionMode == null && !isRelatedItemWorkflow()) {
                startSelectionActionMode()
            }
            // Shows the GPS status bar for 100 ms after the list opens, on the next UI turn. This
            // requires gpsStatusBar to be set.
            Platform.getInstance<Platform>().post {
                // Show the GPS status bar briefly
                gpsStatusBar!!.visibility = View.VISIBLE
                // The Handler is created inside the posted runnable, so it uses that thread's
                // looper.
                Handler().postDelayed({ gpsStatusBar!!.visibility = View.GONE }, 100L)
            }
        }
    }

    /**
     * True only when the result list is null or empty and the search query is empty.
     */
    private fun hasNoResultsAndEmptyQuery(): Boolean {
        return mapScreenModel.searchResults.isNullOrEmpty() && mapScreenModel.searchQuery.isEmpty()
    }

    /**
     * clearPendingChildren deletes any children left under the fixed pending-parent id before a
     * new work order is created.
     */
    protected open fun showCreateWorkOrderMenu(clearPendingChildren: Boolean, anchor: View?) {
        if (clearPendingChildren) {
            DomainItem.deleteChildrenByParent(-9223372036854775688L)
        }
        // On Cityworks with an anchor, a popup offers an inspection or a work order. The chosen id
        // and the checked features go to createCityworksActivityWithFeatures, and nothing happens
        // when no features are checked.
        if (CommonUtil.isCityworks() && anchor != null) {
            val popupMenu = PopupMenu(this, anchor)
            popupMenu.menu.add(
                1, R.id.cityworks_menu_inspection_type, 1,
                Platform.getInstance<Platform>().getStringById(R.string.inspection)
            )
            popupMenu.menu.add(
                1, R.id.cityworks_menu_workorder_type, 2,
                Platform.getInstance<Platform>().getStringById(R.string.work_order)
            )
            popupMenu.show()
            // The listener is attached after show, which still works because the popup only
            // reports clicks.
            popupMenu.setOnMenuItemClickListener { menuItem ->
                if (!mapScreenModel.checkedFeatures.isNullOrEmpty()) {
                    createCityworksActivityWithFeatures(menuItem.itemId, mapScreenModel.checkedFeatures!!)
                }
                true
            }
        } else {
            createWorkOrder(mapScreenModel.checkedFeatures)
        }
    }

    /**
     * Opens the create flow for the given work order by posting a sticky WorkOrderTypeArgs, which
     * onWorkOrderTypeSelected picks up. When no type can be found, it falls back to the create
     * menu.
     */
    protected open fun openWorkOrder(workOrderId: Long, clearPendingChildren: Boolean) {
        // When adding assets on Cityworks, more than one checked feature shows an alert and stops
        // here.
        if (CommonUtil.isCityworks() && mapManager.mapState.addAssets && mapScreenModel.checkedFeatures != null) {
            if (mapScreenModel.checkedFeatures!!.size > 1) {
                AppUiHelper.getInstance().showDialog(
                    DialogArgs<Any>(
                        "",
                        Platform.getInstance<Platform>().getStringById(R.string.cityworks_inspection_select_asset_alert)
                    )
                )
                return
            }
        }
        // Pending children are deleted only when the caller asks for it; the action bar passes
        // false.
        if (clearPendingChildren) {
            DomainItem.deleteChildrenByParent(-9223372036854775688L)
        }
        // The intent's type id wins over the parent work order's type.
        val workOrderTypeId = intent.getLongExtra("EXTRA_WORK_ORDER_TYPE_ID", Long.MIN_VALUE)
        if (workOrderTypeId != Long.MIN_VALUE) {
            EventBus.getDefault().postSticky(WorkOrderTypeArgs(workOrderTypeId))
        } else {
            val parentWorkOrder = DomainItemRepository.findWorkOrderById(workOrderId)
            if (parentWorkOrder != null) {
                val typeId = parentWorkOrder.workOrderTypeId
                EventBus.getDefault().postSticky(WorkOrderTypeArgs(typeId))
            } else {
                // Passing a null anchor skips the Cityworks popup, so this goes straight to
                // createWorkOrder.
                showCreateWorkOrderMenu(false, null)
            }
        }
    }

    /**
     * True only when all four layer collections in the model have been set.
     */
    open fun hasRequiredLayers(): Boolean {
        return mapScreenModel.assetLayers != null &&
                mapScreenModel.mapLayerGraphicsOverlayMap != null &&
                mapScreenModel.selectionGraphicsOverlay != null &&
                mapScreenModel.domainItemMapLayers != null
    }

    /**
     * Returns -1 when the session's classification cannot be found.
     */
    open fun getFormDefinitionId(): Long {
        val classification = DomainItemClassification.get(State.getSession().currentClassificationId)
        return classification?.formDefinition ?: -1L
    }

    /**
     * In-entity search is not allowed, so hide the search
     */
    override fun createSearchBar(): View? {
        val view = super.createSearchBar()
        val searchView = findViewById<SearchView>(R.id.search_view)
        searchView?.visibility = View.GONE
        return view
    }

    /**
     * The constructor looks up its views with findViewById. It must therefore be built after
     * setContentView, which onResume's call to createLocationCallback guarantees.
     */
    open inner class GpsLocationCallback : GpsStatusPresenter<UnityPositionMetaData>(
        findViewById<TextView>(R.id.gps_fix_type),
        findViewById<TextView>(R.id.gps_satellite_count),
        findViewById<TextView>(R.id.gps_horizontal_accuracy),
        findViewById<TextView>(R.id.gps_vertical_accuracy),
        findViewById<TextView>(R.id.gps_tilt_accuracy),
        findViewById<View>(R.id.external_receiver_icon),
        findViewById<View>(R.id.gps_satellite_icon),
        findViewById<View>(R.id.tpsdk_battery_percent),
        findViewById<View>(R.id.tpsdk_charging)
    ) {
        /**
         * Each position update refreshes the status views, then updates currentPoint on the UI
         * thread while the screen is not finishing and the map has a spatial reference.
         */
        override fun onLocationChanged(data: UnityPositionMetaData?) {
            postStatusUpdate(this@BaseMapActivity, data)
            runOnUiThread {
                val activity = this@BaseMapActivity
                val map = activity.mapView.map
                if (!activity.isFinishing && map != null && map.spatialReference != null && data != null) {
                    GisFeatureLookup.getInstance<Any, Any, Any>().projectGeometry(
                        data.toMapPoint(),
                        GeometryConverter.toSpatialReference(activity.mapView.map.spatialReference)
                    )
                    val point = data.toMapPoint()
                    if (point != null) {
                        activity.mapScreenModel.currentPoint = point.toArcGisPoint()
                        data.horizontalAccuracy?.toDouble()
                        // In RECENTER mode the map zooms to the point only when the point leaves
                        // the visible extent. For example, a fix just past the right edge moves
                        // the view, while fixes inside it do not.
                        if (activity.mapScreenModel.locationAutoPanMode == LocationDisplay.AutoPanMode.RECENTER) {
                            if (activity.mapView.visibleArea != null) {
                                val projectedGeometry = GisFeatureLookup.getInstance<Any, Any, Any>().projectGeometry(
                                    point,
                                    GeometryConverter.toSpatialReference(activity.mapView.map.spatialReference)
                                )
                                val extent = activity.mapView.visibleArea.extent
                                val visibleGeometry = AndroidMapGeometry(extent)
                                if (!GisFeatureLookup.getInstance<Any, Any, Any>().geometryContains(visibleGeometry, projectedGeometry)) {
                                    activity.zoomToGeometry(projectedGeometry, false, true, false)
                                }
                            }
                        }
                    } else {
                        activity.mapScreenModel.currentPoint = null
                    }
                }
            }
        }
    }

    /**
     * Sets the map's starting view. WebGIS modules use the extent stored in their web map config,
     * and all other modules use the session's initial extent.
     */
    open fun setInitialExtent(map: ArcGISMap) {
        AppLog.logInfo("Setting initial Extent")
        if (Module.isWebGISModule(State.getSession().currentModuleId)) {
            val webMapConfig = ModuleWebMapConfig.get(State.getSession().currentModuleId)
            // The config must parse as a list of two [x, y] pairs in WGS84, such as [[-1.0, 50.0],
            // [1.0, 52.0]]. A parse failure is logged and sets no viewpoint.
            val webMap: List<*>? = try {
                val typeReference = DoubleListTypeReference()
                val mapper: ObjectMapper = JsonMapper.getMapper()
                mapper.readValue(webMapConfig!!.webMapDefaultExtent, typeReference)
            } catch (e: IOException) {
                AppLog.logFatal("Unable to set Initial extent for webmap for module " + State.getSession().currentModuleId)
                null
            }
            // Only the first two pairs are read, as two opposite corners of the envelope.
            if (!webMap.isNullOrEmpty()) {
                val firstPoint = webMap[0] as List<*>
                val point1 = com.esri.arcgisruntime.geometry.Point(
                    (firstPoint[0] as Number).toDouble(), (firstPoint[1] as Number).toDouble(),
                    SpatialReferences.getWgs84()
                )
                val secondPoint = webMap[1] as List<*>
                val point2 = com.esri.arcgisruntime.geometry.Point(
                    (secondPoint[0] as Number).toDouble(), (secondPoint[1] as Number).toDouble(),
                    SpatialReferences.getWgs84()
                )
                val projected = GeometryEngine.project(
                    Envelope(point1, point2),
                    GeometryConverter.toArcGisSpatialReference(getMapSpatialReference())
                )
                // For WebGIS maps the viewpoint is posted to run later; the other branch sets it
                // straight away.
                Platform.getInstance<Platform>().post { map.setInitialViewpoint(Viewpoint(projected.extent)) }
            }
        } else {
            // The session's extent is treated as being in the map's spatial reference and then
            // projected into that same reference.
            val visibleArea = MapGeometry.create(State.getSession().initialExtent, getMapSpatialReference())
            val projected = GisFeatureLookup.getInstance<Any, Any, Any>().projectGeometry(visibleArea, getMapSpatialReference()) as AndroidMapGeometry
            map.setInitialViewpoint(Viewpoint(projected.resolveGeometry().extent))
        }
    }

    /**
     * Decides visibility by layer name. Any object that is not a FeatureLayer or GraphicsOverlay
     * must be a FormListItem, because anything else fails the cast.
     */
    private fun isLayerObjectVisible(layer: Any?): Boolean {
        if (layer is FeatureLayer) {
            return isLayerVisible(layer.name)
        } else if (layer is GraphicsOverlay) {
            // An overlay without a registered name is looked up under "NULL: " plus its class
            // name, for example "NULL: GraphicsOverlay".
            val overlayName = mapScreenModel.graphicsOverlayNamesMap[layer] as String?
            return isLayerVisible(overlayName ?: ("NULL: " + layer.javaClass.simpleName))
        }

        val formListItem = layer as FormListItem
        if (formListItem.workOrderId == -9223372036854775698L) {
            return true // don't hide direct asset forms
        }
        val layerName = formListItem.featureInfo.mapLayer.label
        return isLayerVisible(layerName)
    }

    /**
     * Names missing from layerVisibility count as visible, so only layers marked hidden are
     * excluded.
     */
    fun isLayerVisible(layerName: String): Boolean {
        val visible = mapScreenModel.layerVisibility[layerName]
        return visible ?: true
    }

    /**
     * Builds the set of searchable layer ids only once, while the set is null. An id restored from
     * the Bundle is never rebuilt, and adding ids to a HashSet merges duplicates.
     */
    open fun initSearchLayerIds() {
        if (mapScreenModel.listLayerIds == null) {
            mapScreenModel.listLayerIds = HashSet()

            // filter the layers which are allowed to be searched and selected
            val featureLayerSelections = mapScreenModel.assetLayers
            if (featureLayerSelections != null) {
                for (mapLayerSelection in featureLayerSelections.keySet()) {
                    // In search-only selection, asset layers not marked for search are left out;
                    // otherwise every asset layer is included.
                    if (!mapLayerSelection.isSearchSelected && isSearchOnlySelection()) {
                        continue
                    }
                    mapScreenModel.listLayerIds?.add(mapLayerSelection.mapLayer.id)
                }
            }
            val mapLayerSelections = mapScreenModel.onlineAssetLayers
            if (mapLayerSelections != null) {
                for (mapLayerSelection in mapLayerSelections.keys) {
                    if (!mapLayerSelection.isSearchSelected && isSearchOnlySelection()) {
                        continue
                    }
                    mapScreenModel.listLayerIds?.add(mapLayerSelection.mapLayer.id)
                }
            }
            // Searchable selections for the module and all feature-collection layers are always
            // included.
            val searchableSelections = mapManager.getSearchableSelections(FormDefinitionStore.getMapLayerSelections(mapScreenModel.moduleId))
            if (searchableSelections != null) {
                for (mapLayerSelection in searchableSelections) {
                    mapScreenModel.listLayerIds?.add(mapLayerSelection.mapLayer.id)
                }
            }
            val allSelections = mapScreenModel.featureCollectionLayers
            if (allSelections != null) {
                for (mapLayerSelection in allSelections) {
                    mapScreenModel.listLayerIds?.add(mapLayerSelection.mapLayer.id)
                }
            }
        }
    }

    /**
     * Small values go into the Bundle. Result lists, forms and checked features go into the
     * retained fragment so that large object graphs stay out of the Bundle.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        AppLog.logInfo("BaseMapActivity.onSaveInstanceState")
        if (mapScreenModel.state != null) {
            outState.putString("ICICLE_MAP_STATE", mapScreenModel.state)
        }
        mapQueryTaskManager.saveToIcicle(outState)
        // Requires the list view to be bound.
        outState.putBoolean("ICICLE_LIST_COMPOSE_VIEW_VISIBLE", expandableListComposeView!!.visibility == View.VISIBLE)

        // Store the selected features without writing large Java objects to the Bundle
        val fragment = supportFragmentManager.findFragmentByTag("STATE_SAVING_FRAGMENT_TAG") as RetainedStateFragment?
        if (fragment != null) {
            fragment.putValue("ICICLE_SELECTED_FEATURES", mapScreenModel.searchResults)
        } else {
            AppLog.logFatal("Failed to find StateSavingFragment to save selected feature state")
        }
        if (mapScreenModel.lastIdentifyGeometry != null) {
            outState.putSerializable("ICICLE_LAST_IDENTIFY_GEOMETRY", mapScreenModel.lastIdentifyGeometry)
        }
        featureDetailTaskManager.saveToIcicle(outState)
        // Form assets are saved only when the map object is itself Serializable; any other
        // non-null map is logged and lost.
        if (mapScreenModel.formAssets is Serializable) {
            outState.putSerializable("ICICLE_WORK_ORDER_ASSETS", mapScreenModel.formAssets as Serializable)
        } else if (mapScreenModel.formAssets != null) {
            AppLog.logFatal("BaseMapActivity: formAssets not serializable: " + mapScreenModel.formAssets?.javaClass)
        }
        if (fragment != null) {
            fragment.putValue("ICICLE_WORK_ORDER_FORMS", mapScreenModel.formListItems)
            fragment.putValue("ICICLE_CHECKED_FEATURE_IDS", mapScreenModel.checkedFeatures)
        } else if (mapScreenModel.formListItems != null) {
            AppLog.logFatal("Failed to find StateSavingFragment to save forms: " + mapScreenModel.formListItems?.javaClass)
        }
        // The layer id set is saved even when it is null.
        outState.putSerializable("ICICLE_SELECTED_MAP_LAYER_IDS", mapScreenModel.listLayerIds)
        outState.putInt("ICICLE_SELECTABLE_FEATURES_COUNT", mapScreenModel.selectableFeaturesCount)
        // The live query text is saved, not the model's searchQuery.
        if (searchView != null) {
            val queryText = searchView?.query?.toString() ?: ""
            outState.putString("ICICLE_SEARCH_QUERY", queryText)
        }
        super.onSaveInstanceState(outState)
    }

    /**
     * Detaches the three task managers, removes the location callback and pauses the map. An
     * exception in any of these steps is logged, so super.onPause always runs.
     */
    override fun onPause() {
        AppLog.logInfo("BaseMapActivity.onPause start...")
        try {
            // Unsubscribing here pairs with subscribeAndLoadFilter in onResume.
            mapManager.unsubscribe()
            featureDetailTaskManager.detachTask()
            mapInitTaskManager.detachTask()
            mapQueryTaskManager.detachTask()
            AppLog.logInfo("BaseMapActivity.onPause removing location callbacks..")
            // The callback is cleared after removal, so onResume builds a new one.
            val globalLocationListener = GlobalLocationListener.findInstance(false)
            val callback = locationCallback
            if (callback != null) {
                globalLocationListener.removeCallback(callback)
                locationCallback?.unregister()
                locationCallback = null
            }
            AppLog.logInfo("BaseMapActivity.onPause pausing mapView and location displaying..")
            // The location data source is stopped before the map view is paused.
            mapView.locationDisplay.locationDataSource.stop()
            mapView.pause()
            actionModeCloseButton?.let {
                it.drawable.colorFilter = PorterDuffColorFilter(
                    ContextCompat.getColor(this, R.color.action_mode_results_back_button),
                    PorterDuff.Mode.SRC_ATOP
                )
            }
        } catch (e: Exception) {
            AppLog.logErrorWithException("BaseMapActivity.onPause has caught an exception: " + e.message, e)
        }
        super.onPause()
        AppLog.logInfo("BaseMapActivity.onPause end...")
    }

    /**
     * Detaches the map before super.onDestroy and disposes of the view afterwards, then drops the
     * model's caches.
     */
    override fun onDestroy() {
        AppLog.logInfo("BaseMapActivity.onDestroy start...")
        viewModel.resetSearch()
        setBottomSheetExpanded(false)
        featureDetailTaskManager.detachTask()
        // Only the map initialisation task is cancelled; the detail and query tasks are just
        // detached.
        mapInitTaskManager.cancelTask()
        mapInitTaskManager.detachTask()
        mapQueryTaskManager.detachTask()
        mapScreenModel.searchResults = null
        releaseMap(this)
        mapView.map = null
        super.onDestroy()
        mapView.dispose()
        // The caches are dropped only after the view is disposed.
        mapScreenModel.mapLayerCache = null
        mapScreenModel.graphicsOverlayCache = null
        mapScreenModel.featureLayerCache = null
        mapScreenModel.basemapCache = null
        mapScreenModel.formLayerCache = null
        mapScreenModel.domainItemLayerCache = null
        mapScreenModel.searchLayerCache = null
        mapScreenModel.childLayerCache = null
        AppLog.logInfo("BaseMapActivity.onDestroy end")
    }

    override fun onStop() {
        super.onStop()
        val map = mapView.map
        if (map != null) {
            // The map of a stopped screen is kept in App.map, replacing any earlier one. A
            // null map leaves the previous cache in place.
            App.map = map
        }
    }

    /**
     * Re-attaches the screen to the shared overlay factory, the map, the filter and the location
     * listener.
     */
    override fun onResume() {
        AppLog.logInfo("BaseMapActivity.onResume start...")
        // Re-pointing the static factory keeps it on the resumed screen after another map screen
        // has used it.
        MapOverlayFactory.context = this
        MapOverlayFactory.mapScreenModel = mapScreenModel
        AppLog.logScreenView(this, javaClass.simpleName)
        super.onResume()
        mapView.resume()
        // Pairs with the unsubscribe call in onPause.
        mapManager.subscribeAndLoadFilter(this)
        country = GlobalLocationListener.findInstance(true).getCurrentCountry(this)
        this.configureLocationDataSource()
        val filterBar: RelativeLayout = binding.filterBar
        val notificationText: View = binding.filterNotification
        // The child-work-order filter applies when child work orders are shown; otherwise the
        // classification's filter does.
        val filterConfig: FilterConfig? = if (isShowChildWorkOrders()) {
            mapManager.filterChildConfig
        } else {
            FilterConfigCache.getDomainItemFilterConfig(State.getSession().currentClassificationId)
        }
        // The bar shows only when a filter is active and displays at least one filter.
        filterBar.visibility = if (filterConfig != null && filterConfig.displayedFilterCount != 0) View.VISIBLE else View.GONE
        // Tapping the notice hides the bar, resets the filter and refreshes the whole screen.
        notificationText.setOnClickListener {
            filterBar.visibility = View.GONE
            filterConfig?.reset()
            refresh(mapScreenModel.userId, null, null, false)
        }
        featureDetailTaskManager.resume()
        // For example, a restored set of two layer ids gives the checked close-button colour, and
        // an empty set gives the normal one.
        val closeButton = actionModeCloseButton
        if (closeButton != null && mapScreenModel.listLayerIds != null) {
            // This is needed to set the action bar X close button
            closeButton.drawable.colorFilter = PorterDuffColorFilter(
                ContextCompat.getColor(
                    this, if (mapScreenModel.listLayerIds!!.size > 0) {
                        R.color.action_mode_results_back_button_checked
                    } else {
                        R.color.action_mode_results_back_button
                    }
                ), PorterDuff.Mode.SRC_ATOP
            )
        }
        // A finishing screen returns before the location callback and the query task manager are
        // re-attached.
        if (isFinishing) {
            return
        }

        // Tie into this activity
        if (locationCallback == null) {
            locationCallback = createLocationCallback()
        }
        // The callback is re-added on every resume; onPause removes it again.
        GlobalLocationListener.findInstance(true).addCallback(locationCallback)
        mapQueryTaskManager.resume()
        AppLog.logInfo("BaseMapActivity.onResume end.")
        // For example, a Telog RTU classification with alias Sites and an rtuCount of 4 gets the
        // title "Sites (4)".
        if (mapScreenModel.rtuCount > 0) {
            val currentClassification = DomainItemClassification
                .get(State.getSession().currentClassificationId)
            if (currentClassification != null && currentClassification.isTelogRTUClassification) {
                val titleValue = (currentClassification.classificationAliasName +
                        " (" + mapScreenModel.rtuCount + ")")
                baseViewModel.setToolBarTitle(titleValue)
            }
        }
    }

    /**
     * Restores the model state that onSaveInstanceState wrote. It runs after onCreate, so it
     * replaces the fresh lists built there.
     */
    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        AppLog.logInfo("BaseMapActivity.onRestoreInstanceState savedState: ")
        // The flag marks the model as rebuilt from saved state.
        mapScreenModel.activityRestored = true

        // Restore the forms and assets, etc. from the bundle
        mapScreenModel.formAssets =
            savedInstanceState.getSerializable("ICICLE_WORK_ORDER_ASSETS") as? Map<String, AssetSummary>
        mapScreenModel.lastIdentifyGeometry =
            savedInstanceState.getSerializable("ICICLE_LAST_IDENTIFY_GEOMETRY") as? MapGeometry
        val fragment: Fragment? = supportFragmentManager.findFragmentByTag("STATE_SAVING_FRAGMENT_TAG")
        // Values missing from the Bundle or fragment, or of the wrong type, come back as null
        // through the safe casts.
        val retainedStateFragment = fragment as? RetainedStateFragment
        if (retainedStateFragment != null) {
            mapScreenModel.searchResults =
                retainedStateFragment.getValue("ICICLE_SELECTED_FEATURES") as? ArrayList<FeatureListItem>
            mapScreenModel.formListItems =
                retainedStateFragment.getValue("ICICLE_WORK_ORDER_FORMS") as? List<FormListItem>
            mapScreenModel.checkedFeatures =
                retainedStateFragment.getValue("ICICLE_CHECKED_FEATURE_IDS") as? ArrayList<FeatureListItem>
        } else {
            AppLog.logFatal("Failed to find StateSavingFragment to save selected feature state")
        }
        // Restoring the layer ids also stops initSearchLayerIds from rebuilding them.
        mapScreenModel.listLayerIds =
            savedInstanceState.getSerializable("ICICLE_SELECTED_MAP_LAYER_IDS") as? HashSet<Long>
        mapScreenModel.selectableFeaturesCount = savedInstanceState.getInt("ICICLE_SELECTABLE_FEATURES_COUNT")
        super.onRestoreInstanceState(savedInstanceState)

        // The list's visibility follows the flag saved in onSaveInstanceState.
        val isListShowing = savedInstanceState.getBoolean("ICICLE_LIST_COMPOSE_VIEW_VISIBLE")
        val isBottomSheetVisible = savedInstanceState.getBoolean("ICICLE_LIST_BOTTOM_SHEET_VISIBLE")
        expandableListComposeView?.visibility = if (isListShowing) View.VISIBLE else View.GONE
        if (isBottomSheetVisible) {
            setBottomSheetExpanded(false)
        }
        // The tasks are restored after super.onRestoreInstanceState has run.
        featureDetailTaskManager.restoreFromIcicle(savedInstanceState)
        mapQueryTaskManager.restoreFromIcicle(savedInstanceState)
        AppLog.logDebug("BaseMapActivity.onRestoreInstanceState end")
        // Restore search query text if user was in search mode
        val searchText = savedInstanceState.getString("ICICLE_SEARCH_QUERY", "")
        // The query is restored last and defaults to an empty string; onPrepareActionMode replays
        // it.
        mapScreenModel.searchQuery = searchText
    }

    /**
     * Submits selected features as children, grouped by layer, on a posted UI runnable with the
     * database work in the background. Selections of 5000 entries or more are refused.
     */
    protected open fun postFilterChildDomainItemTypes(
        workOrderTypeId: Long,
        features: Multimap<DomainItemTypeMapLayer, FeatureListItem>
    ) {
        Platform.getInstance<Platform>().post {
            AppLog.logInfo("BaseMapActivity.postFilterChildDomainItemTypes()")
            // For example, 4999 entries are submitted, while exactly 5000 show the too-many-assets
            // dialog.
            if (features.size() < 5000) {
                val overwrite = intent.getBooleanExtra("EXTRA_SELECT_CHILD_WORK_ORDERS_OVERWRITE", false)
                val alternateWorkOrderId = intent.getLongExtra("EXTRA_MAP_ALTERNATE_WORK_ORDER_ID", Long.MIN_VALUE)
                var extras = mapScreenModel.workOrderExtras
                // When the selected id is the pending-parent id, the extras are handed over
                // through the Store and null is passed to the submit call.
                if (mapScreenModel.selectedWorkOrderId == -9223372036854775688L) {
                    Store.getInstance().put(Store.Key.WORK_ORDER_EXTRAS, mapScreenModel.workOrderExtras)
                    extras = null
                }
                // Outside asset selection and domain item context, children hang off the fixed
                // pending-parent id, unless they are picked as children of the map's selected work
                // order (a work order's child list). showCreateWorkOrderMenu and openWorkOrder can
                // delete that id before a new selection.
                val parentWorkOrderId = if (!mapManager.mapState.addAssets && !mapManager.mapState.domainItemContext) {
                    if (mapManager.mapState.addChildWorkOrders) mapManager.mapState.selectedWorkOrderId ?: -9223372036854775688L
                    else -9223372036854775688L
                } else {
                    // In asset selection or domain item context the children go to the selected
                    // work order; the addChildWorkOrders case above uses the map state's id
                    // instead.
                    mapScreenModel.selectedWorkOrderId
                }
                val workOrderExtras = extras
                // The submission runs in the background, and its outcome is reported through
                // onChildDomainItemsSubmitted.
                Platform.getInstance<Platform>().runInBackground {
                    // For a Cityworks inspection classification with more than one entry, a draft
                    // inspection is created per feature and a sticky event closes this screen,
                    // through onMultipleDraftInspectionsCreatedEvent.
                    if (DomainItemClassification.get(State.getSession().currentClassificationId)
                            .isCityworksInspectionClassification && features.size() > 1
                    ) {
                        if (InspectionDomainItems.submitAssetFeatures(features, null)) {
                            EventBus.getDefault().postSticky(MultipleDraftInspectionsCreatedEvent().withOpenDetail(false))
                        }
                    } else {
                        val result = ChildDomainItemListManager.submitChildDomainItems(
                            parentWorkOrderId, workOrderExtras, features, overwrite, null, alternateWorkOrderId
                        )
                        onChildDomainItemsSubmitted(workOrderTypeId, features.size(), result)
                    }
                }
            } else {
                AppLog.logError("Too many assets selected: " + features.size())
                val title = Platform.getInstance<Platform>().getStringById(R.string.er_too_many_assets_selected_title)
                val message = Platform.getInstance<Platform>().getFormattedString(
                    R.string.er_too_many_assets_selected, 5000, features.size()
                )
                AppUiHelper.getInstance().showDialog(DialogArgs<Any>(title, message))
            }
        }
    }

    /**
     * Reports a submit on the UI thread. The plain map opens the work order editor after an OK
     * result. The drawing and domain item maps instead set a result built from the launching
     * intent's extras plus the drawn points.
     */
    open fun onChildDomainItemsSubmitted(
        workOrderTypeId: Long,
        itemCount: Int,
        result: ChildDomainItemListManager.SubmitChildDomainItemsResult
    ) {
        Platform.getInstance<Platform>().post {
            val isDrawing = this is MapDrawingActivity
            val isDomainItemMap = this is DomainItemMapActivity
            // On the plain map, a result other than OK does nothing.
            if (!isDrawing && !isDomainItemMap) {
                if (result == ChildDomainItemListManager.SubmitChildDomainItemsResult.OK) {
                    startCreateWorkOrder(workOrderTypeId)
                }
            } else {
                val resultIntent = Intent()
                resultIntent.putExtras(intent)
                resultIntent.putExtra("EXTRA_DRAW_GEOMETRY_RESULT_POINTS", mapScreenModel.drawingPoints as Serializable?)
                if (result == ChildDomainItemListManager.SubmitChildDomainItemsResult.OK) {
                    AppLog.logInfo("BaseMapActivity.postFilterChildDomainItemTypes() result OK, finishing")
                    setResult(RESULT_OK, resultIntent)
                    // The drawing screen closes after OK. The domain item map stays open, ends its
                    // action bar, clears the checks and shows the added count.
                    if (isDrawing) {
                        finish()
                    } else {
                        if (actionMode != null) {
                            actionMode?.finish()
                            mapScreenModel.checkedFeatures?.clear()
                        }
                        actionMode = null
                        Platform.getInstance<Platform>().showToastMessage(
                            resources.getQuantityString(R.plurals.message_items_added, itemCount, itemCount),
                            Toast.LENGTH_LONG
                        )
                    }
                } else {
                    // Any result other than OK sets RESULT_CANCELED on the drawing and domain item
                    // maps without closing them.
                    setResult(RESULT_CANCELED, resultIntent)
                }
            }
        }
    }

    /**
     * Queries the session for forms inside the box, using the box's WGS84 bounds, the selected
     * work order and the module.
     */
    protected open fun getFormsInSelectionBox(selectionBox: MapGeometry): ArrayList<FormListItem> {
        val geometry = GisFeatureLookup.getInstance<Any, Any, Any>()
            .projectGeometry(selectionBox, LocationFormatter.wgs84Reference).geometry
        // Requires the projected box to be an envelope.
        val envelope = geometry as EditorEnvelope
        val forms: List<FormListItem> = State.getSession().getFormListItemsInBounds(
            mapScreenModel.selectedWorkOrderId, mapScreenModel.moduleId, envelope.xMin,
            envelope.yMin, envelope.xMax, envelope.yMax
        )
        // Requires the session's list to be an ArrayList.
        return forms as ArrayList<FormListItem>
    }

    /**
     * Checks if the location is within the map area, however the map graphic data may not be available
     * for display yet, so the location may lie outside of what is displayed on the screen at this point.
     */
    open fun checkLocationAndRecentre() {
        // Without a fix, the full extent is shown when the basemap allows it.
        val loc: BasePositionMetaData? = LocationManager2.getInstance(true).latestPosition
        if (loc == null) {
            // Show the full extent if no location fix on startup
            val basemapDefinition = mapScreenModel.basemapDefinition
            // A basemap that does not allow the full extent leaves the view unchanged.
            if (basemapDefinition != null && basemapDefinition.isShowFullExtent) {
                this.showFullExtent()
            }
        } else {
            // A missing basemap geometry counts as out of range. The fix is then checked against
            // getDefaultMapGeometry, and when it lies outside that too, the full extent is shown,
            // if allowed, and the method stops.
            val mapGeometry = mapScreenModel.basemapDefinition?.mapGeometry
            if (mapGeometry == null ||
                !GisFeatureLookup.getInstance<Any, Any, Any>().geometryContains(mapGeometry, MapNavigation.toMapPoint(loc))
            ) {
                val message = getString(R.string.er_out_of_range_location)
                showToastMessage(message, Toast.LENGTH_SHORT)
                val defaultGeometry = getDefaultMapGeometry()
                if (!GisFeatureLookup.getInstance<Any, Any, Any>().geometryContains(defaultGeometry, MapNavigation.toMapPoint(loc))) {
                    val basemapDefinition = mapScreenModel.basemapDefinition
                    if (basemapDefinition != null && basemapDefinition.isShowFullExtent) {
                        this.showFullExtent()
                    }
                    return
                }
            }

            // Centre on the user's position
            mapManager.enableLocationDisplay()
            // toggleLocationAutoPan flips the current mode, so this call switches auto-pan on only
            // when it starts OFF.
            toggleLocationAutoPan()
        }
    }

    /**
     * Zooms to the extent only once per screen, unless override is set. It returns true only when
     * a zoom was issued, and warnUserIfOutOfRange is only logged.
     */
    open fun applyInitialExtent(
        mapGeometry: MapGeometry?, centrePoint: Boolean, warnUserIfOutOfRange: Boolean,
        override: Boolean
    ): Boolean {
        AppLog.logDebug(
            "setInitialExtent: " + centrePoint + " warn: " + warnUserIfOutOfRange + " previously called: " +
                    mapScreenModel.initialExtentSet + " override: " + override
        )
        var didApplyExtent = false
        if (mapView != null) {
            // For example, the first call zooms and returns true, a second call without override
            // returns false, and a call with override zooms again after turning off auto-pan.
            if (override || !mapScreenModel.initialExtentSet) {
                // The flag is set even when the geometry is null, so a null first call still
                // blocks later calls that do not override.
                mapScreenModel.initialExtentSet = true
                if (mapGeometry == null) {
                    AppLog.logFatal("Cannot set extent with no geometry")
                } else {
                    if (override) {
                        disableAutoPan()
                    }
                    // centrePoint is passed as the last argument of zoomToGeometry.
                    this.zoomToGeometry(mapGeometry, false, false, centrePoint)
                    didApplyExtent = true
                }
            }
        } else {
            AppLog.logErrorWithException(
                "Not attempting to set initial extent as map is not ready: " +
                        centrePoint + " warn: " + warnUserIfOutOfRange + " previously called: " +
                        mapScreenModel.initialExtentSet + " override: " + override,
                Exception().fillInStackTrace()
            )
        }
        return didApplyExtent
    }

    /**
     * Returns null before the view has a visible area.
     */
    protected open fun getVisibleMapGeometry(): MapGeometry? {
        val visibleArea = mapView.visibleArea ?: return null
        val reference = mapView.map?.spatialReference
        val editorReference = GeometryConverter.toSpatialReference(reference)
        val geometry: MapGeometry = AndroidMapGeometry(GeometryConverter.toEditorGeometry(visibleArea), editorReference)
        val mapGeometry = mapManager.basemapBoundary
        // When the visible area is not fully inside the basemap boundary, for example when zoomed
        // far out, the boundary is returned instead.
        return if (!GisFeatureLookup.getInstance<Any, Any, Any>().geometryContains(mapGeometry, geometry)) mapGeometry else geometry
    }

    /**
     * Requires the map manager to have a basemap boundary.
     */
    open fun getDefaultMapGeometry(): MapGeometry {
        return mapManager.basemapBoundary!!
    }

    /**
     * Acts only when auto-pan is on, so repeated flings or pinches show the disabled toast just
     * once.
     */
    open fun disableAutoPan() {
        if (mapScreenModel.locationAutoPanMode != LocationDisplay.AutoPanMode.OFF) {
            if (AppLog.isLoggable(Log.DEBUG)) {
                AppLog.logDebug("User requested to switch off location auto-pan")
            }
            mapScreenModel.locationAutoPanMode = LocationDisplay.AutoPanMode.OFF
            State.getSession().setAutoPan(false)
            showToast(R.string.map_location_auto_pan_disabled, Toast.LENGTH_SHORT)
        }
    }

    /**
     * Safe to call from background threads, because the toast is posted to the UI thread when
     * called off the main looper.
     */
    open fun showToast(messageId: Int, duration: Int) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            runOnUiThread { Toast.makeText(this, messageId, duration).show() }
        } else {
            Toast.makeText(this, messageId, duration).show()
        }
    }

    open fun showToastMessage(message: String, duration: Int) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            runOnUiThread { Toast.makeText(this, message, duration).show() }
        } else {
            Toast.makeText(this, message, duration).show()
        }
    }

    /**
     * Draws the position only when both the overlay and the position are present.
     */
    protected open fun showPositionOnOverlay(overlay: GraphicsOverlay?, position: UnityPositionMetaData?) {
        if (overlay != null && position != null) {
            addPointAndRefresh(overlay, position)
        }
    }

    /**
     * Chooses the map manager and must run before mapManager is used. A Cityworks WebGIS module
     * uses the feature services manager only while offline with a .tpk basemap preference;
     * otherwise it clears that preference and uses the web map manager. All other modules use the
     * feature services manager.
     */
    fun initMapManager() {
        if (Module.isCityworksWebGISModule(State.getSession().currentModuleId)) {
            val basemapPreference = FormDefinitionStore.getGlobalUserPreference(State.getSession().currentUserId, "PREF_BASEMAP")
            val manager: MapActionBase
            // The extension check ignores case, so a preference such as City.TPK matches.
            if (!BaseNetworkUtils.getInstance().isOnline() && basemapPreference != null &&
                basemapPreference.lowercase(Locale.getDefault()).endsWith(".tpk")
            ) {
                manager = AndroidFeatureServicesManager(this)
            } else {
                // Both the module and the global basemap preference are cleared to an empty
                // string.
                FormDefinitionStore.saveUserPreference(
                    State.getSession().currentUserId, State.getSession().currentModuleId, "PREF_BASEMAP", ""
                )
                FormDefinitionStore.saveGlobalPreference(State.getSession().currentUserId, "PREF_BASEMAP", "")
                manager = AndroidWebMapManager(this)
            }
            mapManager = manager
        } else {
            mapManager = AndroidFeatureServicesManager(this)
        }
    }

    /**
     * true if launched to create a new asset child against an existing work order
     */
    open fun isRelatedItemWorkflow(): Boolean {
        // Read from the intent on every call.
        return intent.getBooleanExtra("EXTRA_RELATED_ITEM_WORKFLOW", false)
    }

    /**
     * True when there is no base layer, when it is an ArcGISTiledLayer, when no basemap layer is
     * set, or when the device is online.
     */
    protected open fun canUseOnlineBasemap(): Boolean {
        return mapScreenModel.baseLayer == null || mapScreenModel.baseLayer is ArcGISTiledLayer ||
                mapScreenModel.baseMapLayer == null || BaseNetworkUtils.getInstance().isOnline()
    }

    /**
     * Runs when the action bar closes. It always clears the query, and during a related-features
     * search it steps back through onBackPressed instead of resetting the screen.
     */
    protected open fun resetActionMode() {
        mapScreenModel.searchQuery = ""

        // The related search takes over here, so the list and sheet are left as they are.
        if (viewModel.relatedFeaturesSearch.isActive.value as Boolean) {
            onBackPressed()
        } else {
            // No longer in action mode, so hide the control
            gpsStatusBar?.visibility = View.VISIBLE
            // Outside a related search, the list is hidden, the results are cleared and the sheet
            // is collapsed.
            expandableListComposeView?.visibility = View.GONE
            mapScreenModel.searchResults?.clear()
            setBottomSheetExpanded(false)
            // The add button returns only on MapActivity, and only when domain items are
            // available.
            if (DomainItemUtil.hasAvailableDomainItems() && this is MapActivity) {
                addDomainItemFab?.show()
            }
            // The action bar's views are dropped so that the next action mode looks them up again.
            searchView = null
            actionMode = null

            // hide the search type on resetting the action mode.
            setSearchTypeVisible(false)
            actionModeBackground = null
            actionModeTitle = null
            actionModeCloseButton?.let {
                // This is needed to set the action bar X close button
                it.drawable.colorFilter = PorterDuffColorFilter(
                    ContextCompat.getColor(this, R.color.white),
                    PorterDuff.Mode.SRC_ATOP
                )
            }
            actionModeCloseButton = null
        }
    }

    /**
     * Expanding makes the sheet non-hideable with STATE_EXPANDED (3). Collapsing makes it hideable
     * with STATE_COLLAPSED (4) and hides the drag handle.
     */
    open fun setBottomSheetExpanded(expanded: Boolean) {
        if (expanded) {
            sheetDragHandle?.visibility = View.VISIBLE
            bottomSheetBehavior?.setHideable(false)
            bottomSheetBehavior?.setState(3)
            forceBottomSheetExpandedState = true
        } else {
            sheetDragHandle?.visibility = View.GONE
            bottomSheetBehavior?.setHideable(true)
            bottomSheetBehavior?.setState(4)
            forceBottomSheetExpandedState = false
        }
    }

    /**
     * Runs map queries with a progress dialog and turns each result into the list shown on screen.
     */
    open inner class MapQueryTaskManager(taskName: String) : FragmentProgressTask<MapQueryTaskResult>(taskName) {
        /**
         * Counts failed dismissals. Each one suppresses the next progress dialog: for example, one
         * failed dismissal sets it to 1, the next show is skipped and the count drops back to 0.
         */
        private var dismissCount = 0

        /**
         * Runs once, when the lazy property builds the manager.
         */
        init {
            countingIdlingResource.increment()
        }

        override fun dismissProgressDialog(allowStateLoss: Boolean): Boolean {
            AppLog.logInfo("BaseMapActivity.MapQueryTaskManager.dismiss: $dismissCount")
            val dismissed = super.dismissProgressDialog(allowStateLoss)
            // Pending fragment transactions are run straight away so that the dismissal is applied
            // immediately.
            supportFragmentManager.executePendingTransactions()
            if (!dismissed) {
                dismissCount++
            }
            return dismissed
        }

        override fun getResultStore(): TaskResultStore<MapQueryTaskResult> {
            return State.getSession().MAP_QUERY_RESULT_STORE
        }

        /**
         * Clears the suppression count, then dismisses without allowing state loss.
         */
        override fun dismissProgress(): Boolean {
            dismissCount = 0
            return super.dismissProgressDialog(false)
        }

        /**
         * The task must be non-null whenever a dialog is shown.
         */
        override fun showDialogFragment(task: BaseTask<MapQueryTaskResult>?, tag: String?) {
            AppLog.logInfo("BaseMapActivity.MapQueryTaskManager.showProgressDialog: " + tag + " " + dismissCount)
            if (dismissCount == 0) {
                val progressMessage = getString(R.string.ws_query_progress_message)
                val progress: DialogFragment = SupportTaskProgressDialogFragment.createForTask(task!!.id, progressMessage)
                progress.show(supportFragmentManager, tag)
            } else {
                dismissCount--
            }
        }

        override fun findProgressFragment(tag: String): DialogFragment? {
            AppLog.logInfo("BaseMapActivity.MapQueryTaskManager.getProgressDialog: $tag")
            return supportFragmentManager.findFragmentByTag(tag) as? DialogFragment
        }

        /**
         * Drops results that appear both as local assets and as online features, keeping the local
         * asset items, then unchecks everything and shows the list.
         */
        override fun onComplete(result: MapQueryTaskResult?) {
            AppLog.logInfo("BaseMapActivity.MapQueryTaskManager.onTaskResult")
            super.onComplete(result)
            // Decrements only while the resource is busy, so the count never goes below zero.
            if (!countingIdlingResource.isIdleNow()) {
                countingIdlingResource.decrement()
            }
            val identified: List<FeatureListItem> = result?.localFeatureListItems ?: emptyList()
            val addresses: Collection<FeatureListItem> = result?.featureListItems?.values ?: emptyList()
            // On errors an error dialog is shown, and the list and layer ids are not updated.
            if (result != null && result.hasErrors()) {
                // Alert user
                DialogHelper.showErrorStatusDialog(this@BaseMapActivity, result.status)
                return
            }
            // Builds the searchable layer ids the first time results arrive.
            initSearchLayerIds()

            // Filter out duplicate search results
            // 1. Identify assets & filter
            val filteredIds = ArrayList<FeatureListItem>()
            // Step one keeps only the local assets that have a graphic on the map, indexed by
            // feature URL. Assets without a graphic are logged and dropped.
            val assetDomainItemIds: Multimap<String, FeatureListItem> = LinkedHashMultimap.create()
            for (feature in identified) {
                if (feature is AssetListItem) {
                    val graphicIdMap = mapScreenModel.childDomainItemGraphicIdMap
                    if (graphicIdMap != null && graphicIdMap.containsKey(feature.id)) {
                        assetDomainItemIds.put(feature.featureUrl, feature)
                        filteredIds.add(feature)
                        continue
                    }
                    AppLog.logFatal("Item: " + feature.displayName + " is not contained in childDomainItemGraphicIdMap!!")
                    continue
                }
                filteredIds.add(feature)
            }

            // 2. filter addresses
            val filteredAddresses = ArrayList<FeatureListItem>()
            for (featureItem in addresses) {
                val url = featureItem.featureUrl
                // Step two skips an online feature whose URL already matched a local asset.
                // Otherwise the child items stored for that URL replace it when any of them has a
                // graphic.
                if (assetDomainItemIds.get(url).isEmpty()) {
                    val domainItemsByUrl = mapScreenModel.childDomainItems
                    val assetsForUrl: List<AssetListItem>? = if (domainItemsByUrl != null) {
                        val domainItems = domainItemsByUrl.get(url)
                        if (!domainItems.isEmpty()) {
                            AssetListItemFactory.create(domainItems, mapScreenModel.moduleId)
                        } else {
                            null
                        }
                    } else {
                        null
                    }
                    // For example, an online feature whose URL has two child items, both with
                    // graphics, adds those two assets and drops the online feature; with no match,
                    // the online feature is kept.
                    if (assetsForUrl != null) {
                        var foundMatchingAsset = false
                        for (assetListItem in assetsForUrl) {
                            val graphicIdMap = mapScreenModel.childDomainItemGraphicIdMap
                            if (graphicIdMap != null && graphicIdMap.containsKey(assetListItem.id)) {
                                assetDomainItemIds.put(url, assetListItem)
                                filteredIds.add(assetListItem)
                                foundMatchingAsset = true
                            }
                        }
                        if (!foundMatchingAsset) {
                            filteredAddresses.add(featureItem)
                        }
                        continue
                    }
                    filteredAddresses.add(featureItem)
                }
            }
            // Online features follow the local items in the final list.
            filteredIds.addAll(filteredAddresses)

            // Checks are cleared, and only items with feature info count as selectable.
            mapScreenModel.checkedFeatures?.clear()
            mapScreenModel.selectableFeaturesCount = 0
            for (featureListItem in filteredIds) {
                if (featureListItem.featureInfo != null) {
                    featureListItem.setChecked(false)
                    mapScreenModel.selectableFeaturesCount = mapScreenModel.selectableFeaturesCount + 1
                }
            }
            // The title is updated before the results are shown.
            updateActionModeTitle()
            // A null result is treated as not asking to open single results directly.
            showQueryResults(filteredIds, result?.isLoadDetailIfSingleResult ?: false)
            // The progress dialog is dismissed last, with state loss allowed.
            dismissProgressDialog(true)
        }
    }

    /**
     * Runs map initialisation with a progress dialog. On completion it either loads the map items
     * or finishes setting up the map.
     */
    inner class MapInitTaskManager : FragmentProgressTask<SimpleTaskResult>("map initialisation") {
        /**
         * When cancelled with an online basemap the screen stays open and suggests an offline one;
         * otherwise the screen closes.
         */
        override fun onCancelled() {
            super.onCancelled()
            if (mapScreenModel.baseLayer != null && mapScreenModel.baseLayer !is ArcGISTiledLayer &&
                mapScreenModel.baseMapLayer != null
            ) {
                AppLog.logInfo("User request to cancel. Leaving map open as slow loading may have been due to online basemap being selected. The user may select an offline basemap.")
                val title = getString(R.string.er_map_cancelled_suggest_offline_basemap_title)
                val message = getString(R.string.er_map_cancelled_suggest_offline_basemap)
                DialogHelper.showMessageDialog(this@BaseMapActivity, title, message)
            } else {
                AppLog.logInfo("User request to cancel. They weren't using an online basemap so closing the screen (selecting offline basemap probably won't help them).")
                finish()
            }
        }

        override fun getResultStore(): TaskResultStore<SimpleTaskResult> {
            return State.getSession().mapInitResultStore
        }

        override fun showDialogFragment(task: BaseTask<SimpleTaskResult>?, tag: String?) {
            val progressMessage = getString(R.string.ws_map_init_progress_message)
            val progress: DialogFragment = SupportTaskProgressDialogFragment.createForTask(task!!.id, progressMessage)
            progress.show(supportFragmentManager, tag)
        }

        override fun findProgressFragment(tag: String): DialogFragment? {
            return supportFragmentManager.findFragmentByTag(tag) as? DialogFragment
        }

        /**
         * Reports initialisation errors, then loads the map items the first time. A later run only
         * finishes setting up when the map is ready.
         */
        override fun onComplete(result: SimpleTaskResult?) {
            super.onComplete(result)
            var mapReady = false
            // Any error leaves mapReady false.
            if (result != null && result.hasErrors()) {
                if (AppLog.isLoggable(Log.DEBUG)) {
                    AppLog.logError("Map did not initialise OK. Aborting post-initialisation steps")
                }
                val status = result.status
                val parsed = EsriErrorStatus.parse(status, result.message)
                if (parsed != null) {
                    val code = parsed.layerId
                    // A transient error with layer id -1 while offline on an online basemap asks
                    // the user to pick an offline basemap and returns early. Every other error
                    // goes to the Esri error dialog.
                    if (WebServiceException.ErrorStatus.ERROR_TRANSIENT == status && code == -1 &&
                        !BaseNetworkUtils.getInstance().isOnline() &&
                        mapScreenModel.baseLayer != null && mapScreenModel.baseLayer !is ArcGISTiledLayer &&
                        mapScreenModel.baseMapLayer != null
                    ) {
                        // Prompt user to select an offline basemap
                        val title = getString(R.string.er_no_network_title)
                        val message = getString(
                            R.string.er_map_basemap_offline,
                            mapScreenModel.baseMapLayer?.label ?: ""
                        )
                        DialogHelper.showMessageDialog(this@BaseMapActivity, title, message)
                        return
                    }
                }

                // Report all other errors
                DialogHelper.showEsriErrorDialog(this@BaseMapActivity, parsed, false)
            } else {
                if (AppLog.isLoggable(Log.DEBUG)) {
                    AppLog.logDebug("Map initialised OK - running post-initialisation steps")
                }
                mapReady = true
            }
            // While no child-work-order refresh has happened, lastRefreshNanos is 0 and the map
            // items load even after an error, with the ready flag passed along.
            if (lastRefreshNanos == 0L) {
                loadMapItems(this@BaseMapActivity, mapReady, mapScreenModel.zoomToAssetsExtent, true)
            } else if (mapReady) {
                onMapInitialised()
            }
        }
    }

    /**
     * Loads one feature's details in the background and opens the right detail screen for it.
     */
    inner class FeatureDetailTaskManager : FragmentProgressTask<MapFeatureTaskResult>("feature detail") {
        override fun getResultStore(): TaskResultStore<MapFeatureTaskResult> {
            return State.getSession().FEATURE_DETAIL_RESULT_STORE
        }

        override fun showDialogFragment(task: BaseTask<MapFeatureTaskResult>?, tag: String?) {
            val progressMessage = getString(R.string.ws_map_feature_detail_progress_message)
            val progress: DialogFragment = SupportTaskProgressDialogFragment.createForTask(task!!.id, progressMessage)
            progress.show(supportFragmentManager, tag)
        }

        override fun findProgressFragment(tag: String): DialogFragment? {
            return supportFragmentManager.findFragmentByTag(tag) as? DialogFragment
        }

        /**
         * Errors show the Esri error dialog; otherwise the first feature found, if any, is shown.
         */
        override fun onComplete(result: MapFeatureTaskResult?) {
            super.onComplete(result)
            if (result != null && result.hasErrors()) {
                // Alert user
                DialogHelper.showEsriErrorDialog(this@BaseMapActivity, result.esriErrorStatus, false)
                return
            }

            var shown = false
            val featureDetail = result?.firstFeature
            if (featureDetail != null) {
                val screen = this@BaseMapActivity
                val featureInfo = featureDetail.featureInfo
                if (AppLog.isLoggable(Log.DEBUG)) {
                    AppLog.logDebug("Viewing details for $featureInfo: $featureDetail")
                }
                // Asset details open the child work order screen. Any other feature first gets the
                // forms page.
                if (featureDetail is AssetDetail) {
                    screen.startFeatureDetailScreen(
                        FeatureDetailItem(featureDetail),
                        null,
                        ChildWorkOrderDetailScreen::class.java
                    )
                } else {
                    addFormsPage(featureDetail)
                    screen.showFeatureDetail(FeatureDetailItem(featureDetail), null)
                }
                shown = true
            }
            // When the result has no feature, an error dialog is shown.
            if (!shown) {
                // Error finding feature
                val screen = this@BaseMapActivity
                AppLog.logError("Failed to find feature in local geodatabase")
                val title = screen.getString(R.string.er_asset_detail_title)
                val message = screen.getString(R.string.er_asset_detail)
                DialogHelper.showMessageDialog(screen, title, message)
            }
        }
    }

    /**
     * Applies the default map gestures, except that flinging and pinching turn off auto-pan.
     */
    inner class MapTouchListener(context: Context, mapView: MapView) :
        DefaultMapViewOnTouchListener(context, mapView) {
        /**
         * Turning off auto-pan first stops the location updates from pulling the view back.
         */
        override fun onFling(e1: MotionEvent?, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
            disableAutoPan()
            return super.onFling(e1, e2, distanceX, distanceY)
        }

        override fun onRotate(event: MotionEvent, rotationAngle: Double): Boolean {
            // Rotation is disabled
            return false
        }

        /**
         * A pinch-zoom turns off auto-pan before the default scaling runs.
         */
        override fun onScale(detector: ScaleGestureDetector): Boolean {
            disableAutoPan()
            return super.onScale(detector)
        }
    }

    companion object {
        /**
         * Shared by all map screens and starting at 50.0. onCreate sets it to 120 dp in pixels,
         * for example 120 × 2.0 = 240.0 at density 2.
         */
        private var bottomSheetPeekHeightPx = 50.0

        /**
         * Outside Cityworks, a Forms page and a matching form-list attribute are added to a found
         * feature's detail before it is shown (the map's feature detail, and the work list's).
         */
        @JvmStatic
        fun addFormsPage(featureDetail: FeatureDetail) {
            // On Cityworks the feature detail is left unchanged.
            if (!CommonUtil.isCityworks()) {
                // Add a forms page listing the forms of this feature
                val type = FieldType.FieldTypeFormList
                val fieldName = type.toString()
                // The page names one field, the form-list type's string, and the attribute is
                // stored under that same name so that the page can find it.
                featureDetail.pages.add(
                    CustomFieldPage(
                        Platform.getInstance<Platform>().getStringById(R.string.tab_title_forms),
                        listOf(fieldName),
                        false
                    )
                )
                val attributeDefinition = AttributeDefinition()
                attributeDefinition.setType(type.toString())
                // A fixed attribute id, sort order 100, visible, with the field name as both the
                // description and the column name.
                attributeDefinition.setId(9223372036854775806L)
                attributeDefinition.setDescription(fieldName)
                attributeDefinition.setVisibility(true)
                attributeDefinition.setSortOrder(100)
                attributeDefinition.setColumnName(fieldName)
                val attributes: MutableMap<String, CustomFieldData> = featureDetail.attributes
                attributes[fieldName] = CustomFieldData(attributeDefinition, null)
            }
        }

        /**
         * Returns a MapGeometry selected via EXTRA_MAP_SELECTED_GEOMETRY or null if not found.
         */
        fun getSelectedGeometry(intent: Intent): MapGeometry? {
            // Accepts either a MapGeometry or a string that MapGeometry.fromString parses. Any
            // other value, or a missing extra, gives null.
            val selectedGeometry: Serializable? = intent.getSerializableExtra("EXTRA_MAP_SELECTED_GEOMETRY")
            return if (selectedGeometry is MapGeometry) {
                selectedGeometry
            } else if (selectedGeometry is String) {
                MapGeometry.fromString(selectedGeometry)
            } else {
                null
            }
        }
    }
}
