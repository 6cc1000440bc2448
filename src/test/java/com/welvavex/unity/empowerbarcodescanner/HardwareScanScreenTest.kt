package com.welvavex.unity.empowerbarcodescanner

import android.app.Activity
import android.content.Intent
import android.os.Looper
import com.fenrozo.idengine.DeviceServiceStandIn
import com.fenrozo.idengine.api.Constants
import com.fenrozo.idengine.barcode.internal.SymbologyImpl
import com.fenrozo.idengine.internal.CustomizableImpl
import com.fenrozo.idengine.internal.DeviceInfoImpl
import com.welvavex.unity.ui.rtu.ComposeScreen
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowBuild
import org.robolectric.shadows.ShadowChoreographer
import java.time.Duration

/**
 * The hardware scanner screen as a form's barcode field opens it through the scanner chooser on a
 * Welvavex TSC5: it opens the handheld's barcode scanner (over the ID Engine device service
 * stand-in), and the code scanned there goes back to the caller.
 */
@RunWith(RobolectricTestRunner::class)
class HardwareScanScreenTest {

    private var screen: ActivityController<EmpowerBarcodeScannerActivity>? = null

    // the scanning screen spins a progress circle
    @Before fun pacedFrames() = ShadowChoreographer.setPaused(true)

    @After fun close() {
        screen?.pause()?.stop()?.destroy()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
    }

    @Test fun aCodeScannedOnTheHandheldGoesBackToTheCaller() {
        val app = RuntimeEnvironment.getApplication()
        ShadowBuild.setManufacturer("Welvavex Inc.")
        ShadowBuild.setModel("TSC5")
        val info = DeviceInfoImpl("Handheld scanner", 0x51L, "Barcode Scanner")
        val service = DeviceServiceStandIn.install(app, listOf(info))
        // the library keeps one symbology per id for the process
        val code128 = CustomizableImpl.get(0x62L) as SymbologyImpl? ?: SymbologyImpl(0x62L, "CODE128", "Code 128")

        screen = Robolectric.buildActivity(EmpowerBarcodeScannerActivity::class.java, ScannerIntentFactory.createScannerIntent(app)).setup()
        val scanner = screen!!.get()
        ComposeScreen.await("the scanner's scan") { scanner.takeIf { service.value(0x51L, Constants.SettingGroups.DEVICE.id, Constants.Settings.START_SCAN.id) == true } }
        service.deliver(0x51L, Intent("com.fenrozo.idengine.scanning.intent.action.BARCODE_SCANNED")
            .putExtra("com.fenrozo.idengine.intent.extra.DEVICE_INFO", info)
            .putExtra("com.fenrozo.idengine.scanning.intent.extra.BARCODE", "HYD-000123")
            .putExtra("com.fenrozo.idengine.scanning.intent.extra.SYMBOLOGY_OBJECT", code128))

        ComposeScreen.await("the scan's result") { scanner.takeIf { it.isFinishing } }
        assertEquals(Activity.RESULT_OK, shadowOf(scanner).resultCode)
        assertEquals("HYD-000123", shadowOf(scanner).resultIntent.getStringExtra("SCAN_RESULT"))
        assertEquals("Code 128", shadowOf(scanner).resultIntent.getStringExtra("SCAN_RESULT_FORMAT"))
    }
}
