/*
 * Kinds of scanner failure: no device service, no hardware, or another error.
 */
package com.welvavex.unity.empowerbarcodescanner

enum class ScannerError {
    NoConnectionToDeviceService,
    HardwareNotAvailable,
    GeneralError,
}
