package com.welvavex.unity.ui

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.welvavex.unity.State
import com.welvavex.unity.db.work.DomainItem
import com.fasterxml.jackson.databind.ObjectMapper
import com.fasterxml.jackson.databind.node.ObjectNode
import com.welvavex.unity.PlatformSession
import com.welvavex.unity.data.MapGeometry
import com.welvavex.unity.R
import com.welvavex.unity.data.DomainItemRepository
import com.welvavex.unity.data.FormDefinitionStore
import com.welvavex.unity.data.FeatureDetailItem
import com.welvavex.unity.ws.SyncStateManager
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.platform.PlatformServer
import com.esri.arcgisruntime.geometry.GeometryEngine
import com.esri.arcgisruntime.geometry.Point
import android.os.SystemClock
import android.view.MotionEvent
import java.time.Duration
import org.robolectric.android.controller.ActivityController
import androidx.appcompat.app.AlertDialog
import com.welvavex.unity.ui.markup.PhotoMarkupActivity
import org.junit.Assert.assertTrue
import org.junit.Assert.assertFalse
import org.robolectric.shadows.ShadowDialog
import android.app.Activity
import android.os.Looper
import com.welvavex.unity.ui.rtu.ComposeScreen
import com.esri.arcgisruntime.data.Field
import com.esri.arcgisruntime.data.Geodatabase
import com.esri.arcgisruntime.geometry.GeometryType
import com.esri.arcgisruntime.geometry.SpatialReferences
import com.welvavex.unity.model.config.Artifact
import com.welvavex.unity.model.config.ArtifactType
import com.welvavex.util.arcgis.GeodatabaseCache
import java.io.File
import java.util.concurrent.CompletableFuture

/**
 * A work order's detail screen after sign-in, opened as the work list opens it: its 'show on map'
 * (allowed by an action of the classification for the user's role) starts the work order's map
 * screen with the work order and its geometry, which opens on the module's basemap and, once the work order layer's definition
 * is stored (its offline geodatabase), draws the work order there, selected, and a tap on it lists it (its context), whose row opens its detail; its 'edit'
 * (an action of the work order's type) opens the work order's form, whose tick saves the changed field onto the work order
 * and whose overflow attaches a screenshot of the map.
 */
@RunWith(RobolectricTestRunner::class)
class ShowOnMapTest {

