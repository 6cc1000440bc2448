/*
 * Registers the license key with the ArcGIS Runtime and reads back the active license level. It
 * logs an info message for a valid status or an accepted level, and a fatal message otherwise.
 */
package com.welvavex.unity.util

import com.esri.arcgisruntime.ArcGISRuntimeEnvironment
import com.esri.arcgisruntime.LicenseLevel
import com.esri.arcgisruntime.LicenseStatus
import com.welvavex.common.util.AppLog

object ArcGisLicenseChecker {
    fun checkLicense() {
        val LITE_LICENSE_KEY = "YOUR_ARCGIS_RUNTIME_LICENSE_KEY"
        // Set license.

        val licenseResult = ArcGISRuntimeEnvironment.setLicense(LITE_LICENSE_KEY)

        // Only VALID logs info. INVALID, LOGIN_REQUIRED and EXPIRED log fatal, with the whole
        // result in the message.
        when (licenseResult.licenseStatus) {
            LicenseStatus.VALID -> AppLog.logInfo("ArcGIS Runtime Standard License valid")
            LicenseStatus.INVALID, LicenseStatus.LOGIN_REQUIRED, LicenseStatus.EXPIRED -> AppLog.logFatal("ArcGIS Runtime Standard License NOT valid: $licenseResult")
        }

        // Get current license level.
        val licenseLevel = ArcGISRuntimeEnvironment.getLicense().licenseLevel

        // BASIC and STANDARD are logged as accepted and DEVELOPER is fatal. Any other level falls
        // to the empty branch and logs nothing.
        when (licenseLevel) {
            LicenseLevel.BASIC, LicenseLevel.STANDARD -> AppLog.logInfo("ArcGIS Runtime License level $licenseLevel")
            LicenseLevel.DEVELOPER -> AppLog.logFatal("ArcGIS Runtime only licensed for DEVELOPER level.")
            else -> {}
        }
    }
}
