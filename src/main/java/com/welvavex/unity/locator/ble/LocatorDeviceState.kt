/*
 * Connection states published by the connection manager: Idle initially, then Connecting, Ready
 * after notifications are enabled, and afterwards Disconnected or Error.
 */
package com.welvavex.unity.locator.ble

sealed class LocatorDeviceState {
    object Ready: LocatorDeviceState()
    object Connecting: LocatorDeviceState()
    object Idle: LocatorDeviceState()
    object Disconnected: LocatorDeviceState()
    data class Error(val error: LocatorDeviceError): LocatorDeviceState()
}
