package com.fenrozo.idengine

import com.fenrozo.idengine.api.Constants
import com.fenrozo.idengine.api.DeviceError
import com.fenrozo.idengine.api.DeviceException
import com.fenrozo.idengine.api.DeviceManager
import com.fenrozo.idengine.internal.DeviceInfoImpl
import com.welvavex.util.android.ActivityTrackingApplication
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** Without the device service app: the error reported to the app, and what opening a device throws. */
@RunWith(RobolectricTestRunner::class)
@Config(application = ActivityTrackingApplication::class)
class DeviceManagerErrorsTest {

    @Test fun noServiceInstalledIsReportedAndOpeningThrowsNotConnected() {
        val manager = DeviceManager(RuntimeEnvironment.getApplication())
        try {
            val errors = mutableListOf<DeviceError>()
            manager.setCallback(object : DeviceManager.ApiCallback() {
                override fun onError(error: DeviceError) { errors.add(error) }
            })
            assertEquals(listOf(Constants.DeviceErrors.ERROR_NO_SERVICE), errors)
            val e = assertThrows(DeviceException::class.java) {
                manager.openBarcodeScanner(DeviceInfoImpl("Scanner", 1L, "Barcode Scanner"))
            }
            assertSame(Constants.DeviceErrors.ERROR_NOT_CONNECTED, e.deviceError)
        } finally {
            manager.disconnect()
        }
    }

    @Test fun aDeviceOfAnotherTypeIsNotOpenedAsRfidReader() {
        val app = RuntimeEnvironment.getApplication()
        val info = DeviceInfoImpl("Scanner", 0x53L, "Barcode Scanner")
        DeviceServiceStandIn.install(app, listOf(info))
        val (manager, devices) = DeviceServiceStandIn.connect(app)
        try {
            val e = assertThrows(DeviceException::class.java) { manager.openRfidReader(devices[0]) }
            assertEquals("ERROR_NOT_AN_RFID_READER", e.deviceError.name)
        } finally {
            manager.disconnect()
        }
    }
}
