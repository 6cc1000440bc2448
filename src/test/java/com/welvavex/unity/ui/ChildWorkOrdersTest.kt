package com.welvavex.unity.ui

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.fasterxml.jackson.databind.node.ArrayNode
import com.fasterxml.jackson.databind.node.ObjectNode
import com.welvavex.unity.PlatformSession
import com.welvavex.unity.R
import com.welvavex.unity.data.DomainItemRepository
import com.welvavex.unity.data.FeatureDetailItem
import com.welvavex.unity.db.work.DomainItem
import com.welvavex.unity.State
import com.welvavex.unity.ui.ShowOnMapTest.Companion.allViews
import com.welvavex.unity.ui.rtu.ComposeScreen
import com.welvavex.unity.ws.SyncStateManager
import com.esri.arcgisruntime.data.Geodatabase
import com.welvavex.util.android.JsonMapper
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import stubs.platform.PlatformServer

/**
 * Child work orders (platform server stand-in): the work order's form holds a child list field
 * (FieldTypeDomainItems shown as a "list"), its type links that field to child work orders of type
 * 41 on the work order layer, and work order 102 is served as work order 101's child in that field.
 * The detail screen's child list shows it and a tap opens the child's detail screen. Its add button opens the drawing map,
 * where a hydrant found in the drawn area becomes a new child of the work order.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w480dp-h1600dp")
class ChildWorkOrdersTest {

    companion object {
        private lateinit var server: PlatformServer

        @BeforeClass @JvmStatic fun startServer() {
            server = PlatformSession.startServer { sample ->
                val mapper = JsonMapper.getMapper()
                val form = sample["formDefinitions"][0] as ObjectNode
                (form["attributeDefinitions"] as ArrayNode).add(mapper.readTree("""{"id": 515, "columnName": "children",
                    "aliasName": "Repairs", "type": "FieldTypeDomainItems", "parseValueRegex": "list", "sortOrder": 5, "visibility": true, "active": true}"""))
                (form["attributeDisplayGroups"] as ArrayNode).add(mapper.readTree(
                    """{"id": 523, "description": "Repairs", "sortOrder": 2, "attributeDefinitionIds": [515]}"""))
                // the field's children: work orders of type 41 on the work order layer (91, the service's layer 0), or made from
                // hydrants of the offline hydrant layer (map layer 96)
                (sample["applications"][0]["mapLayers"][0]["mapLayer"] as ObjectNode).put("layerIndex", 0)
                val links = mapper.readTree("""{"515": [{"mapLayer": 91, "domainItemType": 41}, {"mapLayer": 96, "domainItemType": 41}]}""")
                listOf(sample["workOrderTypes"][0], sample["applications"][0]["workOrderTypes"][0], sample["domainItemClassifications"][0]["domainItemTypes"][0])
                    .forEach { (it as ObjectNode).set<ObjectNode>("attributeDomainItemTypes", links) }
                // the map's basemap, the Edit action; the hydrant layer, searchable
                ShowOnMapTest.mapSample(sample)
                PlatformSession.offlineHydrants(sample)
                (sample["applications"][0]["mapLayers"].last() as ObjectNode).put("searchable", true)
                // the field worker may create work orders of classification 44 (which lets the map's features be checked)
                (sample["domainItemClassifications"][0] as ObjectNode).withArray("defaultActions").addObject().put("id", 132L)
                    .put("description", "Create work order").put("type", "CREATE WORK ORDER").put("sortOrder", 2)
                    .withArray("roles").addObject().put("id", 2L).put("internalName", "ROLE_FIELD")
                (sample["workOrders"] as ArrayNode).add(mapper.readTree("""{"id": 102, "version": 1, "displayName": "Replace valve seal",
                    "externalId": "WO-102", "workOrderType": {"id": 41}, "workOrderStatus": {"id": 61}, "assignedTo": {"id": 11},
                    "geometry": "4326;POINT (145.0 -37.8)", "forms": [], "${'$'}parentId": 101, "${'$'}relation": "children"}"""))
            }
        }

        @AfterClass @JvmStatic fun stopServer() = server.close()
    }

    private val screens = ArrayList<ActivityController<*>>()

    @After fun close() {
        SyncStateManager.getInstance().stopAutoSync()
        PlatformSession.close(screens)
        Geodatabase.clearStored()
    }

    private fun <A : android.app.Activity> open(type: Class<A>, intent: Intent): A =
        Robolectric.buildActivity(type, intent).also { screens += it }.setup().get()

    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** Work order 101's detail screen, as the work list opens it (DomainItemListScreen.handleViewWorkOrderDetails). */
    private fun detail(): WorkOrderDetailScreen {
        PlatformSession.signInAndOpenModule(server)
        State.getSession().setCurrentClassificationId(44L)
        return open(WorkOrderDetailScreen::class.java, Intent()
            .putExtra("EXTRA_CURRENT_USER_ID", 11L).putExtra("EXTRA_CURRENT_MODULE_ID", 21L)
            .putExtra("EXTRA_FEATURE_DETAIL", FeatureDetailItem(DomainItemRepository.findWorkOrderByIds(null, 101)!!.id)))
    }

    /** The screen's child list, once loaded. */
    private fun childList(screen: androidx.fragment.app.FragmentActivity) = PlatformSession.await("the child list", 10_000) {
        screen.supportFragmentManager.fragments.filterIsInstance<ChildDomainItemListFragment>().firstOrNull()
            ?.view?.takeIf { (it.findViewById<RecyclerView>(android.R.id.list).adapter?.itemCount ?: 0) > 0 }
    }

    @Test fun theChildListShowsTheChildWorkOrderAndATapOpensItsDetail() {
        val screen = detail()
        val list = childList(screen).findViewById<RecyclerView>(android.R.id.list)
        list.measure(0, 0); list.layout(0, 0, 480, 1600)
        val row = list.getChildAt(0)
        assertTrue(texts(row).toString(), "Replace valve seal" in texts(row))

        row.findViewById<View>(R.id.form_item).performClick()
        val next = shadowOf(screen).nextStartedActivity
        assertEquals(ChildWorkOrderDetailScreen::class.java.name, next.component!!.className)
        val child = open(ChildWorkOrderDetailScreen::class.java, next)
        assertEquals("Replace valve seal", child.getFeatureDetail().getDescriptionOrId())
    }

    @Test fun theChildListsAddMakesAHydrantInTheDrawnAreaAChildOfTheWorkOrder() {
        val screen = detail()
        val parent = DomainItemRepository.findWorkOrderByIds(null, 101)!!.id
        PlatformSession.storedHydrants(server, -37.85, "H-1" to 145.05, "H-2" to 144.95)
        childList(screen).findViewById<View>(R.id.assets_action_add).performClick()
        addTheHydrantInADrawnArea(open(MapDrawingActivity::class.java, shadowOf(screen).nextStartedActivity))

        val child = PlatformSession.await("the new child", 10_000) {
            DomainItem.findChildren(parent).firstOrNull { it.attributes["ASSETID"] == "H-1" }
        }
        assertEquals(41L, child.workOrderTypeId)
    }

    @Test fun aChildAddedOnTheEditScreenIsTheWorkOrdersChildOnceSaved() {
        val screen = detail()
        val parent = DomainItemRepository.findWorkOrderByIds(null, 101)!!.id
        PlatformSession.storedHydrants(server, -37.85, "H-1" to 145.05, "H-2" to 144.95)
        PlatformSession.await("the edit button") { screen.findViewById<View>(R.id.nav_edit).takeIf { it.visibility == View.VISIBLE } }.performClick()
        PlatformSession.inFront(WorkOrderEditScreen::class.java)
        val edit = open(WorkOrderEditScreen::class.java, PlatformSession.await("the edit screen started") { shadowOf(screen).nextStartedActivity })

        // the edit screen's child list adds the hydrant: it waits under the pending parent until the work order is saved
        childList(edit).findViewById<View>(R.id.assets_action_add).performClick()
        val started = ShowOnMapTest.startedFrom(edit, MapDrawingActivity::class.java)
        val drawing = open(MapDrawingActivity::class.java, started.intent)
        addTheHydrantInADrawnArea(drawing)
        shadowOf(edit).receiveResult(started.intent, android.app.Activity.RESULT_OK, shadowOf(drawing).resultIntent)
        PlatformSession.await("the pending child", 10_000) { DomainItem.findChildren(-9223372036854775688L).firstOrNull() }

        edit.findViewById<View>(R.id.nav_tick).performClick()
        val child = PlatformSession.await("the saved work order's new child", 10_000) {
            DomainItem.findChildren(parent).firstOrNull { it.attributes["ASSETID"] == "H-1" }
        }
        assertEquals(41L, child.workOrderTypeId)
        assertTrue(DomainItem.findChildren(-9223372036854775688L).isEmpty())
    }

    /** On the drawing map: an area drawn around H-1 finds only H-1, which is checked and added to the work order. */
    private fun addTheHydrantInADrawnArea(drawing: MapDrawingActivity) {
        ShowOnMapTest.addDrawnArea(drawing, listOf(145.04 to -37.86, 145.06 to -37.86, 145.05 to -37.84), "Hydrants (1)")
        assertEquals(listOf("H-1"), drawing.mapScreenModel.searchResults!!.map { it.properties["ASSETID"] })
    }
}
