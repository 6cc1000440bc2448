package com.welvavex.unity.empowerbarcodescanner

import com.welvavex.common.util.SettingsStore
import com.welvavex.unity.State
import com.welvavex.unity.mlkitbarcodescanner.MLkitBarcodeScanningActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowBuild

/** The barcode scanner chooser the form screen starts: the handheld's scanner on a TSC5/Nomad 5, else the camera. */
@RunWith(RobolectricTestRunner::class)
class ScannerIntentFactoryTest {

    private val app = RuntimeEnvironment.getApplication()

    @Test fun aWelvavexTsc5GetsItsHardwareScannerWithTheScannerSettings() {
        ShadowBuild.setManufacturer("Welvavex Inc.")
        ShadowBuild.setModel("TSC5")
        SettingsStore.getDefaultStore().putBoolean(State.Prefs.pk_empower_barcodescanner_default_scanner.toString(), true)
        SettingsStore.getDefaultStore().putLong(State.Prefs.pk_empower_barcodescanner_timeout.toString(), 12L)

        val intent = ScannerIntentFactory.createScannerIntent(app)

        assertEquals(EmpowerBarcodeScannerActivity::class.java.name, intent.component!!.className)
        assertEquals(12L, intent.getLongExtra("TIMEOUT_IN_SECONDS", 0))
        assertEquals(true, intent.getBooleanExtra("ENABLE_BEEPS", false))
    }

    @Test fun theCameraScannerServesOtherDevicesAndAUserWhoTurnedTheHardwareScannerOff() {
        ShadowBuild.setManufacturer("Other")
        ShadowBuild.setModel("TSC5")
        assertEquals(MLkitBarcodeScanningActivity::class.java.name, ScannerIntentFactory.createScannerIntent(app).component!!.className)

        ShadowBuild.setManufacturer("Welvavex")
        SettingsStore.getDefaultStore().putBoolean(State.Prefs.pk_empower_barcodescanner_default_scanner.toString(), false)
        assertEquals(MLkitBarcodeScanningActivity::class.java.name, ScannerIntentFactory.createScannerIntent(app).component!!.className)
    }
}
