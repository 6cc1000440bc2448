/*
 * Runs a water-network isolation trace from a map point and draws what it returns: an
 * affected-area polygon plus hydrant, customer and valve markers, with all drawn items also listed
 * as query results. onCreate works out which work order, previously skipped valves and map service
 * apply, collecting them in isolationTraceExtras. onMapInitialised redraws any results restored
 * from the saved state and, if a start point is known and no trace has run yet, starts one through
 * IsolateNetworkTaskManager, whose onComplete draws the result and merges the service's geometries
 * back into the extras. The result lists, affected area, extras and started flag go into the
 * instance state bundle, so a recreated screen redraws without tracing again. openWorkOrder puts
 * the extras into the work order extras map before the base class opens the work order, under the
 * same key onCreate reads back on a skip.
 */
package com.welvavex.unity.ui

import android.app.Activity
import android.graphics.Color
import android.os.Bundle
import android.util.TypedValue
import android.widget.Toast
import androidx.fragment.app.DialogFragment
import com.esri.arcgisruntime.geometry.GeometryEngine
import com.esri.arcgisruntime.geometry.GeometryType
import com.esri.arcgisruntime.geometry.Point
import com.esri.arcgisruntime.geometry.SpatialReference
import com.esri.arcgisruntime.mapping.view.Graphic
import com.esri.arcgisruntime.mapping.view.GraphicsOverlay
import com.esri.arcgisruntime.symbology.SimpleFillSymbol
import com.esri.arcgisruntime.symbology.SimpleLineSymbol
import com.esri.arcgisruntime.symbology.SimpleMarkerSymbol
import com.esri.arcgisruntime.symbology.Symbol
import com.esri.core.geometry.Envelope
import com.welvavex.common.util.AppLog
import com.welvavex.unity.R
import com.welvavex.unity.data.AndroidMapGeometry
import com.welvavex.unity.data.FormDefinitionStore
import com.welvavex.unity.data.DomainItemRepository
import com.welvavex.unity.data.FeatureListItem
import com.welvavex.unity.data.MapGeometry
import com.welvavex.unity.data.MapPoint
import com.welvavex.unity.db.work.DomainItem
import com.welvavex.unity.map.GeometryConverter
import com.welvavex.unity.map.GisFeatureLookup
import com.welvavex.unity.model.common.AndroidMapLayer
import com.welvavex.unity.model.common.MapService
import com.welvavex.unity.model.common.UnityPositionMetaData
import com.welvavex.unity.model.forms.FieldType
import com.welvavex.unity.model.work.IsolationTraceExtras
import com.welvavex.unity.ws.IsolationTraceTask
import com.welvavex.util.android.dialog.SupportTaskProgressDialogFragment
import com.welvavex.util.android.task.BaseTask
import com.welvavex.util.android.task.FragmentProgressTask
import com.welvavex.util.android.task.IsolateNetworkTaskResult
import com.welvavex.util.android.task.TaskCreateException
import com.welvavex.util.android.task.TaskResultStore
import com.welvavex.util.android.ws.WebServiceException

class MapIsolateNetworkActivity : MapDrawingActivity() {
    /**
     * Owns the running trace task and its progress dialog; the lifecycle overrides below pass
     * detach, resume, save and restore calls on to it.
     */
    private val isolateNetworkTaskManager = IsolateNetworkTaskManager()

    /**
     * Zoom target used once the map is ready; onCreate may set it from the alternate work order or
     * the stored isolation point, and onMapInitialised replaces it with the trace start when there
     * is one.
     */
    private var zoomToGeometry: MapGeometry? = null
    /**
     * Set once onMapInitialised has started a trace and kept in the bundle, so a recreated screen
     * does not start a second trace on top of the restored results.
     */
    private var inoperableTraceStarted = false
    /**
     * Trace state carried between runs: isolation point, skipped valves, map service id and GP
     * service geometries keyed by feature id. onCreate leaves it non-null on every path.
     */
    private var isolationTraceExtras: IsolationTraceExtras? = null

    /**
     * Flattened results of the last successful trace, kept so onMapInitialised can redraw them
     * after recreation without calling the service again.
     */
    private var isolatingValves: ArrayList<FeatureListItem>? = null
    private var isolatedHydrants: ArrayList<FeatureListItem>? = null
    private var isolatedCustomers: ArrayList<FeatureListItem>? = null

