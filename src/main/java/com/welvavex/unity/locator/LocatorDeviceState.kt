/*
 * Four connection phases, each carrying the status text shown on screen.
 */
package com.welvavex.unity.locator

enum class LocatorDeviceState(val label: String) {
    Connecting("Connecting..."),
    Connected("Connected"),
    Disconnecting("Disconnecting..."),
    Disconnected("Disconnected"),
}
