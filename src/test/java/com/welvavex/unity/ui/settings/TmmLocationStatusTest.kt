package com.welvavex.unity.ui.settings

import android.content.Intent
import android.os.Looper
import androidx.preference.ListPreference
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import com.welvavex.common.location.PositioningConfigUtils
import com.welvavex.common.util.SettingsStore
import com.welvavex.tmmv2.TMMClient
import com.welvavex.unity.PlatformSession
import com.welvavex.unity.R
import com.welvavex.unity.data.FormDefinitionStore
import com.welvavex.unity.location.LocationManager2
import com.welvavex.unity.location.TmmInitContract
import com.welvavex.unity.ui.login.AndroidLoginManager
import com.welvavex.unity.ui.rtu.ComposeScreen
import com.welvavex.unity.ui.settings.locationstatus.TMMLocationStatusScreen
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.platform.PlatformServer
import stubs.tmm.TmmServer

/**
 * The location status screen with TMM positioning: the sample's TMM configuration, synced at
 * sign-in and chosen on the GPS settings, opens the TMM status screen from the GPS status entry,
 * which shows the position the TMM app (its stand-in) streams.
 */
@RunWith(RobolectricTestRunner::class)
class TmmLocationStatusTest {

    private var platform: PlatformServer? = null
    private var tmm: TmmServer? = null
    private val screens = mutableListOf<org.robolectric.android.controller.ActivityController<*>>()

    @After fun stop() {
        screens.forEach { it.pause().stop().destroy() }
        // Compose's cancellations, which the screens' destroy posts, run here rather than being dropped with the looper's queue
        shadowOf(Looper.getMainLooper()).idle()
        TMMClient.disconnect()
        TMMClient.config = null
        tmm?.close()
        platform?.close()
        FormDefinitionStore.clearCache()
        // back to no positioning configuration, and no shared location listener in TMM mode
        SettingsStore.getOverrideStore().removeKey("pk_positioning_configuration")
        PositioningConfigUtils.reset()
        LocationManager2.destroyInstance()
    }

    /** A locationV2 message as TMM sends it (every field present, unknown ones null). */
    private val position = """{"latitude":-41.2865,"longitude":174.7762,"altitude":12.0,"speed":0.0,
        "bearing":null,"geoidModel":"EGM2008","hrms":0.012,"vrms":0.02,"satellites":21,"totalSatInUse":21,
        "totalSatInView":30,"pdop":1.2,"hdop":0.7,"vdop":1.0,"diffAge":1.0,"diffStatus":4,"diffID":"0001",
        "receiverModel":"R2","mockProvider":null,"appVersion":"2.0","battery":80,"mslHeight":12.5,
        "undulation":20.1,"utcTimeStamp":"2026-12-16T04:00:00Z","gpsTimeStamp":null,"satelliteView":null,
        "subscriptionType":2,"sourceReferenceFrameName":null,"sourceReferenceFrameEpoch":null,
        "targetReferenceFrameEpoch":null,"targetReferenceFrameName":null,"imuAlignmentStatus":0,"isTIP":false,
        "pitch":null,"roll":null,"yaw":null,"pitchPrecision":null,"rollPrecision":null,"yawPrecision":null,
        "igsAntenna":null,"antennaHeight":2.0,"solutionType":"RTK_FIXED"}"""

    @Test fun theGpsStatusOfATmmConfigShowsTmmsPosition() {
        val server = PlatformSession.startServer()
        platform = server
        PlatformSession.freshProcess(server)
        PlatformSession.signInAndSync()
        AndroidLoginManager().onSyncComplete(11, null)
        // the TMM app's handshake reply, as the screens' TMM start receives it
        val stream = TmmServer.start("YOUR_APPLICATION_ID", listOf(position))
        tmm = stream
        TMMClient.config = TmmInitContract().parseResult(-1, Intent().putExtra("apiPort", stream.apiPort())).data

        val settings = Robolectric.buildActivity(SettingsActivity::class.java).also { screens += it }.setup().get()
        val root = settings.supportFragmentManager.findFragmentById(R.id.settings) as PreferenceFragmentCompat
        root.findPreference<Preference>(settings.getString(R.string.pk_gps))!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val gps = settings.supportFragmentManager.findFragmentById(R.id.settings) as PreferenceFragmentCompat
        val configs = gps.findPreference<ListPreference>("pk_positioning_configuration")!!
        assertEquals(listOf("", "31"), configs.entryValues.map { it.toString() })
        configs.callChangeListener("31")
        gps.findPreference<Preference>(settings.getString(R.string.pk_gps_status))!!.performClick()

        val opened = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(TMMLocationStatusScreen::class.java.name, opened.component!!.className)
        val screen = Robolectric.buildActivity(TMMLocationStatusScreen::class.java, opened).also { screens += it }.setup().get()
        ComposeScreen.await("TMM's position on the screen") {
            ComposeScreen.texts(screen).takeIf { texts -> texts.any { it.startsWith("-41.28") } }
        }
    }
}
