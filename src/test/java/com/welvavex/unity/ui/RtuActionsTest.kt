package com.welvavex.unity.ui

import android.app.AlertDialog
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.fasterxml.jackson.databind.node.ArrayNode
import com.fasterxml.jackson.databind.node.ObjectNode
import com.welvavex.unity.PlatformSession
import com.welvavex.unity.R
import com.welvavex.unity.State
import com.welvavex.unity.data.FeatureDetailItem
import com.welvavex.unity.db.work.sql.WorkOrderTable
import com.welvavex.unity.ws.telog.TelogUser
import com.welvavex.util.android.JsonMapper
import com.welvavex.util.android.dialog.RtuActionsAlertDialog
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
import org.robolectric.shadows.ShadowPopupMenu
import stubs.platform.PlatformServer
import stubs.telog.TelogServer

/**
 * An RTU's detail screen after the sign-in's sync (platform and Telog server stand-ins), with actions of
 * the RTU type's workflow for an installed RTU: "Uninstall" asks for confirmation and uninstalls the RTU
 * from its site on the Telog server; "Enable dormant mode" asks for confirmation and sets the recorder's
 * dormant mode there; "Update battery replacement date" asks for a date and time and posts a battery.
 */
@RunWith(RobolectricTestRunner::class)
class RtuActionsTest {

    companion object {
        private lateinit var telog: TelogServer
        private lateinit var platform: PlatformServer

        @BeforeClass @JvmStatic fun startServers() {
            TelogUser.startServers { sample ->
                // the RTU type's workflow: an installed RTU (status 75) may be uninstalled in the field (action group 2)
                val workFlow = JsonMapper.getMapper().readTree("""{"id":97,"initialStatus":{"id":75},"statusStage":{"75":{"id":98,"status":{"id":75},"actions":[
                    {"id":302,"description":"Uninstall","type":"UNINSTALL","groups":[{"id":2}]},
                    {"id":303,"description":"Enable dormant mode","type":"ENABLE DORMANT MODE","groups":[{"id":2}]},
                    {"id":304,"description":"Update battery replacement date","type":"UPDATE BATTERY REPLACEMENT DATE","groups":[{"id":2}]}]}}}""")
                // the field worker is an RTU manager (the user flag the RTU actions ask for)
                (sample["users"][0] as ObjectNode).put("isRTUManager", true)
                // the RTU form shows the battery replacement date (which the sync fills from the RTU's battery)
                (sample["formDefinitions"].first { it["id"].asLong() == 56L }["attributeDefinitions"] as ArrayNode).add(JsonMapper.getMapper().readTree(
                    """{"id":562,"columnName":"replacementDate","aliasName":"Battery replaced","type":"FieldTypeDate","sortOrder":2,"visibility":true,"active":true}"""))
                (sample["workOrderStatuses"] as ArrayNode).add(JsonMapper.getMapper().readTree("""{"id":75,"description":"Installed","groups":[{"id":2}]}"""))
                for (types in listOf(sample["workOrderTypes"], sample["applications"][0]["workOrderTypes"]))
                    (types.first { it["id"].asLong() == TelogUser.RTU_TYPE_ID } as ObjectNode).set<ObjectNode>("workFlow", workFlow)
            }.let { telog = it.first; platform = it.second }
        }

        @AfterClass @JvmStatic fun stopServers() { platform.close(); telog.close() }
    }

    private val screens = ArrayList<ActivityController<*>>()

    @After fun close() {
        PlatformSession.close(screens)
    }

    /** The detail screen of the installed RTU with that Telog id, as the RTU list opens it after the sign-in's sync. */
    private fun rtuDetail(recorderId: String): WorkOrderDetailScreen {
        PlatformSession.signInAndOpenModule(platform)
        // the RTU list sets its classification as it opens
        State.getSession().setCurrentClassificationId(TelogUser.RTU_CLASSIFICATION_ID)
        val rtu = WorkOrderTable.INSTANCE.queryList(WorkOrderTable.WorkOrderColumn.WORKORDERTYPE_ID.toString() + " = ?",
            arrayOf(TelogUser.RTU_TYPE_ID.toString())).first { it.remoteId == recorderId }
        return Robolectric.buildActivity(WorkOrderDetailScreen::class.java, Intent()
            .putExtra("EXTRA_CURRENT_USER_ID", 11L).putExtra("EXTRA_CURRENT_MODULE_ID", 21L)
            .putExtra("EXTRA_FEATURE_DETAIL", FeatureDetailItem(rtu.id))).also { screens += it }.setup().get()
    }

    /** Taps the workflow action shown with that text and confirms its dialog (its second button, which reads [confirm]). */
    private fun confirmAction(detail: WorkOrderDetailScreen, action: String, confirm: String) {
        PlatformSession.await("the action '$action'", 10_000) {
            detail.window.decorView.allViews().firstOrNull { it is TextView && it.text.toString() == action && it.isShown }
        }.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = detail.supportFragmentManager.findFragmentByTag(RtuActionsAlertDialog.logTag) as DialogFragment
        val button = dialog.dialog!!.findViewById<TextView>(R.id.button2)
        assertEquals(confirm, button.text.toString())
        button.performClick()
    }

    @Test fun uninstallFromTheRtusDetailUninstallsItOnTheServer() {
        val detail = rtuDetail("31001")
        assertEquals(1, activeAssignments())
        confirmAction(detail, "Uninstall", "Uninstall")
        PlatformSession.await("the uninstall on the server", 10_000) { activeAssignments().takeIf { it == 0 } }
    }

    @Test fun dormantModeFromTheRtusDetailSetsItOnTheServer() {
        val detail = rtuDetail("31002")
        confirmAction(detail, "Enable dormant mode", "Enable")
        PlatformSession.await("dormant mode on the server", 10_000) {
            TelogUser.read(telog, "/api/recorders/31002").path("enableDormantMode").asBoolean().takeIf { it }
        }
    }

    @Test fun aBatteryDateFromTheRtusDetailPostsABatteryOnTheServer() {
        val detail = rtuDetail("31002")
        // the third action of a portrait screen is in the actions' overflow menu
        PlatformSession.await("the actions' overflow", 10_000) {
            detail.findViewById<View>(R.id.work_order_actions_overflow).takeIf { it.isShown }
        }.performClick()
        val menu = ShadowPopupMenu.getLatestPopupMenu().menu
        menu.performIdentifierAction((0 until menu.size()).map { menu.getItem(it) }
            .first { it.title.toString() == "Update battery replacement date" }.itemId, 0)
        shadowOf(Looper.getMainLooper()).idle()
        for (tag in listOf("DateChooserDialog", "TimeChooserDialog")) {
            val picker = (detail.supportFragmentManager.findFragmentByTag(tag) as DialogFragment).dialog as AlertDialog
            picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
            shadowOf(Looper.getMainLooper()).idle()
        }
        PlatformSession.await("the new battery on the server", 10_000) { batteries().takeIf { it == 2 } }
    }

    private fun batteries() = TelogUser.read(telog, "/api/recorders/31002?include=batteries", true)
        .path("linked").path("batteries").path("models").size()

    private fun activeAssignments() = TelogUser.read(telog, "/api/recorders/31001?include=activerecorderassignments", true)
        .path("linked").path("activerecorderassignments").path("models").size()

    private fun View.allViews(): Sequence<View> = sequence {
        yield(this@allViews)
        if (this@allViews is ViewGroup) for (i in 0 until childCount) yieldAll(getChildAt(i).allViews())
    }
}
