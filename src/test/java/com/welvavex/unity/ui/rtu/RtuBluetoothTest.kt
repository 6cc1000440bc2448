package com.welvavex.unity.ui.rtu

import android.app.Activity
import android.content.Intent
import com.welvavex.telog.RtuBleDevice
import com.welvavex.telog.adapter.DiscoveredBluetoothDevice
import com.welvavex.unity.R
import com.welvavex.unity.State
import com.welvavex.unity.db.work.sql.WorkOrderTable
import com.welvavex.unity.ui.rtu.livereadings.LiveReadingsActivity
import com.welvavex.unity.ui.rtu.scan.BluetoothScanActivity
import com.welvavex.unity.ui.rtu.wizard.WizardActivity
import com.welvavex.unity.ws.SyncService
import com.welvavex.unity.ws.TelogRtuDownloadTask
import com.welvavex.unity.ws.telog.TelogUser
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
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
import stubs.telog.TelogServer
import java.time.Duration

/**
 * RTUs over Bluetooth LE, found by the scan screen (BluetoothScanActivity) as the program opens it,
 * against an RTU at the Bluetooth level (RtuBleDevice): a new RTU's serial typed in the add flow is
 * found and goes on to the commissioning wizard (also after a scan that timed out); an installed
 * RTU's live readings connect and show its channel values.
 */
@RunWith(RobolectricTestRunner::class)
class RtuBluetoothTest {

    private var server: TelogServer? = null
    private val screens = mutableListOf<ActivityController<*>>()

    @Before fun signIn() {
        ShadowChoreographer.setPaused(true) // the scan screen's progress circle never ends
        server = TelogUser.signIn()
        TelogUser.classifications()
        TelogRtuDownloadTask(TelogUser.USER_ID).runSynchronously()
        State.getInstance().setCurrentClassificationId(TelogUser.RTU_CLASSIFICATION_ID)
        SyncService.loggedIn = true // signed in: the screens are not sent back to the sign-in
    }

    @After fun signOut() = TelogUser.close(screens, server)

    @Test fun aNewRtuTypedInTheAddFlowIsFoundOverBluetoothAndGoesOnToTheWizard() {
        RtuBleDevice("TEL-L1", "31077").advertise()
        val serialScreen = Robolectric.buildActivity(SerialNumberActivity::class.java).also { screens += it }.setup().get()
        val manual = serialScreen.getString(R.string.tampering_a_call_manually)
        ComposeScreen.await("the add modes (Bluetooth chosen)") { ComposeScreen.texts(serialScreen).takeIf { manual in it } }
        val next = serialScreen.getString(R.string.rtu_next)
        ComposeScreen.type(serialScreen, "31077")
        ComposeScreen.await("the Next button") { ComposeScreen.texts(serialScreen).takeIf { next in it } }
        ComposeScreen.click(serialScreen, next)

        val scan = open(shadowOf(serialScreen).nextStartedActivity)
        val wizard = ComposeScreen.await("the wizard") { shadowOf(scan).nextStartedActivity }
        assertEquals(WizardActivity::class.java.name, wizard.component!!.className)
        val device = wizard.getParcelableExtra<DiscoveredBluetoothDevice>("EXTRA_DEVICE")!!
        assertEquals("TEL-L1: 31077", device.name)
        assertEquals("TEL-L1", wizard.getStringExtra("EXTRA_RECORDER_TYPE"))
        assertEquals("31077", wizard.getStringExtra("EXTRA_RECORDER_SERIAL_NUMBER"))
        assertTrue(wizard.getBooleanExtra("EXTRA_IS_BLUETOOTH_MODE", false))
        assertTrue(scan.isFinishing)
    }

    /** No RTU in range: the add flow's scan times out after a minute; scanning again finds the RTU switched on since. */
    @Test fun aScanThatTimedOutFindsTheRtuWhenScanningAgain() {
        RtuBleDevice.phoneReady()
        // as SerialNumberActivity opens it in Bluetooth mode
        val scan = open(Intent(RuntimeEnvironment.getApplication(), BluetoothScanActivity::class.java)
            .putExtra("EXTRA_RECORDER_TYPE", "")
            .putExtra("EXTRA_IS_BLUETOOTH_MODE", true)
            .putExtra("EXTRA_RECORDER_SERIAL_NUMBER", "31077")
            .putExtra("EXTRA_IS_ADD_WORKFLOW", true))
        val timedOut = scan.getString(R.string.rtu_bluetooth_le_scan_time_out)
        ComposeScreen.await("the scan's time-out", Duration.ofSeconds(5)) { ComposeScreen.texts(scan).takeIf { timedOut in it } }
        assertNull(shadowOf(scan).nextStartedActivity)

        RtuBleDevice("TEL-L1", "31077").advertise()
        ComposeScreen.click(scan, scan.getString(R.string.rtu_bluetooth_le_scan_again))
        val wizard = ComposeScreen.await("the wizard") { shadowOf(scan).nextStartedActivity }
        assertEquals(WizardActivity::class.java.name, wizard.component!!.className)
    }

    @Test fun anRtusLiveReadingsShowItsChannelValues() {
        val rtu = RtuBleDevice("TEL-L1", "31002").apply { advertise() }
        val item = WorkOrderTable.INSTANCE.queryList(WorkOrderTable.WorkOrderColumn.WORKORDERTYPE_ID.toString() + " = ?",
            arrayOf(TelogUser.RTU_TYPE_ID.toString())).first { it.remoteId == rtu.serial }
        // the RTU's live readings action (RtuWorkflowActions.launchBluetoothScan)
        val action = Intent(RuntimeEnvironment.getApplication(), BluetoothScanActivity::class.java)
            .putExtra("EXTRA_RECORDER_TYPE", "TEL-L1")
            .putExtra("EXTRA_RECORDER_SERIAL_NUMBER", rtu.serial)
            .putExtra("EXTRA_IS_BLUETOOTH_MODE", true)
            .putExtra("EXTRA_IS_ADD_WORKFLOW", false)
            .putExtra("EXTRA_IS_LIVE_DATA_MODE", true)
            .putExtra("EXTRA_FEATURE_ID", item.id)
        val scan = open(action)
        val live = ComposeScreen.await("the live readings screen") { shadowOf(scan).nextStartedActivity }
        assertEquals(LiveReadingsActivity::class.java.name, live.component!!.className)

        val readings = open(live)
        val texts = ComposeScreen.await("the channel values") { ComposeScreen.texts(readings).takeIf { "52.30" in it.joinToString() } }
        assertTrue(texts.toString(), "18.70" in texts.joinToString())
        assertTrue(texts.toString(), "TEL-L1 (31002)" in texts)
    }

    @Suppress("UNCHECKED_CAST")
    private fun open(intent: Intent): Activity = Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent)
        .also { screens += it }.setup().get()
}