    companion object {
        private lateinit var server: PlatformServer

        @BeforeClass @JvmStatic fun startServer() { server = PlatformSession.startServer(::mapSample) }

        /** The sample as the map screens need it, changed in memory. */
        fun mapSample(sample: ObjectNode) {
            // the field worker's role may view work orders on the map (an action of classification 44)
            (sample.withArray("domainItemClassifications").get(0) as ObjectNode).withArray("defaultActions").addObject()
                .put("id", 131L).put("description", "View on map").put("type", "VIEW ON MAP").put("sortOrder", 1)
                .withArray("roles").addObject().put("id", 2L).put("internalName", "ROLE_FIELD")
            PlatformSession.allowEdit(sample)
            // the module's basemap (a tiled map service) and the map's initial extent
            (sample.withArray("applications").get(0) as ObjectNode).withArray("mapLayers").addObject()
                .put("id", 96L).put("version", 1).put("active", true).put("selected", true).put("recorderType", "Default")
                .putObject("mapLayer").put("id", 93L).put("version", 1).put("active", true).put("label", "Streets")
                .put("layerType", "Base").put("viewable", true).put("online", true)
                .putObject("mapService").put("id", 94L).put("version", 1).put("active", true)
                .put("restUrl", "{{server}}/arcgis/rest/services/Streets/MapServer")
            sample.with("arcgisServices").set<ObjectNode>("rest/services/Streets/MapServer", ObjectMapper().readTree(
                """{"mapName":"Streets","copyrightText":"demo","units":"esriDecimalDegrees","singleFusedMapCache":true,
                "spatialReference":{"wkid":4326},"minScale":0,"maxScale":0,
                "tileInfo":{"rows":256,"cols":256,"dpi":96,"format":"PNG","origin":{"x":-180,"y":90},"spatialReference":{"wkid":4326},
                "lods":[{"level":0,"resolution":0.703125,"scale":295497593.05875}]},
                "fullExtent":{"xmin":144.9,"ymin":-37.9,"xmax":145.1,"ymax":-37.7,"spatialReference":{"wkid":4326}}}"""))
            sample.withArray("globalParameters").addObject().put("id", 75L).put("name", "Map.Initial Extent").put("val", "144.9,-37.9 145.1,-37.7")
        }

        @AfterClass @JvmStatic fun stopServer() = server.close()

        /** Work order 101's detail screen, as its list opens it. */
        fun detailScreen(workOrder: Long): WorkOrderDetailScreen {
            val intent = Intent(RuntimeEnvironment.getApplication(), WorkOrderDetailScreen::class.java)
                .putExtra("EXTRA_CURRENT_USER_ID", 11L).putExtra("EXTRA_CURRENT_MODULE_ID", 21L)
                .putExtra("EXTRA_FEATURE_DETAIL", FeatureDetailItem(workOrder))
            return Robolectric.buildActivity(WorkOrderDetailScreen::class.java, intent).setup().get()
        }

        /** The work order's form, opened by its detail screen's 'edit'. */
        fun editScreen(workOrder: Long): WorkOrderEditScreen {
            val detail = detailScreen(workOrder)
            PlatformSession.await("the edit button") { detail.findViewById<View>(R.id.nav_edit).takeIf { it.visibility == View.VISIBLE } }
                .performClick()
            val editIntent = PlatformSession.await("the edit screen started") { shadowOf(detail).nextStartedActivity }
            assertEquals(WorkOrderEditScreen::class.java.name, editIntent.component!!.className)
            return Robolectric.buildActivity(WorkOrderEditScreen::class.java, editIntent).setup().get()
        }

        /** The screen of that type started for a result (the screens started before it are passed over). */
        fun startedFrom(screen: Activity, type: Class<*>) = PlatformSession.await("${type.simpleName} started", 10_000) {
            generateSequence { shadowOf(screen).nextStartedActivityForResult }.firstOrNull { it.intent.component?.className == type.name }
        }

        /** The map screen once its map is initialised: its own touch handling replaces the one it starts with. */
        /**
         * On the drawing map: an area with these corners drawn and searched with the tick, the results' [group] listed
         * and checked, and 'Add to work order' pressed; returns once the map closes.
         */
        fun addDrawnArea(drawing: MapDrawingActivity, corners: List<kotlin.Pair<Double, Double>>, group: String) {
            awaitMap(drawing)
            for ((lon, lat) in corners) tapAt(drawing.mapView, lon, lat)
            ComposeScreen.clickDescribed(drawing, "Toolbar Tick")
            PlatformSession.await("$group listed", 10_000) { ComposeScreen.texts(drawing).firstOrNull { it == group } }
            ComposeScreen.check(drawing, group)
            val add = drawing.getString(R.string.add_to_work_order)
            PlatformSession.await("'$add'", 10_000) {
                drawing.window.decorView.allViews().firstOrNull { it is TextView && it.text.toString() == add && it.isShown }
            }.performClick()
            PlatformSession.await("the drawing map closed", 10_000) { drawing.isFinishing.takeIf { it } }
        }

        fun awaitMap(screen: BaseMapActivity) = PlatformSession.await("the initialised map", 10_000) {
            screen.mapView.onTouchListener?.takeIf { it !is BaseMapActivity.MapTouchListener }
        }

        /** A single tap on the view, confirmed once no second tap follows. */
        fun tap(view: View, x: Float, y: Float) {
            val time = SystemClock.uptimeMillis()
            view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0))
            view.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, y, 0))
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        }

        /** A single tap on the map where that WGS84 place is on the screen (the map is in its basemap's reference). */
        fun tapAt(map: com.esri.arcgisruntime.mapping.view.MapView, lon: Double, lat: Double) {
            val (x, y) = screenAt(map, lon, lat)
            tap(map, x, y)
        }

        /** Where that WGS84 place is on the map's screen. */
        fun screenAt(map: com.esri.arcgisruntime.mapping.view.MapView, lon: Double, lat: Double): kotlin.Pair<Float, Float> {
            val at = GeometryEngine.project(Point(lon, lat, SpatialReferences.getWgs84()), map.spatialReference) as Point
            val origin = map.screenToLocation(android.graphics.Point(0, 0))
            val step = map.screenToLocation(android.graphics.Point(100, 100))
            return ((at.x - origin.x) / (step.x - origin.x) * 100).toFloat() to ((at.y - origin.y) / (step.y - origin.y) * 100).toFloat()
        }

        fun View.allViews(): Sequence<View> = sequence {
            yield(this@allViews)
            if (this@allViews is ViewGroup) for (i in 0 until childCount) yieldAll(getChildAt(i).allViews())
        }
    }

    @Before fun start() {
        PlatformSession.signInAndOpenModule(server)
        // the work list sets the current classification as it opens
        State.getSession().setCurrentClassificationId(44L)
    }

    @After fun stop() {
        Geodatabase.clearStored()
        SyncStateManager.getInstance().stopAutoSync()
        FormDefinitionStore.clearCache()
        // what the screens still post (Compose's snapshot notices among it) runs here, not dropped with the looper's queue
        shadowOf(android.os.Looper.getMainLooper()).idle()
    }

    @Test fun showOnMapOpensTheWorkOrdersMapScreen() {
        val workOrder = DomainItemRepository.findWorkOrderByIds(null, 101)!!.id
        val detail = detailScreen(workOrder)
        PlatformSession.await("the show-on-map button") { detail.findViewById<View>(R.id.nav_show_on_map).takeIf { it.visibility == View.VISIBLE } }
            .performClick()
        val mapIntent = shadowOf(detail).nextStartedActivity
        assertEquals(DomainItemMapActivity::class.java.name, mapIntent.component!!.className)

        assertEquals(workOrder, mapIntent.getLongExtra("EXTRA_MAP_SELECTED_WORK_ORDER_ID", 0))
        val geometry = mapIntent.getSerializableExtra("EXTRA_MAP_SELECTED_GEOMETRY") as MapGeometry
        assertEquals(145.0, (geometry.geometry as com.esri.core.geometry.Point).x, 1e-9)

        // the map screen, opened with those extras, draws on the module's basemap (synced from its map service)
        val screen = Robolectric.buildActivity(DomainItemMapActivity::class.java, mapIntent).setup()
        PlatformSession.await("the map's basemap", 10_000) { screen.get().mapScreenModel.basemapDefinition?.basemapUrl?.takeIf { it.endsWith("/Streets/MapServer") } }
        awaitMap(screen.get())
        screen.pause().stop().destroy()
    }

    /**
     * The work order's map screen, opened by its detail screen's 'show on map', once the work order layer's definition is
     * stored: it comes from the layer's offline geodatabase, as its download stores it.
     */
    private fun workOrderMap(workOrder: Long): ActivityController<DomainItemMapActivity> {
        val url = server.baseUrl + "/arcgis/rest/services/WorkOrders/FeatureServer"
        val file = File(State.getSession().geoDbDir, Artifact.getFileName(ArtifactType.Type.ArcgisMobileReplica, url, "1"))
        file.parentFile!!.mkdirs(); file.writeText("")
        Geodatabase.stored(file.path).createTable(0, "WorkOrders", listOf(Field.createObjectId("OBJECTID", "Object id")),
            GeometryType.POINT, SpatialReferences.getWgs84())
        val done = CompletableFuture.runAsync { GeodatabaseCache.getInstance<Any, Any, Any, Nothing>().refreshUrl(url, false) }
        PlatformSession.await("the geodatabase's layers") { done.isDone.takeIf { it } }.also { done.get() }

        val detail = detailScreen(workOrder)
        PlatformSession.await("the show-on-map button") { detail.findViewById<View>(R.id.nav_show_on_map).takeIf { it.visibility == View.VISIBLE } }
            .performClick()
        return Robolectric.buildActivity(DomainItemMapActivity::class.java, shadowOf(detail).nextStartedActivity).setup()
    }

    @Test fun theWorkOrderIsDrawnOnItsMap() {
        val screen = workOrderMap(DomainItemRepository.findWorkOrderByIds(null, 101)!!.id)
        // the work order's graphic, selected, at its position
        val graphic = PlatformSession.await("the work order's graphic", 10_000) {
            screen.get().mapView.graphicsOverlays.flatMap { it.graphics }.firstOrNull { it.isSelected }
        }
        val point = graphic.geometry as Point
        assertEquals(145.0, point.x, 1e-9)
        assertEquals(-37.8, point.y, 1e-9)
        screen.pause().stop().destroy()
    }

    @Test fun aTapOnTheWorkOrderOpensItsDetail() {
        val workOrder = DomainItemRepository.findWorkOrderByIds(null, 101)!!.id
        val screen = workOrderMap(workOrder)
        val map = screen.get().mapView
        awaitMap(screen.get())
        tapAt(map, 145.0, -37.8)
        // on its own map (the work order's context) the tapped work order is listed, not opened at once; its row opens it
        PlatformSession.await("the work order listed", 10_000) { ComposeScreen.texts(screen.get()).takeIf { "Work orders (1)" in it } }
        ComposeScreen.click(screen.get(), "Inspect valve V-17")
        val opened = startedFrom(screen.get(), WorkOrderDetailScreen::class.java).intent
        assertEquals(workOrder, (opened.getSerializableExtra("EXTRA_FEATURE_DETAIL") as FeatureDetailItem).workOrderId)
        screen.pause().stop().destroy()
    }

    @Test fun theLayerListHidesTheWorkOrders() {
        val screen = workOrderMap(DomainItemRepository.findWorkOrderByIds(null, 101)!!.id)
        awaitMap(screen.get())
        screen.get().findViewById<View>(R.id.map_layer_switcher).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // the work order layer's eye, then Save
        ComposeScreen.clickInDialogAfter("Work orders")
        ComposeScreen.clickInDialog("SAVE")
        assertFalse(screen.get().mapScreenModel.mapLayerGraphicsOverlayMap!!.values.single().isVisible)
        // the choice is kept for the user's module (the layer's selection 95)
        assertEquals("false", FormDefinitionStore.getUserPreference(11, 21, "PREF_LAYER_SELECTION_PREFIX95"))
        screen.pause().stop().destroy()
    }

    @Test fun editFromTheDetailScreenSavesTheChangedField() {
        val workOrder = DomainItemRepository.findWorkOrderByIds(null, 101)!!.id
        val edit = editScreen(workOrder)
        // the form is in front (the saved form's sync request asks which screen is)
        PlatformSession.inFront(WorkOrderEditScreen::class.java)
        val condition = PlatformSession.await("the condition field") { edit.window.decorView.allViews().firstOrNull { it.getTag(R.id.view_tag_name) == "condition" } } as TextView
        condition.text = "seized"
        // the field loses focus as the user moves on (under Robolectric the window reports no focus for the tick to take away)
        condition.onFocusChangeListener.onFocusChange(condition, false)
        edit.findViewById<View>(R.id.nav_tick).performClick()
        PlatformSession.await("the saved condition", 10_000) { DomainItem.findById(workOrder).getAttribute("condition")?.takeIf { it == "seized" } }
        // what the form does not change stays the work order's
        assertEquals("Inspect valve V-17", DomainItem.findById(workOrder).displayName)
        assertEquals(11L, DomainItem.findById(workOrder).assignedToUserId)
    }

    @Test fun aMapScreenshotIsAttachedToTheForm() {
        val edit = editScreen(DomainItemRepository.findWorkOrderByIds(null, 101)!!.id)
        // the form's overflow (once the form is loaded): add attachment, from the map
        val overflow = PlatformSession.await("the form's overflow menu") {
            edit.findViewById<View>(R.id.nav_overflow).performClick()
            shadowOf(Looper.getMainLooper()).idle()
            edit.supportFragmentManager.fragments.filterIsInstance<OverflowDialogFragment>().firstOrNull()?.dialog as AlertDialog?
        }.listView
        val add = (0 until overflow.adapter.count).first {
            overflow.adapter.getView(it, null, overflow).findViewById<TextView>(R.id.overflow_item_text).text.toString() == "Add attachment"
        }
        overflow.performItemClick(null, add, add.toLong())
        shadowOf(Looper.getMainLooper()).idle()
        // the sources' fifth: the map
        (ShadowDialog.getLatestDialog() as AlertDialog).listView.performItemClick(null, 4, 4)
        val started = startedFrom(edit, MapCaptureActivity::class.java)
        val screen = Robolectric.buildActivity(MapCaptureActivity::class.java, started.intent).setup()
        awaitMap(screen.get())
        ComposeScreen.clickDescribed(screen.get(), "Toolbar Tick")
        PlatformSession.await("the saved screenshot", 10_000) { screen.get().isFinishing.takeIf { it } }
        assertEquals(Activity.RESULT_OK, shadowOf(screen.get()).resultCode)
        shadowOf(edit).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(screen.get()).resultIntent)

        // the PNG is the form's attachment and goes on to the markup screen
        startedFrom(edit, PhotoMarkupActivity::class.java)
        val attached = edit.featureDetail.attachments.single()
        assertTrue(attached.file.name.endsWith(".png"))
        screen.pause().stop().destroy()
    }

}
