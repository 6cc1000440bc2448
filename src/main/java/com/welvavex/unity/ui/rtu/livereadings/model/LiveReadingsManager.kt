/*
 * Connects to an RTU over Bluetooth LE, runs the Telog live-data session on that link, and mirrors
 * each step into the view model's state flow. The BLE observers and the Telog listener both call
 * back into this one instance. The expected order is onDeviceSelected, connectBtle, then the
 * connecting, connected and ready callbacks, then startLiveData. After that come onReady and
 * onDataUpdated, until a disconnect, onStop or disconnect() ends it. Channel data is filtered to
 * enabled channels before the view model sees it.
 */
package com.welvavex.unity.ui.rtu.livereadings.model

import android.app.Application
import android.bluetooth.BluetoothDevice
import androidx.lifecycle.MutableLiveData
import app.device.config.ChannelSummary
import ble.DeviceConnectionCallbacks
import ble.DeviceStateCallbacks
import com.welvavex.common.util.AppLog
import com.welvavex.telog.TelogBLEManager
import com.welvavex.telog.TelogEventListener
import com.welvavex.telog.adapter.DiscoveredBluetoothDevice
import kotlinx.coroutines.CoroutineScope
import modem.DeviceEvent
import no.nordicsemi.android.log.LogSession
import no.nordicsemi.android.log.Logger
import no.nordicsemi.android.ble.observer.BondingObserver
import no.nordicsemi.android.ble.observer.ConnectionObserver

/**
 * Manager that handles connectivity and data reception using Bluetooth LE and the Telog Protocol.
 */
