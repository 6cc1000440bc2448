package com.welvavex.unity.ui

import android.os.Looper
import com.esri.arcgisruntime.data.ArcGISFeatureTable
import com.esri.arcgisruntime.data.Field
import com.esri.arcgisruntime.data.Geodatabase
import com.esri.arcgisruntime.data.GeodatabaseFeatureTable
import com.esri.arcgisruntime.geometry.GeometryType
import com.esri.arcgisruntime.geometry.Point
import com.esri.arcgisruntime.geometry.SpatialReferences
import com.fasterxml.jackson.databind.ObjectMapper
import com.fasterxml.jackson.databind.node.ArrayNode
import com.fasterxml.jackson.databind.node.ObjectNode
import com.welvavex.unity.PlatformSession
import com.welvavex.unity.State
import com.welvavex.unity.data.FormDefinitionStore
import com.welvavex.unity.model.config.Artifact
import com.welvavex.unity.model.config.ArtifactType
import com.welvavex.unity.ui.rtu.ComposeScreen
import com.welvavex.unity.viewmodel.ExpandableListManager
import com.welvavex.unity.ws.SyncStateManager
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import stubs.platform.PlatformServer
import java.io.File

/**
 * Related items on the module's map in a Cityworks classification (44 given the short code CWW in memory), whose
 * identified features are listed with the features related to them through the offline layers' relationships: a tap
 * on two hydrants lists them, a hydrant's drill-down button lists its valves (RelatedItemSearchAction,
 * DrillDownLevelView, RelatedItemsDrillDownExpandableListView), a valve's its hydrant, and the breadcrumb bar goes back.
 */
@RunWith(RobolectricTestRunner::class)
class RelatedItemsTest {

