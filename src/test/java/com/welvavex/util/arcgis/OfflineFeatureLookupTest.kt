package com.welvavex.util.arcgis

import com.esri.arcgisruntime.data.Geodatabase
import com.esri.core.geometry.SpatialReference
import com.fasterxml.jackson.databind.ObjectMapper
import com.fasterxml.jackson.databind.node.ArrayNode
import com.welvavex.unity.PlatformSession
import com.welvavex.unity.State
import com.welvavex.unity.data.FormDefinitionStore
import com.welvavex.unity.db.work.BaseDomainItem
import com.welvavex.unity.db.work.DomainItem
import com.welvavex.unity.db.work.FormData
import com.welvavex.unity.forms.FormManager
import com.welvavex.unity.model.forms.FieldType
import com.welvavex.unity.ui.AppSwitcher
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.platform.PlatformServer

/**
 * Feature lookup in an offline geodatabase (the replica file of an offline map layer, read by the
 * map engine stand-in from its storage): a work order's child asset is found by its object id, and
 * its detail brings the asset's attributes and the historic forms the platform server holds for
 * the asset's UID.
 */
@RunWith(RobolectricTestRunner::class)
class OfflineFeatureLookupTest {

    companion object {
        private lateinit var server: PlatformServer

        /** The sample, with an offline hydrant layer in module 21, its asset type and a form (with its position) recorded on hydrant H-2. */
        @BeforeClass @JvmStatic fun startServer() { server = PlatformSession.startServer { root ->
            val mapper = ObjectMapper()
            PlatformSession.offlineHydrants(root)
            (root["assetTypes"] as ArrayNode).add(mapper.readTree(
                """{"id": 1, "name": "Hydrant", "layerUrl": "/Hydrants/FeatureServer/0", "uidField": "ASSETID"}"""))
            // forms carry their position
            (root["formDefinitions"][0]["attributeDefinitions"] as ArrayNode).add(mapper.readTree("""{"id": 513,
                "columnName": "shape", "aliasName": "Shape", "type": "FieldTypeGeometry", "sortOrder": 3, "visibility": true, "active": true}"""))
            (root["forms"] as ArrayNode).add(mapper.readTree("""{"id": 701, "formDefinitionId": 51, "values": {"displayName":
                "H-2 flushed", "condition": "good", "objectid": "701", "shape": "4326;POINT (145.01 -37.8)"},
                "${'$'}assetId": "H-2", "${'$'}mapLayerId": "96"}"""))
        } }

        @AfterClass @JvmStatic fun stopServer() = server.close()
    }

    @Before fun start() = PlatformSession.freshProcess(server)

    @After fun stop() {
        FormDefinitionStore.clearCache()
        Geodatabase.clearStored()
    }

    private fun <T> inBackground(work: () -> T): T {
        val done = java.util.concurrent.CompletableFuture.supplyAsync(work)
        return PlatformSession.await("the background work") { if (done.isDone) done.get() else null }
    }

    @Test fun aChildAssetIsFoundInTheOfflineGeodatabaseWithItsAttributesAndHistoricForms() {
        PlatformSession.signInAndSync()
        AppSwitcher.getInstance().switchApp(21)
        val url = PlatformSession.storedHydrants(server, -37.8, "H-1" to 145.0, "H-2" to 145.01)
        // what the geodatabase download does when the file is in place: the layers' fields come from its tables
        inBackground { GeodatabaseCache.getInstance<Any, Any, Any, Nothing>().refreshUrl(url, false) }
        // the work order's child asset (object id 2 of the layer), as the map loads it
        val child = DomainItem(State.getSession().currentUserId, 0L, null, null, null, null, 41L, 61L, null, null, null,
            null, null, null, null, null, null, null, null, null, null, null, false, null, null, "$url/0", "2")

        // the map's lookup and the detail screen's load run in the background, as the program runs them
        val item = inBackground {
            FeatureLookup.getInstance().queryFeatures(listOf(child), SpatialReference.create(4326), null,
                State.getSession().currentModuleId, false)
        }.values.single()
        assertEquals("H-2", item.properties["ASSETID"])
        val detail = inBackground { FormManager.createFeatureDetail(item) }
        assertEquals("H-2", detail.attributes["ASSETID"]?.value)
        assertTrue(detail.attributes.containsKey(FieldType.FieldTypeHistoricFormList.toString()))
        val historic = PlatformSession.await("the historic forms") {
            FormData.findByWorkOrderAndBulk(Long.MIN_VALUE + 110, BaseDomainItem.Status.COMPLETE, false).takeIf { it.isNotEmpty() }
        }
        assertEquals(listOf(701L), historic.map { it.serverId })
    }
}
