package com.welvavex.unity.ui

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import com.fasterxml.jackson.databind.node.ArrayNode
import com.fasterxml.jackson.databind.node.ObjectNode
import com.welvavex.unity.PlatformSession
import com.welvavex.unity.R
import com.welvavex.unity.State
import com.welvavex.unity.data.DomainItemRepository
import com.welvavex.unity.db.work.DomainItem
import com.welvavex.unity.ui.ShowOnMapTest.Companion.allViews
import com.welvavex.unity.ui.rtu.ComposeScreen
import com.welvavex.util.android.JsonMapper
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import stubs.platform.PlatformServer

/**
 * A work order made from assets checked on the module's map (the work list's map button): the select button's box
 * takes in two offline hydrants, the results list's group tick checks both, and the selection bar's create item opens
 * the new work order's form; saved, the work order carries both hydrants as its child items.
 */
@RunWith(RobolectricTestRunner::class)
class MapWorkOrderTest {

    companion object {
        private lateinit var server: PlatformServer

        @BeforeClass @JvmStatic fun startServer() { server = PlatformSession.startServer { sample ->
            ShowOnMapTest.mapSample(sample)
            hydrantVisits(sample)
            // form 51's location field, which the new work order takes from its child items, and its child items field
            MapDrawingTest.locationField(sample)
            val form = sample.withArray("formDefinitions").get(0) as ObjectNode
            form.withArray("attributeDefinitions").addObject().put("id", 516L).put("columnName", "_CHILD_DOMAIN_ITEM_COLUMN_NAME_OLD_SERVERSlist")
                .put("parseValueRegex", "list").put("aliasName", "Hydrants").put("type", "FieldTypeDomainItems").put("sortOrder", 4).put("visibility", true).put("active", true)
            (form.withArray("attributeDisplayGroups").get(0) as ObjectNode).withArray("attributeDefinitionIds").add(516L)
        } }

        /** The offline hydrants, which the map identifies and which become hydrant visits (type 42), child items of type 41. */
        fun hydrantVisits(sample: ObjectNode) {
            PlatformSession.offlineHydrants(sample)
            // the hydrant layer is one the map identifies (searchable), whose features become child items (child asset)
            (sample["applications"][0]["mapLayers"].last() as ObjectNode).put("searchable", true).put("childAsset", true)
            // type 41 (of module 21) has hydrant visits (type 42) as child items; the field worker may create work orders of classification 44
            val hydrantType = JsonMapper.getMapper().readTree("""{"id": 42, "description": "Hydrant visit", "internalName": "HYDRANT_VISIT",
                "active": true, "formDefinition": 51, "workFlow": {"id": 3202, "initialStatus": {"id": 61}}}""")
            for (types in listOf(sample["workOrderTypes"], sample["applications"][0]["workOrderTypes"])) {
                (types[0] as ObjectNode).set<ObjectNode>("child", hydrantType)
                (types[0] as ObjectNode).putObject("application").put("id", 21)
            }
            (sample["workOrderTypes"] as ArrayNode).add(hydrantType)
            (sample["domainItemClassifications"][0]["domainItemTypes"] as ArrayNode).add(hydrantType)
            (sample["domainItemClassifications"][0] as ObjectNode).withArray("defaultActions").addObject().put("id", 132L)
                .put("description", "Create work order").put("type", "CREATE WORK ORDER").put("sortOrder", 2)
                .withArray("roles").addObject().put("id", 2L).put("internalName", "ROLE_FIELD")
        }

        @AfterClass @JvmStatic fun stopServer() = server.close()

        /**
         * The select button, then a box around both hydrants: the results list holds them; its group tick checks both, and
         * the selection bar's item [action] is picked with the classification's type, the work order's.
         */
        fun checkBothHydrants(map: BaseMapActivity, action: Int) {
            map.findViewById<View>(R.id.map_select).performClick()
            drag(map.mapView, 145.04 to -37.84, 145.07 to -37.86)
            PlatformSession.await("the hydrants listed", 10_000) { ComposeScreen.texts(map).firstOrNull { it == "Hydrants (2)" } }
            ComposeScreen.check(map, "Hydrants (2)")
            val text = map.getString(action)
            PlatformSession.await("'$text'", 10_000) {
                map.window.decorView.allViews().firstOrNull { it is TextView && it.text.toString() == text && it.isShown }
            }.performClick()
            PlatformSession.await("the type picker") { ComposeScreen.dialogTexts().takeIf { "Valve inspection" in it } }
            ComposeScreen.clickInDialog("Valve inspection")
        }

        /** A drag on the map from one WGS84 place to another, as a finger draws the selection box. */
        fun drag(map: com.esri.arcgisruntime.mapping.view.MapView, from: Pair<Double, Double>, to: Pair<Double, Double>) {
            val (x0, y0) = ShowOnMapTest.screenAt(map, from.first, from.second)
            val (x1, y1) = ShowOnMapTest.screenAt(map, to.first, to.second)
            val time = SystemClock.uptimeMillis()
            map.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x0, y0, 0))
            map.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_MOVE, x1, y1, 0))
            map.dispatchTouchEvent(MotionEvent.obtain(time, time + 100, MotionEvent.ACTION_UP, x1, y1, 0))
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    private val screens = ArrayList<ActivityController<*>>()

    @Before fun start() {
        PlatformSession.signInAndOpenModule(server)
        State.getSession().setCurrentClassificationId(44L)
    }

    @After fun stop() = PlatformSession.closeMap(screens)

    @Test fun twoHydrantsCheckedOnTheMapBecomeANewWorkOrdersChildItems() {
        PlatformSession.storedHydrants(server, -37.85, "H-1" to 145.05, "H-2" to 145.06)
        val listIntent = Intent().putExtra("EXTRA_CURRENT_USER_ID", 11L).putExtra("EXTRA_CURRENT_MODULE_ID", 21L)
        val list = Robolectric.buildActivity(DomainItemListScreen::class.java, listIntent).also { screens += it }.setup().get()
        ComposeScreen.clickDescribed(list, "Toolbar Map")
        val map = Robolectric.buildActivity(MapActivity::class.java, shadowOf(list).nextStartedActivity).also { screens += it }.setup().get()
        ShowOnMapTest.awaitMap(map)

        checkBothHydrants(map, R.string.add_domain_item_generic)

        // the new work order's form, named and saved
        val opened = PlatformSession.await("the new work order's form", 10_000) { shadowOf(map).nextStartedActivity }
        assertEquals(WorkOrderEditScreen::class.java.name, opened.component!!.className)
        PlatformSession.inFront(WorkOrderEditScreen::class.java)
        val edit = Robolectric.buildActivity(WorkOrderEditScreen::class.java, opened).also { screens += it }.setup().get()
        val name = PlatformSession.await("the name field") {
            edit.window.decorView.allViews().firstOrNull { it.getTag(R.id.view_tag_name) == "displayName" }
        } as TextView
        name.text = "Flush hydrants"
        name.onFocusChangeListener.onFocusChange(name, false)
        edit.findViewById<View>(R.id.nav_tick).performClick()

        val saved = PlatformSession.await("the saved work order", 10_000) {
            DomainItemRepository.findTopLevelWorkOrdersForUser(11).firstOrNull { it.displayName == "Flush hydrants" }
        }
        assertEquals(41L, saved.workOrderTypeId)
        val children = DomainItem.findChildren(saved.id)
        assertEquals(setOf("H-1", "H-2"), children.map { it.attributes["ASSETID"] }.toSet())
        assertEquals(setOf(42L), children.map { it.workOrderTypeId }.toSet())
    }

    /**
     * Work order 101's form (its detail screen's edit): the child items field's add button opens the drawing map, where an
     * area drawn around two hydrants lists them; checked and added ('Add to work order'), they are the work order's child
     * items once the form is saved.
     */
    @Test fun hydrantsCheckedOnTheDrawingMapAreAddedToAWorkOrder() {
        PlatformSession.storedHydrants(server, -37.85, "H-1" to 145.05, "H-2" to 145.06)
        val workOrder = DomainItemRepository.findWorkOrderByIds(null, 101)!!.id
        val edit = ShowOnMapTest.editScreen(workOrder)
        PlatformSession.await("the child items' add button") { edit.findViewById<View>(R.id.assets_action_add)?.takeIf { it.isShown && it.hasOnClickListeners() } }
            .performClick()
        val drawing = ShowOnMapTest.startedFrom(edit, MapDrawingActivity::class.java).intent
        val screen = Robolectric.buildActivity(MapDrawingActivity::class.java, drawing).also { screens += it }.setup().get()
        // an area around both hydrants, then the tick: they are listed; the group tick checks both, and they are added
        ShowOnMapTest.addDrawnArea(screen, listOf(145.04 to -37.84, 145.07 to -37.84, 145.07 to -37.86, 145.04 to -37.86), "Hydrants (2)")
        shadowOf(edit).receiveResult(drawing, Activity.RESULT_OK, shadowOf(screen).resultIntent)

        PlatformSession.inFront(WorkOrderEditScreen::class.java)
        edit.findViewById<View>(R.id.nav_tick).performClick()
        val children = PlatformSession.await("the work order's child items", 10_000) { DomainItem.findChildren(workOrder).takeIf { it.size == 2 } }
        assertEquals(setOf("H-1", "H-2"), children.map { it.attributes["ASSETID"] }.toSet())
    }
}
