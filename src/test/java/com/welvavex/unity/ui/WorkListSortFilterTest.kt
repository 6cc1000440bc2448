package com.welvavex.unity.ui

import android.app.DatePickerDialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.Spinner
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import com.esri.arcgisruntime.geometry.GeometryEngine
import com.esri.arcgisruntime.geometry.SpatialReferences
import com.esri.arcgisruntime.tasks.geocode.LocatorTask
import com.esri.arcgisruntime.geometry.Point as ArcGISPoint
import com.esri.core.geometry.Point
import com.fasterxml.jackson.databind.node.ArrayNode
import com.fasterxml.jackson.databind.node.ObjectNode
import com.welvavex.unity.PlatformSession
import com.welvavex.unity.R
import com.welvavex.unity.State
import com.welvavex.unity.data.FeatureListItem
import com.welvavex.unity.data.FormDefinitionStore
import com.welvavex.unity.data.MapGeometry
import com.welvavex.unity.data.SubDateFilterFragment
import com.welvavex.unity.forms.attributetype.FormScreen
import com.welvavex.unity.model.common.MapLayer
import com.welvavex.unity.ui.login.AndroidLoginManager
import com.welvavex.unity.ui.rtu.ComposeScreen
import com.welvavex.util.IndexedLinkedHashMap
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
import org.robolectric.shadows.ShadowDialog
import java.util.Calendar
import stubs.platform.PlatformServer

/**
 * The work list sorts and filters by its form's list configs (sortConfig, filterConfig of form 51,
 * given here): the items come sorted by the config's sort option, and the filter dialog's coded
 * value choices (SubFilterDialogFragment, over the "Condition" domain) narrow the list, whether
 * an item's value came as the domain value's id or as its description. The list's search box, its
 * classification tabs (a second classification, Hydrants, given here) and its map button.
 */
@RunWith(RobolectricTestRunner::class)
class WorkListSortFilterTest {

    companion object {
        private lateinit var server: PlatformServer

        @BeforeClass @JvmStatic fun startServer() { server = PlatformSession.startServer { sample ->
            ShowOnMapTest.mapSample(sample)
            val form = sample.withArray("formDefinitions").get(0) as ObjectNode
            // the condition takes its values from the Condition domain (1 Good, 2 Poor)
            (form.withArray("attributeDefinitions").get(1) as ObjectNode).put("referenceDataTable", "Condition")
            form.putObject("sortConfig").putArray("sortableAttributes").addObject()
                .put("columnName", "displayName").put("displayName", "Name")
            form.putObject("filterConfig").putArray("filterableAttributes").addObject()
                .put("columnName", "condition").put("displayName", "Condition")
            // and by the date of the last inspection, which 101 and 102 carry
            FormScreen.addField(sample, 513, "inspectedOn", "FieldTypeDate").put("aliasName", "Inspected")
            (form["filterConfig"]["filterableAttributes"] as ArrayNode).addObject().put("columnName", "inspectedOn").put("displayName", "Inspected")
            val orders = sample.withArray("workOrders")
            (orders.get(0) as ObjectNode).put("condition", 2).put("inspectedOn", "2026-01-15T09:00:00Z")
            // 103's condition comes as the value's description ("Poor") rather than its id
            for ((id, name, condition) in listOf(Triple(102, "Inspect valve V-03", "1"), Triple(103, "Inspect valve V-42", "Poor"))) {
                orders.add((orders.get(0).deepCopy() as ObjectNode).put("id", id).put("externalId", "WO-$id")
                    .put("displayName", name).put("condition", condition).apply { remove("address") })
            }
            (orders.get(1) as ObjectNode).put("inspectedOn", "2026-03-10T09:00:00Z")
            (orders.get(2) as ObjectNode).remove("inspectedOn")
            // a second classification of module 21, "Hydrants", with a work order of its own type
            val mapper = JsonMapper.getMapper()
            val type = mapper.readTree("""{"id":43,"description":"Hydrant flush","internalName":"HYDRANT_FLUSH","active":true,"formDefinition":51}""")
            sample.withArray("workOrderTypes").add(type)
            (sample["applications"][0]["workOrderTypes"] as ArrayNode).add(type)
            sample.withArray("domainItemClassifications").add(mapper.readTree(
                """{"id":47,"alias":"Hydrant","pluralAlias":"Hydrants","shortCode":"HYD","formDefinition":51,"domainItemTypes":[{"id":43}]}"""))
            (sample["applications"][0]["visibleDIClassifications"] as ArrayNode).add(mapper.readTree("""{"id":47}"""))
            orders.add((orders.get(0).deepCopy() as ObjectNode).put("id", 104).put("externalId", "WO-104")
                .put("displayName", "Flush hydrant H-9").apply { putObject("workOrderType").put("id", 43); remove("address") })
        } }

        @AfterClass @JvmStatic fun stopServer() = server.close()
    }

