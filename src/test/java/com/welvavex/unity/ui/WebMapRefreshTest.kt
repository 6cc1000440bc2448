package com.welvavex.unity.ui

import android.os.Looper
import com.esri.arcgisruntime.data.Geodatabase
import com.esri.arcgisruntime.data.Field
import com.esri.arcgisruntime.geometry.GeometryType
import com.esri.arcgisruntime.geometry.SpatialReferences
import com.esri.arcgisruntime.layers.FeatureLayer
import com.fasterxml.jackson.databind.ObjectMapper
import com.fasterxml.jackson.databind.node.ObjectNode
import com.welvavex.unity.PlatformSession
import com.welvavex.unity.State
import com.welvavex.unity.data.FormDefinitionStore
import com.welvavex.unity.model.config.Artifact
import com.welvavex.unity.model.config.ArtifactType
import com.welvavex.unity.ui.rtu.ComposeScreen
import com.welvavex.unity.ws.SyncStateManager
import com.welvavex.util.android.CredentialVault
import com.welvavex.util.android.DeviceKeyStore
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import stubs.platform.PlatformServer
import java.io.File

/**
 * A web map module that is not Cityworks' (short code WM): its map shows the web map's layers as the module's own
 * (AndroidFeatureServicesManager); a sync that finds the web map changed on the portal reloads the open map's layers.
 */
@RunWith(RobolectricTestRunner::class)
class WebMapRefreshTest {

    companion object {
        private lateinit var server: PlatformServer

        @BeforeClass @JvmStatic fun startServer() { server = PlatformSession.startServer { sample ->
            WebMapTest.webMapSample(sample)
            (sample.withArray("applications")[0] as ObjectNode).put("shortCode", "WM")
        } }

        @AfterClass @JvmStatic fun stopServer() = server.close()
    }

    private val screens = ArrayList<ActivityController<*>>()

    @After fun stop() {
        ComposeScreen.close(screens)
        Geodatabase.clearStored()
        DeviceKeyStore.remove()
        SyncStateManager.getInstance().stopAutoSync()
        FormDefinitionStore.clearCache()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test fun aSyncThatFindsTheWebMapChangedReloadsTheOpenMapsLayers() {
        PlatformSession.signInAndOpenModule(server)
        State.getSession().setCurrentClassificationId(44L)
        // the user signed in to the portal too (ArcGisAuthManager keeps its OAuth credential in the vault)
        DeviceKeyStore.install()
        CredentialVault.storePassword("""{"type": "oauth", "username": "field.worker", "accessToken": "portal-token",
            "expiration": 4102444800000, "portalUrl": "${server.baseUrl}/arcgis/"}""")
        val map = ModuleMapTest.moduleMap(screens)
        assertTrue(map.mapManager is AndroidFeatureServicesManager)

        // on the portal, the web map gains a Valves layer
        val services = "${server.baseUrl}/arcgis/rest/services"
        val mapper = ObjectMapper()
        server.arcgisService("sharing/rest/content/items/wm1", mapper.readTree("""{"id": "wm1", "type": "Web Map",
            "title": "Water network", "modified": 1800000000000, "extent": [[144.9, -37.9], [145.1, -37.7]]}"""))
        server.arcgisService("sharing/rest/content/items/wm1/data", mapper.readTree("""{"operationalLayers": [
            {"id": "hydrants", "title": "Hydrants", "layerType": "ArcGISFeatureLayer", "url": "$services/Hydrants/FeatureServer/0", "visibility": true},
            {"id": "valves", "title": "Valves", "layerType": "ArcGISFeatureLayer", "url": "$services/Valves/FeatureServer/0", "visibility": true}],
            "baseMap": {"baseMapLayers": [{"id": "streets", "title": "Streets", "layerType": "ArcGISTiledMapServiceLayer",
            "url": "$services/Streets/MapServer"}]}, "spatialReference": {"wkid": 4326}}"""))
        server.arcgisService("rest/services/Valves/FeatureServer/0", mapper.readTree("""{"name": "Valves",
            "geometryType": "esriGeometryPoint", "displayField": "ASSETID", "spatialReference": {"wkid": 4326}}"""))

        // the Valves service's replica is on the device (as the offline content brings it), so its layer is an offline one
        val valves = "$services/Valves/FeatureServer"
        val file = File(State.getSession().geoDbDir, Artifact.getFileName(ArtifactType.Type.ArcgisMobileReplica, valves, "1"))
        file.parentFile!!.mkdirs(); file.writeText("")
        Geodatabase.stored(file.path).createTable(0, "Valves", "ASSETID", listOf(Field.createObjectId("OBJECTID", "Object id"),
            Field.createString("ASSETID", "Asset id", 20)), GeometryType.POINT, SpatialReferences.getWgs84())

        // the work list's Trigger sync, the map open above it
        NewWorkOrderTest.triggerSync(screens[0].get() as DomainItemListScreen)
        PlatformSession.await("the Valves layer on the map", 30_000) {
            map.mapView.map.operationalLayers.firstOrNull { (it as? FeatureLayer)?.featureTable?.tableName == "Valves" }
        }
    }
}
