package com.welvavex.unity.ui

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.fasterxml.jackson.databind.node.ArrayNode
import com.fasterxml.jackson.databind.node.ObjectNode
import com.welvavex.telog.RtuBleDevice
import com.welvavex.unity.PlatformSession
import com.welvavex.unity.R
import com.welvavex.unity.State
import com.welvavex.unity.data.FeatureDetailItem
import com.welvavex.unity.db.work.sql.WorkOrderTable
import com.welvavex.unity.ui.rtu.ComposeScreen
import com.welvavex.unity.ui.rtu.livereadings.LiveReadingsActivity
import com.welvavex.unity.ui.rtu.scan.BluetoothScanActivity
import com.welvavex.unity.ws.telog.TelogUser
import com.welvavex.util.android.JsonMapper
import com.welvavex.util.android.dialog.RtuActionsAlertDialog
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowPopupMenu
import stubs.platform.PlatformServer
import stubs.telog.TelogServer

/**
 * An RTU's detail screen after the sign-in's sync (platform and Telog server stand-ins), with actions of
 * the RTU type's workflow for an installed RTU: "Uninstall" asks for confirmation and uninstalls the RTU
 * from its site on the Telog server; "Enable dormant mode" asks for confirmation and sets the recorder's
 * dormant mode there; "Update battery replacement date" asks for a date and time and posts a battery; live
 * readings connect to the RTU over Bluetooth (RtuBleDevice) and show its channel values; after a sync over 8 hours
 * old they first recommend a sync. The other actions' jobs
 * are tested where their screens are: tamper (BluetoothTamperTest, ManualTamperTest), install (SiteInstallTest),
 * template (RtuTemplateTest).
 */
@RunWith(RobolectricTestRunner::class)
class RtuActionsTest {

