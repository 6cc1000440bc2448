package com.welvavex.unity.firebase

import android.content.Intent
import com.fasterxml.jackson.databind.node.ArrayNode
import com.fasterxml.jackson.databind.node.ObjectNode
import com.google.firebase.messaging.RemoteMessage
import com.welvavex.unity.PlatformSession
import com.welvavex.unity.R
import com.welvavex.unity.State
import com.welvavex.unity.data.FeatureDetailItem
import com.welvavex.unity.data.FormDefinitionStore
import com.welvavex.unity.db.work.sql.WorkOrderTable
import com.welvavex.unity.ui.WorkOrderDetailScreen
import com.welvavex.unity.ui.alarms.TelogAlarmsViewModel
import com.welvavex.unity.ui.rtu.ComposeScreen
import com.welvavex.unity.ws.SyncStateManager
import com.welvavex.unity.ws.telog.TelogUser
import com.welvavex.util.android.JsonMapper
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowChoreographer
import stubs.platform.PlatformServer
import stubs.telog.TelogServer

/**
 * A push of a new alarm into the open alarm list: a synced Telog site's detail screen shows its
 * alarms page (the site form's Telog alarms field, site 501); a push (siteId, alarmId) reaching
 * the messaging service loads the alarms raised since the list's top one from the Telog stand-in
 * and puts the new alarm on top of the open list. A filter the list still holds is told by its
 * snackbar, whose Undo takes it off; a filter no alarm passes leaves the list's empty text.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w480dp-h1600dp")
class AlarmPushTest {

    companion object {
        private lateinit var telog: TelogServer
        private lateinit var server: PlatformServer

        @BeforeClass @JvmStatic fun startServers() {
            TelogUser.startServers { sample ->
                // the site form (55): its name on one page, the alarms of site 501 on a second
                val form = sample.get("formDefinitions").first { it.path("id").asInt() == 55 } as ObjectNode
                val mapper = JsonMapper.getMapper()
                (form.get("attributeDefinitions") as ArrayNode).add(mapper.readTree(
                    """{"id":552,"columnName":"alarms","aliasName":"Alarms","type":"FieldTypeTelogAlarms","sortOrder":2,"visibility":true,"active":true,"config":{"siteId":501}}"""))
                form.set<ObjectNode>("attributeDisplayGroups", mapper.readTree(
                    """[{"id":561,"description":"Site","sortOrder":1,"attributeDefinitionIds":[551]},{"id":562,"description":"Alarms","sortOrder":2,"attributeDefinitionIds":[552]}]"""))
            }.let { telog = it.first; server = it.second }
        }

        @AfterClass @JvmStatic fun stopServers() { server.close(); telog.close() }
    }

    private var screen: ActivityController<WorkOrderDetailScreen>? = null

    @After fun close() {
        ComposeScreen.close(listOfNotNull(screen))
        SyncStateManager.getInstance().stopAutoSync()
        FormDefinitionStore.clearCache()
        // the alarm list's site and filters live on the view model's companion
        TelogAlarmsViewModel.siteId = null
        while (TelogAlarmsViewModel.filterItems.size > 2) TelogAlarmsViewModel.filterItems.removeAt(2)
        TelogAlarmsViewModel.filterItems.take(2).forEach { item -> item.items.values.forEach { it.isSelected = true }; item.selectedIds = "" }
        TelogAlarmsViewModel.isEnabled = false
        ShadowChoreographer.setPaused(false)
    }

    /** The site's detail screen, as its list opens it; the pager holds its alarms page beside the first. */
    private fun openSite(): WorkOrderDetailScreen {
        ShadowChoreographer.setPaused(true)
        PlatformSession.signInAndOpenModule(server)
        State.getSession().setCurrentClassificationId(45L)
        val site = WorkOrderTable.INSTANCE.queryList(WorkOrderTable.WorkOrderColumn.WORKORDERTYPE_ID.toString() + " = ?",
            arrayOf(TelogUser.SITE_TYPE_ID.toString())).first { it.remoteId == "501" }
        val intent = Intent(RuntimeEnvironment.getApplication(), WorkOrderDetailScreen::class.java)
            .putExtra("EXTRA_CURRENT_USER_ID", 11L).putExtra("EXTRA_CURRENT_MODULE_ID", 21L)
            .putExtra("EXTRA_FEATURE_DETAIL", FeatureDetailItem(site.id))
        screen = Robolectric.buildActivity(WorkOrderDetailScreen::class.java, intent).setup()
        return screen!!.get()
    }

    @Test fun aPushedAlarmGoesOnTopOfTheOpenList() {
        val detail = openSite()
        // the list's top row: the site's newest alarm
        fun topTitle() = ComposeScreen.texts(detail).firstOrNull { "pressure" in it || "flow" in it }
        ComposeScreen.await("the site's alarms") { topTitle()?.takeIf { it.startsWith("Low pressure") } }

        telog.raiseAlarm("""{"siteId":501,"sourceId":701,"sourceName":"Pressure","title":"High pressure Hill Road PRV.","alarmType":"HI","alarmTypeId":2050,"measurementId":701}""")
        val push = RemoteMessage.Builder("unity@fcm.googleapis.com").addData("siteId", "501").addData("alarmId", "9005").build()
        Robolectric.buildService(CloudMessagingService::class.java).create().get().onMessageReceived(push)

        ComposeScreen.await("the pushed alarm on top") { topTitle()?.takeIf { it.startsWith("High pressure") } }
        assertEquals(listOf(9005, 9001, 9002, 9003), detail.telogAlarmsViewModel.alarmsListStateFlow.value.map { it.id })
    }

    /** The list's filters outlast its screen: the site opened again with only active alarms listed. */
    @Test fun theFilterSnackbarsUndoListsEveryAlarmAgain() {
        TelogAlarmsViewModel.filterItems[1].apply { items[0]!!.isSelected = false; selectedIds = "1" }
        val detail = openSite()
        val alarms = detail.telogAlarmsViewModel.alarmsListStateFlow
        ComposeScreen.await("the active alarm") { alarms.value.map { it.id }.takeIf { it == listOf(9001) } }
        val applied = detail.getString(R.string.unity_item_alert_filter_enabled_status)
        ComposeScreen.await("the filter snackbar") { ComposeScreen.texts(detail).takeIf { applied in it } }

        ComposeScreen.click(detail, detail.getString(R.string.undo))

        ComposeScreen.await("every alarm") { alarms.value.map { it.id }.takeIf { it == listOf(9001, 9002, 9003) } }
        assertFalse(TelogAlarmsViewModel.isEnabled)
    }

    /** A filter that no alarm of the site passes (HIHI alarms only, as the filter screen's Save leaves the type item). */
    @Test fun aFilterNoAlarmPassesShowsTheEmptyListText() {
        TelogAlarmsViewModel.filterItems[0].apply { items.values.forEach { it.isSelected = it.id == 2051 }; selectedIds = "2051" }
        val detail = openSite()
        val empty = detail.getString(R.string.telog_alarm_empty_list_message)
        ComposeScreen.await("the empty list") { ComposeScreen.texts(detail).takeIf { empty in it } }
        assertEquals(emptyList<Int>(), detail.telogAlarmsViewModel.alarmsListStateFlow.value.map { it.id })
    }
}
