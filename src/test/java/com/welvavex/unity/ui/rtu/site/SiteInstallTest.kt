package com.welvavex.unity.ui.rtu.site

import android.app.Activity
import android.app.AlertDialog
import android.os.Looper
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
 * Install posts them to the server. At a site with an RTU, the old RTU's configuration is copied.
 */
@RunWith(RobolectricTestRunner::class)
class SiteInstallTest {

    private lateinit var telog: TelogServer
    private lateinit var server: PlatformServer
    private val screens = mutableListOf<ActivityController<*>>()

    // each test installs the spare RTU
    @Before fun startServers() {
        TelogUser.startServers(RtuActionsTest.workflow).let { telog = it.first; server = it.second }
    }

    // the picker's list fills the classification's filter and sort caches
    @After fun close() {
        TelogUser.closeScreens(screens)
        server.close()
        telog.close()
    }

    /**
     * The spare RTU 31003's detail screen, its Install action: the RTU is dormant, which the user confirms, then
     * "install on existing site"; the channels fetched, the site install screen opens.
     */
    private fun installScreen(): SiteInstallActivity {
        val detail = RtuActionsTest.rtuDetail(server, "31003", screens)
        RtuActionsTest.pickAction(detail, "Install")
        ((detail.supportFragmentManager.findFragmentByTag("DIALOG_ARGS_INSTALL_RTU") as DialogFragment).dialog as AlertDialog)
            .getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        RtuActionsTest.answerAction(detail, R.id.button2)
        val install = PlatformSession.await("the site install screen") { shadowOf(detail).nextStartedActivityForResult }.intent
        return Robolectric.buildActivity(SiteInstallActivity::class.java, install).also { screens += it }.setup().get()
    }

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

    private fun SiteInstallActivity.viewModel() = ViewModelProvider(this).get(RtuSiteViewModel::class.java)
}
