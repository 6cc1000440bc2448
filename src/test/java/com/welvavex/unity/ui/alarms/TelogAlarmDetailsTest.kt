package com.welvavex.unity.ui.alarms

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import com.welvavex.unity.PlatformSession
import com.welvavex.unity.data.FormDefinitionStore
import com.welvavex.unity.ui.rtu.ComposeScreen
import com.welvavex.unity.ws.telog.TelogAlarm
import com.welvavex.unity.ws.telog.TelogUser
import com.welvavex.util.android.JsonMapper
import org.joda.time.DateTime
import org.joda.time.DateTimeZone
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
import stubs.platform.PlatformServer
import stubs.telog.TelogServer

/**
 * An alarm's details screen, opened as the alarm list opens it (the alarm and its site): the web
 * chart of the alarm's measurement over the alarm's time window, loaded from the Telog chart page
 * (the stand-in); a range chosen on the time range screen reloads the chart over that range.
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

    private var screen: ActivityController<TelogAlarmDetailsActivity>? = null

    @Before fun pacedFrames() = ShadowChoreographer.setPaused(true)

    @After fun close() {
        ComposeScreen.close(listOfNotNull(screen))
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
        screen = Robolectric.buildActivity(TelogAlarmDetailsActivity::class.java, intent).setup()
        val activity = screen!!.get()

        val chart = ComposeScreen.await("the chart") { webView(activity.window.decorView)?.let { shadowOf(it).lastLoadedUrl } }
        assertTrue(chart, chart.startsWith(telog.webViewsUrl + "/telog-measurements/index.html?siteId=501&"))
        assertTrue(chart, chart.endsWith("&selectedMeasurementIds=[702]&visibleMeasurementIds=[702]"))

        // the range button opens the time range screen with the alarm's window; its result reloads the chart
        ComposeScreen.click(activity, ComposeScreen.texts(activity).first { " – " in it })
        val timeRange = shadowOf(activity).nextStartedActivityForResult
        assertEquals(TelogAlarmTimeRangeActivity::class.java.name, timeRange.intent.component!!.className)
        assertEquals(DateTime(alarm.activationTime).millis, (timeRange.intent.getSerializableExtra("START_DATE_TIME") as DateTime).millis)
        val start = DateTime(2024, 5, 30, 0, 0, DateTimeZone.UTC)
        shadowOf(activity).receiveResult(timeRange.intent, Activity.RESULT_OK,
            Intent().putExtra("START_DATE_TIME", start).putExtra("END_DATE_TIME", start.plusDays(3)))
        val reloaded = ComposeScreen.await("the reloaded chart") { shadowOf(webView(activity.window.decorView)!!).lastLoadedUrl.takeIf { it != chart } }
        assertTrue(reloaded, reloaded.contains("startDateTime=2024-05-30T") || reloaded.contains("startDateTime=2024-05-29T"))
    }

    private fun webView(view: View): WebView? = view as? WebView
        ?: (view as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { webView(group.getChildAt(it)) } }
}
