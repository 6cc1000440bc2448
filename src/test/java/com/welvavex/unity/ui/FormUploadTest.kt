package com.welvavex.unity.ui

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.fasterxml.jackson.databind.node.ObjectNode
import com.welvavex.unity.PlatformSession
import com.welvavex.unity.R
import com.welvavex.unity.data.DomainItemRepository
import com.welvavex.unity.db.work.BaseDomainItem.Status
import com.welvavex.unity.db.work.FormData
import com.welvavex.unity.ws.SyncStateManager
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import stubs.platform.PlatformServer

/**
 * A form filled in on work order 101 (platform server stand-in): the detail screen's action "Record reading"
 * opens its form (51) in the form screen; the saved form goes up with the next sync.
 */
@RunWith(RobolectricTestRunner::class)
class FormUploadTest {

    companion object {
        private lateinit var server: PlatformServer

        @BeforeClass @JvmStatic fun startServer() {
            // work order 101's status (61) offers the field worker the field-relevant action "Record reading" with form 51
            server = PlatformSession.startServer { sample ->
                (sample.withArray("workOrderTypes").get(0) as ObjectNode).putObject("workFlow").put("id", 3101L).put("initialStatusId", 61)
                    .putObject("statusStage").putObject("61").put("id", 3102L).put("workOrderStatusId", 61).putArray("actions").addObject()
                    .put("id", 303L).put("description", "Record reading").put("sortOrder", 1).apply {
                        putObject("toStatus").put("id", 61L)
                        withArray("groups").addObject().put("id", 2L)
                        withArray("roles").addObject().put("id", 2L).put("internalName", "ROLE_FIELD")
                        putArray("formDefinitions").add(51L)
                    }
            }
        }

        @AfterClass @JvmStatic fun stopServer() = server.close()
    }

    private val screens = ArrayList<ActivityController<*>>()

    @After fun close() {
        PlatformSession.close(screens)
        SyncStateManager.getInstance().stopAutoSync()
    }

    private fun <A : Activity> open(type: Class<A>, intent: Intent): A =
        Robolectric.buildActivity(type, intent).also { screens += it }.setup().get()

    @Test fun aFormSavedOnAWorkOrderGoesUpWithTheNextSync() {
        val list = NewWorkOrderTest.workList(server, screens)
        // the work order's card opens its detail screen, whose action opens the action's form
        val card = list.binding.workOrderList.let { it.adapter.getView(0, null, it) }
        card.findViewById<View>(R.id.domain_item_detail_button).performClick()
        val detail = open(WorkOrderDetailScreen::class.java, shadowOf(list).nextStartedActivity)
        PlatformSession.await("the action 'Record reading'", 10_000) {
            detail.findViewById<ViewGroup>(R.id.work_order_actions).allViews().firstOrNull { it is TextView && it.text == "Record reading" }
        }.performClick()
        val started = PlatformSession.await("the form screen started") { shadowOf(detail).nextStartedActivityForResult }
        val form = open(FeatureEditScreen::class.java, started.intent)
        val condition = PlatformSession.await("the condition field") {
            form.window.decorView.allViews().firstOrNull { it.getTag(R.id.view_tag_name) == "condition" } as TextView?
        }
        condition.text = "Turns freely"
        condition.onFocusChangeListener.onFocusChange(condition, false)
        form.findViewById<View>(R.id.nav_tick).performClick()
        val workOrder = DomainItemRepository.findWorkOrderByIds(null, 101)!!.id
        PlatformSession.await("the saved form", 10_000) { FormData.findByWorkOrderAndBulk(workOrder, Status.COMPLETE, false).firstOrNull() }
        shadowOf(Looper.getMainLooper()).idle()

        // back in the work list, the next sync sends the form with its work order
        NewWorkOrderTest.triggerSync(list)
        val uploaded = PlatformSession.await("the form on the platform", 30_000) {
            server.workOrders().firstOrNull { it.path("id").asLong() == 101L }?.path("forms")?.firstOrNull { it.path("formDefinitionId").asLong() == 51L }
        }
        assertEquals("Turns freely", uploaded.path("values").path("condition").asText())
    }

    private fun View.allViews(): Sequence<View> = sequence {
        yield(this@allViews)
        if (this@allViews is ViewGroup) for (i in 0 until childCount) yieldAll(getChildAt(i).allViews())
    }
}
