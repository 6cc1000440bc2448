package com.welvavex.telog

import android.bluetooth.BluetoothDevice
import no.nordicsemi.android.ble.callback.DataReceivedCallback
import no.nordicsemi.android.ble.data.Data

/**
 * Callback for BLE data received. Triggers the receive method of [TelogProtocolService]
 */
class TelogBleCallback() : DataReceivedCallback {

    var telogProtocolService: TelogProtocolService? = null

    override fun onDataReceived(device: BluetoothDevice, data: Data) {
        // Nothing happens when no service is set or the data has no value.
        data.value?.let { telogProtocolService?.receive(it.toUByteArray()) }
    }
}