    companion object {
        private lateinit var telog: TelogServer
        private lateinit var platform: PlatformServer

        /**
         * The RTU type's workflow (action group 2, the field's): an installed RTU (status 75) may be uninstalled, put
         * into dormant mode, given a battery date, tampered, read live or given a template; an available one (76)
         * installed. The field worker is an RTU manager (the user flag the RTU actions ask for); the RTU form holds
         * the serial number and type fields the detail screen hides and its actions read, and the battery date.
         */
        val workflow: (ObjectNode) -> Unit = { sample ->
            val mapper = JsonMapper.getMapper()
            val workFlow = mapper.readTree("""{"id":97,"initialStatus":{"id":75},"statusStage":{"75":{"id":98,"status":{"id":75},"actions":[
                {"id":302,"description":"Uninstall","type":"UNINSTALL","groups":[{"id":2}]},
                {"id":303,"description":"Enable dormant mode","type":"ENABLE DORMANT MODE","groups":[{"id":2}]},
                {"id":304,"description":"Update battery replacement date","type":"UPDATE BATTERY REPLACEMENT DATE","groups":[{"id":2}]},
                {"id":305,"description":"Tamper a call","type":"TAMPER A CALL","groups":[{"id":2}]},
                {"id":306,"description":"Live readings","type":"LIVE RTU READINGS","groups":[{"id":2}]},
                {"id":307,"description":"Apply a template","type":"RTU APPLY TEMPLATE","groups":[{"id":2}]}]},
                "76":{"id":99,"status":{"id":76},"actions":[{"id":308,"description":"Install","type":"INSTALL","groups":[{"id":2}]}]}}}""")
            (sample["users"][0] as ObjectNode).put("isRTUManager", true)
            val fields = sample["formDefinitions"].first { it["id"].asLong() == 56L }["attributeDefinitions"] as ArrayNode
            for ((id, column, alias, type) in listOf(listOf(562, "replacementDate", "Battery replaced", "FieldTypeDate"),
                    listOf(563, "serialNumber", "Serial number", "FieldTypeString"), listOf(564, "recType", "Type", "FieldTypeString")))
                fields.add(mapper.readTree("""{"id":$id,"columnName":"$column","aliasName":"$alias","type":"$type","sortOrder":2,"visibility":true,"active":true}"""))
            (sample["workOrderStatuses"] as ArrayNode).add(mapper.readTree("""{"id":75,"description":"Installed","groups":[{"id":2}]}"""))
                .add(mapper.readTree("""{"id":76,"description":"Available","groups":[{"id":2}]}"""))
            for (types in listOf(sample["workOrderTypes"], sample["applications"][0]["workOrderTypes"]))
                (types.first { it["id"].asLong() == TelogUser.RTU_TYPE_ID } as ObjectNode).set<ObjectNode>("workFlow", workFlow)
        }

        @BeforeClass @JvmStatic fun startServers() {
            TelogUser.startServers(workflow).let { telog = it.first; platform = it.second }
        }

        @AfterClass @JvmStatic fun stopServers() { platform.close(); telog.close() }

        /** The detail screen of the RTU with that Telog id, as the RTU list opens it after the sign-in's sync (on platform, with [workflow]). */
        fun rtuDetail(platform: PlatformServer, recorderId: String, screens: MutableList<ActivityController<*>>): WorkOrderDetailScreen {
            PlatformSession.signInAndOpenModule(platform)
            // the RTU list sets its classification as it opens
            State.getSession().setCurrentClassificationId(TelogUser.RTU_CLASSIFICATION_ID)
            val rtu = WorkOrderTable.INSTANCE.queryList(WorkOrderTable.WorkOrderColumn.WORKORDERTYPE_ID.toString() + " = ?",
                arrayOf(TelogUser.RTU_TYPE_ID.toString())).first { it.remoteId == recorderId }
            return Robolectric.buildActivity(WorkOrderDetailScreen::class.java, Intent()
                .putExtra("EXTRA_CURRENT_USER_ID", 11L).putExtra("EXTRA_CURRENT_MODULE_ID", 21L)
                .putExtra("EXTRA_FEATURE_DETAIL", FeatureDetailItem(rtu.id))).also { screens += it }.setup().get()
        }

        /** Taps the workflow action with that text: its button, or (past a portrait screen's two) its item in the actions' overflow. */
        fun pickAction(detail: WorkOrderDetailScreen, action: String) {
            ComposeScreen.await("the actions") { detail.findViewById<View>(R.id.work_order_actions_container).takeIf { it.isShown } }
            val button = detail.window.decorView.allViews().firstOrNull { it is TextView && it.text.toString() == action && it.isShown }
            if (button != null) button.performClick() else {
                detail.findViewById<View>(R.id.work_order_actions_overflow).performClick()
                val menu = ShadowPopupMenu.getLatestPopupMenu().menu
                menu.performIdentifierAction((0 until menu.size()).map { menu.getItem(it) }.first { it.title.toString() == action }.itemId, 0)
            }
            shadowOf(Looper.getMainLooper()).idle()
        }

        /** Clicks a button (R.id.button1, button2) of the RTU action's dialog. */
        fun answerAction(detail: WorkOrderDetailScreen, button: Int) {
            // the clock moves on (a test may pace the frames)
            val dialog = ComposeScreen.await("the action's dialog") { detail.supportFragmentManager.findFragmentByTag(RtuActionsAlertDialog.logTag) as DialogFragment? }
            dialog.dialog!!.findViewById<View>(button).performClick()
            shadowOf(Looper.getMainLooper()).idle()
        }

        private fun View.allViews(): Sequence<View> = sequence {
            yield(this@allViews)
            if (this@allViews is ViewGroup) for (i in 0 until childCount) yieldAll(getChildAt(i).allViews())
        }
    }

    private val screens = ArrayList<ActivityController<*>>()

    @After fun close() {
        PlatformSession.close(screens)
    }

    private fun rtuDetail(recorderId: String) = rtuDetail(platform, recorderId, screens)

