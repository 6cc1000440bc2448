/*
 * Builds the Intent that opens a barcode scanning screen. createScannerIntent reads three values
 * from the default SettingsStore. It returns the Empower activity intent, carrying beep and
 * timeout extras, when the device passes DeviceChecker and the stored preference allows it.
 * Otherwise it returns the ML Kit activity intent. @JvmStatic lets Java callers use these as
 * static methods.
 */
package com.welvavex.unity.empowerbarcodescanner

import android.content.Context
import android.content.Intent
import com.welvavex.common.util.SettingsStore
import com.welvavex.unity.State
import com.welvavex.unity.mlkitbarcodescanner.MLkitBarcodeScanningActivity

object ScannerIntentFactory {
    @JvmStatic
    fun createMLkitIntent(context: Context): Intent {
        return Intent(context, MLkitBarcodeScanningActivity::class.java)
    }

    @JvmStatic
    fun createEmpowerIntent(context: Context, enableBeeps: Boolean, timeoutInSeconds: Long): Intent {
        return Intent(context, EmpowerBarcodeScannerActivity::class.java).apply {
            putExtra("ENABLE_BEEPS", enableBeeps)
            putExtra("TIMEOUT_IN_SECONDS", timeoutInSeconds)
        }
    }

    @JvmStatic
    fun createScannerIntent(context: Context): Intent {
        // Unset preferences fall back to true, true and 30 seconds.
        val defaultUseEmpower = SettingsStore.getDefaultStore().getBoolean(State.Prefs.pk_empower_barcodescanner_default_scanner.toString(), true)
        val enableBeeps = SettingsStore.getDefaultStore().getBoolean(State.Prefs.pk_empower_barcodescanner_enablebeeps.toString(), true)
        val timeOutInSeconds = SettingsStore.getDefaultStore().getLong(State.Prefs.pk_empower_barcodescanner_timeout.toString(), 30L)
        // Example: on a supported device with nothing stored, both sides are true, so the Empower
        // intent is built; on any other device the stored preference has no effect.
        val useEmpower = DeviceChecker.isSupportedWelvavexDevice() && defaultUseEmpower

        return when {
            useEmpower -> createEmpowerIntent(context, enableBeeps, timeOutInSeconds)
            else -> createMLkitIntent(context)
        }
    }

}
