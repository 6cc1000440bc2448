/*
 * Formats Empower DeviceError details into one string and writes ScannerManager log lines through
 * AppLog, each prefixed with "ScannerManager: ".
 */
package com.welvavex.unity.empowerbarcodescanner

import com.fenrozo.idengine.api.DeviceError
import com.fenrozo.idengine.api.DeviceException
import com.welvavex.common.util.AppLog

internal fun DeviceError.describeError(): String {
    val card = id
    // Null text fields become empty strings, so the output always keeps all four labels, e.g. "id:
    // 5, name: , description: , shortDescription: ".
    val name = name ?: ""
    val description = description ?: ""
    val shortDescription = shortDescription ?: ""
    return "id: $card, name: $name, description: $description, shortDescription: $shortDescription"
}

internal fun DeviceException.logError(message: String) {
    val error = this.deviceError
    AppLog.logFatal("ScannerManager: $message: [${error.describeError()}]")
}

internal fun ScannerManager.logInfo(message: String) {
    AppLog.logInfo("ScannerManager: $message")
}

internal fun ScannerManager.logDebug(message: String) {
    AppLog.logFatal("ScannerManager: $message")
}