    /** Taps the workflow action with that text and confirms its dialog (its second button, which reads [confirm]). */
    private fun confirmAction(detail: WorkOrderDetailScreen, action: String, confirm: String) {
        pickAction(detail, action)
        val dialog = detail.supportFragmentManager.findFragmentByTag(RtuActionsAlertDialog.logTag) as DialogFragment
        assertEquals(confirm, dialog.dialog!!.findViewById<TextView>(R.id.button2).text.toString())
        answerAction(detail, R.id.button2)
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
        pickAction(detail, "Update battery replacement date")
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

    /** Live readings (the action's Bluetooth scan, with the RTU advertising) connect to the RTU and show its channel values. */
    @Test fun liveReadingsFromTheRtusDetailShowItsChannelValues() {
        ShadowChoreographer.setPaused(true) // the scan screen's progress circle never ends
        val rtu = RtuBleDevice("TEL-L1", "31002").apply { advertise() }
        val detail = rtuDetail(rtu.serial)
        pickAction(detail, "Live readings")
        val scan = open(shadowOf(detail).nextStartedActivity)
        val live = ComposeScreen.await("the live readings screen") { shadowOf(scan).nextStartedActivity }
        assertEquals(LiveReadingsActivity::class.java.name, live.component!!.className)

        val readings = open(live)
        val texts = ComposeScreen.await("the channel values") { ComposeScreen.texts(readings).takeIf { "52.30" in it.joinToString() } }
        assertTrue(texts.toString(), "18.70" in texts.joinToString())
        assertTrue(texts.toString(), "TEL-L1 (31002)" in texts)
    }

    /** Live readings whose RTU stops answering while its channels are polled: the screen reports the link lost. */
    @Test fun liveReadingsReportTheLinkLostWhenTheRtuStopsAnswering() {
        ShadowChoreographer.setPaused(true)
        val rtu = RtuBleDevice("TEL-L1", "31002").apply { advertise() }
        val detail = rtuDetail(rtu.serial)
        pickAction(detail, "Live readings")
        val scan = open(shadowOf(detail).nextStartedActivity)
        val readings = open(ComposeScreen.await("the live readings screen") { shadowOf(scan).nextStartedActivity })
        ComposeScreen.await("the channel values") { ComposeScreen.texts(readings).takeIf { "52.30" in it.joinToString() } }
        rtu.answering = false
        ComposeScreen.await("the link lost") { ComposeScreen.texts(readings).takeIf { "Bluetooth connection lost" in it } }
    }

    /**
     * Live readings with the session's last sync over 8 hours old: the "sync recommended" dialog. "Trigger sync" runs
     * the work sync (the last sync is new after it); "Skip" goes on to the action's Bluetooth scan.
     */
    @Test fun liveReadingsAfterAnOldSyncRecommendASync() {
        val detail = rtuDetail("31002")
        val old = recommendSync(detail, R.id.button1)
        PlatformSession.await("the sync's end", 30_000) { State.getSession().lastSyncDateMillis.takeIf { it > old } }
        recommendSync(detail, R.id.button2)
        assertEquals(BluetoothScanActivity::class.java.name, shadowOf(detail).nextStartedActivity.component!!.className)
    }

    /** The session's last sync put 9 hours back, Live readings picked: the "sync recommended" dialog, given [answer]; the time put. */
    private fun recommendSync(detail: WorkOrderDetailScreen, answer: Int): Long {
        val old = State.getSession().lastSyncDateMillis - 9 * 3_600_000L
        State::class.java.getDeclaredField("lastSyncDateMillis").apply { isAccessible = true }.setLong(State.getSession(), old)
        pickAction(detail, "Live readings")
        val dialog = detail.supportFragmentManager.findFragmentByTag(RtuActionsAlertDialog.logTag) as DialogFragment
        assertEquals("Telog sync recommended", dialog.dialog!!.findViewById<TextView>(R.id.title_text_view).text.toString())
        answerAction(detail, answer)
        return old
    }

    @Suppress("UNCHECKED_CAST")
    private fun open(intent: Intent): Activity = Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent)
        .also { screens += it }.setup().get()
}
