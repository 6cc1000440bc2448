package com.welvavex.telog

import android.Manifest
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCallback
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothGattService
import android.bluetooth.le.ScanRecord
import android.bluetooth.le.ScanResult
import android.content.Context
import android.content.pm.PackageManager
import android.location.LocationManager
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import app.device.config.BtTextConfig
import com.welvavex.telog.serialization.CallConfig2Deserializer
import com.welvavex.telog.serialization.CallConfigDeserializer
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.ReflectionHelpers.ClassParameter
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.UUID

/**
 * Stands in for a Telog RTU at the Bluetooth level (the device is not rebuilt), on Robolectric's
 * Bluetooth shadows as VLocDevice does for the locator; Nordic's libraries stay. It advertises its
 * name "model: serial" with the serial service, accepts the GATT connection with the service's write
 * (A101) and notify (A102) characteristics, and answers what the phone writes as an RTU does
 * (RtuStandIn takes the frames apart): connect and disconnect, its recorder configuration, data and
 * programming rights, transactions, two channels' configuration, scaling (0.1 PSI) and readings,
 * its call configurations (its destination the default one; those written are kept) and the tamper. After a tamper's
 * session it sends its modem's status lines; [dropLink] ends the link as an RTU does once it calls out.
 */
class RtuBleDevice(val model: String, val serial: String, private val address: String = "00:11:22:33:44:66") {

    /** The raw readings of its two channels: 52.3 and 18.7 PSI. */
    val readings = listOf(523, 187)

    private val adapter = BluetoothAdapter.getDefaultAdapter()
    private val main = Handler(Looper.getMainLooper())
    private val writeCharacteristic = BluetoothGattCharacteristic(uuid(1),
        BluetoothGattCharacteristic.PROPERTY_WRITE or BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE,
        BluetoothGattCharacteristic.PERMISSION_WRITE)
    private val notifyCharacteristic = BluetoothGattCharacteristic(uuid(2),
        BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ).apply {
        addDescriptor(BluetoothGattDescriptor(UUID.fromString("00002902-0000-1000-8000-00805f9b34fb"),
            BluetoothGattDescriptor.PERMISSION_READ or BluetoothGattDescriptor.PERMISSION_WRITE))
    }
    private var gatt: BluetoothGatt? = null
    private var tampered = false
    /** Set false, it answers nothing more, its link staying up (as an RTU that has hung). */
    var answering = true
    /** Its call configuration (from the factory: the program's default destination) and call configuration 2 (no APN), as last written. */
    private var callConfig = ByteArray(124).also { "rtu-gateway.example/4020".toByteArray().copyInto(it) }.map { it.toInt() and 0xFF }
    private var callConfig2 = CallConfig2Deserializer.serialize(BtTextConfig("", "", "", "", "")).map { it.toInt() and 0xFF }

    /** The destination it calls, as its call configuration holds it. */
    val destination: String get() = CallConfigDeserializer.deserialize(callConfig.map(Int::toByte).toByteArray()).primaryPhoneNbr
    /** Its modem's APN, as its call configuration 2 holds it. */
    val apn: String get() = CallConfig2Deserializer.deserialize(callConfig2.map(Int::toByte).toByteArray()).apn
    private val rtu = RtuStandIn({ chunk -> main.post { notifyPhone(chunk) } }) { request -> answer(request) }

    /** Readies the phone (phoneReady) and starts advertising. */
    fun advertise() {
        phoneReady()
        val device = adapter.getRemoteDevice(address)
        shadowOf(device).setName("$model: $serial")
        shadowOf(device).setGattConnectionInterceptor { connection ->
            gatt = connection
            // the phone's writes reach the RTU; everything else goes on to the phone's callback
            shadowOf(connection).setGattCallback(WriteTap(shadowOf(connection).gattCallback))
            shadowOf(connection).addDiscoverableService(
                BluetoothGattService(TelogBLEManager.serviceUuid, BluetoothGattService.SERVICE_TYPE_PRIMARY).apply {
                    addCharacteristic(writeCharacteristic)
                    addCharacteristic(notifyCharacteristic)
                })
            shadowOf(connection).allowCharacteristicNotification(notifyCharacteristic)
            main.post { shadowOf(connection).notifyConnection(address) }
        }
        shadowOf(adapter.bluetoothLeScanner).addScanResult(
            ScanResult(device, advertisement(), -45, SystemClock.elapsedRealtimeNanos()))
    }