    /**
     * Affected-area polygons of the last trace, redrawn the same way as the feature lists above.
     */
    private var affectedArea: ArrayList<MapGeometry>? = null
    /**
     * Service the trace runs against, taken from the intent extra or, failing that, from the
     * service id stored with the original trace.
     */
    private var mapService: MapService? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // The drawing mode is set before super.onCreate runs; a missing extra leaves it null, and
        // the check below falls back to POINT.
        val drawType: GeometryType? = intent.getSerializableExtra("EXTRA_DRAW_GEOMETRY_TYPE") as GeometryType?
        mapScreenModel.drawingMode = drawType

        //if none set, set to something
        if (mapScreenModel.drawingMode == null) {
            mapScreenModel.drawingMode = GeometryType.POINT
        }

        super.onCreate(savedInstanceState)

        mapScreenModel.setIsolateNetworkMode(true)
        // Long.MIN_VALUE marks "no work order", which onMapInitialised checks before looking one
        // up; when the isolate-network id extra is present it replaces the map id.
        mapScreenModel.selectedWorkOrderId = intent.getLongExtra("EXTRA_MAP_SELECTED_WORK_ORDER_ID", Long.MIN_VALUE)

        if (intent.hasExtra("EXTRA_ISOLATE_NETWORK_WORK_ORDER_ID")) {
            mapScreenModel.selectedWorkOrderId = intent.getLongExtra(
                "EXTRA_ISOLATE_NETWORK_WORK_ORDER_ID", Long.MIN_VALUE)
        }

        var parentWorkOrder: DomainItem? = null
        // Skip path: the extra names a child work order whose valve should be skipped. Its first
        // parent becomes the selected work order, the parent's extras supply the previous trace,
        // and the child's geometry is appended to the skipped valves.
        if (intent.hasExtra("EXTRA_ISOLATE_NETWORK_SKIP_WORK_ORDER_ID")) {
            AppLog.logInfo("MapIsolateNetworkActivity: Skip work order id provided")
            val skipWorkOrderExtra = intent.getSerializableExtra("EXTRA_ISOLATE_NETWORK_SKIP_WORK_ORDER_ID")
            // The extra may arrive as any Number type; anything else becomes 0 and is passed to
            // the lookup unchanged.
            val skipWorkOrderId: Long = if (skipWorkOrderExtra is Number) skipWorkOrderExtra.toLong() else 0L
            var workOrder = DomainItemRepository.findWorkOrderByLocalId(skipWorkOrderId)
            if (workOrder == null) {
                AppLog.logFatal("Unable to find child work order: $skipWorkOrderId")
                Toast.makeText(this, R.string.err_failed_to_open_isolate_network_map_screen, Toast.LENGTH_LONG).show()
                // finish() does not leave onCreate, so the code below still runs with workOrder
                // null; the null check after this block keeps the skip step from using it.
                finish()
            } else {
                val parents = DomainItem.findParents(skipWorkOrderId)
                if (parents.isNotEmpty()) {
                    // When several parents exist, only the first is used.
                    parentWorkOrder = parents[0]
                    mapScreenModel.selectedWorkOrderId = parentWorkOrder.id
                    AppLog.logDebug("MapIsolateNetworkActivity: found parent work order: " + parentWorkOrder.displayName)
                    if (parentWorkOrder.extras != null) {
                        mapScreenModel.workOrderExtras = DomainItem.parseExtras(parentWorkOrder.extras)
                        // Extras that are present but fail to parse close the screen, just as a
                        // missing work order does.
                        if (mapScreenModel.workOrderExtras == null) {
                            AppLog.logFatal("MapIsolateNetworkActivity: Unable to parse extras: " + parentWorkOrder.extras)
                            Toast.makeText(this, R.string.err_failed_to_open_isolate_network_map_screen, Toast.LENGTH_LONG).show()
                            finish()
                        } else {
                            AppLog.logDebug("MapIsolateNetworkActivity: loaded work order extras.")
                        }
                    } else {
                        AppLog.logError("MapIsolateNetworkActivity: no extras defined on work order, would have expected extras from previous trace... " + parentWorkOrder.displayName)
                        // A parent without extras gets an empty map, so the lookup below finds
                        // nothing and a fresh IsolationTraceExtras is created.
                        mapScreenModel.workOrderExtras = LinkedHashMap<String?, Any?>()
                    }
                    //load the saved isolation trace.

                    val extras = mapScreenModel.workOrderExtras?.get(FieldType.FieldTypeIsolateNetwork.toString())
                    // The entry is keyed by the isolate-network field type's string form; a value
                    // of any other type counts as no previous trace.
                    if (extras is IsolationTraceExtras) {
                        isolationTraceExtras = extras
                    } else {
                        isolationTraceExtras = null
                    }
                    if (isolationTraceExtras == null) {
                        AppLog.logError("MapIsolateNetworkActivity: no isolationTraceExtras defined on work order, would have expected isolation trace extras from previous trace... " + parentWorkOrder.displayName)
                        isolationTraceExtras = IsolationTraceExtras()
                    }
                }
                else {
                    AppLog.logFatal("Unable to find parent work order for child: " + workOrder.id)
                    Toast.makeText(this, R.string.err_failed_to_open_isolate_network_map_screen, Toast.LENGTH_LONG).show()
                    finish()
                    // Clearing workOrder keeps the skip step below from running once the screen is
                    // already closing.
                    workOrder = null
                }
            }
            if (workOrder != null) {
                var geometry = workOrder.geometry
                val featureId = workOrder.externalDomainItemId
                // A geometry the GP service returned for this feature in an earlier trace, keyed
                // by the work order's external id, replaces the locally stored geometry.
                val gpGeometry = isolationTraceExtras?.getGpServiceGeometries()?.get(featureId)
                if (gpGeometry != null) {
                    AppLog.logInfo("Using geometry from GP service to skip valve: $gpGeometry our geometry was: ${workOrder.geometry}")
                    geometry = gpGeometry
                }
                // append the skipped valve to the ones already skipped
                val skippedValves = isolationTraceExtras?.getSkippedValves()

                // plus returns a new array, so it has to be stored back on the extras. For
                // example, two valves already skipped give a three-element array with this
                // geometry last; with none stored, a one-element array is created.
                val updatedSkippedValves = skippedValves?.plus(geometry) ?: arrayOf(geometry)
                AppLog.logInfo("MapIsolateNetworkActivity: skipping valves: " + updatedSkippedValves.size)
                isolationTraceExtras?.setSkippedValves(updatedSkippedValves)
            }
        } else {
            parentWorkOrder = null
        }

