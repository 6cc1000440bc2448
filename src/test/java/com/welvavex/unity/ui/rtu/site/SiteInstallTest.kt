package com.welvavex.unity.ui.rtu.site

import android.app.Activity
import android.view.View
import android.widget.ListView
import com.welvavex.unity.PlatformSession
import com.welvavex.unity.db.work.sql.WorkOrderTable
import com.welvavex.unity.forms.AndroidFormManager
import com.welvavex.unity.forms.AssetListItemFactory
import androidx.lifecycle.ViewModelProvider
import com.welvavex.unity.R
import com.welvavex.unity.data.DomainItemAdapter
import com.welvavex.unity.data.DomainItemListItem
import com.welvavex.unity.ws.telog.TelogUser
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
import stubs.platform.PlatformServer
import stubs.telog.TelogServer

/**
 * Installing a synced RTU at an existing site against the Telog server stand-in: the RTU's
 * "install on existing site" action fetches its channels and opens SiteInstallActivity; the site
 * field opens the site picker (SiteSelectActivity), whose chosen site loads its measurements and
 * auto match; the auto match assigns the channels and Install posts them to the server.
 */
@RunWith(RobolectricTestRunner::class)
class SiteInstallTest {

    companion object {
        private lateinit var telog: TelogServer
        private lateinit var server: PlatformServer

        @BeforeClass @JvmStatic fun startServers() {
            TelogUser.startServers().let { telog = it.first; server = it.second }
        }

        @AfterClass @JvmStatic fun stopServers() { server.close(); telog.close() }
    }

    private val screens = mutableListOf<ActivityController<*>>()

    // the picker's list fills the classification's filter and sort caches
    @After fun close() = TelogUser.closeScreens(screens)

    @Test fun anRtuIsInstalledAtAPickedSiteWithItsChannelsAutoMatched() {
        TelogUser.signInToModuleScreen(server)
        val rtu = WorkOrderTable.INSTANCE.queryList(WorkOrderTable.WorkOrderColumn.WORKORDERTYPE_ID.toString() + " = ?",
            arrayOf(TelogUser.RTU_TYPE_ID.toString())).first { it.remoteId == "31003" }

        // the RTU's detail screen in front, its install action's "existing site" button
        val detailScreen = Robolectric.buildActivity(Activity::class.java).also { screens += it }.setup().get()
        val manager = AndroidFormManager()
        manager.setFeatureDetail(AssetListItemFactory.loadWorkOrder(rtu.id, 0))
        manager.setVisibleState(false)
        val install = PlatformSession.await("the site install screen") { shadowOf(detailScreen).nextStartedActivityForResult }.intent
        val installScreen = Robolectric.buildActivity(SiteInstallActivity::class.java, install).also { screens += it }.setup().get()

        installScreen.findViewById<View>(R.id.rtu_select_site_edit_text).performClick()
        val pick = shadowOf(installScreen).nextStartedActivityForResult
        val picker = Robolectric.buildActivity(SiteSelectActivity::class.java, pick.intent).also { screens += it }.setup().get()
        // the picker lists the user's sites (Telog sites are unassigned): Mill Lane's card is tapped
        val list = picker.findViewById<ListView>(R.id.rtu_select_site_list)
        val sites = list.adapter as DomainItemAdapter
        val millLane = (0 until sites.count).first { (sites.getItemAt(it) as DomainItemListItem).domainItem.remoteId == "503" }
        list.adapter.getView(millLane, null, list).findViewById<View>(R.id.domain_item_detail_button).performClick()
        shadowOf(installScreen).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(picker).resultIntent)

        // the site's measurements and the auto match load; the channels to assign show
        val fragment = PlatformSession.await("the channels to assign") {
            installScreen.supportFragmentManager.findFragmentByTag(AssignChannelsFragment.logTag)?.view }
        assertEquals(View.VISIBLE, installScreen.findViewById<View>(R.id.assign_channels_frag_container).visibility)
        fragment.findViewById<View>(R.id.auto_match_button).performClick()
        PlatformSession.await("the auto match") { installScreen.viewModel().selectedChannelAssignments?.takeIf { it.isNotEmpty() } }

        installScreen.findViewById<View>(R.id.toolbar_text_view).performClick()
        PlatformSession.await("the install's end") { installScreen.takeIf { it.isFinishing } }
        assertEquals(Activity.RESULT_OK, shadowOf(installScreen).resultCode)
        // the server installed the RTU at Mill Lane, its channels on the site's measurements
        val installed = TelogUser.read(telog, "/api/recorders/31003?include=activerecorderassignments", true)
        assertEquals(503, installed.path("linked").path("activerecorderassignments").path("models").elements().next().path("siteId").asInt())
        val channels = TelogUser.read(telog, "/api/recorders/31003/channels?include=measurements", true).path("linked").path("measurements").path("relations")
        assertEquals(listOf("721", "722"), listOf("1|31003", "2|31003").map { channels.path(it).path(0).asText() })
    }

    private fun SiteInstallActivity.viewModel() = ViewModelProvider(this).get(RtuSiteViewModel::class.java)
}
