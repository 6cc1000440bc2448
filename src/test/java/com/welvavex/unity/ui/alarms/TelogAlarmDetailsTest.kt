package com.welvavex.unity.ui.alarms

import android.app.TimePickerDialog
import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import com.welvavex.common.util.DateTimeUtils
import com.welvavex.unity.PlatformSession
import com.welvavex.unity.data.FormDefinitionStore
import com.welvavex.unity.ui.rtu.ComposeScreen
import com.welvavex.unity.ws.telog.TelogAlarm
import com.welvavex.unity.ws.telog.TelogUser
import com.welvavex.util.android.JsonMapper
import org.joda.time.DateTime
import org.junit.After
import org.junit.AfterClass
import org.junit.BeforeClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowDialog
import java.net.URLEncoder
import stubs.platform.PlatformServer
import stubs.telog.TelogServer

/**
 * An alarm's details screen, opened as the alarm list opens it (the alarm and its site): the web
 * chart of the alarm's measurement over the alarm's time window, loaded from the Telog chart page
 * (the stand-in); a range set on the time range screen (TelogAlarmTimeRangeActivity) reloads the chart over that range.
 */
@RunWith(RobolectricTestRunner::class)
class TelogAlarmDetailsTest {

    companion object {
        private lateinit var telog: TelogServer
        private lateinit var platform: PlatformServer

        @BeforeClass @JvmStatic fun startServers() {
            TelogUser.startServers().let { telog = it.first; platform = it.second }
        }

        @AfterClass @JvmStatic fun stopServers() { platform.close(); telog.close() }
    }

    private val screens = ArrayList<ActivityController<*>>()

    @Before fun pacedFrames() = ShadowChoreographer.setPaused(true)

    @After fun close() {
        ComposeScreen.close(screens)
        FormDefinitionStore.clearCache()
    }

    @Test fun theChartShowsTheAlarmsWindowAndAChosenRange() {
        // the site's measurements come with the Telog steps of the sign-in's sync
        PlatformSession.freshProcess(platform)
        PlatformSession.signInAndSync()
        // the high flow alarm (11:00 to 13:00 UTC) as the alarm list has it from the server
        val listed = TelogUser.read(telog, "/api/alarms?siteId=501", true).path("data").first { it.path("id").asInt() == 9002 }
        val alarm = JsonMapper.getMapper().treeToValue(listed, TelogAlarm::class.java)
        val intent = Intent(RuntimeEnvironment.getApplication(), TelogAlarmDetailsActivity::class.java)
            .putExtra("TELOG_ALARM", alarm).putExtra("ARG_SITE_ID", 501L)
        val activity = Robolectric.buildActivity(TelogAlarmDetailsActivity::class.java, intent).setup().also { screens += it }.get()

        val chart = ComposeScreen.await("the chart") { webView(activity.window.decorView)?.let { shadowOf(it).lastLoadedUrl } }
        assertTrue(chart, chart.startsWith(telog.webViewsUrl + "/telog-measurements/index.html?siteId=501&"))
        assertTrue(chart, chart.endsWith("&selectedMeasurementIds=[702]&visibleMeasurementIds=[702]"))

        // the range button opens the time range screen with the alarm's window; the user sets its start an hour later and
        // goes back with the toolbar's arrow, which hands the range to the chart: it reloads over the narrower range
        ComposeScreen.click(activity, ComposeScreen.texts(activity).first { " – " in it })
        val timeRange = shadowOf(activity).nextStartedActivityForResult
        assertEquals(TelogAlarmTimeRangeActivity::class.java.name, timeRange.intent.component!!.className)
        val rangeScreen = Robolectric.buildActivity(TelogAlarmTimeRangeActivity::class.java, timeRange.intent).setup().also { screens += it }.get()
        val start = DateTime(alarm.activationTime)
        val from = DateTimeUtils.getInstance().formatTime(start.toDate())
        ComposeScreen.await("the range's start") { ComposeScreen.texts(rangeScreen).takeIf { from in it } }
        ComposeScreen.click(rangeScreen, from)
        val later = start.plusHours(1)
        (ShadowDialog.getLatestDialog() as TimePickerDialog).apply { updateTime(later.hourOfDay, later.minuteOfHour) }
            .getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        ComposeScreen.clickDescribed(rangeScreen, "")
        assertTrue(rangeScreen.isFinishing)
        shadowOf(activity).receiveResult(timeRange.intent, shadowOf(rangeScreen).resultCode, shadowOf(rangeScreen).resultIntent)
        val reloaded = ComposeScreen.await("the reloaded chart") { shadowOf(webView(activity.window.decorView)!!).lastLoadedUrl.takeIf { it != chart } }
        val laterStart = URLEncoder.encode(DateTimeUtils.formatWithPattern(later, "yyyy-MM-dd'T'HH:mm:ssZ"), "UTF-8")
        assertTrue(reloaded, reloaded.contains("&startDateTime=$laterStart&"))
    }

    private fun webView(view: View): WebView? = view as? WebView
        ?: (view as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { webView(group.getChildAt(it)) } }
}
