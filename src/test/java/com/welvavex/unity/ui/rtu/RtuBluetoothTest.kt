package com.welvavex.unity.ui.rtu

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import com.welvavex.telog.RtuBleDevice
import com.welvavex.telog.adapter.DiscoveredBluetoothDevice
import com.welvavex.unity.R
import com.welvavex.unity.State
import com.welvavex.unity.data.FormDefinitionStore
import com.welvavex.unity.json.config.GlobalParameterJson
import com.welvavex.unity.ui.rtu.scan.BluetoothScanActivity
import com.welvavex.unity.ui.rtu.wizard.WizardActivity
import com.welvavex.unity.ws.SyncService
import com.welvavex.unity.ws.TelogRtuDownloadTask
import com.welvavex.unity.ws.telog.TelogUser
import com.welvavex.util.android.JsonMapper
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
 * found and added through the commissioning wizard (also found after a scan that timed out). An installed RTU's
 * live readings, the action of its detail screen, are RtuActionsTest's.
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

    /**
     * The organisation's own RTU destination and APN (global parameters) fill the wizard's call configuration; its steps
     * confirmed, the tamper screen writes both to the RTU over the Bluetooth link, tampers it and, once the RTU has called
     * the Telog server, shows it added.
     */
    @Test fun aNewRtuTypedInTheAddFlowIsAddedOverBluetoothThroughTheWizard() {
        val mapper = JsonMapper.getMapper()
        for ((id, name, value) in listOf(Triple(93, "TELOG_RTU_DEFAULT_DESTINATION", "telemetry.example.org/4021"), Triple(94, "TELOG_DEFAULT_APN", "iot.example")))
            FormDefinitionStore.saveGlobalParameter(false, mapper.readValue("""{"id":$id,"name":"$name","val":"$value"}""", GlobalParameterJson::class.java))
        val rtu = RtuBleDevice("TEL-L1", "31077").apply { advertise() }
        val serialScreen = Robolectric.buildActivity(SerialNumberActivity::class.java).also { screens += it }.setup().get()
        val manual = serialScreen.getString(R.string.tampering_a_call_manually)
        ComposeScreen.await("the add modes (Bluetooth chosen)") { ComposeScreen.texts(serialScreen).takeIf { manual in it } }
        val next = serialScreen.getString(R.string.rtu_next)
        ComposeScreen.type(serialScreen, "31077")
        ComposeScreen.await("the Next button") { ComposeScreen.texts(serialScreen).takeIf { next in it } }
        ComposeScreen.click(serialScreen, next)

        val scan = open(shadowOf(serialScreen).nextStartedActivity)
        val intent = ComposeScreen.await("the wizard") { shadowOf(scan).nextStartedActivity }
        assertEquals(WizardActivity::class.java.name, intent.component!!.className)
        assertEquals("TEL-L1: 31077", intent.getParcelableExtra<DiscoveredBluetoothDevice>("EXTRA_DEVICE")!!.name)
        assertTrue(scan.isFinishing)

        val wizard = open(intent)
        val apn = wizard.getString(R.string.rtu_configure_apn)
        for ((step, button) in listOf("TEL-L1" to R.string.rtu_confirm, apn to R.string.rtu_next, wizard.getString(R.string.enable_dormant_mode) to R.string.rtu_next)) {
            ComposeScreen.await("the wizard's step '$step'") { ComposeScreen.texts(wizard).takeIf { texts -> texts.any { step in it } } }
            ComposeScreen.click(wizard, wizard.getString(button))
        }
        val tamper = open(shadowOf(wizard).nextStartedActivity)
        val modemOn = tamper.getString(R.string.rtu_modem_status_label_power, tamper.getString(R.string.modem_power_on))
        ComposeScreen.await("the modem's status") { ComposeScreen.texts(tamper).takeIf { modemOn in it } }
        assertEquals(listOf("telemetry.example.org/4021", "iot.example"), listOf(rtu.destination, rtu.apn))
        server!!.recorderCalls(rtu.serial, 1, "Call completed")
        rtu.dropLink()
        val added = tamper.getString(R.string.rtu_added_successfully)
        ComposeScreen.await("the added RTU") { ComposeScreen.texts(tamper).takeIf { added in it } }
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

    /** The Bluetooth permissions not yet granted: the scan screen asks for them, and scans once they are granted. */
    @Test fun theScanAsksForTheBluetoothPermissionsAndScansOnceGranted() {
        RtuBleDevice.phoneReady()
        val permissions = arrayOf(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT)
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(*permissions)
        val scan = open(Intent(RuntimeEnvironment.getApplication(), BluetoothScanActivity::class.java))
        val asked = ComposeScreen.await("the permission request") { shadowOf(scan).lastRequestedPermission }
        assertEquals(permissions.toList(), asked.requestedPermissions.toList())
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(*permissions)
        scan.onRequestPermissionsResult(asked.requestCode, permissions, IntArray(2) { PackageManager.PERMISSION_GRANTED })
        val scanning = scan.getString(R.string.rtu_scanning_by_bluetooth)
        ComposeScreen.await("the scan") { ComposeScreen.texts(scan).takeIf { scanning in it } }
    }

    @Suppress("UNCHECKED_CAST")
    private fun open(intent: Intent): Activity = Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent)
        .also { screens += it }.setup().get()
}