class LiveReadingsManager(
    private val application: Application,
    private val viewModel: LiveReadingsViewModel,
    private val coroutineScope: CoroutineScope
) : DeviceConnectionCallbacks, DeviceStateCallbacks, TelogEventListener {

    /**
     * Set only by onDeviceSelected when empty, and cleared only by clearDevice.
     */
    private var device: BluetoothDevice? = null

    private val telogBLEManager = TelogBLEManager(application, this)

    /**
     * Collects progress text; nothing in this class reads it back.
     */
    private val log = MutableLiveData<String>()

    /**
     * This runs once per instance, so the observers and listener are wired before any connect call
     * can report events.
     */
    init {
        // Set the manager callbacks and listeners: the BLE manager's connection and bonding
        // observers hand their events to this instance's callbacks.
        val callbacks = this
        telogBLEManager.setConnectionObserver(object : ConnectionObserver {
            override fun onDeviceConnecting(device: BluetoothDevice) = callbacks.onDeviceConnecting(device)
            override fun onDeviceConnected(device: BluetoothDevice) = callbacks.onDeviceConnected(device)
            override fun onDeviceFailedToConnect(device: BluetoothDevice, reason: Int) = callbacks.onError(device, reason)
            override fun onDeviceReady(device: BluetoothDevice) = callbacks.onDeviceReady(device)
            override fun onDeviceDisconnecting(device: BluetoothDevice) = callbacks.onDeviceDisconnecting(device)
            override fun onDeviceDisconnected(device: BluetoothDevice, reason: Int) = callbacks.onDeviceDisconnected(device, reason)
        })
        telogBLEManager.setBondingObserver(object : BondingObserver {
            override fun onBondingRequired(device: BluetoothDevice) = callbacks.onBondingRequired(device)
            override fun onBonded(device: BluetoothDevice) = callbacks.onBonded(device)
            override fun onBondingFailed(device: BluetoothDevice) = callbacks.onBondingFailed(device)
        })
        telogBLEManager.setTelogEventListener(this)
    }

    /**
     * The device is forgotten here, so the next onDeviceSelected takes its new device and opens a
     * fresh log session.
     */
    private fun clearDevice() {
        device = null
        telogBLEManager.close()
    }

    /**
     * Without a held device this does nothing, not even a state change. Otherwise it reports
     * CONNECTING_BTLE and queues a direct connection, not auto-connect, that retries up to 5 times
     * with a 100 ms delay.
     */
    private fun connectBtle() {
        device?.let {
            viewModel.liveReadingsMutableStateFlow.value =
                LiveReadingsViewModel.LiveReadingsState.CONNECTING_BTLE
            telogBLEManager.connect(it)
                .retry(5, 100)
                .useAutoConnect(false)
                .enqueue()
        }
    }

    private fun startTelogProtocol() {
        telogBLEManager.startLiveData(coroutineScope)
    }

    /**
     * Live data starts only once the BLE layer reports the device ready, not merely connected.
     */
    override fun onDeviceReady(device: BluetoothDevice) {
        AppLog.logInfo("LiveReadingsManager: onDeviceReady with ${device.name}")
        onMessage("Ready for Telog Protocol Communication.")
        startTelogProtocol()
    }

    /**
     * Failed connection attempts land here as well. Only code 133 moves the state to
     * CONNECTION_FAILED_BTLE; every other code just logs a message and leaves the state unchanged.
     */
    override fun onError(device: BluetoothDevice, errorCode: Int) {
        AppLog.logInfo("LiveReadingsManager: onError with ${device.name}. Error code $errorCode.")
        if (errorCode == 133) {
            onMessage("Bluetooth LE Connection Failed. Error code $errorCode.")
            viewModel.liveReadingsMutableStateFlow.value =
                LiveReadingsViewModel.LiveReadingsState.CONNECTION_FAILED_BTLE
        } else {
            onMessage("A Communication Error has Occurred. Error code $errorCode.")
        }
    }

    override fun onDeviceDisconnecting(device: BluetoothDevice) {
    }

    override fun onDeviceConnected(device: BluetoothDevice) {
        viewModel.liveReadingsMutableStateFlow.value =
            LiveReadingsViewModel.LiveReadingsState.CONNECTED_BTLE
        AppLog.logInfo("LiveReadingsManager: onDeviceConnected with ${device.name}")
        onMessage("Connected to the RTU using Bluetooth LE.")
        onMessage("Discovering Services...")
    }

    override fun onBondingRequired(device: BluetoothDevice) {
    }

    /**
     * This is a Telog listener event, reported after live data has started.
     */
    override fun onReady() {
        AppLog.logInfo("LiveReadingsManager: onRequestedRecorderConfig()")
        onMessage("Requesting Recorder Configuration.")
        viewModel.liveReadingsMutableStateFlow.value =
            LiveReadingsViewModel.LiveReadingsState.REQUESTING_CONFIG
    }

    override fun onDisconnected() {
    }

    override fun onEvent(modemStatus: DeviceEvent) {
    }

    /**
     * A remote drop and a local close both stop live data here before the state becomes
     * DISCONNECTED_BTLE.
     */
    override fun onDeviceDisconnected(device: BluetoothDevice, errorCode: Int) {
        AppLog.logInfo("LiveReadingsManager: onDeviceDisconnected with ${device.name}")
        onMessage("Disconnected from the RTU using Bluetooth LE.")
        telogBLEManager.stopLiveData()
        viewModel.liveReadingsMutableStateFlow.value =
            LiveReadingsViewModel.LiveReadingsState.DISCONNECTED_BTLE
    }

    /**
     * The protocol calls this from its IO thread too: the message is posted to the main thread.
     */
    override fun onMessage(message: String) {
        AppLog.logInfo(message)
        log.postValue(message)
    }

    override fun onDeviceConnecting(device: BluetoothDevice) {
        AppLog.logInfo("LiveReadingsManager: onDeviceConnecting with ${device.name}")
        onMessage("Connecting to the RTU using Bluetooth LE...")
    }

    override fun onBonded(device: BluetoothDevice) {
    }

    override fun onBondingFailed(device: BluetoothDevice) {
    }

    /**
     * A false flag means a data table is not being updated, which maps to CONNECTED_TELOG. A true
     * flag maps to READING_DATA. In both cases disabled channels are dropped before the map
     * reaches the view model.
     */
    override suspend fun onDataUpdated(newData: MutableMap<Int, ChannelSummary>, updateDataTable: Boolean) {
        if (updateDataTable.not()) {
            viewModel.liveReadingsMutableStateFlow.value =
                LiveReadingsViewModel.LiveReadingsState.CONNECTED_TELOG
        } else {
            viewModel.liveReadingsMutableStateFlow.value =
                LiveReadingsViewModel.LiveReadingsState.READING_DATA
        }
        viewModel.onDataReceived(
            newData = newData.filter { it.value.isEnabled },
            updateDataTable = updateDataTable
        )
    }

    /**
     * A protocol failure stops live data but keeps the BLE link and the held device.
     */
    override fun onStop() {
        onMessage("Communication with the RTU has failed.")
        telogBLEManager.stopLiveData()
        viewModel.liveReadingsMutableStateFlow.value =
            LiveReadingsViewModel.LiveReadingsState.TELOG_PROTOCOL_COMMUNICATION_FAILED
    }

    override fun onTamperStarted() {
    }

    /**
     * If a device is already held, the argument is ignored and the held device is reconnected. The
     * log session is created only when a device is first taken.
     */
    fun onDeviceSelected(device: DiscoveredBluetoothDevice) {
        if (this.device == null) {
            this.device = device.device

            val session: LogSession? = Logger.newSession(
                application,
                null,
                device.address,
                device.name
            )
            telogBLEManager.logSession = session
        }

        connectBtle()
    }

    /**
     * Only a connected manager has its device cleared and closed. When it is not connected, the
     * device stays held, so the next selection reconnects that same device.
     */
    fun disconnect() {
        if (telogBLEManager.isConnected) {
            clearDevice()
        }
        telogBLEManager.stopLiveData()
    }
}
