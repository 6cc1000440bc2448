package com.welvavex.unity.empowerbarcodescanner

import android.content.Intent
import android.os.Looper
import com.fenrozo.idengine.DeviceServiceStandIn
import com.fenrozo.idengine.api.Constants
import com.fenrozo.idengine.barcode.internal.SymbologyImpl
import com.fenrozo.idengine.internal.DeviceInfoImpl
import com.welvavex.util.android.ActivityTrackingApplication
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.async
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The Empower hardware scanner as EmpowerBarcodeScannerActivity drives it: ScannerManager finds the
 * handheld's barcode scanner through the device service (its stand-in), opens it, starts a scan
 * and hands the scanned code on; with no barcode scanner listed it reports the hardware missing.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = ActivityTrackingApplication::class)
class ScannerManagerTest {

    private val app = RuntimeEnvironment.getApplication()
    private val scope = CoroutineScope(Dispatchers.Unconfined)
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test fun theHandheldsScannerIsOpenedAndItsScanHandedOn() {
        val info = DeviceInfoImpl("Handheld scanner", 0x51L, "Barcode Scanner")
        val service = DeviceServiceStandIn.install(app, listOf(info))
        val manager = ScannerManager()
        try {
            manager.initialize(app, scope, enableBeeps = false, timeoutInSeconds = 10)
            idle()
            assertEquals(ScanState.PausedState, manager.scannerStateFlow.value)
            assertEquals(true, service.value(0x51L, Constants.SettingGroups.DEVICE.id, Constants.Settings.START_SCAN.id))
            assertEquals(false, service.value(0x51L, Constants.SettingGroups.BEEP_SUCCESS.id, Constants.Settings.ENABLE.id))

            val scan = scope.async { manager.barcodeScanFlow.first() }
            service.deliver(0x51L, Intent("com.fenrozo.idengine.scanning.intent.action.BARCODE_SCANNED")
                .putExtra("com.fenrozo.idengine.intent.extra.DEVICE_INFO", info)
                .putExtra("com.fenrozo.idengine.scanning.intent.extra.BARCODE", "RTU-3530\n7")
                .putExtra("com.fenrozo.idengine.scanning.intent.extra.SYMBOLOGY_OBJECT", SymbologyImpl(0x62L, "CODE128", "Code 128")))
            idle()
            assertTrue(scan.isCompleted)
            assertEquals(BarcodeScan("RTU-3530<br>7", "Code 128"), scan.getCompleted())
            assertEquals(ScanState.SuccessState, manager.scannerStateFlow.value)
        } finally {
            manager.disconnect()
            scope.cancel()
        }
    }

    @Test fun aHandheldWithNoBarcodeScannerReportsTheHardwareMissing() {
        DeviceServiceStandIn.install(app, listOf(DeviceInfoImpl("Handheld RFID", 0x52L, "RFID Reader")))
        val manager = ScannerManager()
        try {
            manager.initialize(app, scope, enableBeeps = true, timeoutInSeconds = 30)
            idle()
            assertEquals(ScanState.Error(ScannerError.HardwareNotAvailable), manager.scannerStateFlow.value)
        } finally {
            manager.disconnect()
            scope.cancel()
        }
    }
}
