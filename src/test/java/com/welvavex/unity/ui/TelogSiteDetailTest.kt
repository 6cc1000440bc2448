package com.welvavex.unity.ui

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.provider.MediaStore
import android.widget.ListView
import androidx.appcompat.app.AlertDialog
import com.welvavex.unity.db.work.AttachmentData
import com.welvavex.unity.ws.SyncStateManager
import org.robolectric.shadows.ShadowDialog
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.CheckBox
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.fasterxml.jackson.databind.node.ArrayNode
import com.fasterxml.jackson.databind.node.ObjectNode
import com.welvavex.common.util.DateTimeUtils
import com.welvavex.unity.PlatformSession
import com.welvavex.unity.R
import com.welvavex.unity.data.FeatureDetailItem
import com.welvavex.unity.db.work.DomainItem
import com.welvavex.unity.ws.telog.TelogUser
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
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import stubs.platform.PlatformServer
import stubs.telog.TelogServer
import java.net.URLEncoder

/**
 * A Telog site's detail screen after the sign-in's sync (platform and Telog server stand-ins): the
 * site form's measurements field lists the site's measurements, and "view measurements" opens the
 * telemetry report, whose chart is the Telog chart page for the site and the measurement picked; a range
 * picked in the report's time range reloads the chart over it.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w480dp-h1600dp")
class TelogSiteDetailTest {

    companion object {
        private lateinit var telog: TelogServer
        private lateinit var platform: PlatformServer

        @BeforeClass @JvmStatic fun startServers() {
            TelogUser.startServers { sample ->
                // the site form (55) shows the site's measurements on its page
                val form = sample["formDefinitions"].first { it["id"].asInt() == 55 } as ObjectNode
                val mapper = JsonMapper.getMapper()
                (form["attributeDefinitions"] as ArrayNode).add(mapper.readTree("""{"id":552,"columnName":"measurements","aliasName":"Measurements",
                    "type":"FieldTypeTelogMeasurements","sortOrder":2,"visibility":true,"active":true,"config":{"siteId":501}}"""))
                // and its documents
                (form["attributeDefinitions"] as ArrayNode).add(mapper.readTree("""{"id":554,"columnName":"documents","aliasName":"Documents",
                    "type":"FieldTypePhotos","sortOrder":3,"visibility":true,"active":true}"""))
                (form["attributeDisplayGroups"] as ArrayNode).add(mapper.readTree("""{"id":553,"description":"Site","sortOrder":1,"attributeDefinitionIds":[551,552,554]}"""))
            }.let { telog = it.first; platform = it.second }
        }

        @AfterClass @JvmStatic fun stopServers() { platform.close(); telog.close() }
    }

    private val screens = ArrayList<ActivityController<*>>()

    @After fun close() {
        PlatformSession.close(screens)
        SyncStateManager.getInstance().stopAutoSync()
    }

    private fun <A : android.app.Activity> open(type: Class<A>, intent: Intent): A =
        Robolectric.buildActivity(type, intent).also { screens += it }.setup().get()

    /** Site 501's detail screen after the sign-in's sync, as the work list opens an item. */
    private fun siteDetail(): WorkOrderDetailScreen {
        PlatformSession.signInAndOpenModule(platform)
        val site = DomainItem.findByRemoteId("501", telog.baseUrl + "/api/sites/")!!
        return open(WorkOrderDetailScreen::class.java, Intent()
            .putExtra("EXTRA_CURRENT_USER_ID", 11L).putExtra("EXTRA_CURRENT_MODULE_ID", 21L)
            .putExtra("EXTRA_FEATURE_DETAIL", FeatureDetailItem(site.id)))
    }

    /** The site's detail screen, Flow picked in its measurements field, "view measurements": the telemetry report on its chart. */
    private fun report(): Pair<TelemetryReportActivity, String> {
        val detail = siteDetail()
        val fragment = PlatformSession.await("the site's measurements", 10_000) {
            detail.supportFragmentManager.fragments.filterIsInstance<TelogMeasurementsFragment>().firstOrNull()
                ?.takeIf { it.view?.findViewById<RecyclerView>(android.R.id.list)?.adapter != null }
        }
        val list = fragment.requireView().findViewById<RecyclerView>(android.R.id.list)
        list.measure(0, 0); list.layout(0, 0, 1000, 2000)
        // the user picks Flow
        (0 until list.childCount).map { list.getChildAt(it) }.first { it.findViewById<TextView>(R.id.measurement_name).text.toString() == "Flow (l/s)" }
            .findViewById<CheckBox>(R.id.check_box).performClick()
        fragment.requireView().findViewById<View>(R.id.view_measurements).performClick()
        val next = shadowOf(detail).nextStartedActivity
        assertEquals(TelemetryReportActivity::class.java.name, next.component!!.className)

        val report = open(TelemetryReportActivity::class.java, next)
        return report to PlatformSession.await("the chart", 10_000) { webView(report.window.decorView)?.let { shadowOf(it).lastLoadedUrl } }
    }

    @Test fun aSitesMeasurementsOpenItsTelemetryReport() {
        val (report, chart) = report()
        assertEquals("Hill Road PRV", report.supportActionBar!!.title)
        assertTrue(chart, chart.startsWith(telog.webViewsUrl + "/telog-measurements/index.html?siteId=501&"))
        assertTrue(chart, chart.contains("&selectedMeasurementIds=[702]&"))
    }

    /** The report's date range (its TimeRangeFragment in the action bar's mode): "last 3 days", then done, reloads the chart over it. */
    @Test fun aRangePickedInTheReportReloadsItsChart() {
        val (report, chart) = report()
        shadowOf(report).clickMenuItem(R.id.date_range)
        shadowOf(Looper.getMainLooper()).idle()
        val range = report.supportFragmentManager.findFragmentByTag("timeRange") as TimeRangeFragment
        range.requireView().findViewById<View>(R.id.last_3_days).performClick()
        report.findViewById<View>(androidx.appcompat.R.id.action_mode_close_button).performClick()
        val reloaded = PlatformSession.await("the reloaded chart", 10_000) {
            webView(report.window.decorView)?.let { shadowOf(it).lastLoadedUrl }?.takeIf { it != chart }
        }
        val from = URLEncoder.encode(DateTimeUtils.formatWithPattern(range.launchDateTime!!.minusHours(72), "yyyy-MM-dd'T'HH:mm:ssZ"), "UTF-8")
        assertTrue(reloaded, reloaded.contains("&startDateTime=$from&"))
    }

    /** The site's document (the sign-in's sync lists it) is downloaded when its row is tapped. */
    @Test fun aSitesDocumentIsDownloadedFromItsDetailScreen() {
        val detail = siteDetail()
        val rows = documents(detail)
        val at = detail.featureDetail.attachments.indexOfFirst { it.attachmentData.name == "chamber-notes.txt" }
        rows.performItemClick(rows.adapter.getView(at, null, rows), at, 0)

        val document = PlatformSession.await("the document downloaded", 10_000) {
            detail.featureDetail.attachments[at].takeIf { it.attachmentData.downloaded == AttachmentData.SyncStatus.SYNCED }
        }
        assertEquals("Key is in the depot safe.\n", document.file.readText())
    }

    /** A photo the camera takes from the site's documents field is uploaded to the site by the next sync. */
    @Test fun aPhotoTakenOnASitesDetailScreenIsUploadedToTheSite() {
        val detail = siteDetail()
        val listed = documents(detail).adapter.count
        detail.findViewById<View>(R.id.custom_field_add_photos_button).performClick()
        // the attachment's source: a photo
        ShadowDialog.getShownDialogs().filterIsInstance<AlertDialog>().last { it.listView != null }.listView.performItemClick(null, 0, 0)
        val capture = shadowOf(detail).nextStartedActivityForResult
        detail.contentResolver.openOutputStream(capture.intent.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)!!)!!.use {
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.BLUE) }.compress(Bitmap.CompressFormat.JPEG, 90, it)
        }
        shadowOf(detail).receiveResult(capture.intent, Activity.RESULT_OK, null)
        val photo = documents(detail, listed + 1).let { detail.featureDetail.attachments.single { it.file.name.endsWith(".jpg") }.attachmentData }

        // the drawer's sync button
        SyncStateManager.getInstance().requestWorkSync()
        // its file (the upload step), then its site and name (the push step)
        val uploaded = PlatformSession.await("the photo on the Telog stand-in", 30_000) {
            TelogUser.read(telog, "/api/sitedocuments").firstOrNull { it["globalId"].asText() == photo.fileGlobalId && it.path("siteId").asInt() == 501 }
                ?.takeIf { it.path("size").asInt() > 0 }
        }
        assertEquals(photo.name, uploaded["name"].asText())
    }

    /** The site's documents list once it shows at least that many (the sample's document, and any this class's tests uploaded). */
    private fun documents(detail: WorkOrderDetailScreen, atLeast: Int = 1) = PlatformSession.await("$atLeast document(s) listed", 10_000) {
        detail.findViewById<ListView>(R.id.feature_detail_photo_video_thumbnails)?.takeIf { (it.adapter?.count ?: 0) >= atLeast }
    }

    private fun webView(view: View): WebView? = view as? WebView
        ?: (view as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { webView(group.getChildAt(it)) } }
}