    /** The RTU ends the Bluetooth link (after a tamper it calls out over its modem). */
    fun dropLink() {
        val connection = gatt ?: error("no phone is connected to the RTU")
        main.post { shadowOf(connection).notifyDisconnection(address) }
    }

    private fun notifyPhone(bytes: ByteArray) {
        val connection = gatt ?: return
        shadowOf(connection).gattCallback.onCharacteristicChanged(connection, notifyCharacteristic, bytes)
    }

    private fun RtuStandIn.answer(request: RtuStandIn.Request): List<RtuStandIn.Frame> {
        if (!answering) return emptyList()
        if (request.control and 0x8000 != 0) {
            return when ((request.control shr 8) and 0x7F) {
                SupervisorCommand.SUPERVISOR_CMD_CONNECT.value.toInt() -> listOf(supervisor(SupervisorCommand.SUPERVISOR_CMD_CACK, 0))
                SupervisorCommand.SUPERVISOR_CMD_DISCONNECT.value.toInt() -> {
                    if (tampered) main.postDelayed({ MODEM_STATUS.forEach { notifyPhone(it.toByteArray()) } }, 1000)
                    listOf(supervisor(SupervisorCommand.SUPERVISOR_CMD_CACK, 0))
                }
                else -> emptyList() // ACKs
            }
        }
        val command = request.data[0]
        val payload: List<Int> = when (command) {
            DataCommand.GET_REC_CONFIG.value.toInt() -> recorderConfig()
            DataCommand.GET_CHNL_STRUCTURE.value.toInt() -> request.data.take(3) + channelStructure(request.data[2])
            DataCommand.CMD_GET_CHNL_READINGS.value.toInt() -> listOf(command) + channelReadings()
            DataCommand.GET_REC_STRUCTURE.value.toInt() -> request.data.take(2) + recorderStructure(request.data[1])
            DataCommand.SET_REC_STRUCTURE.value.toInt() -> listOf(command).also { setStructure(request.data[1], request.data.drop(2)) }
            else -> listOf(command) // rights granted, transactions begun, committed, aborted
        }
        return listOf(data(request, payload))
    }

    private fun recorderConfig(): List<Int> {
        val b = ByteBuffer.allocate(40)
        b.putShort(0, 33).putShort(2, 3500).putInt(10, serial.toInt()).putShort(16, readings.size.toShort()).putShort(18, 60)
        serial.toByteArray().copyInto(b.array(), 20)
        return b.array().map { it.toInt() and 0xFF }
    }

    /** Channel configuration (type 1, 16 bits a reading, configured) or user scaling (0.1 PSI). */
    private fun channelStructure(structure: Int): List<Int> =
        if (structure == R3000Struct.CHNL_STRUCT_TYPE_CONFIG.value.toInt()) listOf(1, 1, 16, 0x80)
        else ByteBuffer.allocate(20).putFloat(0, 0.1f).putFloat(4, 0f).put(8, "PSI ".toByteArray()).array().map { it.toInt() and 0xFF }

    private fun channelReadings(): List<Int> {
        val b = ByteBuffer.allocate(4 + 2 * readings.size).putInt(0, (System.currentTimeMillis() / 1000).toInt())
        readings.forEachIndexed { i, reading -> b.putShort(4 + 2 * i, reading.toShort()) }
        return b.array().map { it.toInt() and 0xFF }
    }

    /** Call configuration or call configuration 2. */
    private fun recorderStructure(structure: Int): List<Int> =
        if (structure == R3000Struct.REC_STRUCT_TYPE_CALL_CONFIG.value.toInt()) callConfig else callConfig2

    /** A call configuration written is kept; the dormant mode structure written is the tamper. */
    private fun setStructure(structure: Int, bytes: List<Int>) {
        when (structure) {
            R3000Struct.REC_STRUCT_TYPE_CALL_CONFIG.value.toInt() -> callConfig = bytes
            R3000Struct.REC_STRUCT_TYPE_CALL_CONFIG2.value.toInt() -> callConfig2 = bytes
            else -> tampered = true
        }
    }

