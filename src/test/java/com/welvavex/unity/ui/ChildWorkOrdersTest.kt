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
 * The detail screen's child list shows it and a tap opens the child's detail screen.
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
                // the field's children: work orders of type 41 on the work order layer (91, the service's layer 0)
                (sample["applications"][0]["mapLayers"][0]["mapLayer"] as ObjectNode).put("layerIndex", 0)
                val links = mapper.readTree("""{"515": [{"mapLayer": 91, "domainItemType": 41}]}""")
                listOf(sample["workOrderTypes"][0], sample["applications"][0]["workOrderTypes"][0], sample["domainItemClassifications"][0]["domainItemTypes"][0])
                    .forEach { (it as ObjectNode).set<ObjectNode>("attributeDomainItemTypes", links) }
                (sample["workOrders"] as ArrayNode).add(mapper.readTree("""{"id": 102, "version": 1, "displayName": "Replace valve seal",
                    "externalId": "WO-102", "workOrderType": {"id": 41}, "workOrderStatus": {"id": 61}, "assignedTo": {"id": 11},
                    "geometry": "4326;POINT (145.0 -37.8)", "forms": [], "${'$'}parentId": 101, "${'$'}relation": "children"}"""))
            }
        }

        @AfterClass @JvmStatic fun stopServer() = server.close()
    }

    private val screens = ArrayList<ActivityController<*>>()

    @After fun close() = PlatformSession.close(screens)

    private fun <A : android.app.Activity> open(type: Class<A>, intent: Intent): A =
        Robolectric.buildActivity(type, intent).also { screens += it }.setup().get()

    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    @Test fun theChildListShowsTheChildWorkOrderAndATapOpensItsDetail() {
        PlatformSession.signInAndOpenModule(server)
        val workOrder = DomainItemRepository.findWorkOrderByIds(null, 101)!!
        // as the work list opens a work order (DomainItemListScreen.handleViewWorkOrderDetails)
        val screen = open(WorkOrderDetailScreen::class.java, Intent()
            .putExtra("EXTRA_CURRENT_USER_ID", 11L).putExtra("EXTRA_CURRENT_MODULE_ID", 21L)
            .putExtra("EXTRA_FEATURE_DETAIL", FeatureDetailItem(workOrder.id)))
        val list = PlatformSession.await("the child list", 10_000) {
            screen.supportFragmentManager.fragments.filterIsInstance<ChildDomainItemListFragment>().firstOrNull()
                ?.view?.findViewById<RecyclerView>(android.R.id.list)?.takeIf { (it.adapter?.itemCount ?: 0) > 0 }
        }
        list.measure(0, 0); list.layout(0, 0, 480, 1600)
        val row = list.getChildAt(0)
        assertTrue(texts(row).toString(), "Replace valve seal" in texts(row))

        row.findViewById<View>(R.id.form_item).performClick()
        val next = shadowOf(screen).nextStartedActivity
        assertEquals(ChildWorkOrderDetailScreen::class.java.name, next.component!!.className)
        val child = open(ChildWorkOrderDetailScreen::class.java, next)
        assertEquals("Replace valve seal", child.getFeatureDetail().getDescriptionOrId())
    }
}