    companion object {
        private lateinit var server: PlatformServer

        @BeforeClass @JvmStatic fun startServer() { server = PlatformSession.startServer { sample ->
            ShowOnMapTest.mapSample(sample)
            PlatformSession.offlineHydrants(sample)
            (sample["domainItemClassifications"][0] as ObjectNode).put("shortCode", "CWW")
            val hydrants = sample["applications"][0]["mapLayers"].last() as ObjectNode
            // the service's layer name, as a Cityworks map configuration names it
            (hydrants["mapLayer"] as ObjectNode).put("layerName", "Hydrants")
            // the service's valve layer (1), an asset layer of the module too
            val valves = hydrants.deepCopy().put("id", 87L)
            hydrants.put("searchable", true)
            (valves["mapLayer"] as ObjectNode).put("id", 86L).put("label", "Valves").put("layerIndex", 1).put("layerName", "Valves")
            (sample["applications"][0]["mapLayers"] as ArrayNode).add(valves)
            (sample["arcgisServices"] as ObjectNode).set<ObjectNode>("rest/services/Hydrants/FeatureServer/1", ObjectMapper().readTree(
                """{"name": "Valves", "geometryType": "esriGeometryPoint", "displayField": "ASSETID", "spatialReference": {"wkid": 4326},
                "drawingInfo": {"renderer": {"type": "simple"}}, "fields": [{"name": "OBJECTID", "type": "esriFieldTypeOID", "alias": "Object id"},
                {"name": "ASSETID", "type": "esriFieldTypeString", "alias": "Asset id"}, {"name": "HYDRANT", "type": "esriFieldTypeString", "alias": "Hydrant"}]}"""))
        } }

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
        SyncStateManager.getInstance().stopAutoSync()
        FormDefinitionStore.clearCache()
        ArcGISFeatureTable.setRelatedQueryError(null)
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Hydrants H-1 and H-2 at one place, and the replica's valve table: V-1 and V-2 feed H-1, V-3 feeds H-2. */
    private fun storedHydrantsAndValves(): Pair<Geodatabase, GeodatabaseFeatureTable> {
        val url = PlatformSession.storedHydrants(server, -37.85, "H-1" to 145.05, "H-2" to 145.05)
        val replica = Geodatabase.stored(File(State.getSession().geoDbDir, Artifact.getFileName(ArtifactType.Type.ArcgisMobileReplica, url, "1")).path)
        val valves = replica.createTable(1, "Valves", "ASSETID", listOf(Field.createObjectId("OBJECTID", "Object id"),
            Field.createString("ASSETID", "Asset id", 20), Field.createString("HYDRANT", "Hydrant", 20)), GeometryType.POINT, SpatialReferences.getWgs84())
        for ((valve, hydrant) in listOf("V-1" to "H-1", "V-2" to "H-1", "V-3" to "H-2")) valves.addFeatureAsync(valves.createFeature().apply {
            attributes["ASSETID"] = valve; attributes["HYDRANT"] = hydrant; geometry = Point(145.09, -37.85, SpatialReferences.getWgs84())
        })
        return replica to valves
    }

    @Test fun relatedItemsAreListedAndDrilledDown() {
        // hydrants H-1 and H-2 at one place; the replica's valve table relates valves to hydrants by the asset id
        val (replica, valves) = storedHydrantsAndValves()
        val hydrants = replica.getGeodatabaseFeatureTableByServiceLayerId(0)
        replica.relate(1, hydrants, "ASSETID", valves, "HYDRANT")
        // and each valve to the hydrant it feeds (the valve's HYDRANT is the hydrant's ASSETID)
        replica.relate(2, valves, "HYDRANT", hydrants, "ASSETID")

        val map = ModuleMapTest.moduleMap(screens)
        ShowOnMapTest.tapAt(map.mapView, 145.05, -37.85)
        // the list shows the hydrants at once, and again with their related items once these are found
        ComposeScreen.await("the hydrants' related items") {
            map.viewModel.listManager.expandableListData.value.flatMap { it.subCategory }.any { it.hasRelatedItems }.takeIf { it }
        }
        assertTrue(ComposeScreen.texts(map).toString(), "H-2" in ComposeScreen.texts(map))
        ComposeScreen.clickAfter(map, "H-1")
        val shown = ComposeScreen.await("H-1's valves") { ComposeScreen.texts(map).takeIf { "V-1" in it } }
        assertTrue(shown.toString(), "V-2" in shown && "V-3" !in shown)

        // a valve's drill-down, once its related items are found, lists its hydrant; the breadcrumb bar goes back a level
        ComposeScreen.await("the valves' related items") {
            map.viewModel.listManager.relatedFilteredExpandableListData.value.flatMap { it.subCategory }.any { it.hasRelatedItems }.takeIf { it }
        }
        ComposeScreen.clickAfter(map, "V-1")
        ComposeScreen.await("V-1's hydrant") { ComposeScreen.texts(map).takeIf { "Hydrants (1)" in it && "V-2" !in it } }
        ComposeScreen.click(map, "H-1")
        ComposeScreen.await("H-1's valves again") { ComposeScreen.texts(map).takeIf { "Valves (2)" in it && "Hydrants (1)" !in it } }
    }

    /** A hydrant's related query that fails (its relationship 3) still leaves its other relationship's valves listed. */
    @Test fun aFailedRelatedQueryStillListsTheOtherRelationshipsItems() {
        val (replica, valves) = storedHydrantsAndValves()
        val hydrants = replica.getGeodatabaseFeatureTableByServiceLayerId(0)
        // the hydrants' first relationship, whose queries fail, then the one to their valves
        replica.relate(3, hydrants, "ASSETID", valves, "HYDRANT")
        replica.relate(1, hydrants, "ASSETID", valves, "HYDRANT")
        ArcGISFeatureTable.setRelatedQueryError(3)

        val map = ModuleMapTest.moduleMap(screens)
        ShowOnMapTest.tapAt(map.mapView, 145.05, -37.85)
        ComposeScreen.await("the hydrants' related items") {
            map.viewModel.listManager.expandableListData.value.flatMap { it.subCategory }.any { it.hasRelatedItems }.takeIf { it }
        }
        ComposeScreen.clickAfter(map, "H-1")
        val shown = ComposeScreen.await("H-1's valves") { ComposeScreen.texts(map).takeIf { "V-1" in it } }
        assertTrue(shown.toString(), "V-2" in shown && "V-3" !in shown)
    }

    /** A drill-down back to a hydrant already on the trail (H-1, V-1, H-1): going back a level drops that last crumb only. */
    @Test fun goingBackALevelDropsOnlyTheLastCrumb() {
        val trail = ExpandableListManager()
        listOf("H-1", "V-1", "H-1").forEach { trail.addBreadCrumb(it) }
        trail.popBreadCrumbsTo(2)
        assertEquals(listOf("H-1", "V-1"), trail.breadCrumbListData.value)
    }
}
