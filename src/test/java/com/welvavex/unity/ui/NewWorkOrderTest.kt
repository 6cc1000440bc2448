package com.welvavex.unity.ui

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import com.fasterxml.jackson.databind.node.ArrayNode
import com.fasterxml.jackson.databind.node.ObjectNode
import com.welvavex.unity.PlatformSession
import com.welvavex.unity.R
import com.welvavex.unity.model.common.Module
import com.welvavex.unity.ui.login.AndroidLoginManager
import com.welvavex.unity.ui.rtu.ComposeScreen
import com.welvavex.unity.ws.SyncStateManager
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
import stubs.platform.PlatformServer

/**
 * A new work order from the work list (platform server stand-in): the add button offers the
 * classification's work order types, and the picked type opens its create form.
 */
@RunWith(RobolectricTestRunner::class)
class NewWorkOrderTest {

    companion object {
        private lateinit var server: PlatformServer

        @BeforeClass @JvmStatic fun startServer() {
            // a second work order type of classification 44, on the same form; the field worker may create work orders of the classification
            server = PlatformSession.startServer { sample ->
                (sample["domainItemClassifications"][0] as ObjectNode).withArray("defaultActions").addObject()
                    .put("id", 132L).put("description", "Create work order").put("type", "CREATE WORK ORDER").put("sortOrder", 2)
                    .withArray("roles").addObject().put("id", 2L).put("internalName", "ROLE_FIELD")
                val type = JsonMapper.getMapper().readTree("""{"id":43,"description":"Hydrant flush","internalName":"HYDRANT_FLUSH","active":true,"formDefinition":51}""")
                (sample["workOrderTypes"] as ArrayNode).add(type)
                (sample["domainItemClassifications"][0]["domainItemTypes"] as ArrayNode).add(type)
                (sample["applications"][0]["workOrderTypes"] as ArrayNode).add(type)
            }
        }

        @AfterClass @JvmStatic fun stopServer() = server.close()
    }

    private val screens = ArrayList<ActivityController<*>>()

    @After fun close() {
        PlatformSession.close(screens)
        SyncStateManager.getInstance().stopAutoSync()
    }

    private fun <A : android.app.Activity> open(type: Class<A>, intent: Intent): A =
        Robolectric.buildActivity(type, intent).also { screens += it }.setup().get()

    @Test fun theAddButtonsPickedTypeOpensItsCreateForm() {
        PlatformSession.freshProcess(server)
        PlatformSession.signInAndSync()
        AndroidLoginManager().onSyncComplete(11L, null)
        // what the module's button does (ModuleListScreen): switch to the module, then its launch intent
        val module = Module.get(21L)
        assertTrue(AppSwitcher.getInstance().switchAppForModule(module))
        val list = open(DomainItemListScreen::class.java, ModuleListScreen.getLaunchIntent(RuntimeEnvironment.getApplication(), module, 11L, null))
        PlatformSession.await("the work list", 10_000) { list.binding.workOrderList.adapter?.takeIf { it.count > 0 } }

        list.binding.addDomainItemFab.performClick()
        PlatformSession.await("the type picker") { ComposeScreen.dialogTexts().takeIf { "Hydrant flush" in it } }
        assertTrue(ComposeScreen.dialogTexts().toString(), "Valve inspection" in ComposeScreen.dialogTexts())
        ComposeScreen.clickInDialog("Hydrant flush")
        val create = PlatformSession.await("the create form started") { shadowOf(list).nextStartedActivity }
        assertEquals(WorkOrderEditScreen::class.java.name, create.component!!.className)
        assertEquals(43L, create.getLongExtra("EXTRA_WORK_ORDER_TYPE_ID", 0))
        assertTrue(create.getBooleanExtra("EXTRA_IS_CREATE", false))

        // the create form of the picked type, with its form's fields
        val edit = open(WorkOrderEditScreen::class.java, create)
        PlatformSession.await("the form's fields") { edit.window.decorView.allViews().firstOrNull { it.getTag(R.id.view_tag_name) == "condition" } }
    }

    private fun View.allViews(): Sequence<View> = sequence {
        yield(this@allViews)
        if (this@allViews is ViewGroup) for (i in 0 until childCount) yieldAll(getChildAt(i).allViews())
    }
}
