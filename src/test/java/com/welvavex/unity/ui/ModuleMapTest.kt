package com.welvavex.unity.ui

import android.Manifest
import android.content.Context
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import android.os.SystemClock
import java.time.Duration
import android.os.Looper
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.esri.arcgisruntime.data.Field
import com.esri.arcgisruntime.data.Geodatabase
import com.esri.arcgisruntime.data.ServiceFeatureTable
import com.esri.arcgisruntime.layers.FeatureLayer
import com.esri.arcgisruntime.loadable.LoadStatus
import com.esri.arcgisruntime.geometry.GeometryEngine
import com.esri.arcgisruntime.geometry.GeometryType
import com.esri.arcgisruntime.geometry.Point
import com.esri.arcgisruntime.geometry.SpatialReferences
import com.esri.arcgisruntime.mapping.view.LocationDisplay
import com.fasterxml.jackson.databind.ObjectMapper
import com.fasterxml.jackson.databind.node.ArrayNode
import com.fasterxml.jackson.databind.node.ObjectNode
import com.welvavex.unity.PlatformSession
import com.welvavex.unity.R
import com.welvavex.unity.State
import com.welvavex.unity.data.FeatureDetailItem
import com.welvavex.unity.data.FormDefinitionStore
import com.welvavex.unity.location.BreadcrumbLocationBridge
import com.welvavex.unity.model.config.Artifact
import com.welvavex.unity.model.config.ArtifactType
import com.welvavex.unity.ui.rtu.ComposeScreen
import com.welvavex.unity.ws.SyncStateManager
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import stubs.platform.PlatformServer
import java.io.File

/**
 * The module's map, as the work list's map button opens it (App.startMapFromFragment), with the
 * offline hydrant layer and the online valve layer (the platform stand-in's feature service): a tap
 * on a hydrant or a valve opens its detail screen, and the map's overflow items.
 */
@RunWith(RobolectricTestRunner::class)
class ModuleMapTest {

