package com.welvavex.unity.ui

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.google.android.material.textfield.TextInputLayout
import android.view.ViewGroup
import com.fasterxml.jackson.databind.node.ArrayNode
import com.fasterxml.jackson.databind.node.ObjectNode
import com.welvavex.unity.PlatformSession
import com.welvavex.unity.R
import com.welvavex.unity.data.DomainItemListItem
import com.welvavex.unity.data.DomainItemRepository
import com.welvavex.unity.data.MapGeometry
import com.welvavex.unity.model.common.Module
import com.welvavex.unity.ui.login.AndroidLoginManager
import com.welvavex.unity.ui.rtu.ComposeScreen
import com.welvavex.unity.ws.SyncStateManager
import com.welvavex.util.android.JsonMapper
import com.welvavex.util.android.ws.WebServiceException
import org.greenrobot.eventbus.EventBus
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import stubs.platform.PlatformServer

/**
 * A new work order from the work list (platform server stand-in): the add button offers the
 * classification's work order types, and the picked type opens its create form, which is filled in,
 * located on the drawing map and saved, then listed and uploaded by the next sync.
 */
@RunWith(RobolectricTestRunner::class)
class NewWorkOrderTest {

    companion object {
        private lateinit var server: PlatformServer

        @BeforeClass @JvmStatic fun startServer() {
            // a second work order type of classification 44, on the same form; the field worker may create work orders of the classification
            server = PlatformSession.startServer { sample ->
                // the map screens' basemap and form 51's location field (to draw the new work order's place); its condition is required
                ShowOnMapTest.mapSample(sample)
                MapDrawingTest.locationField(sample)
                (sample["formDefinitions"][0]["attributeDefinitions"][1] as ObjectNode).put("mandatory", true)
                (sample["domainItemClassifications"][0] as ObjectNode).withArray("defaultActions").addObject()
                    .put("id", 132L).put("description", "Create work order").put("type", "CREATE WORK ORDER").put("sortOrder", 2)
                    .withArray("roles").addObject().put("id", 2L).put("internalName", "ROLE_FIELD")
                val type = JsonMapper.getMapper().readTree("""{"id":43,"description":"Hydrant flush","internalName":"HYDRANT_FLUSH","active":true,"formDefinition":51,
                    "workFlow":{"id":3201,"initialStatusId":61}}""")
                (sample["workOrderTypes"] as ArrayNode).add(type)
                (sample["domainItemClassifications"][0]["domainItemTypes"] as ArrayNode).add(type)
                (sample["applications"][0]["workOrderTypes"] as ArrayNode).add(type)
            }
        }

        @AfterClass @JvmStatic fun stopServer() = server.close()

        /** The work list of module 21 after sign-in and sync, opened as the module's button opens it. */
        fun workList(server: PlatformServer, screens: MutableList<ActivityController<*>>): DomainItemListScreen {
            PlatformSession.freshProcess(server)
            PlatformSession.signInAndSync()
            AndroidLoginManager().onSyncComplete(11L, null)
            // what the module's button does (ModuleListScreen): switch to the module, then its launch intent
            val module = Module.get(21L)
            assertTrue(AppSwitcher.getInstance().switchAppForModule(module))
            val list = Robolectric.buildActivity(DomainItemListScreen::class.java,
                ModuleListScreen.getLaunchIntent(RuntimeEnvironment.getApplication(), module, 11L, null)).also { screens += it }.setup().get()
            PlatformSession.await("the work list", 10_000) { list.binding.workOrderList.adapter?.takeIf { it.count > 0 } }
            return list
        }

        /** The next sync, as the work list's overflow 'Trigger sync' starts it. */
        fun triggerSync(list: DomainItemListScreen) {
            ComposeScreen.clickDescribed(list, "Toolbar Overflow")
            val overflow = (list.supportFragmentManager.fragments.filterIsInstance<OverflowDialogFragment>().single().dialog as AlertDialog).listView
            val sync = (0 until overflow.adapter.count).first {
                overflow.adapter.getView(it, null, overflow).findViewById<TextView>(R.id.overflow_item_text).text.toString() == "Trigger sync"
            }
            overflow.performItemClick(null, sync, sync.toLong())
        }
    }

    private val screens = ArrayList<ActivityController<*>>()

    @After fun close() {
        PlatformSession.close(screens)
        SyncStateManager.getInstance().stopAutoSync()
    }

    private fun <A : android.app.Activity> open(type: Class<A>, intent: Intent): A =
        Robolectric.buildActivity(type, intent).also { screens += it }.setup().get()

    private fun workList() = workList(server, screens)

