package com.welvavex.unity.locator

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothGattService
import android.bluetooth.le.ScanRecord
import android.bluetooth.le.ScanResult
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import com.welvavex.unity.locator.ble.LocatorBleUuids
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.ReflectionHelpers.ClassParameter
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.UUID

/**
 * Stands in for a vLoc3-Pro cable locator at the Bluetooth level (the device itself is not rebuilt),
 * on Robolectric's Bluetooth shadows: it advertises the locator's serial service to LE scans,
 * accepts a GATT connection with that service and its FIFO characteristic (notify, with its client
 * configuration descriptor), and sends a log entry as notifications on that characteristic, in
 * 20-byte chunks as a link with the default MTU carries them; it can drop the link (out of range).
 */
class VLocDevice(private val name: String, private val address: String) {

    private val adapter = BluetoothAdapter.getDefaultAdapter()
    private val fifo = BluetoothGattCharacteristic(LocatorBleUuids.characteristicUuid,
        BluetoothGattCharacteristic.PROPERTY_NOTIFY or BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE,
        BluetoothGattCharacteristic.PERMISSION_WRITE).apply {
        addDescriptor(BluetoothGattDescriptor(UUID.fromString("00002902-0000-1000-8000-00805f9b34fb"),
            BluetoothGattDescriptor.PERMISSION_READ or BluetoothGattDescriptor.PERMISSION_WRITE))
    }
    private var gatt: BluetoothGatt? = null

    /** Switches the phone's Bluetooth on and starts advertising; without [cachedName] the phone has no name for it yet. */
    fun advertise(cachedName: Boolean = true) {
        shadowOf(adapter).setEnabled(true)
        val device = adapter.getRemoteDevice(address)
        if (cachedName) shadowOf(device).setName(name)
        shadowOf(device).setGattConnectionInterceptor { connection ->
            gatt = connection
            shadowOf(connection).addDiscoverableService(
                BluetoothGattService(LocatorBleUuids.serviceUuid, BluetoothGattService.SERVICE_TYPE_PRIMARY)
                    .apply { addCharacteristic(fifo) })
            shadowOf(connection).allowCharacteristicNotification(fifo)
            // the link comes up after connectGatt has returned, as the radio reports it
            Handler(Looper.getMainLooper()).post { shadowOf(connection).notifyConnection(address) }
        }
        shadowOf(adapter.bluetoothLeScanner).addScanResult(
            ScanResult(device, advertisement(), -60, SystemClock.elapsedRealtimeNanos()))
    }

    /** Flags, the complete list of 128-bit service UUIDs (the serial service) and the complete local name. */
    private fun advertisement(): ScanRecord {
        val uuid = ByteBuffer.allocate(16).order(ByteOrder.LITTLE_ENDIAN)
            .putLong(LocatorBleUuids.serviceUuid.leastSignificantBits)
            .putLong(LocatorBleUuids.serviceUuid.mostSignificantBits).array()
        val bytes = byteArrayOf(2, 0x01, 0x06, 17, 0x07) + uuid +
            byteArrayOf((name.length + 1).toByte(), 0x09) + name.toByteArray()
        return ReflectionHelpers.callStaticMethod(ScanRecord::class.java, "parseFromBytes",
            ClassParameter.from(ByteArray::class.java, bytes))
    }

    /** The user logs a locate on the device: the entry goes out on the FIFO characteristic. */
    fun logEntry(line: String) {
        val connection = gatt ?: error("no phone is connected to the locator")
        line.toByteArray().asList().chunked(20).forEach { chunk ->
            shadowOf(connection).gattCallback.onCharacteristicChanged(connection, fifo, chunk.toByteArray())
        }
    }

    /** The locator goes out of range: the radio reports the link down. */
    fun dropLink() {
        shadowOf(gatt ?: error("no phone is connected to the locator")).notifyDisconnection(address)
    }
}
