/*
 * Checks the upper-cased Build.MODEL and Build.MANUFACTURER to decide whether this device can use
 * the Empower scanner; isSupportedWelvavexDevice requires both checks to pass.
 */
package com.welvavex.unity.empowerbarcodescanner

import android.os.Build

internal object DeviceChecker {

    fun isTsc5OrNomad5(): Boolean {
        val model = Build.MODEL.uppercase()
        // Matching is exact after upper-casing, so "Nomad 5" passes but "NOMAD-5" does not.
        return ((model == "TSC5") || (model == "TSC5") || (model == "NOMAD5") || (model == "NOMAD 5"))
    }

    fun isWelvavexManufacturer(): Boolean {
        val manufacturer = Build.MANUFACTURER.uppercase()
        // Any manufacturer containing WELVAVEX, ignoring case, passes.
        return (manufacturer.contains("WELVAVEX") || (manufacturer == "WELVAVEX") || (manufacturer == "WELVAVEX INC."))
    }

    fun isSupportedWelvavexDevice(): Boolean {
        return (isWelvavexManufacturer() && isTsc5OrNomad5())
    }

}
