/*
 * Finds a Locator over Bluetooth LE, connects to it and returns one captured message to the
 * calling activity. The scan manager, connection manager, parser and selected-device flow all come
 * from the LocatorManager singleton, so their state is shared beyond this activity. Compose
 * collects three state flows and picks a screen. While no device is selected, the scan state
 * decides the screen; once one is selected, the connection state decides. Parsed connection data
 * and messages from the capture screen both end the activity with RESULT_OK, and every back action
 * ends it with RESULT_CANCELED.
 */
package com.welvavex.unity.locator

import android.app.Activity
import android.app.Application
import android.bluetooth.BluetoothAdapter
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.location.LocationManager
import android.os.Bundle
import android.os.CountDownTimer
import android.widget.Toast

import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.produceState
import androidx.compose.runtime.setValue
import androidx.compose.runtime.saveable.rememberSaveable

import com.welvavex.common.util.AppLog
import com.welvavex.unity.R
import com.welvavex.unity.empowerbarcodescanner.theme.SampleScannerAppTheme
import com.welvavex.unity.locator.ble.LocatorDeviceState as BleDeviceState
import com.welvavex.unity.locator.ble.LocatorDevice
import com.welvavex.unity.locator.ble.LocatorManager
import com.welvavex.unity.locator.ble.ScanState
import com.welvavex.util.android.PermissionHelper

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * An activity that provides the capability of capturing a Locator message.
 */
class LocatorMessageCaptureActivity : ComponentActivity() {

    companion object

    /**
     * These come from LocatorManager.instance rather than being created here. onCreate relies on
     * that by reading the current selection and scan state before it decides whether to scan.
     */
    private val scanManager = LocatorManager.instance.scanManager
    private val connectionManager = LocatorManager.instance.connectionManager
    private val parser = LocatorManager.instance.parser
    /**
     * Holds the device the user picked. Null sends the UI to the scan screens, and retry and
     * disconnect set it back to null.
     */
    private val selectedDeviceStateFlow = LocatorManager.instance.selectedDeviceStateFlow

    private val timeoutInMilliseconds = 30000L
    private val timeoutTimer = createTimeoutTimer { }
    /**
     * Kept so that onDestroy unregisters exactly the instances that registerReceivers registered;
     * null when none is registered.
     */
    private var bluetoothStateReceiver: BroadcastReceiver? = null
    private var locationModeReceiver: BroadcastReceiver? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Devices without Bluetooth LE support cannot talk to a Locator
        if (!packageManager.hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
            Toast.makeText(this, R.string.ble_not_supported, Toast.LENGTH_SHORT).show()
            // finish does not stop onCreate, so the return skips receiver registration and UI
            // setup on an activity that is already finishing.
            finish()
            return
        }

        val application = this.application
        registerReceivers(application)
        // A complete LOC1 log entry is the captured message: it is handed back to the caller.
        connectionManager.onDataReceived = { receivedData ->
            AppLog.logInfo("Locator data received $receivedData")
            parser.parse(receivedData) { loc1Message ->
                runOnUiThread {
                    // runOnUiThread makes setResult and finish run on the main thread, whatever
                    // thread the parser callback runs on.
                    messageCaptured(LocatorMessageParcel.fromLocatorMessage(LocatorMessage.fromLoc1Message(loc1Message)))
                }
            }
        }

        // With a device already selected, no scan is started and the UI goes straight to the
        // connection-state screens. A scan already in progress is also left alone.
        val selectedDevice = selectedDeviceStateFlow.value
        val isScanning = scanManager.scannerStateFlow.value == ScanState.Scanning
        // Initialize BLE scanner if needed
        if (selectedDevice == null && !isScanning) {
            startScanIfPermitted()
        }

        // Locks the current orientation, so rotating the device does not recreate the activity
        // during capture.
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LOCKED

