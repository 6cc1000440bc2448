package com.welvavex.unity.ui

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.esri.arcgisruntime.data.Field
import com.esri.arcgisruntime.data.Geodatabase
import com.esri.arcgisruntime.geometry.GeometryType
import com.esri.arcgisruntime.geometry.Point
import com.esri.arcgisruntime.geometry.SpatialReferences
import com.fasterxml.jackson.databind.ObjectMapper
import com.fasterxml.jackson.databind.node.ArrayNode
import com.fasterxml.jackson.databind.node.ObjectNode
import com.welvavex.unity.PlatformSession
import com.welvavex.unity.R
import com.welvavex.unity.State
import com.welvavex.unity.data.DomainItemRepository
import com.welvavex.unity.data.FeatureDetailItem
import com.welvavex.unity.data.FormDefinitionStore
import com.welvavex.unity.db.work.DomainItem
import com.welvavex.unity.forms.AssetListItemFactory
import com.welvavex.unity.model.forms.FieldType
import com.welvavex.unity.model.work.IsolationTraceExtras
import com.welvavex.unity.ui.rtu.ComposeScreen
import com.welvavex.unity.model.config.Artifact
import com.welvavex.unity.model.config.ArtifactType
import com.welvavex.unity.ui.ShowOnMapTest.Companion.allViews
import com.welvavex.unity.ui.ShowOnMapTest.Companion.detailScreen
import com.welvavex.unity.ui.ShowOnMapTest.Companion.startedFrom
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
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import stubs.geoprocessing.IsolationTraceServer
import stubs.platform.PlatformServer
import java.io.File

/**
 * The isolation trace, as the isolate-network field of work order 101's form starts it (the field, on form 51, names
 * the network's geoprocessing service and its related offline feature service, both in memory): the map screen traces
 * from the work order's position on the geoprocessing stand-in, finds the isolating valves and the hydrants and
 * customers cut off in the offline layers, lists and draws them with the isolated pipes. A workflow action's script
 * action opens the same screen to select child work orders: the valves checked become its children, and the work order
 * keeps the trace; a child valve's action skips it, and the saved trace runs again with the valve open.
 */
@RunWith(RobolectricTestRunner::class)
class IsolationTraceTest {

