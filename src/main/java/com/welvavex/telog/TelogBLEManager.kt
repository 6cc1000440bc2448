/*
 * Connects to a BLE peripheral through the Nordic BleManager, using one serial service with a
 * write characteristic and a notify characteristic. Service discovery fills in both
 * characteristics, and initialize then routes notifications to telogDataCallback. startLiveData or
 * startTamper builds a TelogProtocolService on an IO coroutine. It gives that service a
 * TelogWriteStream that writes back through sendData, and attaches it to telogDataCallback. Each
 * start cancels the previous job, and each stop clears the attached service before cancelling.
 */
package com.welvavex.telog

import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCharacteristic
import android.content.Context
import java.util.UUID
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.Dispatchers
import no.nordicsemi.android.ble.BleManager
import no.nordicsemi.android.log.LogContract
import no.nordicsemi.android.log.LogSession
import no.nordicsemi.android.log.Logger

class TelogBLEManager(
    context: Context,
    var centralSessionCallbacks: TelogEventListener
) : BleManager(context) {
    /**
     * Holds the coroutine of the current protocol session. It is replaced on each start and set to
     * null on stop.
     */
    private var job: Job? = null
    /**
     * Set by isRequiredServiceSupported and reset to null on disconnect or service invalidation.
     * While it is null, both start methods and sendData return without doing anything.
     */
    private var serialWriteCharacteristic: BluetoothGattCharacteristic? = null
    private var serialReadCharacteristic: BluetoothGattCharacteristic? = null

    private var isSupported: Boolean = false
    private var gattCallback: BleManagerGattCallback? = null
    /**
     * This one handler lives for the whole manager. Its telogProtocolService field decides which
     * session receives incoming notification data.
     */
    private var telogDataCallback: TelogBleCallback = TelogBleCallback()
    private var telogProtocolService: TelogProtocolService? = null
    var logSession: LogSession? = null

    fun startLiveData(coroutineScope: CoroutineScope) {
        // Nothing starts until discovery has found the write characteristic.
        serialWriteCharacteristic ?: return
        val writeStream = TelogWriteStream(this)
        job?.cancel()
        job = coroutineScope.launch(Dispatchers.IO) {
            // The service receives the launched coroutine's scope, so work it launches in that
            // scope is cancelled together with job.
            telogProtocolService = TelogProtocolService(this, writeStream, centralSessionCallbacks)
            telogDataCallback.telogProtocolService = telogProtocolService
            telogProtocolService?.startLiveData()
        }
    }

    fun startTamper(
        coroutineScope: CoroutineScope,
        recorderDestination: String,
        isConfigureApn: Boolean,
        apn: String,
        apnUsername: String,
        apnPassword: String
    ) {
        serialWriteCharacteristic ?: return
        val writeStream = TelogWriteStream(this)
        job?.cancel()
        job = coroutineScope.launch(Dispatchers.IO) {
            telogProtocolService = TelogProtocolService(this, writeStream, centralSessionCallbacks)
            telogDataCallback.telogProtocolService = telogProtocolService
            telogProtocolService?.startTamper(recorderDestination, isConfigureApn, apn, apnUsername, apnPassword)
        }
    }

    fun setTelogEventListener(listener: TelogEventListener) {
        centralSessionCallbacks = listener
    }

    fun stopLiveData() {
        // Clears the service reference held by telogDataCallback, then cancels the job and forgets
        // it. stopTamper performs the same steps.
        telogDataCallback.telogProtocolService = null
        job?.cancel()
        job = null
    }

    fun stopTamper() {
        telogDataCallback.telogProtocolService = null
        job?.cancel()
        job = null
    }

    fun sendData(data: ByteArray) {
        val serialWriteCharacteristic = serialWriteCharacteristic ?: return
        // WRITE_TYPE_DEFAULT is a write with response. BleManager queues the request behind any
        // operations already enqueued.
        writeCharacteristic(serialWriteCharacteristic, data, BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT).enqueue()
    }


    override fun getGattCallback(): BleManagerGattCallback {
        // The callback is built once and cached, so every call returns the same instance.
        if (gattCallback == null) {
            gattCallback = object : BleManagerGattCallback() {
                override fun initialize() {
                    // The handler is registered before notifications are enabled, so the first
                    // notification already has a receiver.
                    setNotificationCallback(serialReadCharacteristic).with(telogDataCallback)
                    enableNotifications(serialReadCharacteristic).enqueue()
                }

                override fun onServicesInvalidated() {
                    serialReadCharacteristic = null
                    serialWriteCharacteristic = null
                }

                override fun onDeviceDisconnected() {
                    serialReadCharacteristic = null
                    serialWriteCharacteristic = null
                }

                override fun isRequiredServiceSupported(gatt: BluetoothGatt): Boolean {
                    // If the service is missing, both characteristics keep their earlier values,
                    // which are null after a disconnect or invalidation.
                    val service = gatt.getService(serviceUuid)
                    service?.let {
                        serialReadCharacteristic = service.getCharacteristic(serialReadUuid)
                        serialWriteCharacteristic = service.getCharacteristic(serialWriteUuid)
                    }

                    // Supported only when both the read and the write characteristic exist;
                    // shouldClearCacheWhenDisconnected reports the opposite.
                    isSupported = serialReadCharacteristic != null && serialWriteCharacteristic != null
                    return isSupported
                }
            }
        }

        return gattCallback!!
    }

    /**
     * Forwards BleManager log output to the Nordic Logger under logSession, converting the Android
     * priority into a log level.
     */
    override fun log(priority: Int, message: String) {
        Logger.log(logSession, LogContract.Log.Level.fromPriority(priority), message)
    }

    override fun shouldClearCacheWhenDisconnected(): Boolean = !isSupported

    companion object {

        @JvmField
        var serviceUuid: UUID = UUID.fromString("65333333-A115-11E2-9E9A-0800200CA100")
        private val serialWriteUuid = UUID.fromString("65333333-A115-11E2-9E9A-0800200CA101")
        private val serialReadUuid = UUID.fromString("65333333-A115-11E2-9E9A-0800200CA102")
    }
}
