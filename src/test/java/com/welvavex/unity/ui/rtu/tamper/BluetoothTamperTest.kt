package com.welvavex.unity.ui.rtu.tamper

import android.content.Intent
import com.welvavex.telog.RtuBleDevice
import com.welvavex.unity.R
import com.welvavex.unity.State
import com.welvavex.unity.ui.rtu.ComposeScreen
import com.welvavex.unity.ui.rtu.scan.BluetoothScanActivity
import com.welvavex.unity.ui.rtu.tamper.bluetooth.BluetoothTamperActivity
import com.welvavex.unity.ws.telog.TelogUser
import org.junit.After
import org.junit.Assert.assertEquals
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
 * A tamper over Bluetooth of an installed RTU, as its work order's "tamper by Bluetooth" action opens
 * the scan screen: the RTU found is tampered over its Bluetooth link (RtuBleDevice) and its modem's
 * status shows; the RTU calls the Telog server (stand-in) and drops the link, the screen finds the
 * call completed, and Done syncs and goes back to the RTU's work order.
 */
@RunWith(RobolectricTestRunner::class)
class BluetoothTamperTest {

    private lateinit var telog: TelogServer
    private lateinit var server: PlatformServer
    private val screens = mutableListOf<ActivityController<*>>()

    @Before fun signIn() {
        ShadowChoreographer.setPaused(true) // the tamper animation never ends
        TelogUser.startServers().let { telog = it.first; server = it.second }
        TelogUser.signInToModuleScreen(server)
        // the RTU classification current
        State.getInstance().setCurrentClassificationId(TelogUser.RTU_CLASSIFICATION_ID)
    }

    @After fun close() {
        TelogUser.closeScreens(screens)
        server.close()
        telog.close()
    }

    @Test fun aBluetoothTamperEndsOnTheWorkOrderOnceTheRtuHasCalledIn() {
        val rtu = RtuBleDevice("TEL-L1", "31002").apply { advertise() }
        val app = RuntimeEnvironment.getApplication()
        // the work order's tamper action, Bluetooth chosen (AndroidFormManager.setEnabledState(true))
        val action = Intent(app, BluetoothScanActivity::class.java)
            .putExtra("EXTRA_RECORDER_TYPE", "TEL-L1")
            .putExtra("EXTRA_RECORDER_SERIAL_NUMBER", rtu.serial)
            .putExtra("EXTRA_IS_BLUETOOTH_MODE", true)
            .putExtra("EXTRA_IS_ADD_WORKFLOW", false)
        val scan = Robolectric.buildActivity(BluetoothScanActivity::class.java, action).also { screens += it }.setup().get()
        val intent = ComposeScreen.await("the tamper screen") { shadowOf(scan).nextStartedActivity }
        assertEquals(BluetoothTamperActivity::class.java.name, intent.component!!.className)
        val tamper = Robolectric.buildActivity(BluetoothTamperActivity::class.java, intent).also { screens += it }.setup().get()

        val modemOn = tamper.getString(R.string.rtu_modem_status_label_power, tamper.getString(R.string.modem_power_on))
        ComposeScreen.await("the modem's status") { ComposeScreen.texts(tamper).takeIf { modemOn in it } }
        telog.recorderCalls(rtu.serial, 1, "Call completed")
        rtu.dropLink()
        val done = tamper.getString(R.string.tamper_call_completed_successfully)
        ComposeScreen.await("the completed call") { ComposeScreen.texts(tamper).takeIf { done in it } }

        ComposeScreen.click(tamper, tamper.getString(R.string.rtu_done))
        // the RTU's work order is found after the Telog sync Done starts: the screen goes back to it
        ComposeScreen.await("the way back to the work order") { true.takeIf { tamper.isFinishing } }
    }
}
