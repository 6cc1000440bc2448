package com.welvavex.unity.locator

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import com.welvavex.unity.R
import com.welvavex.unity.locator.ble.LocatorDeviceState
import com.welvavex.unity.locator.ble.LocatorManager
import com.welvavex.unity.ui.rtu.ComposeScreen
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.view.View
import com.welvavex.unity.PlatformSession
import com.welvavex.unity.data.FormDefinitionStore
import com.welvavex.unity.forms.attributetype.FormScreen
import com.welvavex.unity.forms.attributetype.FormScreen.allViews
import com.welvavex.unity.location.LocationManager2
import com.welvavex.unity.ws.SyncStateManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowChoreographer
import java.time.Duration

/**
 * The locator capture as a form's geometry step opens it: the scan screen lists the locator found
 * over Bluetooth LE, a tap connects to it, the capture screen waits for a log entry, and the entry
 * the locator sends comes back to the form as the screen's result. The capture screen's connection
 * settings and its lost-connection screen, on the same link.
 */
@RunWith(RobolectricTestRunner::class)
class LocatorCaptureTest {

    /** The screens' progress circles never end: frames come at the clock's pace. */
    @Before fun pacedFrames() = ShadowChoreographer.setPaused(true)

    private var screen: ActivityController<LocatorMessageCaptureActivity>? = null

    /** The screen closes and the link drops, so no frame, scan or connection outlives the test. */
    @After fun close() {
        screen?.pause()?.stop()?.destroy()
        LocatorManager.instance.connectionManager.disconnectDevice()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
    }

    private val locator = VLocDevice("vLoc3-Pro 5678", "00:11:22:33:44:55")

