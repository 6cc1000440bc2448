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
import com.welvavex.unity.State
import com.welvavex.unity.data.DomainItemRepository
import com.welvavex.unity.data.FeatureDetailItem
import com.welvavex.unity.ws.SyncStateManager
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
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
 * A workflow status action on an ordinary work order (platform server stand-in): work order 101's detail
 * screen shows its status's action "Complete job" (to status 62, with form 51); the tap opens the form,
 * and once the form is saved the work order is at status 62 and queued for the next push.
 */
@RunWith(RobolectricTestRunner::class)
class WorkflowActionTest {

    companion object {
        private lateinit var server: PlatformServer

        /** The work order type's workflow: at status 61 the field action "Complete job" to status 62 with form 51. */
        @BeforeClass @JvmStatic fun startServer() { server = PlatformSession.startServer { sample ->
            for (type in listOf(sample["workOrderTypes"][0], sample["applications"][0]["workOrderTypes"][0]))
                (type as ObjectNode).putObject("workFlow").put("id", 3101L).put("initialStatusId", 61)
                    .putObject("statusStage").putObject("61").put("id", 3102L).put("workOrderStatusId", 61).putArray("actions").addObject()
                    .put("id", 304L).put("description", "Complete job").put("sortOrder", 1).apply {
                        putObject("toStatus").put("id", 62L)
                        putArray("groups").addObject().put("id", 2L)
                        putArray("formDefinitions").add(51L)
                    }
        } }

        @AfterClass @JvmStatic fun stopServer() = server.close()
    }

    private val screens = ArrayList<ActivityController<*>>()

    @Before fun signIn() {
        PlatformSession.signInAndOpenModule(server)
        // the work list sets its classification as it opens
        State.getSession().setCurrentClassificationId(44L)
    }

    @After fun close() {
        // the save schedules an auto sync: stop its timer as signing out does
        SyncStateManager.getInstance().stopAutoSync()
        PlatformSession.close(screens)
    }

    private fun <A : Activity> open(type: Class<A>, intent: Intent): ActivityController<A> =
        Robolectric.buildActivity(type, intent).also { screens += it }.setup()

    /** Work order 101's detail screen, as the work list opens it. */
    private fun detail(): WorkOrderDetailScreen = open(WorkOrderDetailScreen::class.java, Intent()
        .putExtra("EXTRA_CURRENT_USER_ID", 11L).putExtra("EXTRA_CURRENT_MODULE_ID", 21L)
        .putExtra("EXTRA_FEATURE_DETAIL", FeatureDetailItem(DomainItemRepository.findWorkOrderByIds(null, 101)!!.id))).get()

    private fun tapAction(detail: Activity, action: String) {
        PlatformSession.await("the action '$action'", 10_000) {
            detail.window.decorView.allViews().firstOrNull { it is TextView && it.text.toString() == action && it.isShown }
        }.performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test fun aStatusActionsFormSavedMovesTheWorkOrderToItsStatus() {
        val detail = detail()
        tapAction(detail, "Complete job")
        // the action's one form opens as new in the form screen, for the detail screen's result
        val started = PlatformSession.await("the action's form", 10_000) { shadowOf(detail).nextStartedActivityForResult }
        assertEquals(FeatureEditScreen::class.java.name, started.intent.component!!.className)
        assertEquals(51L, started.intent.getLongExtra("EXTRA_FORM_DEFINITION", -1))
        val form = open(FeatureEditScreen::class.java, started.intent).get()
        (form.window.decorView.allViews().first { it.getTag(R.id.view_tag_name) == "condition" } as TextView).apply {
            requestFocus(); text = "Seized"; clearFocus()
        }
        form.findViewById<View>(R.id.nav_tick).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(form.isFinishing)
        shadowOf(detail).receiveResult(started.intent, shadowOf(form).resultCode, shadowOf(form).resultIntent)

        val workOrder = DomainItemRepository.findWorkOrderByIds(null, 101)!!
        PlatformSession.await("status 62", 10_000) { DomainItemRepository.findWorkOrderByIds(null, 101)!!.workOrderStatusId.takeIf { it == 62L } }
        assertTrue(workOrder.id in State.getSession().modifiedWorkOrders)
    }

    private fun View.allViews(): Sequence<View> = sequence {
        yield(this@allViews)
        if (this@allViews is ViewGroup) for (i in 0 until childCount) yieldAll(getChildAt(i).allViews())
    }
}
