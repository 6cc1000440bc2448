package com.welvavex.unity.locator

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import com.welvavex.unity.R
import com.welvavex.unity.locator.ble.LocatorDeviceState
import com.welvavex.unity.locator.ble.LocatorManager
import com.welvavex.unity.ui.rtu.ComposeScreen
import android.os.Looper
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

    /** The capture screen opened, the locator picked from the scan list and connected; the screen waits for a log entry. */
    private fun connected(): Activity {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT)
        shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true)
        locator.advertise()

        screen = Robolectric.buildActivity(LocatorMessageCaptureActivity::class.java,
            Intent(app, LocatorMessageCaptureActivity::class.java)).setup()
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