    /** The capture screen opened (by [intent]), the locator picked from the scan list and connected; the screen waits for a log entry. */
    private fun connected(intent: Intent = Intent(RuntimeEnvironment.getApplication(), LocatorMessageCaptureActivity::class.java)): Activity {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT)
        shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true)
        locator.advertise()

        screen = Robolectric.buildActivity(LocatorMessageCaptureActivity::class.java, intent).setup()
        val activity = screen!!.get()
        ComposeScreen.await("the locator in the scan list") { ComposeScreen.texts(activity).takeIf { "vLoc3-Pro 5678" in it } }
        ComposeScreen.click(activity, "vLoc3-Pro 5678")
        val capture = ComposeScreen.await("the capture screen") {
            ComposeScreen.texts(activity).takeIf { "Waiting for log entry..." in it }
        }
        assertTrue(capture.toString(), "Connected to \"vLoc3-Pro 5678\"" in capture)
        return activity
    }

    @Test fun theScanFindsTheLocatorAndTheCaptureReturnsItsLogEntry() {
        val activity = connected()
        locator.logEntry("LOG, LOC1, 7, SN5678, 33000, 1200, 50, 1, 1, 38, 5\r\n")
        ComposeScreen.await("the capture's result") { true.takeIf { activity.isFinishing } }
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        val message = shadowOf(activity).resultIntent
            .getParcelableExtra<LocatorMessageParcel>("VLOC1_MESSAGE")!!.toLocatorMessage()
        assertEquals(7, message.logNumber)
        assertEquals("SN5678", message.locatorSerialNumber)
        assertEquals(33000, message.locateFrequency)
        assertEquals(1200, message.measuredDepthOfUtilityMillimeters)
        assertEquals(2, message.measuredLocateSignalDirection)
        assertEquals(5, message.distanceFromLastLogMeters)
    }

    /**
     * A form with locator fields (form 51 of work order 101 given "loc1_" fields and a geometry field in memory): the geometry
     * field's GPS button opens the capture screen from the form; the log entry it returns fills the locator fields, the GPS
     * position fills the geometry, and both are saved with the form.
     */
    @Test fun theFormsGpsCaptureFillsItsLocatorFieldsFromTheLogEntry() {
        val server = PlatformSession.startServer { sample ->
            FormScreen.addField(sample, 5200, "shape", "FieldTypeGeometry")
            FormScreen.addField(sample, 5201, "loc1_serial_number", "FieldTypeString")
            FormScreen.addField(sample, 5202, "loc1_frequency", "FieldTypeInteger")
        }
        // the form screen draws its fields in frames of its own
        ShadowChoreographer.setPaused(false)
        try {
            PlatformSession.freshProcess(server)
            val app = RuntimeEnvironment.getApplication()
            shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
            val (workOrder, form) = FormScreen.open()
            shadowOf(form.getSystemService(LocationManager::class.java)).simulateLocation(Location(LocationManager.GPS_PROVIDER)
                .apply { latitude = -37.801; longitude = 145.002; accuracy = 2f; time = System.currentTimeMillis() })
            PlatformSession.await("the fix") { LocationManager2.getInstance(false)?.latestPosition }
            val shape = PlatformSession.await("the geometry field") { form.window.decorView.allViews().firstOrNull { it.getTag(R.id.view_tag_name) == "shape" } }
            generateSequence(shape.parent as View?) { it.parent as? View }
                .firstNotNullOf { it.findViewById<View>(R.id.custom_field_geometry_gps_button) }.performClick()
            val capture = PlatformSession.await("the capture screen started") { shadowOf(form).nextStartedActivityForResult }
            assertEquals(LocatorMessageCaptureActivity::class.java.name, capture.intent.component!!.className)

            ShadowChoreographer.setPaused(true)
            val activity = connected(capture.intent)
            locator.logEntry("LOG, LOC1, 7, SN5678, 33000, 1200, 50, 1, 1, 38, 5\r\n")
            ComposeScreen.await("the capture's result") { true.takeIf { activity.isFinishing } }
            shadowOf(form).receiveResult(capture.intent, shadowOf(activity).resultCode, shadowOf(activity).resultIntent)
            val saved = FormScreen.saveAndAwait(form, workOrder, "loc1_serial_number=SN5678", "loc1_frequency=33000")
            assertTrue(saved.toString(), saved["shape"]!!.contains("145.002"))
        } finally {
            SyncStateManager.getInstance().stopAutoSync()
            FormDefinitionStore.clearCache()
            LocationManager2.destroyInstance()
            server.close()
        }
    }

    /** A locator the phone has no cached name for (the platform gives the scan a null name) is still listed by the scan. */
    @Test fun aLocatorWithoutACachedNameIsListed() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT)
        shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true)
        locator.advertise(cachedName = false)

        screen = Robolectric.buildActivity(LocatorMessageCaptureActivity::class.java).setup()
        val found = ComposeScreen.await("the locator in the scan list") {
            LocatorManager.instance.scanManager.locatorDevices.value.takeIf { it.isNotEmpty() }
        }
        assertEquals(listOf("00:11:22:33:44:55"), found.map { it.serialNumber })
    }

    /** The connection settings show the locator connected; its Disconnect drops the link and the scan list comes back. */
    @Test fun theConnectionSettingsDisconnectTheLocator() {
        val activity = connected()
        ComposeScreen.click(activity, "Connection Settings")
        val settings = ComposeScreen.await("the connection settings") { ComposeScreen.texts(activity).takeIf { "Locator device" in it } }
        assertTrue(settings.toString(), settings.containsAll(listOf("vLoc3-Pro 5678", "Connected", "Disconnect")))

        ComposeScreen.click(activity, "Disconnect")
        ComposeScreen.await("the link down") { true.takeIf { LocatorManager.instance.connectionManager.connectionStateFlow.value == LocatorDeviceState.Disconnected } }
        ComposeScreen.await("the scan list") { ComposeScreen.texts(activity).takeIf { "Available locator devices" in it && "vLoc3-Pro 5678" in it } }
    }

    /** A link lost while waiting shows the lost-connection screen; its scan again finds the locator and connects anew. */
    @Test fun aLostLinkOffersAScanAgainThatReconnects() {
        val activity = connected()
        locator.dropLink()
        ComposeScreen.await("the lost-connection screen") { ComposeScreen.texts(activity).takeIf { "Bluetooth Connection Lost" in it } }

        ComposeScreen.click(activity, activity.getString(R.string.rtu_bluetooth_le_scan_again))
        ComposeScreen.await("the locator in the new scan list") { ComposeScreen.texts(activity).takeIf { "vLoc3-Pro 5678" in it } }
        ComposeScreen.click(activity, "vLoc3-Pro 5678")
        ComposeScreen.await("the capture screen again") { ComposeScreen.texts(activity).takeIf { "Waiting for log entry..." in it } }
    }
}
