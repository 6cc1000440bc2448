/*
 * Bundles the scan manager, the connection manager, the message parser and the currently selected
 * device into one object that can be shared through a static instance.
 */
package com.welvavex.unity.locator.ble

import android.content.Context

import com.welvavex.unity.locator.parser.VLocMessageParser

import kotlinx.coroutines.flow.MutableStateFlow

class LocatorManager(context: Context) {
    var scanManager = LocatorScanManager()
    var connectionManager = LocatorDeviceConnectionManager(context)
    var parser = VLocMessageParser()
    // Currently selected locator device.
    var selectedDeviceStateFlow = MutableStateFlow<LocatorDevice?>(null)
    companion object {
        // lateinit means assignInstance must run before any read of instance, or the read throws
        // UninitializedPropertyAccessException.
        lateinit var instance: LocatorManager

        // @JvmStatic lets Java callers invoke LocatorManager.assignInstance without going through
        // Companion.
        @JvmStatic
        fun assignInstance(locatorManager: LocatorManager) {
            instance = locatorManager
        }
    }

}
