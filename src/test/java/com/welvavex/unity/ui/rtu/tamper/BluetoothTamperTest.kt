package com.welvavex.unity.ui.rtu.tamper

import com.welvavex.telog.RtuBleDevice
import com.welvavex.unity.R
import com.welvavex.unity.ui.RtuActionsTest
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
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowChoreographer
import stubs.platform.PlatformServer
import stubs.telog.TelogServer

/**
 * A tamper over Bluetooth of an installed RTU from its work order's "Tamper a call" action (the RTU
 * type's workflow of RtuActionsTest), "tamper by Bluetooth" chosen, which opens the scan screen: the
 * RTU found is tampered over its Bluetooth link (RtuBleDevice) and its modem's status shows; the RTU calls the Telog server (stand-in) and drops the link, the screen finds the
 * call completed, and Done syncs and goes back to the RTU's work order.
 */
@RunWith(RobolectricTestRunner::class)
class BluetoothTamperTest {

    private lateinit var telog: TelogServer
    private lateinit var server: PlatformServer
    private val screens = mutableListOf<ActivityController<*>>()

    @Before fun signIn() {
        ShadowChoreographer.setPaused(true) // the tamper animation never ends
        TelogUser.startServers(RtuActionsTest.workflow).let { telog = it.first; server = it.second }
    }

    @After fun close() {
        TelogUser.closeScreens(screens)
        server.close()
        telog.close()
    }

    @Test fun aBluetoothTamperEndsOnTheWorkOrderOnceTheRtuHasCalledIn() {
        val rtu = RtuBleDevice("TEL-L1", "31002").apply { advertise() }
        // the RTU's work order, its tamper action, Bluetooth chosen
        val detail = RtuActionsTest.rtuDetail(server, rtu.serial, screens)
        RtuActionsTest.pickAction(detail, "Tamper a call")
        RtuActionsTest.answerAction(detail, R.id.button1)
        val action = shadowOf(detail).nextStartedActivity
        assertEquals(BluetoothScanActivity::class.java.name, action.component!!.className)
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
