package ble

import android.bluetooth.BluetoothDevice

/**
 * What a BLE device link reports about its bond with the device (LiveReadingsManager implements
 * it).
 */
interface DeviceStateCallbacks {
    fun onBondingRequired(device: BluetoothDevice)
    fun onBonded(device: BluetoothDevice)
    fun onBondingFailed(device: BluetoothDevice)
}