    /** Flags, the complete list of 128-bit service UUIDs (the serial service) and the complete local name. */
    private fun advertisement(): ScanRecord {
        val service = TelogBLEManager.serviceUuid
        val uuid = ByteBuffer.allocate(16).order(ByteOrder.LITTLE_ENDIAN)
            .putLong(service.leastSignificantBits).putLong(service.mostSignificantBits).array()
        val name = "$model: $serial".toByteArray()
        val bytes = byteArrayOf(2, 0x01, 0x06, 17, 0x07) + uuid + byteArrayOf((name.size + 1).toByte(), 0x09) + name
        return ReflectionHelpers.callStaticMethod(ScanRecord::class.java, "parseFromBytes",
            ClassParameter.from(ByteArray::class.java, bytes))
    }

    /** Hands the phone's writes on the write characteristic to the RTU, and every callback on to the phone's. */
    private inner class WriteTap(private val phone: BluetoothGattCallback) : BluetoothGattCallback() {
        override fun onCharacteristicWrite(gatt: BluetoothGatt, characteristic: BluetoothGattCharacteristic, status: Int) {
            val bytes = characteristic.value
            phone.onCharacteristicWrite(gatt, characteristic, status)
            if (characteristic.uuid == writeCharacteristic.uuid) {
                rtu.write(bytes.map { it.toUByte() }.toMutableList(), 0, bytes.size)
            }
        }
        override fun onConnectionStateChange(gatt: BluetoothGatt, status: Int, newState: Int) = phone.onConnectionStateChange(gatt, status, newState)
        override fun onServicesDiscovered(gatt: BluetoothGatt, status: Int) = phone.onServicesDiscovered(gatt, status)
        override fun onDescriptorWrite(gatt: BluetoothGatt, descriptor: BluetoothGattDescriptor, status: Int) = phone.onDescriptorWrite(gatt, descriptor, status)
        override fun onDescriptorRead(gatt: BluetoothGatt, descriptor: BluetoothGattDescriptor, status: Int, value: ByteArray) = phone.onDescriptorRead(gatt, descriptor, status, value)
        override fun onCharacteristicRead(gatt: BluetoothGatt, characteristic: BluetoothGattCharacteristic, value: ByteArray, status: Int) = phone.onCharacteristicRead(gatt, characteristic, value, status)
        override fun onCharacteristicChanged(gatt: BluetoothGatt, characteristic: BluetoothGattCharacteristic, value: ByteArray) = phone.onCharacteristicChanged(gatt, characteristic, value)
        override fun onMtuChanged(gatt: BluetoothGatt, mtu: Int, status: Int) = phone.onMtuChanged(gatt, mtu, status)
        override fun onReadRemoteRssi(gatt: BluetoothGatt, rssi: Int, status: Int) = phone.onReadRemoteRssi(gatt, rssi, status)
        override fun onReliableWriteCompleted(gatt: BluetoothGatt, status: Int) = phone.onReliableWriteCompleted(gatt, status)
        override fun onPhyUpdate(gatt: BluetoothGatt, txPhy: Int, rxPhy: Int, status: Int) = phone.onPhyUpdate(gatt, txPhy, rxPhy, status)
        override fun onPhyRead(gatt: BluetoothGatt, txPhy: Int, rxPhy: Int, status: Int) = phone.onPhyRead(gatt, txPhy, rxPhy, status)
        override fun onServiceChanged(gatt: BluetoothGatt) = phone.onServiceChanged(gatt)
    }

    companion object {
        /** The phone's Bluetooth LE on, location on, the Bluetooth permissions given. */
        fun phoneReady() {
            val app = RuntimeEnvironment.getApplication()
            shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT,
                Manifest.permission.ACCESS_FINE_LOCATION)
            shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true)
            shadowOf(app.getSystemService(Context.LOCATION_SERVICE) as LocationManager).setLocationEnabled(true)
            shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true)
        }

        private fun uuid(characteristic: Int): UUID = UUID.fromString("65333333-A115-11E2-9E9A-0800200CA10$characteristic")

        /** What the RTU's modem reports after a tamper, line by line. */
        private val MODEM_STATUS = listOf("Modem is ON\r", "+CGREG: 0,1\r")
    }
}
