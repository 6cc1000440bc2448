package com.welvavex.unity.ui

import android.content.Intent
import android.os.Looper
import com.esri.arcgisruntime.data.Geodatabase
import com.esri.arcgisruntime.data.QueryParameters
import com.esri.arcgisruntime.data.TileCache
import com.esri.arcgisruntime.arcgisservices.LevelOfDetail
import com.esri.arcgisruntime.arcgisservices.TileInfo
import com.esri.arcgisruntime.geometry.Envelope
import com.esri.arcgisruntime.geometry.SpatialReferences
import android.view.View
import androidx.appcompat.app.AlertDialog
import com.welvavex.unity.R
import com.welvavex.util.android.dialog.ListPickerDialogFragment
import java.io.File
import com.esri.arcgisruntime.layers.ArcGISTiledLayer
import com.esri.arcgisruntime.layers.FeatureLayer
import com.fasterxml.jackson.databind.ObjectMapper
import com.fasterxml.jackson.databind.node.ObjectNode
import com.welvavex.unity.PlatformSession
import com.welvavex.unity.State
import com.welvavex.unity.data.FormDefinitionStore
import com.welvavex.unity.ui.rtu.ComposeScreen
import com.welvavex.unity.ws.OfflineContentTest
import com.welvavex.unity.ws.SyncStateManager
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import stubs.platform.PlatformServer
import java.io.ByteArrayOutputStream
import java.util.Base64
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

/**
 * A Cityworks WebGIS module's map: the module (short code CWM) names a web map of the organisation's ArcGIS portal, whose
 * user signs in through it (the user's oauthIdp); the sign-in sync stores the web map's layers, and the module's map, opened
 * by the work list's map button, loads the web map from the portal (the platform stand-in serves the portal's documents).
 */
@RunWith(RobolectricTestRunner::class)
class WebMapTest {

    companion object {
        private lateinit var server: PlatformServer

        @BeforeClass @JvmStatic fun startServer() { server = PlatformSession.startServer { sample -> webMapSample(sample) } }

        /** Module 21 (CWM) with the portal's web map wm1 (the Hydrants layer, the Streets basemap), the replica offered. */
        fun webMapSample(sample: ObjectNode) {
            ShowOnMapTest.mapSample(sample)
            (sample.withArray("organisations")[0] as ObjectNode).putArray("ssoconfig").addObject().put("id", 1)
                .put("description", "City ArcGIS").put("providerType", "Arcgis Online").put("baseUrl", "{{server}}/arcgis/")
                .put("clientId", "city-portal-app").put("active", true)
            (sample.withArray("users")[0] as ObjectNode).put("oauthIdp", "1")
            (sample.withArray("applications")[0] as ObjectNode).put("shortCode", "CWM").putObject("webMapConfig").put("webMapId", "wm1")
            val hydrants = "{{server}}/arcgis/rest/services/Hydrants/FeatureServer"
            sample.with("arcgisServices").setAll<ObjectNode>(ObjectMapper().readTree("""{
                "sharing/generateToken": {"token": "portal-token"},
                "sharing/rest/portals/self": {"name": "City portal"},
                "sharing/rest/content/items/wm1": {"id": "wm1", "type": "Web Map", "title": "Water network", "modified": 1700000000000,
                    "extent": [[144.9, -37.9], [145.1, -37.7]]},
                "sharing/rest/content/items/wm1/data": {"operationalLayers": [{"id": "hydrants", "title": "Hydrants",
                    "layerType": "ArcGISFeatureLayer", "url": "$hydrants/0", "visibility": true}],
                    "baseMap": {"baseMapLayers": [{"id": "streets", "title": "Streets",
                    "layerType": "ArcGISTiledMapServiceLayer", "url": "{{server}}/arcgis/rest/services/Streets/MapServer"}]}, "spatialReference": {"wkid": 4326}},
                "rest/services/Hydrants/FeatureServer/0": {"name": "Hydrants", "geometryType": "esriGeometryPoint",
                    "displayField": "ASSETID", "spatialReference": {"wkid": 4326}}}""") as ObjectNode)
            // the offline content offers the hydrant service's replica (a zip of the geodatabase file)
            val zip = ByteArrayOutputStream().also { bytes ->
                ZipOutputStream(bytes).use { it.putNextEntry(ZipEntry("hydrants.geodatabase")); it.write("stand-in replica".toByteArray()) }
            }
            sample.withArray("artifacts").addObject().put("id", 82).put("name", hydrants).put("releaseVersion", "1").put("active", true)
                .put("\$contentBase64", Base64.getEncoder().encodeToString(zip.toByteArray())).putObject("type").put("id", 5)
        }

        @AfterClass @JvmStatic fun stopServer() = server.close()
    }

    private val screens = ArrayList<ActivityController<*>>()

