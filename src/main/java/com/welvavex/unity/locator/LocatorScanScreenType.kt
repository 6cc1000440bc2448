/*
 * Lists the scan screen states, including Bluetooth and location failures.
 */
package com.welvavex.unity.locator

enum class LocatorScanScreenType{
    Scanning,
    ScanTimeout,
    BluetoothDisabled,
    LocationDisabled,
    BluetoothConnecting,
    BluetoothConnectionLost
}
