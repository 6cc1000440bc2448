/*
 * Identifies a scanned locator by name and address. bleDevice may be null, but connecting
 * dereferences it with !!.
 */
package com.welvavex.unity.locator.ble

import android.bluetooth.BluetoothDevice

data class LocatorDevice(val deviceName: String, val serialNumber: String, val bleDevice: BluetoothDevice?)