    companion object {
        private lateinit var server: PlatformServer

        @BeforeClass @JvmStatic fun startServer() { server = PlatformSession.startServer { sample ->
            ShowOnMapTest.mapSample(sample)
            PlatformSession.offlineHydrants(sample)
            // the hydrant layer is one a tap identifies (searchable)
            (sample["applications"][0]["mapLayers"].last() as ObjectNode).put("searchable", true)
            // and an online layer, searchable too: the sample's valve feature service
            (sample["applications"][0]["mapLayers"] as ArrayNode).add(ObjectMapper().readTree("""{"id": 130, "version": 1,
                "active": true, "selected": true, "searchable": true, "recorderType": "Default", "mapLayer": {"id": 131, "version": 1,
                "active": true, "label": "Valves", "layerIndex": 0, "viewable": true, "online": true, "workOrderAsset": true,
                "mapService": {"id": 132, "version": 1, "active": true, "restUrl": "{{server}}/arcgis/rest/services/Valves/FeatureServer"}}}"""))
            // hydrants are an asset type; a form recorded on hydrant H-1 with a photo is one of its historic forms
            sample.withArray("assetTypes").addObject().put("id", 1).put("name", "Hydrant").put("layerUrl", "/Hydrants/FeatureServer/0").put("uidField", "ASSETID")
            // (forms carry their position)
            (sample["formDefinitions"][0] as ObjectNode).withArray("attributeDefinitions").addObject().put("id", 513).put("columnName", "shape")
                .put("aliasName", "Shape").put("type", "FieldTypeGeometry").put("sortOrder", 3).put("visibility", true).put("active", true)
            sample.withArray("forms").addObject().put("id", 701).put("formDefinitionId", 51).put("\$assetId", "H-1").put("\$mapLayerId", "96")
                .putObject("values").put("displayName", "H-1 flushed").put("condition", "good").put("objectid", "701").put("shape", "4326;POINT (145.05 -37.85)")
            sample.withArray("attachments").addObject().put("globalId", "h1-photo").put("relatedId", 701).put("relatedFormDefinitionId", 51)
                .put("name", "hydrant.jpg").put("contentType", "image/jpeg").put("syncStatus", 2).put("\$content", "photo of H-1")
        } }

        @AfterClass @JvmStatic fun stopServer() = server.close()

        /** The work list's map button opens the module's map, once initialised and its layers are on it. */
        fun moduleMap(screens: MutableList<ActivityController<*>>): MapActivity {
            val listIntent = Intent().putExtra("EXTRA_CURRENT_USER_ID", 11L).putExtra("EXTRA_CURRENT_MODULE_ID", 21L)
            val list = Robolectric.buildActivity(DomainItemListScreen::class.java, listIntent).also { screens += it }.setup().get()
            ComposeScreen.clickDescribed(list, "Toolbar Map")
            val map = Robolectric.buildActivity(MapActivity::class.java, shadowOf(list).nextStartedActivity).also { screens += it }.setup().get()
            ShowOnMapTest.awaitMap(map)
            // its offline layers come onto the map after that, as the last step of the map's set-up job
            PlatformSession.await("the map's layers") { map.jobs!!.toList().all { it.isCompleted }.takeIf { it } }
            return map
        }

        /** The map overflow's item of that text, picked. */
        fun pickFromOverflow(map: MapActivity, text: String) {
            ComposeScreen.clickDescribed(map, "Toolbar Overflow")
            shadowOf(Looper.getMainLooper()).idle()
            val overflow = (map.supportFragmentManager.fragments.filterIsInstance<OverflowDialogFragment>().last().dialog as AlertDialog).listView
            val item = (0 until overflow.adapter.count).first {
                overflow.adapter.getView(it, null, overflow).findViewById<TextView>(R.id.overflow_item_text).text.toString() == text
            }
            overflow.performItemClick(null, item, item.toLong())
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    private val screens = ArrayList<ActivityController<*>>()

    @Before fun start() {
        PlatformSession.signInAndOpenModule(server)
        State.getSession().setCurrentClassificationId(44L)
    }

    @After fun stop() {
        ComposeScreen.close(screens)
        Geodatabase.clearStored()
        SyncStateManager.getInstance().stopAutoSync()
        FormDefinitionStore.clearCache()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** The module's map with hydrant H-1 in the layer's offline geodatabase. */
    private fun moduleMap(): MapActivity {
        PlatformSession.storedHydrants(server, -37.85, "H-1" to 145.05)
        return moduleMap(screens)
    }

    @Test fun aTapOnAnOfflineAssetOpensItsDetail() {
        val map = moduleMap()
        ShowOnMapTest.tapAt(map.mapView, 145.05, -37.85)
        val opened = ShowOnMapTest.startedFrom(map, FeatureDetailScreen::class.java).intent
        val asset = (opened.getSerializableExtra("EXTRA_FEATURE_DETAIL") as FeatureDetailItem).networkFeature
        assertEquals(listOf("Hydrants", 1L), listOf(asset.featureInfo.mapLayer.label, asset.id))
    }

    /**
     * The hydrant layer's service comes as two replica files, and only the second (an "@2" part) holds the layer's
     * table: the layer comes onto the map from it all the same, and a tap on hydrant H-1 opens its detail.
     */
    @Test fun anOfflineLayerComesFromTheReplicaFileThatHoldsItsTable() {
        val first = File(State.getSession().geoDbDir, Artifact.getFileName(ArtifactType.Type.ArcgisMobileReplica,
            PlatformSession.HYDRANTS.replace("{{server}}", server.baseUrl), "1"))
        Geodatabase.stored(first.path).createTable(5, "Mains", listOf(Field.createObjectId("OBJECTID", "Object id")),
            GeometryType.POLYLINE, SpatialReferences.getWgs84())
        val at = first.name.lastIndexOf('_')
        val second = File(first.parent, first.name.substring(0, at) + "@2" + first.name.substring(at))
        val hydrants = Geodatabase.stored(second.path).createTable(0, "Hydrants", "ASSETID",
            listOf(Field.createObjectId("OBJECTID", "Object id"), Field.createString("ASSETID", "Asset id", 20)),
            GeometryType.POINT, SpatialReferences.getWgs84())
        hydrants.addFeatureAsync(hydrants.createFeature().apply {
            attributes["ASSETID"] = "H-1"; geometry = Point(145.05, -37.85, SpatialReferences.getWgs84())
        })
        first.parentFile!!.mkdirs(); first.writeText(""); second.writeText("")

        val map = moduleMap(screens)
        ShowOnMapTest.tapAt(map.mapView, 145.05, -37.85)
        val asset = (ShowOnMapTest.startedFrom(map, FeatureDetailScreen::class.java).intent
            .getSerializableExtra("EXTRA_FEATURE_DETAIL") as FeatureDetailItem).networkFeature
        assertEquals(listOf("Hydrants", 1L), listOf(asset.featureInfo.mapLayer.label, asset.id))
    }

    /**
     * The online valve layer is on the map over its feature service, and a tap on valve V-21 opens its detail, named as the
     * service answers it, with its attributes (the fields of the layer's definition, which the sync stores).
     */
    @Test fun aTapOnAnOnlineAssetOpensItsDetail() {
        val map = moduleMap()
        val valves = map.mapView.map.operationalLayers.filterIsInstance<FeatureLayer>().single { it.featureTable is ServiceFeatureTable }
        assertEquals(listOf("Valves", LoadStatus.LOADED), listOf((valves.featureTable as ServiceFeatureTable).layerInfo.serviceLayerName, valves.loadStatus))
        ShowOnMapTest.tapAt(map.mapView, 145.08, -37.75)
        val opened = ShowOnMapTest.startedFrom(map, FeatureDetailScreen::class.java).intent
        val asset = (opened.getSerializableExtra("EXTRA_FEATURE_DETAIL") as FeatureDetailItem).networkFeature
        assertEquals(listOf("Valves", 1L), listOf(asset.featureInfo.mapLayer.label, asset.id))
        val detail = Robolectric.buildActivity(FeatureDetailScreen::class.java, opened).also { screens += it }.setup().get()
        // it shows the valve by its display field's value and its status, as the service answered them
        for (text in listOf("V-21", "Open")) PlatformSession.await("$text on the detail screen") {
            with(ShowOnMapTest) { detail.window.decorView.allViews() }.firstOrNull { it is TextView && it.text.toString() == text && it.isShown }
        }
    }

    /** A historic form of the tapped hydrant (the platform stand-in holds it for H-1), picked on its detail screen's Forms page, opens with its photo (HistoricFormsAttachmentTask). */
    @Test fun anAssetsHistoricFormOpensFromItsDetailWithItsAttachments() {
        val map = moduleMap()
        ShowOnMapTest.tapAt(map.mapView, 145.05, -37.85)
        val asset = Robolectric.buildActivity(FeatureDetailScreen::class.java, ShowOnMapTest.startedFrom(map, FeatureDetailScreen::class.java).intent)
            .also { screens += it }.setup()
        ComposeScreen.await("the historic form") { ComposeScreen.texts(asset.get()).takeIf { "701" in it } }
        ComposeScreen.click(asset.get(), "701")
        // the hydrant's screen goes behind the form's, as on a device
        val opened = shadowOf(asset.get()).nextStartedActivity
        asset.pause()
        val form = Robolectric.buildActivity(FeatureDetailScreen::class.java, opened).also { screens += it }.setup().get()
        val photos = PlatformSession.await("the form's photo", 10_000) {
            form.findViewById<ListView>(R.id.feature_detail_photo_video_thumbnails)?.takeIf { it.adapter?.count == 1 }
        }
        assertEquals("hydrant", photos.adapter.getView(0, null, photos).findViewById<TextView>(R.id.attachment_name).text.toString())
    }

    @Test fun fullExtentShowsTheWholeBasemap() {
        val map = moduleMap()
        map.mapView.setViewpointCenterAsync(Point(150.0, -30.0, SpatialReferences.getWgs84()))
        pickFromOverflow(map, "Full extent")
        // the basemap's full extent, 144.9,-37.9 to 145.1,-37.7 (the map is in its basemap's reference)
        val shown = GeometryEngine.project(map.mapView.visibleArea.extent.center, SpatialReferences.getWgs84()) as Point
        assertEquals(145.0, shown.x, 1e-3)
        assertEquals(-37.8, shown.y, 1e-3)
    }

    /** 'Centre on me' with a GPS fix turns on auto-pan: a later fix off the shown area brings the map back to it. */
    @Test fun centreOnMeFollowsTheGpsFix() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val map = moduleMap()
        val gps = shadowOf(app.getSystemService(Context.LOCATION_SERVICE) as LocationManager)
        val fix = Location(LocationManager.GPS_PROVIDER).apply { latitude = -37.88; longitude = 145.08; accuracy = 4f }
        gps.simulateLocation(fix.apply { time = System.currentTimeMillis(); elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos() })
        shadowOf(Looper.getMainLooper()).idle()
        pickFromOverflow(map, "Centre on me")
        assertEquals(LocationDisplay.AutoPanMode.RECENTER, map.mapScreenModel.locationAutoPanMode)

        // the user pans away; the next fix recentres the map on it
        map.mapView.setViewpointCenterAsync(Point(150.0, -30.0, SpatialReferences.getWgs84()))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10))
        val here = GeometryEngine.project(Point(145.08, -37.88, SpatialReferences.getWgs84()), map.mapView.spatialReference)
        assertFalse(GeometryEngine.contains(map.mapView.visibleArea, here))
        gps.simulateLocation(Location(fix).apply { time = System.currentTimeMillis(); elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos() })
        PlatformSession.await("the map on the fix") { GeometryEngine.contains(map.mapView.visibleArea, here).takeIf { it } }
    }

    /** A map screen behind the one in front closes: breadcrumb fixes still reach the map in front. */
    @Test fun closingAMapBehindKeepsTheBreadcrumbsOnTheMapInFront() {
        moduleMap()
        val behind = screens.last()
        behind.pause().stop()
        val front = moduleMap(screens)
        behind.destroy()
        screens -= behind
        assertSame(front, BreadcrumbLocationBridge.positionCallback)
    }
}
