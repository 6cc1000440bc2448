package ble

import android.bluetooth.BluetoothDevice

/**
 * What a BLE device link reports about its connection: connecting, connected, ready for the
 * protocol, disconnecting, disconnected and link errors (LiveReadingsManager implements it).
 */
interface DeviceConnectionCallbacks {
    fun onDeviceConnecting(device: BluetoothDevice)
    fun onDeviceConnected(device: BluetoothDevice)
    fun onDeviceReady(device: BluetoothDevice)
    fun onDeviceDisconnecting(device: BluetoothDevice)
    fun onDeviceDisconnected(device: BluetoothDevice, errorCode: Int)
    fun onError(device: BluetoothDevice, errorCode: Int)
}
