/*
 * Converts the extras of a returned Intent into a TMMConfig, and forwards log messages to AppLog.
 * The two public functions are thin wrappers over private extensions.
 */
package com.welvavex.unity.location

import android.content.Intent
import com.welvavex.common.util.AppLog
import com.welvavex.tmmv2.TMMConfig

fun parseConfig(intent: Intent): TMMConfig =
    intent.readConfigExtras()

fun logTmm(message: String) {
    message.printMessage()
}

private fun Intent.readConfigExtras(): TMMConfig {
    // -1 marks a port extra that is absent
    val apiPort = getIntExtra("apiPort", -1).takeUnless { it == -1 }
    // Every port uses the same -1 sentinel, so a port actually sent as -1 also becomes null. For
    // example, an extra of 8080 gives 8080.
    val locationPort = getIntExtra("locationPort", -1).takeUnless { it == -1 }
    val locationSecurePort = getIntExtra("locationSecurePort", -1).takeUnless { it == -1 }
    val locationV2SecurePort = getIntExtra("locationV2SecurePort", -1).takeUnless { it == -1 }
    val locationV2Port = getIntExtra("locationV2Port", -1).takeUnless { it == -1 }
    // getStringExtra returns null when the extra is absent, so every TMMConfig field may be null.
    val registrationResult = getStringExtra("registrationResult")

    return TMMConfig(
        apiPort = apiPort,
        locationPort = locationPort,
        locationSecurePort = locationSecurePort,
        locationV2SecurePort = locationV2SecurePort,
        locationV2Port = locationV2Port,
        registrationResult = registrationResult
    )
}

private fun String.printMessage() {
    AppLog.logInfo(this)
}
