package com.welvavex.unity.ui.sync

import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Looper
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import com.welvavex.common.util.SettingsStore
import com.welvavex.unity.PlatformSession
import com.welvavex.unity.R
import com.welvavex.unity.State
import com.welvavex.unity.model.common.Module
import com.welvavex.unity.ui.AppSwitcher
import com.welvavex.unity.ui.DomainItemListScreen
import com.welvavex.unity.ui.ModuleListScreen
import com.welvavex.unity.ui.login.AndroidLoginManager
import com.welvavex.unity.ui.settings.SettingsActivity
import com.welvavex.unity.ws.SyncProgressEvent
import com.welvavex.util.android.ws.WebServiceException
import org.greenrobot.eventbus.EventBus
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowNetworkInfo
import stubs.platform.PlatformServer
import java.net.HttpURLConnection
import java.net.URL
import java.util.Base64
import java.util.concurrent.TimeUnit

/**
 * Auto sync (AppSyncStateManager) of a signed-in user on the platform server stand-in: it starts
 * with the sign-in; a sync its timer finds offline waits for the network, and the network receiver
 * starts it when the network comes back; the open work list then lists the work order it pulled.
 * Switched off on the sync settings screen, nothing starts.
 */
@RunWith(RobolectricTestRunner::class)
class AutoSyncTest {

    companion object {
        private lateinit var server: PlatformServer

        @BeforeClass @JvmStatic fun startServer() { server = PlatformSession.startServer() }

        @AfterClass @JvmStatic fun stopServer() = server.close()
    }

    /** The ended syncs, as the sign-in fixture collects them. */
    private val results = PlatformSession.Listener()
    private val app get() = RuntimeEnvironment.getApplication()

    private val screens = ArrayList<ActivityController<*>>()

    @Before fun signIn() {
        PlatformSession.freshProcess(server)
        PlatformSession.signInAndSync()
        // the auto sync's delay and intervals: settings the manager reads before the global parameters. The first auto sync
        // waits for an interval since the machine's start (no sync yet); 10 s have passed on any machine that built this,
        // and the next one comes 10 s after the first ended, once this test is over
        SettingsStore.getDefaultStore().putString("AUTO_SYNC_DELAY_SECONDS", "1")
        SettingsStore.getDefaultStore().putString(State.Prefs.AUTO_SYNC_DOWNLOAD_INTERVAL_SECONDS.name, "10")
        SettingsStore.getDefaultStore().putString(State.Prefs.AUTO_SYNC_MINIMUM_UPLOAD_INTERVAL_SECONDS.name, "10")
        // the work order list is in front (auto sync runs only on the list, module list and map)
        PlatformSession.inFront(DomainItemListScreen::class.java)
        network(false)
        EventBus.getDefault().register(results)
        // the sign-in's end (its login manager's onSyncComplete)
        AndroidLoginManager().onSyncComplete(11, null)
    }

    @After fun stop() {
        com.welvavex.unity.ws.SyncStateManager.getInstance().stopAutoSync()
        PlatformSession.close(screens)
    }

    private fun network(up: Boolean) {
        val info = if (up) ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) else null
        shadowOf(app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(info)
    }

    /** The small settings screen, as a screen's Settings action opens it, then closed. */
    private fun settingsOpenedAndClosed(onScreen: (SettingsActivity) -> Unit = {}) {
        val intent = Intent(app, SettingsActivity::class.java).putExtra(SettingsActivity.EXTRA_IS_SMALL_SETTING_SCREEN, true)
        val controller = Robolectric.buildActivity(SettingsActivity::class.java, intent).setup()
        shadowOf(Looper.getMainLooper()).idle()
        onScreen(controller.get())
        controller.pause().stop().destroy()
    }

    private fun networkComesBack(waitSeconds: Long = 20): SyncProgressEvent? {
        // the timer fired offline and stopped: nothing started
        Thread.sleep(2500)
        assertNull(results.results.poll())
        network(true)
        app.sendBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION))
        shadowOf(Looper.getMainLooper()).idle()
        return results.results.poll(waitSeconds, TimeUnit.SECONDS)
    }

    /** A supervisor gives the field worker a new work order on the platform (as the supervisor's device sends it). */
    private fun assignedOnThePlatform(name: String) {
        val push = URL(server.serverUrl + "workorders?patch&audits=true").openConnection() as HttpURLConnection
        push.requestMethod = "PUT"
        push.doOutput = true
        push.setRequestProperty("Content-Type", "application/json")
        push.setRequestProperty("Authorization", "Basic " + Base64.getEncoder().encodeToString("supervisor:super-pass".toByteArray()))
        push.outputStream.use { it.write("""{"workOrders": [{"id": -1, "displayName": "$name", "externalId": "WO-$name", "workOrderType": 41,
            "workOrderStatus": 61, "assignedTo": 11, "geometry": "4326;POINT (145.0 -37.8)"}]}""".toByteArray()) }
        assertEquals(200, push.responseCode)
    }

    @Test fun theNetworkComingBackStartsTheAutoSyncWhosePullTheOpenListShows() {
        val module = Module.get(21L)
        AppSwitcher.getInstance().switchAppForModule(module)
        val list = Robolectric.buildActivity(DomainItemListScreen::class.java,
            ModuleListScreen.getLaunchIntent(app, module, 11L, null)).also { screens += it }.setup().get()
        PlatformSession.await("the work list", 10_000) { list.binding.workOrderList.adapter?.takeIf { it.count == 1 } }
        assignedOnThePlatform("Flush hydrant H-9")

        val synced = networkComesBack() ?: throw AssertionError("no auto sync after the network came back")
        assertEquals(synced.result.describe(), WebServiceException.ErrorStatus.SUCCESS, synced.result.status)
        PlatformSession.await("the pulled work order listed", 10_000) { list.binding.workOrderList.adapter?.takeIf { it.count == 2 } }
    }

    @Test fun autoSyncSwitchedOffOnTheSyncSettingsStartsNothing() {
        settingsOpenedAndClosed { screen ->
            val root = screen.supportFragmentManager.findFragmentById(R.id.settings) as PreferenceFragmentCompat
            root.findPreference<Preference>(screen.getString(R.string.pk_sync))!!.performClick()
            shadowOf(Looper.getMainLooper()).idle()
            val sync = screen.supportFragmentManager.findFragmentById(R.id.settings) as PreferenceFragmentCompat
            sync.findPreference<Preference>(screen.getString(R.string.pk_auto_sync_enable))!!.performClick()
        }
        assertNull(networkComesBack(waitSeconds = 5))
    }
}
