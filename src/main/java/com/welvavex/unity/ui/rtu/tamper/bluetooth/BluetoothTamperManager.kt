/*
 * Runs a Bluetooth LE tamper session with an RTU and mirrors its progress into the view model's
 * state flows. selectDevice keeps the chosen device and connects to it. The BLE manager's
 * callbacks then move tamperMutableStateFlow through CONNECTING_BTLE, CONNECTED_BTLE and
 * CONNECTED_TELOG, and onDeviceReady starts the tamper with settings read from the view model.
 * Disconnects and protocol stops call stopTamper and set an end state, while connection failures
 * only set CONNECTION_FAILED_BTLE. A disconnect while TAMPERING may instead lead to a call-status
 * check.
 */
package com.welvavex.unity.ui.rtu.tamper.bluetooth

import android.app.Application
import android.bluetooth.BluetoothDevice
import app.device.config.ChannelSummary
import com.welvavex.common.util.AppLog
import com.welvavex.telog.TelogBLEManager
import com.welvavex.telog.TelogEventListener
import com.welvavex.telog.adapter.DiscoveredBluetoothDevice
import kotlinx.coroutines.CoroutineScope
import modem.DeviceEvent
import no.nordicsemi.android.ble.observer.BondingObserver
import no.nordicsemi.android.ble.observer.ConnectionObserver
import no.nordicsemi.android.log.Logger
import policy.TamperDisconnectPolicy

/**
 * One instance is registered as both connection and bonding observer and is also the manager's
 * event listener, so every callback below comes from the single telogBLEManager.
 */
