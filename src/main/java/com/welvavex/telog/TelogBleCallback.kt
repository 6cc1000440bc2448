package com.welvavex.telog

import android.bluetooth.BluetoothDevice
import i9.c_2
import no.nordicsemi.android.ble.data.Data

/**
 * Callback for BLE data received. Triggers the receive method of [TelogProtocolService]
 */
class TelogBleCallback() : c_2 {

    var telogProtocolService: TelogProtocolService? = null

    override fun a(device: BluetoothDevice, data: Data) {
        // Nothing happens when no service is set or the data has no value.
        data.value?.let { telogProtocolService?.receive(it.toUByteArray()) }
    }
}