    @Before fun start() {
        PlatformSession.signInAndOpenModule(server)
        State.getSession().setCurrentClassificationId(44L)
    }

    @After fun stop() {
        ComposeScreen.close(screens)
        Geodatabase.clearStored()
        TileCache.clearStored()
        SyncStateManager.getInstance().stopAutoSync()
        FormDefinitionStore.clearCache()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test fun theModulesMapOpensWithTheWebMapsLayers() {
        val listIntent = Intent().putExtra("EXTRA_CURRENT_USER_ID", 11L).putExtra("EXTRA_CURRENT_MODULE_ID", 21L)
        val list = Robolectric.buildActivity(DomainItemListScreen::class.java, listIntent).also { screens += it }.setup().get()
        ComposeScreen.clickDescribed(list, "Toolbar Map")
        val map = Robolectric.buildActivity(MapActivity::class.java, shadowOf(list).nextStartedActivity).also { screens += it }.setup().get()
        ShowOnMapTest.awaitMap(map)

        assertTrue(map.mapManager is AndroidWebMapManager)
        val hydrants = map.mapView.map.operationalLayers.filterIsInstance<FeatureLayer>().single { it.name == "Hydrants" }
        assertEquals("Streets", map.mapView.map.basemap.baseLayers.single().name)
        // the web map's layer is the module's Hydrants selection (stored by the sign-in sync from the web map)
        val selection = PlatformSession.await("the layer's selection") { map.mapScreenModel.assetLayers?.entries()?.singleOrNull() }
        assertEquals(listOf("Hydrants", hydrants), listOf(selection.key.description, selection.value))
    }

    /** The replica downloaded from the offline content: the map shows the web map's Hydrants layer from it. */
    @Test fun theDownloadedReplicaReplacesTheWebMapsServiceLayer() {
        val replica = PlatformSession.hydrantsReplica(PlatformSession.HYDRANTS.replace("{{server}}", server.baseUrl), -37.85, "H-1" to 145.05)
        OfflineContentTest.downloadOfferedArtifacts()
        PlatformSession.await("the replica") { replica.takeIf { it.length() > 0 } }

        val map = ModuleMapTest.moduleMap(screens)
        // the web map's one layer, its features read from the replica (a service table's queries need the server)
        val hydrants = map.mapView.map.operationalLayers.filterIsInstance<FeatureLayer>().single()
        val features = hydrants.featureTable.queryFeaturesAsync(QueryParameters()).get()
        assertEquals(listOf("H-1"), features.map { it.attributes["ASSETID"] })
        assertEquals(hydrants, map.mapScreenModel.assetLayers?.entries()?.single()?.value)
    }

    /**
     * A local basemap (the offline content's tile package) picked with the map's basemap button: the web map cannot take it,
     * so the map switches to the module's own layers (AndroidFeatureServicesManager) on the tile package; the Hydrants come from
     * the replica.
     */
    @Test fun aLocalBasemapPickedOnTheWebMapSwitchesToTheModulesLayers() {
        PlatformSession.hydrantsReplica(PlatformSession.HYDRANTS.replace("{{server}}", server.baseUrl), -37.85, "H-1" to 145.05)
        OfflineContentTest.downloadOfferedArtifacts()
        val tpk = PlatformSession.await("the basemap file") { File(State.getSession().basemapDir).listFiles()?.firstOrNull { it.length() > 0 } }
        // what the map engine reads from the tile package
        val extent = Envelope(144.9, -37.9, 145.1, -37.7, SpatialReferences.getWgs84())
        TileCache.stored(tpk.path, TileInfo(SpatialReferences.getWgs84(), listOf(LevelOfDetail(0, 0.703125, 295497593.05875))), extent)
        val map = ModuleMapTest.moduleMap(screens)

        map.findViewById<View>(R.id.map_basemap).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val picker = (map.supportFragmentManager.fragments.filterIsInstance<ListPickerDialogFragment<*>>().single().dialog as AlertDialog).listView
        val item = (0 until picker.adapter.count).single { picker.adapter.getItem(it).toString() == "north-depot" }
        picker.performItemClick(null, item, item.toLong())

        PlatformSession.await("the module's layers manager") { map.mapManager as? AndroidFeatureServicesManager }
        val base = PlatformSession.await("the local basemap") { (map.mapView.map.basemap.baseLayers.single() as ArcGISTiledLayer).takeIf { it.uri == null } }
        assertEquals(extent, base.fullExtent)
        val hydrants = PlatformSession.await("the hydrant layer") { map.mapView.map.operationalLayers.filterIsInstance<FeatureLayer>().singleOrNull() }
        assertEquals(listOf("H-1"), hydrants.featureTable.queryFeaturesAsync(QueryParameters()).get().map { it.attributes["ASSETID"] })
    }
}