    companion object {
        private lateinit var server: PlatformServer
        private lateinit var trace: IsolationTraceServer
        private const val WATER = "{{server}}/arcgis/rest/services/Water/FeatureServer"

        /** Junctions around work order 101 (145.0, -37.8); the flag lies on the pipe J1-J2. */
        private val nodes = mapOf("J0" to (144.997 to -37.8), "J1" to (144.999 to -37.8), "J2" to (145.001 to -37.8),
            "J3" to (145.001 to -37.799), "J4" to (145.003 to -37.8), "J6" to (145.005 to -37.8), "J7" to (145.007 to -37.8))
        private val pipes = listOf("J0" to "J1", "J1" to "J2", "J2" to "J3", "J2" to "J4", "J4" to "J6", "J6" to "J7")
        /** The offline layers (service layer id, name) and their features: asset id at a junction. */
        private val layers = listOf(Triple(0L, "Valves", mapOf("V-1" to "J1", "V-2" to "J4", "V-3" to "J7")),
            Triple(1L, "Hydrants", mapOf("H-0" to "J0", "H-1" to "J3", "H-2" to "J6")),
            Triple(2L, "Customers", mapOf("C-1" to "J3", "C-2" to "J6")))

        @BeforeClass @JvmStatic fun startServers() {
            val mapper = ObjectMapper()
            val network = mapper.createObjectNode().put("tolerance", 0.0005)
            network.putObject("spatialReference").put("wkid", 4326)
            nodes.forEach { (name, xy) -> network.with("nodes").putArray(name).add(xy.first).add(xy.second) }
            pipes.forEachIndexed { i, (from, to) ->
                network.withArray("pipes").addObject().put("from", from).put("to", to).putObject("attributes").put("ASSETID", "P-$i")
            }
            layers.forEach { (_, name, features) ->
                features.forEach { (id, node) -> network.withArray(name.lowercase()).addObject().put("node", node).putObject("attributes").put("ASSETID", id) }
            }
            network.putObject("outputs").put("valves", "Isolating_Valves-0-ASSETID").put("hydrants", "Isolated_Hydrants-1-ASSETID")
                .put("customers", "Isolated_Customers-2-ASSETID").put("pipes", "Affected_Area")
            trace = IsolationTraceServer.start(network.toString())

            server = PlatformSession.startServer { sample ->
                ShowOnMapTest.mapSample(sample)
                // the network's offline layers in module 21, and their descriptions
                for ((index, name, _) in layers) {
                    (sample["applications"][0]["mapLayers"] as ArrayNode).add(mapper.readTree("""{"id": ${80 + index}, "version": 1,
                        "active": true, "selected": true, "recorderType": "Default", "childAsset": ${index == 0L}, "mapLayer": {"id": ${70 + index},
                        "version": 1, "active": true, "label": "$name", "layerIndex": $index, "viewable": true, "online": false, "workOrderAsset": ${index == 0L},
                        "mapService": {"id": 89, "version": 1, "active": true, "restUrl": "$WATER"}}}"""))
                    (sample["arcgisServices"] as ObjectNode).set<ObjectNode>("rest/services/Water/FeatureServer/$index", mapper.readTree(
                        """{"name": "$name", "geometryType": "esriGeometryPoint", "displayField": "ASSETID", "spatialReference": {"wkid": 4326},
                        "drawingInfo": {"renderer": {"type": "simple"}}, "fields": [{"name": "OBJECTID", "type": "esriFieldTypeOID", "alias": "Object id"},
                        {"name": "ASSETID", "type": "esriFieldTypeString", "alias": "Asset id"}]}"""))
                }
                // form 51's isolate-network field: the geoprocessing service, related to the network's feature service
                val form = sample.withArray("formDefinitions").get(0) as ObjectNode
                form.withArray("attributeDefinitions").add(mapper.readTree("""{"id": 515, "columnName": "isolate",
                    "aliasName": "Isolate network", "type": "FieldTypeIsolateNetwork", "sortOrder": 3, "visibility": true, "active": true,
                    "mapService": {"id": 88, "version": 1, "active": true, "restUrl": "${trace.url()}",
                    "relatedService": {"id": 89, "version": 1, "active": true, "restUrl": "$WATER"}}}"""))
                (form.withArray("attributeDisplayGroups").get(0) as ObjectNode).withArray("attributeDefinitionIds").add(515L)
                // valves become child work orders (type 42) of a valve inspection; its action 'Isolate valves' runs a script whose
                // action is the isolate-network script action, on the geoprocessing service 88, from the work order's position
                // a valve that cannot be closed is skipped by its action 'Skip valve': the trace saved on its parent runs again
                val valveType = mapper.readTree("""{"id": 42, "description": "Valve operation", "internalName": "VALVE_OPERATION",
                    "active": true, "formDefinition": 51, "workFlow": {"id": 3202, "initialStatus": {"id": 61}, "statusStage": {"61":
                    {"id": 3204, "status": {"id": 61}, "actions": [{"id": 306, "description": "Skip valve", "toStatus": {"id": 61},
                    "groups": [{"id": 2}], "scriptChains": {"3": {"id": 903}}}]}}}}""")
                for (types in listOf(sample["workOrderTypes"], sample["applications"][0]["workOrderTypes"])) {
                    (types[0] as ObjectNode).set<ObjectNode>("child", valveType)
                    (types[0] as ObjectNode).putObject("application").put("id", 21)
                    (types[0] as ObjectNode).set<ObjectNode>("workFlow", mapper.readTree("""{"id": 3201, "initialStatus": {"id": 61},
                        "statusStage": {"61": {"id": 3203, "status": {"id": 61}, "actions": [{"id": 305, "description": "Isolate valves",
                        "toStatus": {"id": 61}, "groups": [{"id": 2}], "scriptChains": {"3": {"id": 901}}}]}}}"""))
                }
                (sample["workOrderTypes"] as ArrayNode).add(valveType)
                (sample["domainItemClassifications"][0]["domainItemTypes"] as ArrayNode).add(valveType)
                // the field worker may create work orders of classification 44 (which lets the map's features be checked)
                (sample["domainItemClassifications"][0] as ObjectNode).withArray("defaultActions").addObject().put("id", 132L)
                    .put("description", "Create work order").put("type", "CREATE WORK ORDER").put("sortOrder", 2)
                    .withArray("roles").addObject().put("id", 2L).put("internalName", "ROLE_FIELD")
                sample.withArray("scripts").addObject().put("id", 902).put("version", 1).put("active", true).put("scriptChain", 901)
                    .put("sortOrder", 1).put("executeBefore", true).put("language", "javascript").put("content", "({ result: 'SUCCESS', " +
                        "action: { name: 'com.welvavex.unity.IsolateNetwork', data: { EXTRA_ISOLATE_NETWORK_SERVICE: 88, " +
                        "EXTRA_MAP_SELECTED_WORK_ORDER_ID: data.customForm.id, EXTRA_DOMAIN_ITEM_CONTEXT: true } } })")
                sample.withArray("scripts").addObject().put("id", 904).put("version", 1).put("active", true).put("scriptChain", 903)
                    .put("sortOrder", 1).put("executeBefore", true).put("language", "javascript").put("content", "({ result: 'SUCCESS', " +
                        "action: { name: 'com.welvavex.unity.IsolateNetwork', data: { EXTRA_ISOLATE_NETWORK_SKIP_WORK_ORDER_ID: " +
                        "data.customForm.id, EXTRA_DOMAIN_ITEM_CONTEXT: true } } })")
            }
        }

        @AfterClass @JvmStatic fun stopServers() { server.close(); trace.close() }
    }

