package com.welvavex.unity.ui

import android.app.Activity
import android.os.Looper
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.esri.arcgisruntime.geometry.GeometryEngine
import com.esri.arcgisruntime.geometry.Point
import com.esri.arcgisruntime.geometry.SpatialReferences
import com.fasterxml.jackson.databind.node.ObjectNode
import com.welvavex.unity.PlatformSession
import com.welvavex.unity.R
import com.welvavex.unity.State
import com.welvavex.unity.data.DomainItemRepository
import com.welvavex.unity.data.FormDefinitionStore
import com.welvavex.unity.data.MapGeometry
import com.welvavex.unity.ui.ShowOnMapTest.Companion.allViews
import com.welvavex.unity.ui.ShowOnMapTest.Companion.awaitMap
import com.welvavex.unity.ui.ShowOnMapTest.Companion.editScreen
import com.welvavex.unity.ui.ShowOnMapTest.Companion.startedFrom
import com.welvavex.unity.ui.ShowOnMapTest.Companion.tap
import com.welvavex.unity.ui.rtu.ComposeScreen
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
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import stubs.platform.PlatformServer

/**
 * A geometry drawn for a form: the work order form's geometry field (added to form 51 in memory)
 * opens the drawing map from its draw button; a tap on the map places a point, the tick hands the
 * geometry back, and the form's field holds it. And the basemap chosen on the map screen from the
 * module's two (a second, Topo, added in memory) replaces the first and is remembered.
 */
@RunWith(RobolectricTestRunner::class)
class MapDrawingTest {

    companion object {
        private lateinit var server: PlatformServer

        @BeforeClass @JvmStatic fun startServer() { server = PlatformSession.startServer { sample ->
            ShowOnMapTest.mapSample(sample)
            locationField(sample)
            // a second basemap of the module, Topo, described as Streets is
            (sample.withArray("applications").get(0) as ObjectNode).withArray("mapLayers").addObject()
                .put("id", 97L).put("version", 1).put("active", true).put("selected", true).put("recorderType", "Default")
                .putObject("mapLayer").put("id", 98L).put("version", 1).put("active", true).put("label", "Topo")
                .put("layerType", "Base").put("viewable", true).put("online", true)
                .putObject("mapService").put("id", 99L).put("version", 1).put("active", true)
                .put("restUrl", "{{server}}/arcgis/rest/services/Topo/MapServer")
            val services = sample.with("arcgisServices")
            services.set<ObjectNode>("rest/services/Topo/MapServer", services["rest/services/Streets/MapServer"].deepCopy<ObjectNode>().put("mapName", "Topo"))
        } }

        @AfterClass @JvmStatic fun stopServer() = server.close()

        /** Form 51's geometry field ("Location"), added in memory: a work order form's is its `geometry`, the work order's own location. */
        fun locationField(sample: ObjectNode) {
            val form = sample.withArray("formDefinitions").get(0) as ObjectNode
            form.withArray("attributeDefinitions").addObject().put("id", 514L).put("columnName", "geometry").put("aliasName", "Location")
                .put("type", "FieldTypeGeometry").put("sortOrder", 3).put("visibility", true).put("active", true)
                .put("editable", true).put("editableInEditMode", true)
            (form.withArray("attributeDisplayGroups").get(0) as ObjectNode).withArray("attributeDefinitionIds").add(514L)
        }

        /** Clicks the draw button of the form's geometry field. */
        fun clickDraw(edit: Activity) = PlatformSession.await("the location's draw button") {
            edit.window.decorView.allViews().firstOrNull { it.id == R.id.custom_field_geometry_draw_button }
        }.performClick()

        /** The drawing map screen (started for a result from [from]) once ready: a tap in its middle places a point, the tick hands it back. */
        fun drawPoint(from: Activity): Point {
            val drawing = startedFrom(from, MapDrawingActivity::class.java).intent
            val screen = Robolectric.buildActivity(MapDrawingActivity::class.java, drawing).setup().also { awaitMap(it.get()) }
            val map = screen.get().mapView
            val (x, y) = map.width / 2f to map.height / 2f
            // the tapped place, in WGS84 as the drawing hands it back
            val tapped = GeometryEngine.project(map.screenToLocation(android.graphics.Point(x.toInt(), y.toInt())), SpatialReferences.getWgs84()) as Point
            tap(map, x, y)
            ComposeScreen.clickDescribed(screen.get(), "Toolbar Tick")
            assertEquals(Activity.RESULT_OK, shadowOf(screen.get()).resultCode)
            shadowOf(from).receiveResult(drawing, Activity.RESULT_OK, shadowOf(screen.get()).resultIntent)
            screen.pause().stop().destroy()
            return tapped
        }
    }

    @Before fun start() {
        PlatformSession.signInAndOpenModule(server)
        State.getSession().setCurrentClassificationId(44L)
    }

    @After fun stop() {
        SyncStateManager.getInstance().stopAutoSync()
        FormDefinitionStore.clearCache()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** The drawing map, opened by the draw button of the work order form's geometry field. */
    private fun drawingMap(): ActivityController<MapDrawingActivity> {
        val edit = editScreen(DomainItemRepository.findWorkOrderByIds(null, 101)!!.id)
        clickDraw(edit)
        val drawing = startedFrom(edit, MapDrawingActivity::class.java).intent
        return Robolectric.buildActivity(MapDrawingActivity::class.java, drawing).setup().also { awaitMap(it.get()) }
    }

    @Test fun anotherBasemapIsChosen() {
        val screen = drawingMap()
        screen.get().findViewById<View>(R.id.map_basemap).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val picker = (screen.get().supportFragmentManager.findFragmentByTag("ListPickerDialog") as DialogFragment).dialog as AlertDialog
        val topo = (0 until picker.listView.adapter.count).first { picker.listView.adapter.getItem(it).toString() == "Basemap: Topo" }
        picker.listView.performItemClick(null, topo, topo.toLong())
        PlatformSession.await("the Topo basemap", 10_000) { screen.get().mapScreenModel.basemapDefinition?.basemapUrl?.takeIf { it.endsWith("/Topo/MapServer") } }
        // and it stays the user's basemap (by its map layer)
        assertEquals("98", FormDefinitionStore.getGlobalUserPreference(11, "PREF_BASEMAP"))
        screen.pause().stop().destroy()
    }

    @Test fun aPointDrawnOnTheMapBecomesTheFormsLocation() {
        val edit = editScreen(DomainItemRepository.findWorkOrderByIds(null, 101)!!.id)
        // the field starts at the work order's own location, as the pull brought it
        val field = edit.featureDetail.featureInfo.geometryFieldName
        val pulled = MapGeometry.fromString(edit.featureDetail.attributes[field]!!.value as String?)?.geometry as com.esri.core.geometry.Point?
        assertEquals("the pulled location", 145.0, pulled?.x ?: 0.0, 1e-6)
        assertEquals(-37.8, pulled!!.y, 1e-6)
        clickDraw(edit)
        val tapped = drawPoint(edit)

        val location = MapGeometry.fromString(edit.featureDetail.attributes[field]!!.value as String)!!.geometry as com.esri.core.geometry.Point
        assertEquals(tapped.x, location.x, 1e-6)
        assertEquals(tapped.y, location.y, 1e-6)
    }
}
