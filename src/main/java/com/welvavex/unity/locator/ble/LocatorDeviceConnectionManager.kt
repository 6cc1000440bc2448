package com.welvavex.unity.locator.ble

import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCharacteristic
import android.content.Context

import kotlinx.coroutines.flow.MutableStateFlow

import no.nordicsemi.android.ble.BleManager

class LocatorDeviceConnectionManager(context: Context): BleManager(context) {

    // Serial port FIFO characteristic of the connected device.
    private var serialPortFIFOCharacteristic: BluetoothGattCharacteristic? = null

    // Callback function invoked upon receiving data from the device.
    var onDataReceived: (data: String) -> Unit = {}

    /**
     * Starts at Idle. It becomes Connecting in connect, then Ready, Disconnected or Error from the
     * GATT callback.
     */
    val connectionStateFlow = MutableStateFlow<LocatorDeviceState>(LocatorDeviceState.Idle)

    /**
     * Built on the first call and reused, so every call returns the same callback object.
     */
    private var callback: BleManagerGattCallback? = null
    override fun getGattCallback(): BleManagerGattCallback {
        if (callback == null) {
            callback = object : BleManagerGattCallback() {

                // Looks up the serial service and its FIFO characteristic; true only if both exist.
                override fun isRequiredServiceSupported(gatt: BluetoothGatt): Boolean {
                    val serialService = gatt.getService(LocatorBleUuids.serviceUuid) ?: return  false
                    serialPortFIFOCharacteristic = serialService.getCharacteristic(LocatorBleUuids.characteristicUuid)
                    return serialPortFIFOCharacteristic != null
                }

                // Forwards data from the FIFO characteristic as UTF-8 text and marks the device as ready.
                override fun initialize() {
                    // A null payload is forwarded as an empty string rather than dropped.
                    setNotificationCallback(serialPortFIFOCharacteristic).with { _, data ->
                        onDataReceived(data.value?.let { value ->
                            String(value, Charsets.UTF_8)
                        } ?: "")
                    }
                    enableNotifications(serialPortFIFOCharacteristic).enqueue()
                    connectionStateFlow.value = LocatorDeviceState.Ready
                }

                // Clears the characteristic and reports that the services were invalidated.
                override fun onServicesInvalidated() {
                    serialPortFIFOCharacteristic = null
                    connectionStateFlow.value = LocatorDeviceState.Error(LocatorDeviceError.ServicesInvalidated)

                }

                // Clears the characteristic and reports the device as disconnected.
                override fun onDeviceDisconnected() {
                    serialPortFIFOCharacteristic = null
                    connectionStateFlow.value = LocatorDeviceState.Disconnected
                }
            }
        }
        return callback!!
    }

    fun connect(locatorDevice: LocatorDevice) {
        connectionStateFlow.value = LocatorDeviceState.Connecting
        // Precondition: bleDevice must be non-null, otherwise !! throws NullPointerException.
        connect(locatorDevice.bleDevice!!).retry(5, 100)
            .useAutoConnect(false).enqueue()
    }

    fun disconnectDevice() {
        // The state flow is not changed here; Disconnected is published only by the callback.
        disconnect().enqueue()
    }
}
