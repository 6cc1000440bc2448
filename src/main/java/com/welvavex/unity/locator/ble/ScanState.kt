/*
 * Scan statuses published by LocatorScanManager; LocatorDevicesFound carries the latest non-empty
 * batch.
 */
package com.welvavex.unity.locator.ble

sealed class ScanState {
    object ScanFailed : ScanState()
    object Scanning : ScanState()
    object Stopped : ScanState()
    data class LocatorDevicesFound(val devices: Set<LocatorDevice>) : ScanState()
}
