package com.welvavex.unity.ui.alarms

import android.app.TimePickerDialog
import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.CheckBox
import android.widget.ImageButton
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import com.welvavex.common.util.DateTimeUtils
import com.welvavex.unity.PlatformSession
import com.welvavex.unity.R
import com.welvavex.unity.ui.SiteMeasurementViewModelParcel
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
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import stubs.platform.PlatformServer
import stubs.telog.TelogServer

/**
 * An alarm's details screen, opened as the alarm list opens it (the alarm and its site): the web
 * chart of the alarm's measurement over the alarm's time window, loaded from the Telog chart page
 * (the stand-in, which serves it to the user's token); a range set on the time range screen (TelogAlarmTimeRangeActivity)
 * reloads the chart over that range; measurements ticked on the chooser reach the chart.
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

    /** The high flow alarm's details screen (11:00 to 13:00 UTC), opened as the alarm list opens it, and its chart's address. */
    private fun details(measurementId: Int? = null): Triple<TelogAlarmDetailsActivity, TelogAlarm, String> {
        // the site's measurements come with the Telog steps of the sign-in's sync
        PlatformSession.freshProcess(platform)
        PlatformSession.signInAndSync()
        val listed = TelogUser.read(telog, "/api/alarms?siteId=501", true).path("data").first { it.path("id").asInt() == 9002 }
        val alarm = JsonMapper.getMapper().treeToValue(listed, TelogAlarm::class.java)
        measurementId?.let { alarm.measurementId = it }
        val intent = Intent(RuntimeEnvironment.getApplication(), TelogAlarmDetailsActivity::class.java)
            .putExtra("TELOG_ALARM", alarm).putExtra("ARG_SITE_ID", 501L)
        val activity = Robolectric.buildActivity(TelogAlarmDetailsActivity::class.java, intent).setup().also { screens += it }.get()
        return Triple(activity, alarm, ComposeScreen.await("the chart") { webView(activity.window.decorView)?.let { shadowOf(it).lastLoadedUrl } })
    }

    @Test fun theChartShowsTheAlarmsWindowAndAChosenRange() {
        val (activity, alarm, chart) = details()
        assertTrue(chart, chart.startsWith(telog.webViewsUrl + "/telog-measurements/index.html?siteId=501&"))
        assertTrue(chart, chart.contains("&selectedMeasurementIds=[702]&visibleMeasurementIds=[702]"))
        // the stand-in serves the page to the signed-in user's token: the alarm's measurement shown
        assertTrue(served(chart).contains("<tr id=\"row-702\">"))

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
        assertTrue(served(reloaded).contains("<tr id=\"row-702\">"))
    }

    /**
     * The overflow's Measurements opens the chooser (TelogMeasurementsActivity) with the chart's measurements; Pressure
     * ticked there and the toolbar's navigation button tapped, the choice comes back and the chart shows Pressure too.
     */
    @Test fun aMeasurementTickedInTheChooserReachesTheChart() {
        val (activity, _, _) = details()
        ComposeScreen.clickDescribed(activity, "Settings")
        ComposeScreen.await("the overflow menu") { ComposeScreen.dialogTexts().takeIf { "Measurements" in it } }
        ComposeScreen.clickInDialog("Measurements")
        val chooser = shadowOf(activity).nextStartedActivityForResult
        assertEquals(TelogMeasurementsActivity::class.java.name, chooser.intent.component!!.className)
        val screen = Robolectric.buildActivity(TelogMeasurementsActivity::class.java, chooser.intent).setup().also { screens += it }.get()
        val list = screen.findViewById<RecyclerView>(android.R.id.list)
        ComposeScreen.await("the chooser's list") { list.adapter }
        list.measure(0, 0); list.layout(0, 0, 1000, 2000)
        (0 until list.childCount).map { list.getChildAt(it) }.first { it.findViewById<TextView>(R.id.measurement_name).text.startsWith("Pressure") }
            .findViewById<CheckBox>(R.id.check_box).performClick()
        val toolbar = screen.findViewById<Toolbar>(R.id.toolbar)
        (0 until toolbar.childCount).map { toolbar.getChildAt(it) }.first { it is ImageButton }.performClick()
        assertTrue(screen.isFinishing)
        shadowOf(activity).receiveResult(chooser.intent, shadowOf(screen).resultCode, shadowOf(screen).resultIntent)
        val shown = ComposeScreen.await("the chart's measurements") { shadowOf(webView(activity.window.decorView)!!).lastLoadedUrl.takeIf { it.startsWith("javascript:") } }
        assertEquals("javascript:Client.updateMeasurements([701,702], [701,702])", shown)
    }

    /** An alarm on a measurement the site no longer lists: the screen still loads the site's measurements for the chooser. */
    @Test fun anAlarmOnAMeasurementTheSiteLacksStillOpens() {
        val (activity, _, _) = details(measurementId = 799)
        ComposeScreen.clickDescribed(activity, "Settings")
        ComposeScreen.await("the overflow menu") { ComposeScreen.dialogTexts().takeIf { "Measurements" in it } }
        ComposeScreen.clickInDialog("Measurements")
        val chooser = shadowOf(activity).nextStartedActivityForResult.intent
        val listed = chooser.getParcelableArrayExtra("MEASUREMENT_IDS")!!.map { it as SiteMeasurementViewModelParcel }
        assertTrue(listed.isNotEmpty() && listed.none { it.checked })
    }

    /** The chart page as the stand-in serves it to the WebView (Robolectric's WebView loads none); a refused page fails here. */
    private fun served(url: String): String {
        val connection = URL(url).openConnection() as HttpURLConnection
        assertEquals(url, 200, connection.responseCode)
        return connection.inputStream.use { it.readBytes().toString(Charsets.UTF_8) }
    }

    private fun webView(view: View): WebView? = view as? WebView
        ?: (view as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { webView(group.getChildAt(it)) } }
}