        setContent {
            SampleScannerAppTheme {
                ScreenAndStateCoordinator(
                    scanManager.scannerStateFlow,
                    connectionManager.connectionStateFlow,
                    selectedDeviceStateFlow
                )
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Swaps in a no-op callback, so the shared connection manager stops calling into this
        // destroyed activity.
        connectionManager.onDataReceived = { }
        bluetoothStateReceiver?.let { application.unregisterReceiver(it) }
        bluetoothStateReceiver = null
        locationModeReceiver?.let { application.unregisterReceiver(it) }
        locationModeReceiver = null
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        when (requestCode) {
            // A scan starts only if every requested permission was granted. An empty result array
            // starts nothing, and results under other request codes are ignored.
            2022 -> if (grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED }) {
                scanManager.startScan()
            }
        }
    }

    override fun onStop() {
        super.onStop()
    }

    @Composable
    fun ScreenAndStateCoordinator(
        scanStateFlow: StateFlow<ScanState>,
        connectionStateFlow: StateFlow<BleDeviceState>,
        selectedDeviceStateFlow: MutableStateFlow<LocatorDevice?>
    ) {
        var isTimerRunning by rememberSaveable { mutableStateOf(false) }
        var currentTime by rememberSaveable { mutableStateOf(30000L) }

        // Each produceState value begins as null and then mirrors its flow. Before the first scan
        // value arrives, the scan branch shows the connection-lost screen. Before the first
        // connection value arrives, the connection branch shows nothing.
        val scanState = produceState<ScanState?>(initialValue = null) {
            scanStateFlow.collect { value = it }
        }
        val connectionState = produceState<BleDeviceState?>(initialValue = null) {
            connectionStateFlow.collect { value = it }
        }
        val selectedDevice = produceState<LocatorDevice?>(initialValue = null) {
            selectedDeviceStateFlow.collect { value = it }
        }

        // Saved across recreation. While the connection is Ready, it chooses the settings screen
        // instead of the capture screen.
        var isConnectionScreen by rememberSaveable { mutableStateOf(false) }

        val selectedLocatorDevice = selectedDevice.value
        if (selectedLocatorDevice == null) {
            when (scanState.value) {
                is ScanState.LocatorDevicesFound -> {
                    // The list is read from scanManager.locatorDevices, not from the scan state
                    // object itself. toSet drops duplicate entries.
                    val devices = (scanManager.locatorDevices.value.filter { it != selectedLocatorDevice })
                        .toSet()
                    // Selecting a device publishes it to the flow before connecting. This moves
                    // the composable into the connection branch and its connecting screen.
                    LocatorDeviceListScreen(
                        connectedDevice = selectedLocatorDevice,
                        availableLocatorDevices = devices,
                        onBack = { cancelCapture() },
                        onLocatorDeviceSelect = { device ->
                            selectedDeviceStateFlow.value = device
                            connectionManager.connect(device)
                        },
                        onConnectionSettings = { isConnectionScreen = true }
                    )
                }

                ScanState.Scanning -> LocatorScanScreen(screenType = LocatorScanScreenType.Scanning, onBack = {
                    cancelCapture()
                })

                else -> LocatorScanScreen(screenType = LocatorScanScreenType.BluetoothConnectionLost, onBack = {
                    cancelCapture()
                }) {
                    // Retry clears any selection and scans again, subject to the permission check.
                    selectedDeviceStateFlow.value = null
                    startScanIfPermitted()
                }
            }
        } else {
            when (connectionState.value) {
                // Idle shows the same connecting screen as Connecting.
                BleDeviceState.Connecting, BleDeviceState.Idle ->
                    LocatorScanScreen(screenType = LocatorScanScreenType.BluetoothConnecting, onBack = {
                        cancelCapture()
                    })

                BleDeviceState.Ready -> {
                    if (isConnectionScreen) {
                        // The deviceState passed here is always Connected because this branch runs
                        // only when the state is Ready. Disconnect clears the selection first,
                        // which returns the UI to the scan branch.
                        ConnectionSettingsScreen(
                            deviceName = selectedLocatorDevice.deviceName,
                            deviceState = LocatorDeviceState.Connected,
                            onBack = { isConnectionScreen = false },
                            onConnect = {
                                isConnectionScreen = false
                                connectionManager.connect(selectedLocatorDevice)
                            },
                            onDisconnect = {
                                isConnectionScreen = false
                                selectedDeviceStateFlow.value = null
                                connectionManager.disconnectDevice()
                            }
                        )
                    } else {
                        LocatorMessageCaptureScreen(
                            deviceName = selectedLocatorDevice.deviceName,
                            onBack = { cancelCapture() },
                            onConnectionSettings = { isConnectionScreen = true },
                            onVLocMessageParcel = { result -> messageCaptured(result) }
                        )
                    }
                }

                // A lost or failed connection offers a retry that drops the selection and rescans.
                // Any other connection state, including the initial null, renders nothing.
                BleDeviceState.Disconnected, is BleDeviceState.Error ->
                    LocatorScanScreen(screenType = LocatorScanScreenType.BluetoothConnectionLost, onBack = {
                        cancelCapture()
                    }) {
                        selectedDeviceStateFlow.value = null
                        startScanIfPermitted()
                    }

                else -> {}
            }
        }
    }

