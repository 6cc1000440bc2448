package com.welvavex.unity.ui.rtu.site

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.os.Looper
import android.widget.TextView
import android.widget.CheckBox
import androidx.fragment.app.DialogFragment
import android.view.View
import android.widget.ListView
import com.welvavex.unity.PlatformSession
import androidx.lifecycle.ViewModelProvider
import com.welvavex.unity.R
import com.welvavex.unity.data.DomainItemAdapter
import com.welvavex.unity.data.DomainItemListItem
import com.welvavex.unity.ui.RtuActionsTest
import com.fasterxml.jackson.databind.node.ArrayNode
import com.fasterxml.jackson.databind.node.ObjectNode
import com.welvavex.unity.forms.attributetype.FormScreen.field
import com.welvavex.unity.ui.FeatureEditScreen
import com.welvavex.unity.ui.MapDrawingTest
import com.welvavex.unity.ui.ShowOnMapTest
import com.welvavex.unity.ui.WorkOrderDetailScreen
import com.welvavex.util.android.JsonMapper
import com.welvavex.util.android.dialog.AlertDialogFragment
import com.welvavex.unity.ws.telog.TelogUser
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import stubs.platform.PlatformServer
import stubs.telog.TelogServer

/**
 * Installing a synced RTU at an existing site against the Telog server stand-in: the Install action
 * of the RTU's detail screen (the workflow of RtuActionsTest), "install on existing site", fetches its
 * channels and opens SiteInstallActivity; the site field opens the site picker (SiteSelectActivity),
 * whose chosen site loads its measurements and auto match; the auto match assigns the channels and
 * Install posts them to the server. At a site with an RTU, the old RTU's configuration is copied. "install on
 * new site" opens the site form, whose save creates the site on the server and installs the RTU there.
 */
@RunWith(RobolectricTestRunner::class)
class SiteInstallTest {

    private lateinit var telog: TelogServer
    private lateinit var server: PlatformServer
    private val screens = mutableListOf<ActivityController<*>>()

    // each test installs the spare RTU
    @Before fun startServers() {
        TelogUser.startServers { RtuActionsTest.workflow(it); siteForm(it) }.let { telog = it.first; server = it.second }
    }

    // the site form's name and location, which a new site is created with (drawn on the module's basemap)
    private fun siteForm(sample: ObjectNode) {
        ShowOnMapTest.mapSample(sample)
        val fields = sample["formDefinitions"].first { it["id"].asLong() == 55L }["attributeDefinitions"] as ArrayNode
        for ((id, column, type) in listOf(listOf(552, "name", "FieldTypeString"), listOf(553, "geometry", "FieldTypeGeometry")))
            fields.add(JsonMapper.getMapper().readTree(
                """{"id":$id,"columnName":"$column","aliasName":"$column","type":"$type","sortOrder":$id,"visibility":true,"active":true,"editable":true}"""))
    }

    // the picker's list fills the classification's filter and sort caches
    @After fun close() {
        TelogUser.closeScreens(screens)
        server.close()
        telog.close()
    }

    /**
     * The spare RTU 31003's detail screen, its Install action: the RTU is dormant, which the user confirms, then the
     * install dialog's [where] button (R.id.button1 a new site, button2 an existing one); the screen it starts.
     */
    private fun installAction(where: Int): Pair<WorkOrderDetailScreen, Intent> {
        val detail = RtuActionsTest.rtuDetail(server, "31003", screens)
        RtuActionsTest.pickAction(detail, "Install")
        ((detail.supportFragmentManager.findFragmentByTag("DIALOG_ARGS_INSTALL_RTU") as DialogFragment).dialog as AlertDialog)
            .getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        RtuActionsTest.answerAction(detail, where)
        return detail to PlatformSession.await("the install's screen") { shadowOf(detail).nextStartedActivityForResult }.intent
    }

    /** "install on existing site": the channels fetched, the site install screen opens. */
    private fun installScreen(): SiteInstallActivity =
        Robolectric.buildActivity(SiteInstallActivity::class.java, installAction(R.id.button2).second).also { screens += it }.setup().get()