    @Before fun signIn() {
        PlatformSession.freshProcess(server)
        PlatformSession.signInAndSync()
        AndroidLoginManager().onSyncComplete(11L, null)
    }

    private var screen: ActivityController<DomainItemListScreen>? = null

    @After fun clear() {
        screen?.pause()?.stop()?.destroy()
        repeat(10) { Thread.sleep(100); shadowOf(Looper.getMainLooper()).idle() }
        FormDefinitionStore.clearCache()
        FilterConfigCache.resetAll()
        SortOptions.clearCache()
        LocatorTask.clearAddresses()
    }

    private fun names(list: DomainItemListScreen) =
        (0 until list.getDomainItemAdapter()!!.count).map { list.getDomainItemAdapter()!!.getItemAt(it).displayName }

    private fun RecyclerView.row(text: String): View {
        measure(0, 0); layout(0, 0, 1000, 2000)
        return (0 until childCount).map { getChildAt(it) }.first { row -> texts(row).any { it == text } }
    }

    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** What the module list does as the user picks the module: switch to it, then open its list (on its work orders' classification). */
    private fun workList(): DomainItemListScreen {
        AppSwitcher.getInstance().switchApp(21)
        val intent = Intent().putExtra("EXTRA_CURRENT_USER_ID", 11L).putExtra("EXTRA_CURRENT_MODULE_ID", 21L)
        val list = Robolectric.buildActivity(DomainItemListScreen::class.java, intent).also { screen = it }.setup().get()
        PlatformSession.await("the three work orders") { names(list).takeIf { it.size == 3 } }
        return list
    }

    @Test fun theWorkListSortsByTheFormsSortConfigAndFiltersByItsCodedValueChoices() {
        val list = workList()
        // one sortable attribute gives its descending option first: the default
        assertEquals(listOf("Inspect valve V-42", "Inspect valve V-17", "Inspect valve V-03"), names(list))
        assertEquals("Name (descending)", list.binding.sortAndFilterHeader.sortNotification.text.toString())

        // the user opens the filter, picks the condition, and takes "Good" off
        list.binding.sortAndFilterHeader.filterNotification.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val filter = list.supportFragmentManager.findFragmentByTag("SortFragment") as DialogFragment
        filter.dialog!!.findViewById<RecyclerView>(R.id.filter_recycler_view).row("Condition").performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val choices = list.supportFragmentManager.findFragmentByTag("SubFilterFragment") as DialogFragment
        choices.dialog!!.findViewById<RecyclerView>(R.id.sub_filter_view).row("Good").findViewById<View>(R.id.sub_filter_item_checkbox).performClick()
        choices.dialog!!.onBackPressed()
        shadowOf(Looper.getMainLooper()).idle()

        // (the adapter's filter runs on its own thread)
        PlatformSession.await("the list without the good valve") { names(list).takeIf { it.size == 2 } }
        assertEquals(listOf("Inspect valve V-42", "Inspect valve V-17"), names(list))
    }

    /** The filter's date option: 'From' a date picked in the date sub-filter (SubDateFilterFragment) lists the work orders inspected since. */
    @Test fun theDateSubFilterListsTheWorkOrdersInspectedSinceThePickedDate() {
        val list = workList()
        list.binding.sortAndFilterHeader.filterNotification.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val filter = list.supportFragmentManager.findFragmentByTag("SortFragment") as DialogFragment
        filter.dialog!!.findViewById<RecyclerView>(R.id.filter_recycler_view).row("Inspected").performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val dates = (list.supportFragmentManager.findFragmentByTag("SubDateFilterFragment") as DialogFragment).dialog!!
        dates.findViewById<Spinner>(R.id.sub_filter_spinner).setSelection(SubDateFilterFragment.DateItem.FROM.ordinal)
        shadowOf(Looper.getMainLooper()).idle()
        dates.findViewById<View>(R.id.sub_filter_from).performClick()
        val picker = ShadowDialog.getLatestDialog() as DatePickerDialog
        picker.updateDate(2026, Calendar.FEBRUARY, 1)
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        dates.onBackPressed()
        shadowOf(Looper.getMainLooper()).idle()

        PlatformSession.await("the work order inspected since") { names(list).takeIf { it.size == 1 } }
        assertEquals(listOf("Inspect valve V-03"), names(list))
    }

    /** The toolbar's search button opens the search box; the text typed filters the work orders shown, and the button again shows them all. */
    @Test fun theSearchBoxFiltersTheWorkOrdersShown() {
        val list = workList()
        ComposeScreen.clickDescribed(list, "Toolbar Search")
        ComposeScreen.type(list, "V-03")
        PlatformSession.await("the work order searched for") { names(list).takeIf { it.size == 1 } }
        assertEquals(listOf("Inspect valve V-03"), names(list))

        ComposeScreen.clickDescribed(list, "Toolbar Search")
        PlatformSession.await("all work orders again") { names(list).takeIf { it.size == 3 } }
    }

    /**
     * With "Address" picked in the search box, the text typed is geocoded (the map engine stand-in's locator); the found
     * address is listed, and its locate button opens the module's map on the address, whose overflow's compass shows its
     * marker.
     */
    @Test fun theSearchBoxsAddressSearchListsTheFoundAddress() {
        LocatorTask.addAddress("17 Valve Lane, Northtown", 145.0, -37.8, mapOf("CountryCode" to "AUS"))
        val list = workList()
        ComposeScreen.clickDescribed(list, "Toolbar Search")
        ComposeScreen.click(list, "Address")
        ComposeScreen.type(list, "Valve Lane")
        ComposeScreen.await("the found address") { ComposeScreen.texts(list).takeIf { "17 Valve Lane, Northtown" in it } }
        ComposeScreen.clickAfter(list, "17 Valve Lane, Northtown")
        val map = shadowOf(list).nextStartedActivity
        assertEquals(MapActivity::class.java.name, map.component!!.className)
        val location = map.getSerializableExtra("EXTRA_MAP_SELECTED_GEOMETRY") as MapGeometry
        assertEquals(listOf(145.0, -37.8), (location.geometry as Point).let { listOf(it.x, it.y) })
        // the map's overflow offers the compass to the address, which shows the address's marker
        val mapScreen = Robolectric.buildActivity(MapActivity::class.java, map).setup()
        ShowOnMapTest.awaitMap(mapScreen.get())
        ModuleMapTest.pickFromOverflow(mapScreen.get(), "Compass")
        val destination = mapScreen.get().mapScreenModel.compassGraphicsOverlay!!
        val marker = GeometryEngine.project(destination.graphics.single().geometry, SpatialReferences.getWgs84()) as ArcGISPoint
        assertEquals(listOf(true, 145.0, -37.8), listOf(destination.isVisible, Math.round(marker.x * 1e6) / 1e6, Math.round(marker.y * 1e6) / 1e6))
        mapScreen.pause().stop().destroy()
    }

    /** A search result the user checked, once the checks are synced, is checked again when the results are built anew. */
    @Test fun aCheckedSearchResultStaysCheckedWhenTheResultsAreBuiltAgain() {
        val list = workList()
        val results = IndexedLinkedHashMap<MapLayer, MutableList<FeatureListItem>>()
        results[MapLayer().apply { label = "Valves" }] = mutableListOf(FeatureListItem(null, null, 1L, "Valve V-17", emptyMap(), null))
        val manager = list.viewModel.expandableListManager
        list.viewModel.showFeatureList(results)
        manager.toggleSubCategorySelection(manager.expandableListData.value[0].subCategory[0].apply { isChecked = true })
        list.viewModel.syncCheckedIds()
        list.viewModel.showFeatureList(results)
        assertEquals(true, manager.expandableListData.value[0].subCategory[0].isChecked)
    }

    /** A second classification in the module gives the list its tabs; the tab picked lists that classification's work orders. */
    @Test fun theClassificationTabsSwitchTheList() {
        val list = workList()
        ComposeScreen.click(list, ComposeScreen.texts(list).first { it.startsWith("HYDRANTS") })
        // the tab takes effect after a short delay
        ComposeScreen.await("the hydrants' work order") { names(list).takeIf { it == listOf("Flush hydrant H-9") } }
        assertEquals(47L, State.session.currentClassificationId)
    }

    /** The list's map button opens the module's map. */
    @Test fun theMapButtonOpensTheModulesMap() {
        val list = workList()
        ComposeScreen.clickDescribed(list, "Toolbar Map")
        val map = shadowOf(list).nextStartedActivity
        assertEquals(MapActivity::class.java.name, map.component!!.className)
        assertEquals(21L, map.getLongExtra("EXTRA_CURRENT_MODULE_ID", -1))
    }
}