    /**
     * The caller reads the parcel back from the result Intent under the VLOC1_MESSAGE key. Both
     * the data callback and the capture screen deliver results through here.
     */
    private fun messageCaptured(result: LocatorMessageParcel) {
        setResult(
            Activity.RESULT_OK,
            Intent().apply {
                putExtra("VLOC1_MESSAGE", result)
            }
        )
        stopScanAndFinish()
    }

    private fun cancelCapture() {
        // An empty Intent is returned, so a cancelled result carries no message extra.
        setResult(Activity.RESULT_CANCELED, Intent())
        stopScanAndFinish()
    }

    /**
     * Both result paths end here, so the scan is stopped whether a message was captured or capture
     * was cancelled.
     */
    private fun stopScanAndFinish() {
        scanManager.stopScan()
        finish()
    }

    /**
     * Create a receiver for Bluetooth state change events
     */
    private fun createBluetoothStateReceiver(): BroadcastReceiver = object : BroadcastReceiver() {
        // Any Bluetooth adapter state change triggers a scan attempt; the new state in the intent
        // is not examined.
        override fun onReceive(context: Context?, intent: Intent?) {
            startScanIfPermitted()
        }
    }

    /**
     * Create a receiver for location mode change events
     */
    private fun createLocationModeReceiver(): BroadcastReceiver = object : BroadcastReceiver() {
        // Any location mode change triggers a scan attempt in the same way, without inspecting the
        // intent.
        override fun onReceive(context: Context?, intent: Intent?) {
            startScanIfPermitted()
        }
    }

    /**
     * Counts down timeoutInMilliseconds (30000 ms, so 30 one-second ticks) and calls onTimeout
     * once at the end. Individual ticks do nothing.
     */
    private fun createTimeoutTimer(onTimeout: () -> Unit): CountDownTimer =
        object : CountDownTimer(timeoutInMilliseconds, 1000L) {
            override fun onTick(millisUntilFinished: Long) {}

            override fun onFinish() {
                onTimeout()
            }
        }

    private fun registerReceivers(application: Application) {
        // Receivers are registered on the application context and unregistered in onDestroy.
        application.registerReceiver(
            createBluetoothStateReceiver().also { bluetoothStateReceiver = it },
            IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED)
        )

        application.registerReceiver(
            createLocationModeReceiver().also { locationModeReceiver = it }, IntentFilter(LocationManager.MODE_CHANGED_ACTION)
        )
    }

    private fun startScanIfPermitted() {
        // When the helper returns false, no scan starts here. onRequestPermissionsResult starts
        // the scan later, but only if request code 2022 returns with every permission granted.
        if (PermissionHelper.requestBluetoothPermissions(this)) {
            scanManager.startScan()
        }
    }
}