class BluetoothTamperManager(
    private val application: Application,
    private val viewModel: BluetoothTamperViewModel,
    private val coroutineScope: CoroutineScope
) :
    ConnectionObserver,
    BondingObserver,
    TelogEventListener {

    /**
     * A non-null value marks a device as chosen. selectDevice keeps it until clearDevice resets
     * it.
     */
    private var device: BluetoothDevice? = null
    /**
     * This object is passed as the event listener while still being constructed, before the
     * observers are set in init.
     */
    private val telogBLEManager = TelogBLEManager(application, this)

    init {
        telogBLEManager.setConnectionObserver(this)
        telogBLEManager.setBondingObserver(this)
    }

    //region Public Functions

    fun disconnect() {
        // The device is cleared while connected or connecting, but stopTamper always runs.
        if (telogBLEManager.isConnected || device != null) {
            clearDevice()
        }
        telogBLEManager.stopTamper()
    }

    /**
     * If a device is already held, the argument is ignored and the held device is reconnected. For
     * example, selecting B after A connects to A again.
     */
    fun selectDevice(device: DiscoveredBluetoothDevice) {
        if (this.device == null) {
            this.device = device.getDevice()
            val logSession = Logger.newSession(
                application,
                null,
                device.getAddress(),
                device.getName()
            )
            // The log session is only replaced together with a new device, so reconnects keep
            // logging to the same session.
            telogBLEManager.logSession = logSession
        }

        connectDevice()
    }

    //endregion

    //region Private Functions

    private fun clearDevice() {
        device = null
        // The field is reset before the disconnect request is queued, so a following selectDevice
        // can take a new device.
        telogBLEManager.disconnect().enqueue()
    }

    private fun connectDevice() {
        // With no selected device nothing is queued and the state flow keeps its value.
        if (device != null) {
            viewModel.tamperMutableStateFlow.value =
                BluetoothTamperViewModel.TamperState.CONNECTING_BTLE

            // Connects directly rather than by auto-connect, retrying up to 5 times with a 100 ms
            // delay before onDeviceFailedToConnect reports the error.
            telogBLEManager
                .connect(device!!)
                .retry(5, 100)
                .useAutoConnect(false)
                .enqueue()
        }
    }

    private fun startTamper(
        recorderDestination: String,
        configureApn: Boolean,
        apn: String,
        apnUsername: String,
        apnPassword: String
    ) {
        // Set before the session starts, so a disconnect during tampering already sees TAMPERING.
        viewModel.tamperMutableStateFlow.value = BluetoothTamperViewModel.TamperState.TAMPERING
        telogBLEManager.startTamper(
            coroutineScope,
            recorderDestination,
            configureApn,
            apn,
            apnUsername,
            apnPassword
        )
        // Called as soon as telogBLEManager.startTamper returns, not from the listener's
        // onTamperStarted callback, which is empty.
        viewModel.onTamperStarted()
    }

    //endregion

    //region Protocol Manager Implementations

    override fun onDeviceReady(device: BluetoothDevice) {
        AppLog.logInfo("BluetoothTamperManager: onDeviceReady with ${device.name}")
        onMessage("Ready for Telog Protocol Communication.")
        viewModel.tamperMutableStateFlow.value = BluetoothTamperViewModel.TamperState.CONNECTED_TELOG
        // The view model's settings are read at this moment, so changes made after the device is
        // ready do not reach this session.
        startTamper(
            recorderDestination = viewModel.recorderDestination,
            configureApn = viewModel.isConfigureApn,
            apn = viewModel.apn,
            apnUsername = viewModel.apnUsername,
            apnPassword = viewModel.apnPassword
        )
    }

    override fun onDeviceFailedToConnect(device: BluetoothDevice, error: Int) {
        AppLog.logInfo("BluetoothTamperManager: onError with ${device.name}. Error code $error.")
        // The state is set to CONNECTION_FAILED_BTLE whatever the error code. The code only
        // chooses which message is shown.
        viewModel.tamperMutableStateFlow.value = BluetoothTamperViewModel.TamperState.CONNECTION_FAILED_BTLE
        if(error == 133) { // Bluetooth LE Connection Failed Error code
            onMessage("Bluetooth LE Connection Failed. Error code $error.")
        } else {
            onMessage("A Communication Error has Occurred. Error code $error.")
        }
    }

    override fun onDeviceDisconnecting(device: BluetoothDevice) {}

    override fun onDeviceConnected(device: BluetoothDevice) {
        viewModel.tamperMutableStateFlow.value = BluetoothTamperViewModel.TamperState.CONNECTED_BTLE
        AppLog.logInfo("BluetoothTamperManager: onDeviceConnected with ${device.name}")
        onMessage("Connected to the RTU using Bluetooth LE.")
        onMessage("Discovering Services...")
    }

    override fun onBondingRequired(device: BluetoothDevice) {}

    override fun onDeviceDisconnected(device: BluetoothDevice, reason: Int) {
        AppLog.logInfo("BluetoothTamperManager: onDeviceDisconnected with ${device.name}")
        onMessage("Disconnected from the RTU using Bluetooth LE.")
        telogBLEManager.stopTamper()

        // DISCONNECTED_WHILE_TAMPERING needs both the TAMPERING state set in startTamper and the
        // policy's approval. Every other case, including a disconnect before the tamper started,
        // ends in DISCONNECTED_BTLE.
        if(viewModel.tamperMutableStateFlow.value == BluetoothTamperViewModel.TamperState.TAMPERING && TamperDisconnectPolicy.shouldCheckCallStatus()) {
            viewModel.tamperMutableStateFlow.value = BluetoothTamperViewModel.TamperState.DISCONNECTED_WHILE_TAMPERING
            viewModel.startGetCallStatus()
        } else {
            viewModel.tamperMutableStateFlow.value = BluetoothTamperViewModel.TamperState.DISCONNECTED_BTLE
        }
    }

    /**
     * Each message goes to the app log and replaces the previous value in
     * outputMessageMutableStateFlow.
     */
    override fun onMessage(message: String) {
        AppLog.logInfo(message)
        viewModel.outputMessageMutableStateFlow.value = message
    }

    override fun onDeviceConnecting(device: BluetoothDevice) {
        AppLog.logInfo("BluetoothTamperManager: onDeviceConnecting with ${device.name}")
        onMessage("Connecting to the RTU using Bluetooth LE...")
    }

    override fun onBonded(device: BluetoothDevice) {}

    override fun onBondingFailed(device: BluetoothDevice) {}
    //endregion

    //region Telog Protocol Listener Implementations
    // TelogEventListener Implementation
    override suspend fun onDataUpdated(newData: MutableMap<Int, ChannelSummary>, updateDataTable: Boolean) {
    }

    /**
     * Ends the tamper and marks a protocol failure, but neither clears the device nor disconnects
     * the BLE link.
     */
    override fun onStop() {
        onMessage("Communication with the RTU has failed.")
        telogBLEManager.stopTamper()
        viewModel.tamperMutableStateFlow.value = BluetoothTamperViewModel.TamperState.TELOG_PROTOCOL_COMMUNICATION_FAILED
    }

    override fun onTamperStarted() { }

    override fun onDisconnected() { }

    /**
     * The modem status is passed unchanged to the view model's flow.
     */
    override fun onEvent(modemStatus: DeviceEvent) {
        AppLog.logInfo("BluetoothTamperManager: onModemStatusUpdated()")
        viewModel.modemStatusMutableStateFlow.value = modemStatus
    }

    override fun onReady() { }

    //endregion
}