    @Before fun start() {
        PlatformSession.signInAndOpenModule(server)
        State.getSession().setCurrentClassificationId(44L)
        // the network's replica, as its download brings it: the layers' features, held by the map engine stand-in
        val file = File(State.getSession().geoDbDir, Artifact.getFileName(ArtifactType.Type.ArcgisMobileReplica,
            WATER.replace("{{server}}", server.baseUrl), "1"))
        file.parentFile!!.mkdirs(); file.writeText("")
        for ((index, name, features) in layers) {
            val table = Geodatabase.stored(file.path).createTable(index, name, listOf(Field.createObjectId("OBJECTID", "Object id"),
                Field.createString("ASSETID", "Asset id", 20)), GeometryType.POINT, SpatialReferences.getWgs84())
            features.forEach { (id, node) ->
                table.addFeatureAsync(table.createFeature().apply {
                    attributes["ASSETID"] = id; geometry = Point(nodes[node]!!.first, nodes[node]!!.second, SpatialReferences.getWgs84())
                })
            }
        }
    }

    @After fun stop() {
        Geodatabase.clearStored()
        SyncStateManager.getInstance().stopAutoSync()
        FormDefinitionStore.clearCache()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test fun theFieldsTraceShowsTheIsolatingValvesAndWhatTheyCutOff() {
        val detail = detailScreen(DomainItemRepository.findWorkOrderByIds(null, 101)!!.id)
        PlatformSession.await("the isolate-network field") {
            detail.window.decorView.allViews().firstOrNull { it.getTag(R.id.view_tag_name) == "isolate" }
        }.performClick()
        val opened = startedFrom(detail, MapIsolateNetworkActivity::class.java).intent
        val screen = Robolectric.buildActivity(MapIsolateNetworkActivity::class.java, opened).setup()

        val found = PlatformSession.await("the trace's results", 30_000) { screen.get().mapScreenModel.searchResults?.takeIf { it.isNotEmpty() } }
        assertEquals(setOf("V-1", "V-2", "H-1", "C-1"), found.map { it.properties["ASSETID"] }.toSet())
        // drawn: the four features and the three isolated pipes
        val drawn = screen.get().mapScreenModel.polygonGraphicsOverlay!!.graphics.map { it.geometry.geometryType }
        assertEquals(4, drawn.count { it == GeometryType.POINT })
        assertEquals(3, drawn.count { it == GeometryType.POLYLINE })
        assertEquals(screen.get().getString(R.string.isolate_network_success, 2, 0), ShadowToast.getTextOfLatestToast())
        PlatformSession.close(listOf(screen))
    }

    /**
     * A detail screen (a work order's, or a child's as the parent's child list opens it); its workflow action of that name
     * opens the isolation trace's screen, which is returned first.
     */
    private fun traceFromAction(screen: Class<out Activity>, item: FeatureDetailItem, action: String): List<ActivityController<*>> {
        val detailScreen = Robolectric.buildActivity(screen, Intent(RuntimeEnvironment.getApplication(), screen)
            .putExtra("EXTRA_CURRENT_USER_ID", 11L).putExtra("EXTRA_CURRENT_MODULE_ID", 21L)
            .putExtra("EXTRA_FEATURE_DETAIL", item).putExtra("EXTRA_EDITABLE", false)).setup()
        val detail = detailScreen.get()
        PlatformSession.await("the action '$action'", 10_000) {
            detail.window.decorView.allViews().firstOrNull { it is TextView && it.text.toString() == action && it.isShown }
        }.performClick()
        val opened = startedFrom(detail, MapIsolateNetworkActivity::class.java).intent
        detailScreen.pause().stop()
        return listOf(Robolectric.buildActivity(MapIsolateNetworkActivity::class.java, opened).setup(), detailScreen)
    }

    /** The work order's action 'Isolate valves': the user checks the isolating valves found and adds them; the children made. */
    private fun isolateValves(parent: Long): List<DomainItem> {
        val screens = traceFromAction(WorkOrderDetailScreen::class.java, FeatureDetailItem(parent), "Isolate valves")
        val screen = screens[0].get() as MapIsolateNetworkActivity
        PlatformSession.await("the trace's results", 30_000) { screen.mapScreenModel.searchResults?.takeIf { it.isNotEmpty() } }
        // the user folds the hydrants and customers away, checks the isolating valves' group and adds them to the work order
        for (group in listOf("Customers (1)", "Hydrants (1)")) ComposeScreen.click(screen, group)
        ComposeScreen.check(screen, "Valves (2)")
        val add = screen.getString(R.string.add_to_work_order)
        PlatformSession.await("'$add'", 10_000) {
            screen.window.decorView.allViews().firstOrNull { it is TextView && it.text.toString() == add && it.isShown }
        }.performClick()
        val children = PlatformSession.await("the child work orders", 10_000) { DomainItem.findChildren(parent).takeIf { it.size == 2 } }
        PlatformSession.close(screens)
        return children
    }

    @Test fun theIsolateScriptActionMakesTheCheckedValvesChildWorkOrdersOfTheWorkOrderKeepingTheTrace() {
        val parent = DomainItemRepository.findWorkOrderByIds(null, 101)!!.id
        val children = isolateValves(parent)
        assertEquals(setOf("V-1", "V-2"), children.map { it.attributes["ASSETID"] }.toSet())
        assertEquals(setOf(42L), children.map { it.workOrderTypeId }.toSet())
        // the trace is kept on the work order, where a skipped valve's re-trace reads it
        val trace = DomainItem.parseExtras(DomainItem.findById(parent)!!.extras)!![FieldType.FieldTypeIsolateNetwork.toString()] as IsolationTraceExtras
        assertEquals(88L, trace.mapServiceId)
        assertEquals(true, trace.isolationPoint != null)
    }

    @Test fun aSkippedValveRetracesTheWorkOrdersSavedTraceWithTheValveOpen() {
        val valve = isolateValves(DomainItemRepository.findWorkOrderByIds(null, 101)!!.id).first { it.attributes["ASSETID"] == "V-2" }
        // V-2 cannot be closed: its re-trace, on the saved trace's service, runs on past the hydrant and customer at J6 to V-3
        val screens = traceFromAction(ChildWorkOrderDetailScreen::class.java,
            FeatureDetailItem(AssetListItemFactory.getAssetListItem(valve, 21L)), "Skip valve")
        val screen = screens[0].get() as MapIsolateNetworkActivity
        val found = PlatformSession.await("the re-trace's results", 30_000) { screen.mapScreenModel.searchResults?.takeIf { it.isNotEmpty() } }
        assertEquals(setOf("V-1", "V-3", "H-1", "H-2", "C-1", "C-2"), found.map { it.properties["ASSETID"] }.toSet())
        assertEquals(screen.getString(R.string.isolate_network_success, 2, 1), ShadowToast.getTextOfLatestToast())
        PlatformSession.close(screens)
    }
}