    /** The site field opens the site picker (the user's sites; Telog sites are unassigned), whose card of that site is tapped. */
    private fun pickSite(installScreen: SiteInstallActivity, siteId: String) {
        installScreen.findViewById<View>(R.id.rtu_select_site_edit_text).performClick()
        val pick = shadowOf(installScreen).nextStartedActivityForResult
        val picker = Robolectric.buildActivity(SiteSelectActivity::class.java, pick.intent).also { screens += it }.setup().get()
        val list = picker.findViewById<ListView>(R.id.rtu_select_site_list)
        val sites = list.adapter as DomainItemAdapter
        val site = (0 until sites.count).first { (sites.getItemAt(it) as DomainItemListItem).domainItem.remoteId == siteId }
        list.adapter.getView(site, null, list).findViewById<View>(R.id.domain_item_detail_button).performClick()
        shadowOf(installScreen).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(picker).resultIntent)
    }

    private fun install(installScreen: SiteInstallActivity) {
        installScreen.findViewById<View>(R.id.toolbar_text_view).performClick()
        PlatformSession.await("the install's end") { installScreen.takeIf { it.isFinishing } }
        assertEquals(Activity.RESULT_OK, shadowOf(installScreen).resultCode)
    }

    @Test fun anRtuIsInstalledAtAPickedSiteWithItsChannelsAutoMatched() {
        val installScreen = installScreen()
        pickSite(installScreen, "503")

        // the site's measurements and the auto match load; the channels to assign show
        val fragment = PlatformSession.await("the channels to assign") {
            installScreen.supportFragmentManager.findFragmentByTag(AssignChannelsFragment.logTag)?.view }
        assertEquals(View.VISIBLE, installScreen.findViewById<View>(R.id.assign_channels_frag_container).visibility)
        fragment.findViewById<View>(R.id.auto_match_button).performClick()
        PlatformSession.await("the auto match") { installScreen.viewModel().selectedChannelAssignments?.takeIf { it.isNotEmpty() } }

        install(installScreen)
        // the server installed the RTU at Mill Lane, its channels on the site's measurements
        val installed = TelogUser.read(telog, "/api/recorders/31003?include=activerecorderassignments", true)
        assertEquals(503, installed.path("linked").path("activerecorderassignments").path("models").elements().next().path("siteId").asInt())
        val channels = TelogUser.read(telog, "/api/recorders/31003/channels?include=measurements", true).path("linked").path("measurements").path("relations")
        assertEquals(listOf("721", "722"), listOf("1|31003", "2|31003").map { channels.path(it).path(0).asText() })
    }

    /**
     * At a site with an RTU of the same type (Hill Road PRV's 31001), replacing it with its settings copied: the old
     * RTU's configuration is copied onto the new one, which is installed at the site.
     */
    @Test fun anRtuReplacingAnotherGetsTheOldRtusConfiguration() {
        val installScreen = installScreen()
        pickSite(installScreen, "501")
        shadowOf(Looper.getMainLooper()).idle()
        val replace = installScreen.supportFragmentManager.findFragmentByTag(AlertDialogFragment.TAG) as AlertDialogFragment
        replace.dialog!!.findViewById<CheckBox>(R.id.cb_enable_dormant).isChecked = true // "copy the RTU's settings"
        replace.dialog!!.findViewById<View>(R.id.button2).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val copy = installScreen.supportFragmentManager.fragments.filterIsInstance<AlertDialogFragment>().single { it !== replace }
        copy.dialog!!.findViewById<View>(R.id.button2).performClick()

        install(installScreen)
        val installed = TelogUser.read(telog, "/api/recorders/31003?include=activerecorderassignments", true)
        assertEquals(501, installed.path("linked").path("activerecorderassignments").path("models").elements().next().path("siteId").asInt())
        // 31001's call-in time and its three channels
        assertEquals(360, TelogUser.read(telog, "/api/recorders/31003").path("callInTime").asInt())
        assertEquals(3, TelogUser.read(telog, "/api/recorders/31003/channels").size())
    }

    /**
     * "install on new site": the new site form (the site classification's), its name typed and place drawn; the tick
     * creates the site on the server and installs the RTU there, and the RTU's detail screen says so.
     */
    @Test fun anRtuIsInstalledOnANewSite() {
        val (detail, create) = installAction(R.id.button1)
        val form = Robolectric.buildActivity(FeatureEditScreen::class.java, create).also { screens += it }.setup().get()
        (form.window.decorView.field("name") as TextView).apply { requestFocus() }.text = "Quarry Gate PRV"
        form.window.decorView.field("name").clearFocus()
        MapDrawingTest.clickDraw(form)
        val place = MapDrawingTest.drawPoint(form)
        form.findViewById<View>(R.id.nav_tick).performClick()
        PlatformSession.await("the new site's end") { form.takeIf { it.isFinishing } }

        val site = TelogUser.read(telog, "/api/sites?name=Quarry%20Gate%20PRV").single()
        assertEquals(place.x, site.path("x").asDouble(), 1e-6)
        val installed = TelogUser.read(telog, "/api/recorders/31003?include=activerecorderassignments", true)
        assertEquals(site.path("id").asInt(), installed.path("linked").path("activerecorderassignments").path("models").elements().next().path("siteId").asInt())
        shadowOf(detail).receiveResult(create, Activity.RESULT_OK, shadowOf(form).resultIntent)
        PlatformSession.await("the detail screen's message") {
            ArrayList<View>().apply { detail.window.decorView.findViewsWithText(this, "Site Quarry Gate PRV created", View.FIND_VIEWS_WITH_TEXT) }.firstOrNull()
        }
    }

    private fun SiteInstallActivity.viewModel() = ViewModelProvider(this).get(RtuSiteViewModel::class.java)
}