    /** The add button's type picker: the picked type's create screen is started. */
    private fun pickType(list: DomainItemListScreen, type: String): Intent {
        list.binding.addDomainItemFab.performClick()
        PlatformSession.await("the type picker") { ComposeScreen.dialogTexts().takeIf { type in it } }
        assertTrue(ComposeScreen.dialogTexts().toString(), "Valve inspection" in ComposeScreen.dialogTexts())
        ComposeScreen.clickInDialog(type)
        return PlatformSession.await("the create form started") { shadowOf(list).nextStartedActivity }
    }

    private fun View.field(column: String) = PlatformSession.await("the field $column") { allViews().firstOrNull { it.getTag(R.id.view_tag_name) == column } }

    @Test fun theAddButtonsPickedTypeOpensItsCreateForm() {
        val create = pickType(workList(), "Hydrant flush")
        assertEquals(WorkOrderEditScreen::class.java.name, create.component!!.className)
        assertEquals(43L, create.getLongExtra("EXTRA_WORK_ORDER_TYPE_ID", 0))
        assertTrue(create.getBooleanExtra("EXTRA_IS_CREATE", false))

        // the create form of the picked type, with its form's fields
        open(WorkOrderEditScreen::class.java, create).window.decorView.field("condition")
    }

    /**
     * The new work order filled in, its location drawn on the drawing map and saved: it is stored in the work database,
     * listed in the work list, and the next sync (the list's overflow: Trigger sync) creates it on the platform stand-in,
     * after which the device keeps it under the platform's id.
     * Saved before its required condition is given, the form shows the field's error and stores nothing.
     */
    @Test fun aNewWorkOrderIsSavedListedAndUploaded() {
        val list = workList()
        val create = pickType(list, "Hydrant flush")
        // the list goes to the background; the form is in front
        screens.single().pause()
        PlatformSession.inFront(WorkOrderEditScreen::class.java)
        val edit = open(WorkOrderEditScreen::class.java, create)
        val form = edit.window.decorView
        type(form.field("displayName") as TextView, "Flush hydrant H-3")
        // saved with the required condition empty: the field shows its error, nothing is stored
        edit.findViewById<View>(R.id.nav_tick).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val label = generateSequence(form.field("condition").parent) { it.parent }.filterIsInstance<TextInputLayout>().first()
        assertEquals("Condition is required", label.error)
        assertFalse(edit.isFinishing)
        assertNull(created())

        type(form.field("condition") as TextView, "flushed")
        MapDrawingTest.clickDraw(edit)
        val place = MapDrawingTest.drawPoint(edit)
        edit.findViewById<View>(R.id.nav_tick).performClick()
        PlatformSession.await("the saved work order", 10_000) { created() }
        // back in the work list, it is listed
        screens.first().resume()
        PlatformSession.await("the work list's new work order", 10_000) { list.binding.workOrderList.adapter?.takeIf { it.count == 2 } }

        // the next sync (the list's overflow: Trigger sync) creates it on the platform stand-in, at the drawn place
        val syncs = PlatformSession.Listener().also { EventBus.getDefault().register(it) }
        triggerSync(list)
        val uploaded = PlatformSession.await("the work order on the platform", 30_000) {
            server.workOrders().firstOrNull { it.path("displayName").asText() == "Flush hydrant H-3" }
        }
        assertEquals(43L, uploaded.path("workOrderType").path("id").asLong())
        // sent as the device holds it: its creator's, in its type's initial status
        assertEquals(11L, uploaded.path("assignedTo").path("id").asLong())
        assertEquals(61L, uploaded.path("workOrderStatus").path("id").asLong())
        assertEquals("flushed", uploaded.path("condition").asText())
        val location = MapGeometry.fromString(uploaded.path("geometry").asText())!!.geometry as com.esri.core.geometry.Point
        assertEquals(place.x, location.x, 1e-6)
        assertEquals(place.y, location.y, 1e-6)
        // the sync ends well, and the work order stays, under the platform's id, in the work database and in the list
        // the sync's end reloads
        val synced = PlatformSession.await("the sync's end", 30_000) { syncs.results.poll() }.result
        assertEquals(synced.describe(), WebServiceException.ErrorStatus.SUCCESS, synced.status)
        val id = uploaded.path("id").asLong()
        assertEquals(id, created()?.serverId)
        PlatformSession.await("the list's synced work order", 10_000) {
            val items = list.getDomainItemAdapter()!!
            (0 until items.count).map { (items.getItemAt(it) as DomainItemListItem).domainItem.serverId }.takeIf { id in it }
        }
    }

    private fun created() = DomainItemRepository.findTopLevelWorkOrdersForUser(11).firstOrNull { it.displayName == "Flush hydrant H-3" }

    /** Types into a field as the user does: the field loses focus as the user moves on. */
    private fun type(field: TextView, text: String) {
        field.text = text
        field.onFocusChangeListener.onFocusChange(field, false)
    }

    private fun View.allViews(): Sequence<View> = sequence {
        yield(this@allViews)
        if (this@allViews is ViewGroup) for (i in 0 until childCount) yieldAll(getChildAt(i).allViews())
    }
}