        // Only a fresh start without a parent work order looks at the alternate work order id, and
        // only to choose a zoom target.
        if (parentWorkOrder == null && savedInstanceState == null) {
            //If an alternate work order ID was provided, zoom to it.
            val alternateWorkOrderId = intent.getLongExtra("EXTRA_MAP_ALTERNATE_WORK_ORDER_ID", Long.MIN_VALUE)
            if (alternateWorkOrderId != Long.MIN_VALUE) {
                val wo: DomainItem? = DomainItemRepository.findWorkOrderById(alternateWorkOrderId)
                if (wo != null) {
                    zoomToGeometry = wo.geometry
                }

            } else {
                AppLog.logFatal("MapIsolateNetworkActivity: Unable to find work order from alternate id: " + alternateWorkOrderId)
            }
        }
        // Covers the non-skip path and the paths that called finish(), so later code can rely on
        // extras being present.
        if (isolationTraceExtras == null) {
            isolationTraceExtras = IsolationTraceExtras()
        }

        // The service extra may be a MapService object or a numeric id looked up in
        // FormDefinitionStore; any other type leaves mapService null at this point.
        val mapServiceOrId = intent.getSerializableExtra("EXTRA_ISOLATE_NETWORK_SERVICE")
        if (mapServiceOrId is MapService) {
            mapService = mapServiceOrId
        } else if (mapServiceOrId is Number) {
            val mapServiceId = mapServiceOrId.toLong()
            mapService = FormDefinitionStore.mapServicesById.get(mapServiceId)
        }
        // Falls back to the service recorded by the original trace when the intent supplied none
        // or the id is no longer known.
        if (mapService == null && isolationTraceExtras?.getMapServiceId() != null) {
            //if original trace's map service still exists, then use it
            AppLog.logInfo("Attempting to load map service used in original trace: " + isolationTraceExtras?.getMapServiceId())
            mapService = FormDefinitionStore.mapServicesById.get(isolationTraceExtras?.getMapServiceId())
        }
        // A trace cannot be built without a service, so the screen reports RESULT_CANCELED and
        // closes.
        if (mapService == null) {
            AppLog.logFatal("Failed to open isolate network map screen, unable to find map service: $mapServiceOrId")
            Toast.makeText(this, R.string.err_failed_to_open_isolate_network_map_screen, Toast.LENGTH_LONG).show()
            setResult(Activity.RESULT_CANCELED)
            finish()
        } else {
            // Storing the resolved id lets a later skip trace, launched without a service extra,
            // fall back to the same service.
            isolationTraceExtras?.setMapServiceId(mapService?.id)
            // Reached only when a service is known; the saved state passed in is null on a fresh
            // start.
            isolateNetworkTaskManager.resetIfNew(savedInstanceState)

            if (savedInstanceState == null) {
                //zoom to the isolation point, if any
                val isolationPoint = isolationTraceExtras!!.getIsolationPoint()
                if (isolationPoint != null) {
                    zoomToGeometry = isolationPoint
                }
            }
        }
    }

    /**
     * Together with isPointSelection returning false, this sets how the base screen treats a
     * selection; the drawn point reaches the trace through startSearch.
     */
    override fun isSearchOnlySelection(): Boolean {
            return true
        }

    override fun isPointSelection(): Boolean {
            return false
        }

    /**
     * The prompt appears only while no isolation point is stored; once startIsolationTrace sets
     * one, this returns null.
     */
    override fun getInstructionText(): String? {
            return if (isolationTraceExtras?.getIsolationPoint() == null) {
                getString(R.string.please_select_point_for_isolation_trace)
            } else null
        }

    /**
     * Only the first drawn point is traced. If any step of the conversion chain yields null, a
     * null point is wrapped and passed on.
     */
    override fun startSearch() {
        if (mapScreenModel.drawingPoints != null) {
            //Use the first point
            val positions: ArrayList<UnityPositionMetaData>? = mapScreenModel.drawingPoints
            val mapPoint: MapPoint? = positions?.get(0)?.toMapPoint()
            val arcGisPoint: Point? = mapPoint?.toArcGisPoint()
            startIsolationTrace(AndroidMapGeometry(arcGisPoint, mapPoint?.arcGisSpatialReference))
        }
    }

    /**
     * The task is detached here and in onDestroy, and reattached in onResume, so that completion
     * is handled through the manager's lifecycle calls.
     */
    override fun onPause() {
        isolateNetworkTaskManager.detachTask()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        isolateNetworkTaskManager.resume()
    }

    override fun onDestroy() {
        isolateNetworkTaskManager.detachTask()
        super.onDestroy()
    }

    /**
     * Reads back every key that onSaveInstanceState writes. The list casts are unchecked, so each
     * key must hold lists of the declared element type.
     */
    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        isolateNetworkTaskManager.restoreFromIcicle(savedInstanceState)
        isolationTraceExtras = savedInstanceState.getSerializable(ICICLE_ISOLATION_TRACE_EXTRAS) as IsolationTraceExtras?
        isolatingValves = savedInstanceState[ICICLE_ISOLATING_VALVES] as ArrayList<FeatureListItem>?
        isolatedHydrants = savedInstanceState[ICICLE_ISOLATED_HYDRANTS] as ArrayList<FeatureListItem>?
        isolatedCustomers = savedInstanceState[ICICLE_ISOLATED_CUSTOMERS] as ArrayList<FeatureListItem>?
        affectedArea = savedInstanceState[ICICLE_AFFECTED_AREA] as ArrayList<MapGeometry>?
        inoperableTraceStarted = savedInstanceState.getBoolean(ICICLE_INOPERABLE_TRACE_STARTED)
    }

    /**
     * Puts the current trace extras into the work order extras under the isolate-network key, the
     * key onCreate reads back on a skip, before the base class opens the work order.
     */
    override fun openWorkOrder(workOrderId: Long, clearPendingChildren: Boolean) {
        if (mapScreenModel.workOrderExtras == null) {
            mapScreenModel.workOrderExtras = LinkedHashMap<String?, Any?>()
        }
        val traceExtras = isolationTraceExtras
        if (traceExtras != null) {
            mapScreenModel.workOrderExtras?.put(FieldType.FieldTypeIsolateNetwork.toString(), traceExtras)
        }
        AppLog.logInfo("MapIsolateNetworkActivity: adding child work orders...")

        super.openWorkOrder(workOrderId, clearPendingChildren)
    }

    /**
     * Writes the same keys that onRestoreInstanceState reads; the task manager saves its own state
     * first.
     */
    override fun onSaveInstanceState(outInstanceState: Bundle) {
        isolateNetworkTaskManager.saveToIcicle(outInstanceState)
        outInstanceState.putSerializable(ICICLE_ISOLATION_TRACE_EXTRAS, isolationTraceExtras)
        outInstanceState.putSerializable(ICICLE_ISOLATING_VALVES, isolatingValves)
        outInstanceState.putSerializable(ICICLE_ISOLATED_HYDRANTS, isolatedHydrants)
        outInstanceState.putSerializable(ICICLE_ISOLATED_CUSTOMERS, isolatedCustomers)
        outInstanceState.putSerializable(ICICLE_AFFECTED_AREA, affectedArea)
        outInstanceState.putBoolean(ICICLE_INOPERABLE_TRACE_STARTED, inoperableTraceStarted)
        super.onSaveInstanceState(outInstanceState)
    }

    /**
     * Redraws restored results, adding the translucent area first and then hydrant, customer and
     * valve markers, with valves added last.
     */
    override fun onMapInitialised() {
        super.onMapInitialised()

        affectedArea?.let {
            drawGeometries(
                it,
                mapScreenModel.polygonGraphicsOverlay,
                SimpleFillSymbol(
                    SimpleFillSymbol.Style.SOLID, AFFECTED_AREA_COLOR, SimpleLineSymbol(
                        SimpleLineSymbol.Style.SOLID, Color.BLACK, 1f
                    )
                ),
                null
            )
        }

        isolatedHydrants?.let {
            drawFeatures(
                it,
                mapScreenModel.polygonGraphicsOverlay,
                createHydrantSymbol(),
                null
            )
        }
        isolatedCustomers?.let {
            drawFeatures(
                it,
                mapScreenModel.polygonGraphicsOverlay,
                createCustomerSymbol(),
                null
            )
        }
        isolatingValves?.let {
            drawFeatures(
                it,
                mapScreenModel.polygonGraphicsOverlay,
                createValveSymbol(),
                null
            )
        }

        AppLog.logInfo(
            java.lang.String.format(
                "inoperableTraceStarted %1\$b isolationTraceExtras %2\$s point %3\$s",
                inoperableTraceStarted,
                isolationTraceExtras.toString(),
                isolationTraceExtras?.getIsolationPoint() ?: "null"
            )
        )
        // Start point, in order of preference: the stored isolation point; none when the
        // update-location extra is set, so the user must pick a new point; otherwise the selected
        // work order's geometry. For example, a fresh launch with a valid work order id and no
        // stored point traces from that work order's geometry.
        if (!inoperableTraceStarted) {
            //if we already have an isolation point, then start the trace from it.
            val traceExtras = isolationTraceExtras
            var traceStart: AndroidMapGeometry? = if (traceExtras != null && traceExtras.getIsolationPoint() != null) {
                traceExtras.getIsolationPoint() as AndroidMapGeometry
            } else if (intent.getBooleanExtra("EXTRA_ISOLATE_NETWORK_UPDATE_LOCATION", false)) {
                null
            } else if (mapScreenModel.selectedWorkOrderId != Long.MIN_VALUE) {
                DomainItemRepository.findWorkOrderById(mapScreenModel.selectedWorkOrderId)?.let { it.geometry as AndroidMapGeometry }
            } else {
                null
            }

            if (traceStart != null) {
                AppLog.logInfo("-- Starting trace...")
                startIsolationTrace(traceStart)
                // The flag is set only when a trace actually started, so a screen with no start
                // point can still start one on a later initialisation.
                inoperableTraceStarted = true
            }

            //zoom to the trace start
            zoomToGeometry = traceStart ?: zoomToGeometry
        }

        if (zoomToGeometry != null) {
            // The first zoom is not animated, unlike the zoom to the trace result in onComplete.
            this.zoomToGeometry(zoomToGeometry!!, isPoint = false, isAnimated = false, recursiveCalled = false)
        }
    }

    /**
     * Starts an isolation trace from the given point, skipping the valves stored in the isolation trace extras.
     *
     * @param startingPoint the point where the isolation trace starts.
     */
    private fun startIsolationTrace(startingPoint: AndroidMapGeometry) {
        try {
            val startedActivity = this
            // Storing the point first hides the instruction text and records in the saved state
            // where the trace began, even if task creation fails below.
            isolationTraceExtras!!.setIsolationPoint(startingPoint)
            val isolateNetworkTaskResultStore: TaskResultStore<IsolateNetworkTaskResult> = isolateNetworkTaskManager.getResultStore()

            //SpatialReference of the map itself, if possible.
            val spatialReference: SpatialReference? = startedActivity.mapView.spatialReference ?: startingPoint.arcGisSpatialReference
            // The skipped valves collected in onCreate travel with the task, so the trace passes
            // over them.
            val task: IsolationTraceTask = IsolationTraceTask(
                isolateNetworkTaskResultStore,
                spatialReference,
                startingPoint,
                mapService,
                isolationTraceExtras!!.getSkippedValves()
            )
            isolateNetworkTaskManager.start(task)
        } catch (e: TaskCreateException) {
            AppLog.logFatalWithException("Error creating isolate network task: " + e.message, e)
            Toast.makeText(this, e.message, Toast.LENGTH_LONG).show()
        }
    }

    protected fun createHydrantSymbol(): Symbol? {
        // 10 dp converted to pixels for the current density and truncated, so a density of 1.5
        // gives 15 and 2.0 gives 20.
        val dip = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            10f, resources.displayMetrics
        ).toInt()
        // The circle's fill is fully transparent, so only the outline is visible; hydrants get a
        // blue outline at alpha 200.
        val pointSymbol: SimpleMarkerSymbol = SimpleMarkerSymbol(
            SimpleMarkerSymbol.Style.CIRCLE, Color.argb(0, 0, 0, 0), dip
        )

        pointSymbol.setOutline(
            SimpleLineSymbol(
                SimpleLineSymbol.Style.SOLID,
                Color.argb(200, 0, 0, 255), 2.5f
            )
        )
        return pointSymbol
    }

    protected fun createValveSymbol(): Symbol? {
        // The valve circle is 12 dp, 2 dp larger than the hydrant and customer circles, with the
        // same transparent fill.
        val dip = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            12f, resources.displayMetrics
        ).toInt()
        val pointSymbol: SimpleMarkerSymbol = SimpleMarkerSymbol(
            SimpleMarkerSymbol.Style.CIRCLE, Color.argb(0, 0, 0, 0), dip
        )

        pointSymbol.setOutline(
            SimpleLineSymbol(
                SimpleLineSymbol.Style.SOLID,
                Color.argb(200, 255, 0, 0), 2.5f
            )
        )
        return pointSymbol
    }

    /**
     * Same transparent 10 dp circle as the hydrant symbol, with a green outline at alpha 200.
     */
    protected fun createCustomerSymbol(): Symbol? {
        val dip = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            10f, resources.displayMetrics
        ).toInt()
        val symbol: SimpleMarkerSymbol = SimpleMarkerSymbol(
            SimpleMarkerSymbol.Style.CIRCLE, Color.argb(0, 0, 0, 0), dip
        )
        symbol.setOutline(
            SimpleLineSymbol(
                SimpleLineSymbol.Style.SOLID, Color.argb(200, 0, 255, 0), 2.5f
            )
        )
        return symbol
    }

    /**
     * Handles trace completion as an inner class, so it can reach the activity's fields, drawing
     * helpers and fragment manager.
     */
    private inner class IsolateNetworkTaskManager : FragmentProgressTask<IsolateNetworkTaskResult>("Isolate Network") {
        /**
         * On success it draws the area, then hydrants, customers and valves, merging every drawn
         * envelope into one extent; it then lists the items, merges the GP geometries, zooms if
         * needed and shows a summary toast. A null result or any non-success status shows a
         * failure dialog instead.
         */
        override fun onComplete(result: IsolateNetworkTaskResult?) {
            super.onComplete(result)
            AppLog.logInfo("MapIsolateNetworkActivity.onTaskResult")

            val main = this@MapIsolateNetworkActivity
            // Runs on every completion, whether the trace succeeded or not.
            main.initSearchLayerIds()
            if (result != null && result.status == WebServiceException.ErrorStatus.SUCCESS) {
                val activity = this@MapIsolateNetworkActivity
                // Collects the union of all drawn geometry envelopes, in the map's spatial
                // reference, for the zoom check below.
                val envelopMax: Envelope = Envelope()
                // Stored even when null, replacing the previous trace's area.
                activity.affectedArea = result.areaAffected
                val areaAffected = result.areaAffected
                if (areaAffected != null) {
                    activity.drawGeometries(
                        areaAffected,
                        activity.mapScreenModel.polygonGraphicsOverlay,
                        SimpleFillSymbol(
                            SimpleFillSymbol.Style.SOLID, AFFECTED_AREA_COLOR, SimpleLineSymbol(
                                SimpleLineSymbol.Style.SOLID, Color.BLACK,
                                1f
                            )
                        ),
                        envelopMax
                    )
                } else {
                    AppLog.logError("No Area Affected returned from Isolation Trace.")
                }
                // keep a consolidated list of items to be displayed in query list result
                val listItems = ArrayList<FeatureListItem>()

                // draw isolated hydrants
                activity.isolatedHydrants = ArrayList<FeatureListItem>()
                val isolatedHydrants = result.isolatedHydrants
                if (isolatedHydrants != null) {
                    activity.drawFeatureMap(
                        isolatedHydrants,
                        activity.mapScreenModel.polygonGraphicsOverlay,
                        activity.createHydrantSymbol(), envelopMax
                    )
                    for (l in isolatedHydrants.values) {
                        val list = activity.isolatedHydrants
                        list!!.addAll(l)
                        listItems.addAll(l)
                    }
                } else {
                    AppLog.logError("No Isolated Hydrants returned from Isolation Trace.")
                }

                // draw isolated customers
                activity.isolatedCustomers = ArrayList<FeatureListItem>()
                val isolatedCustomers = result.isolatedCustomers
                if (isolatedCustomers != null) {
                    activity.drawFeatureMap(
                        isolatedCustomers,
                        activity.mapScreenModel.polygonGraphicsOverlay,
                        activity.createCustomerSymbol(), envelopMax
                    )
                    for (l in isolatedCustomers.values) {
                        val list = activity.isolatedCustomers
                        if (list != null) {
                            list.addAll(l)
                        }
                        listItems.addAll(l)
                    }
                } else {
                    AppLog.logError("No Isolated Customers returned from Isolation Trace.")
                }

                // draw isolating valves
                activity.isolatingValves = ArrayList<FeatureListItem>()
                // Isolating valves arrive grouped under string keys, like the hydrant and customer
                // maps above.
                val resultMap: Map<String, ArrayList<FeatureListItem>>? = result.resultMap
                var totalIsolatingValves: Int = 0
                if (resultMap != null) {
                    activity.drawFeatureMap(
                        resultMap,
                        activity.mapScreenModel.polygonGraphicsOverlay,
                        activity.createValveSymbol(), envelopMax
                    )
                    for (l in resultMap.values) {
                        listItems.addAll(l)

                        val list = activity.isolatingValves
                        list!!.addAll(l)

                        // calculating the total isolating valves
                        totalIsolatingValves += l.size
                    }
                } else {
                    AppLog.logError("No Isolating Valves returned from Isolation Trace.")
                }

                // show query results based on list items
                activity.showQueryResults(listItems, false)

                if (activity.isolationTraceExtras == null) {
                    activity.isolationTraceExtras = IsolationTraceExtras()
                }
                // New GP geometries are merged into the existing map, and an entry with the same
                // feature id is replaced, so a later skip uses the service's latest geometry for
                // that valve.
                if (activity.isolationTraceExtras?.getGpServiceGeometries() == null) {
                    activity.isolationTraceExtras?.setGpServiceGeometries(result.gpServiceGeometries)
                } else {
                    activity.isolationTraceExtras?.getGpServiceGeometries()?.putAll(result.gpServiceGeometries)
                }
                // handle zoom to affected area
                if (!GeometryEngine.contains(
                        activity.mapView.visibleArea.extent,
                        AndroidMapGeometry(
                            envelopMax, GeometryConverter.toSpatialReference(
                                activity.mapView.spatialReference
                            )
                        ).resolveGeometry()
                    )
                ) {
                    activity.zoomToGeometry(AndroidMapGeometry(
                            envelopMax, GeometryConverter.toSpatialReference(
                                activity.mapView.spatialReference
                            )
                        ), isPoint = false, isAnimated = true, recursiveCalled = false
                    )
                }

                // display a warning if there are any errors.
                if (result.getErrorMessage() != null) {
                    // The error message is a string resource id, passed to Toast as such.
                    Toast.makeText(activity, (result.getErrorMessage() as Int), Toast.LENGTH_LONG).show()
                }

                // display success message
                val totalSkippedValves = (if (activity.isolationTraceExtras?.getSkippedValves() == null) 0 else activity.isolationTraceExtras?.getSkippedValves()?.size)!!
                val totalValves = if (resultMap == null) 0 else totalIsolatingValves
                val message = activity.getString(R.string.isolate_network_success, totalValves, totalSkippedValves)
                Toast.makeText(activity, message, Toast.LENGTH_LONG).show()
            } else {
                val activity = this@MapIsolateNetworkActivity
                val title: String = activity.getString(R.string.isolate_network_fail_title)
                val msg: String = activity.getString(R.string.isolate_network_fail)
                DialogHelper.showMessageDialog(activity, title, msg)
            }
        }

        /**
         * The result class's CREATOR doubles as the result store that startIsolationTrace passes
         * to each IsolationTraceTask.
         */
        override fun getResultStore(): TaskResultStore<IsolateNetworkTaskResult> {
            return IsolateNetworkTaskResult.CREATOR
        }

        /**
         * The dialog is created with the task id; when task is null, nothing is shown.
         */
        override fun showDialogFragment(task: BaseTask<IsolateNetworkTaskResult>?, tag: String?) {
            val message: String = this@MapIsolateNetworkActivity.getString(R.string.isolate_network_in_progress)
            if (task != null) {
                SupportTaskProgressDialogFragment.createForTask(task.id, message)
                    .show(this@MapIsolateNetworkActivity.getSupportFragmentManager(), tag)
            }
        }

        /**
         * Finds the progress dialog by the same tag that showDialogFragment used to show it.
         */
        override fun findProgressFragment(tag: String?): DialogFragment? {
            return this@MapIsolateNetworkActivity.getSupportFragmentManager().findFragmentByTag(tag) as DialogFragment?
        }
    }

    /**
     * For each non-null item it projects the geometry into the map's spatial reference, merges its
     * envelope into extent and adds a graphic to layer. It returns the list size, which counts
     * null entries too: [a, null, b] adds two graphics and returns 3.
     */
    fun drawFeatures(features: List<FeatureListItem?>?, layer: GraphicsOverlay?, symbol: Symbol?, extent: Envelope?): Int {
        var spatialRef: SpatialReference? = mapView.spatialReference
        if (spatialRef == null) {
            // Falls back to the base map layer's reference while the map view has none; if both
            // are null, geometries are drawn without projection.
            spatialRef = (mapScreenModel.baseMapLayer as AndroidMapLayer).getSpatialReference()
        }
        features?.let {
            for (item in features) {
                item?.let {
                    //project into the map's spatial reference when one is known
                    var geometry = it.getGeometry() as AndroidMapGeometry
                    if (spatialRef != null) {
                        geometry = GisFeatureLookup.getInstance<Any, Any, Any>()
                            .projectGeometry(
                                it.getGeometry(),
                                GeometryConverter.toSpatialReference(spatialRef)
                            ) as AndroidMapGeometry
                    }

                    // The envelope comes from the projected geometry, so extent stays in the same
                    // reference as the map it is later compared with.
                    val arcGeometry = geometry.resolveGeometry()
                    val geomenv = Envelope()
                    geometry.getGeometry().queryEnvelope(geomenv)
                    if (extent != null) {
                        extent.merge(geomenv)
                    }
                    val graphic = Graphic(arcGeometry, symbol)
                    if (layer != null){
                        layer.getGraphics()?.add(graphic)
                    }
                }
            }
            if (features != null) {
                return features.size
            }
        }
        return 0
    }

    /**
     * Sums drawFeatures counts over every group; groups of 2 and 4 give 6, and an empty map gives
     * 0.
     */
    protected fun drawFeatureMap(featureMap: Map<String, ArrayList<FeatureListItem>>, layer: GraphicsOverlay?, symbol: Symbol?, extent: Envelope?): Int {
        var count: Int = 0
        for (features in featureMap.values) {
            count += drawFeatures(features, layer, symbol, extent)
        }

        return count
    }

    /**
     * Same projection, extent merge and graphic steps as drawFeatures, but for bare geometries and
     * without returning a count; each entry must be an AndroidMapGeometry.
     */
    fun drawGeometries(geometries: Collection<MapGeometry>?, layer: GraphicsOverlay?, symbol: Symbol?, extent: Envelope?) {
        var spatialRef: SpatialReference? = mapView.spatialReference
        if (spatialRef == null) {
            spatialRef = (mapScreenModel.baseMapLayer as AndroidMapLayer).getSpatialReference()
        }

        geometries?.let {
            for (g: MapGeometry in geometries) {
                var geometry = g as AndroidMapGeometry
                if (spatialRef != null) {
                    geometry =
                            GisFeatureLookup.getInstance<Any, Any, Any>().projectGeometry(
                                g,
                                GeometryConverter.toSpatialReference(spatialRef)
                            ) as AndroidMapGeometry
                }

                val geomenv = Envelope()
                geometry.getGeometry().queryEnvelope(geomenv)
                if (extent != null) {
                    extent.merge(geomenv)
                }
                val arcGeometry = geometry.resolveGeometry()
                val graphic = Graphic(arcGeometry, symbol)
                layer?.graphics?.add(graphic)
            }
        }
    }

    companion object {
        /**
         * Bundle keys shared by onSaveInstanceState and onRestoreInstanceState; renaming one
         * breaks restoring state saved under the old key.
         */
        private const val ICICLE_ISOLATION_TRACE_EXTRAS = "ICICLE_ISOLATION_TRACE_EXTRAS"
        private const val ICICLE_ISOLATING_VALVES = "ICICLE_ISOLATING_VALVES"
        private const val ICICLE_ISOLATED_HYDRANTS = "ICICLE_ISOLATED_HYDRANTS"
        private const val ICICLE_ISOLATED_CUSTOMERS = "ICICLE_ISOLATED_CUSTOMERS"
        private const val ICICLE_AFFECTED_AREA = "ICICLE_AFFECTED_AREA"
        private const val ICICLE_INOPERABLE_TRACE_STARTED = "ICICLE_INOPERABLE_TRACE_STARTED"
        /**
         * Cyan at alpha 125 of 255, about 49% opaque, so the map stays visible under the affected
         * area.
         */
        private val AFFECTED_AREA_COLOR: Int = Color.argb(125, 0, 255, 255)
    }
}
