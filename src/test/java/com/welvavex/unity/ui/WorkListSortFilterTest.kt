package com.welvavex.unity.ui

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import com.fasterxml.jackson.databind.node.ObjectNode
import com.welvavex.unity.PlatformSession
import com.welvavex.unity.R
import com.welvavex.unity.data.FormDefinitionStore
import com.welvavex.unity.ui.login.AndroidLoginManager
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
 * The work list sorts and filters by its form's list configs (sortConfig, filterConfig of form 51,
 * given here): the items come sorted by the config's sort option, and the filter dialog's coded
 * value choices (SubFilterDialogFragment, over the "Condition" domain) narrow the list, whether
 * an item's value came as the domain value's id or as its description.
 */
@RunWith(RobolectricTestRunner::class)
class WorkListSortFilterTest {

    companion object {
        private lateinit var server: PlatformServer

        @BeforeClass @JvmStatic fun startServer() { server = PlatformSession.startServer { sample ->
            val form = sample.withArray("formDefinitions").get(0) as ObjectNode
            // the condition takes its values from the Condition domain (1 Good, 2 Poor)
            (form.withArray("attributeDefinitions").get(1) as ObjectNode).put("referenceDataTable", "Condition")
            form.putObject("sortConfig").putArray("sortableAttributes").addObject()
                .put("columnName", "displayName").put("displayName", "Name")
            form.putObject("filterConfig").putArray("filterableAttributes").addObject()
                .put("columnName", "condition").put("displayName", "Condition")
            val orders = sample.withArray("workOrders")
            (orders.get(0) as ObjectNode).put("condition", 2)
            // 103's condition comes as the value's description ("Poor") rather than its id
            for ((id, name, condition) in listOf(Triple(102, "Inspect valve V-03", "1"), Triple(103, "Inspect valve V-42", "Poor"))) {
                orders.add((orders.get(0).deepCopy() as ObjectNode).put("id", id).put("externalId", "WO-$id")
                    .put("displayName", name).put("condition", condition).apply { remove("address") })
            }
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

    @Test fun theWorkListSortsByTheFormsSortConfigAndFiltersByItsCodedValueChoices() {
        // what the module list does as the user picks the module: switch to it, then open its list
        AppSwitcher.getInstance().switchApp(21)
        val intent = Intent().putExtra("EXTRA_CURRENT_USER_ID", 11L).putExtra("EXTRA_CURRENT_MODULE_ID", 21L)
        val list = Robolectric.buildActivity(DomainItemListScreen::class.java, intent).also { screen = it }.setup().get()
        // one sortable attribute gives its descending option first: the default
        PlatformSession.await("the three work orders") { names(list).takeIf { it.size == 3 } }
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
}
