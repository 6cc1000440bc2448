package com.welvavex.unity.ui.alarms

import org.robolectric.Shadows.shadowOf
import android.os.Looper
import com.welvavex.unity.R
import com.welvavex.unity.telog.TelogAlarmsFilterItem
import com.welvavex.unity.telog.TelogAlarmsFilterOption
import com.welvavex.unity.ws.TelogSitePullTask
import com.welvavex.unity.ws.telog.TelogUser
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import stubs.telog.TelogServer

/**
 * The alarm list of a synced Telog site against the Telog server stand-in: the first page (active
 * alarms first, the site's name cut from the titles), a pushed alarm put on top of the open list,
 * and the status filter. The list's screen (TelogAlarmsFragment) adds the site's measurement
 * filter as the third filter before it loads; here it holds the site's two measurements, both on.
 */
@RunWith(RobolectricTestRunner::class)
class TelogAlarmsTest {

    private var server: TelogServer? = null
    private lateinit var model: TelogAlarmsViewModel

    @Before fun openSite() {
        server = TelogUser.signIn()
        TelogSitePullTask(TelogUser.USER_ID, null).runSynchronously()
        TelogAlarmsViewModel.siteId = 501L
        TelogAlarmsViewModel.titleSuffix = "Hill Road PRV"
        while (TelogAlarmsViewModel.filterItems.size > 2) TelogAlarmsViewModel.filterItems.removeAt(2)
        TelogAlarmsViewModel.filterItems.add(2, TelogAlarmsFilterItem(2, "Measurement", R.plurals.telog_alarm_filter_measurement,
            hashMapOf(701 to TelogAlarmsFilterOption(701, "Pressure", 701, true), 702 to TelogAlarmsFilterOption(702, "Flow", 702, true)), true))
        model = TelogAlarmsViewModel(RuntimeEnvironment.getApplication())
    }

    @After fun signOut() {
        // the site and filters live on the view model's companion: no site (a site's alarm list opened next builds its
        // measurement item and whether a filter holds), back to all statuses
        TelogAlarmsViewModel.siteId = null
        TelogAlarmsViewModel.filterItems.removeAt(2)
        TelogAlarmsViewModel.filterItems[1].apply { items.values.forEach { it.isSelected = true }; selectedIds = "" }
        TelogUser.signOut(server)
        // the view model's state changes post Compose's snapshot notice to the main looper: it runs here, not dropped with the looper's queue
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test fun aSitesAlarmsArePagedAndAPushedAlarmGoesOnTop() = runBlocking {
        model.loadMoreAlarms()

        assertFalse(model.isErrorStateFlow.value)
        val alarms = model.alarmsListStateFlow.value
        assertEquals(listOf(9001, 9002, 9003), alarms.map { it.id })
        assertEquals("Low pressure ", alarms[0].title)
        assertEquals(3, model.totalCount)

        server!!.raiseAlarm("""{"siteId":501,"sourceId":701,"sourceName":"Pressure","title":"High pressure Hill Road PRV.","alarmType":"HI","alarmTypeId":2050,"measurementId":701}""")
        model.onNewAlarmNotificationReceived(501L, "9005")

        val updated = model.alarmsListStateFlow.value
        assertEquals(listOf(9005, 9001, 9002, 9003), updated.map { it.id })
        assertTrue(updated[0].isHighlighted)
        assertEquals(4, model.totalCount)
    }

    @Test fun theActiveStatusFilterListsOnlyActiveAlarms() = runBlocking {
        val status = TelogAlarmsViewModel.filterItems[1]
        status.items[0]!!.isSelected = false
        status.selectedIds = "1"

        model.loadMoreAlarms()

        assertEquals(listOf(9001), model.alarmsListStateFlow.value.map { it.id })
        assertEquals(1, model.totalCount)
    }
}
