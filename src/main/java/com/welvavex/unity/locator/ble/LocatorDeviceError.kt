/*
 * Reasons carried by LocatorDeviceState.Error; the connection manager emits only
 * ServicesInvalidated.
 */
package com.welvavex.unity.locator.ble

enum class LocatorDeviceError {
    NoServices,
    ServicesInvalidated,
    GeneralError
}
