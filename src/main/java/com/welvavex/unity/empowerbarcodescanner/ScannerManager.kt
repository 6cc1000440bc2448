/*
 * Connects to the Empower device service through DeviceManager, opens the first reported device
 * whose type is "Barcode Scanner", applies the beep and timeout settings and starts a scan.
 * Progress and failures are published on scannerStateFlow, and decoded barcodes are emitted on
 * barcodeScanFlow from coroutines in the caller's scope. initialize must run first, because it
 * sets the lateinit scope that startHardwareSearch and the scan callback use. A two-second search
 * job reports HardwareNotAvailable if the state is still StoppedState when it ends. disconnect
 * clears deviceManager, so a later initialize connects again.
 */
package com.welvavex.unity.empowerbarcodescanner

import android.content.Context
import com.fenrozo.idengine.api.DeviceCallback
import com.fenrozo.idengine.api.DeviceDataResponse
import com.fenrozo.idengine.api.DeviceError
import com.fenrozo.idengine.api.DeviceException
import com.fenrozo.idengine.api.DeviceInfo
import com.fenrozo.idengine.api.DeviceManager
import com.fenrozo.idengine.api.ScanFailedResponse
import com.fenrozo.idengine.api.ScanStoppedResponse
import com.fenrozo.idengine.barcode.api.BarcodeScanner
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow

class ScannerManager {

    /**
     * Set by initialize; calling startHardwareSearch or receiving scan data before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var coroutineScope: CoroutineScope
    private var deviceManager: DeviceManager? = null
    private var barcodeScanner: BarcodeScanner? = null
    /**
     * The pending two-second hardware check; every DeviceManager callback except a successful
     * connection cancels it.
     */
    private var hardwareSearchJob: Job? = null
    private var deviceInfo: DeviceInfo? = null

    private val _scannerStateFlow = MutableStateFlow<ScanState>(ScanState.StoppedState)
    val scannerStateFlow: StateFlow<ScanState> = _scannerStateFlow.asStateFlow()

    // reminder: if this has replay set to 0 (default), then initial events will be dropped
    private val _barcodeScanFlow = MutableSharedFlow<BarcodeScan>()
    /**
     * emit suspends until every current collector takes the value, so the SuccessState set after
     * it follows delivery.
     */
    val barcodeScanFlow: SharedFlow<BarcodeScan> = _barcodeScanFlow.asSharedFlow()

    private var enableBeeps = true
    /**
     * Kept in seconds here and converted to milliseconds only when sent to the scanner.
     */
    private var timeoutInSeconds = 30

    companion object

    /**
     * Scope and settings are stored on every call, but the connection is made only while
     * deviceManager is null, so a repeat call just updates beeps and timeout. Before a scanner is
     * open, the setters only record their values.
     */
    fun initialize(context: Context, coroutineScope: CoroutineScope, enableBeeps: Boolean, timeoutInSeconds: Int) {
        this.coroutineScope = coroutineScope
        this.setBeepsEnabled(enableBeeps)
        this.setTimeoutInSeconds(timeoutInSeconds)

        if (deviceManager == null) {
            // The timer starts and the state resets to StoppedState before DeviceManager exists,
            // so no callback can arrive ahead of the timer.
            startHardwareSearch()

            deviceManager = DeviceManager(context)
            deviceManager?.setCallback(object: DeviceManager.ApiCallback() {
                override fun onConnected(connected: Boolean) {
                    if (connected) {
                        logInfo("Connected to Empower device service")
                    }
                    else {
                        // The error set below would also fail the timer's StoppedState test;
                        // cancelling just ends the wait early.
                        hardwareSearchJob?.cancel()
                        _scannerStateFlow.value = ScanState.Error(ScannerError.NoConnectionToDeviceService)
                        logDebug("No connection to Empower Device Service")
                    }
                }

                override fun onDevicesAvailable(deviceInfoList: List<DeviceInfo>?) {
                    hardwareSearchJob?.cancel()

                    if (deviceInfoList.isNullOrEmpty()) {
                        _scannerStateFlow.value = ScanState.Error(ScannerError.HardwareNotAvailable)
                        logDebug("Empower devices are null or empty")
                        return
                    }

                    val barcodeDevices: MutableList<DeviceInfo> = mutableListOf()
                    deviceInfoList.forEach {
                        // An exact string comparison; a device reporting any other type text is
                        // skipped.
                        if (it.deviceType == "Barcode Scanner") {
                            barcodeDevices.add(it)
                        }
                    }

                    if (barcodeDevices.isEmpty()) {
                        _scannerStateFlow.value = ScanState.Error(ScannerError.HardwareNotAvailable)
                        logDebug("A barcode scanner was not found in the Empower device list")
                        return
                    }

                    // When several barcode scanners are listed, the rest are ignored.
                    deviceInfo = barcodeDevices.first()
                    deviceInfo?.let { openBarcodeScanner(it) }
                }

                // A null error still sets the error state; only the log line is skipped.
                override fun onError(error: DeviceError?) {
                    hardwareSearchJob?.cancel()
                    _scannerStateFlow.value = ScanState.Error(ScannerError.NoConnectionToDeviceService)
                    error?.let {
                        logDebug("Empower DeviceManager callback error: " + error.describeError())
                    }
                }
            })
        }
    }

    fun disconnect() {
        logInfo("Disconnecting from Empower device service")
        deviceManager?.disconnect()
        deviceManager = null
    }

    /**
     * Example: at 0 ms the state is StoppedState; if no device has been opened by 2000 ms it
     * becomes HardwareNotAvailable. If startScan has already set PausedState, the check fails and
     * nothing changes.
     */
    fun startHardwareSearch() {
        hardwareSearchJob?.cancel()
        _scannerStateFlow.value = ScanState.StoppedState
        hardwareSearchJob = coroutineScope.launch {
            delay(2000)
            if (isActive && _scannerStateFlow.value == ScanState.StoppedState) { // may have been cancelled
                _scannerStateFlow.value = ScanState.Error(ScannerError.HardwareNotAvailable)
            }
        }
    }

    private fun openBarcodeScanner(deviceInfo: DeviceInfo) {
        // Maps the three scanner response types onto scan states; other response types leave the
        // state unchanged.
        val barcodeScanCallback = DeviceCallback { barcodeScanResponse ->
            when (barcodeScanResponse) {
                is DeviceDataResponse -> {
                    // Newlines become HTML breaks, so "A\nB" is emitted as "A<br>B".
                    val contents: String = barcodeScanResponse.dataString.replace("\n", "<br>")
                    val type: String = barcodeScanResponse.dataSubType ?: ""
                    // emit suspends, so it runs in a coroutine instead of inside the device
                    // callback.
                    coroutineScope.launch {
                        _barcodeScanFlow.emit(BarcodeScan(contents, type))
                        _scannerStateFlow.value = ScanState.SuccessState
                        logInfo("Empower barcode scan was successful")
                    }
                }
                is ScanStoppedResponse -> {
                    // A stop after a success, or after cancelScan has set ReadyState, reports
                    // nothing. Any other stop, such as the timeout expiring from PausedState,
                    // moves the state to ScanningState.
                    when (_scannerStateFlow.value) {
                        ScanState.SuccessState, ScanState.ReadyState -> Unit // nothing to report for these states
                        else -> {
                            _scannerStateFlow.value = ScanState.ScanningState
                            logInfo("Empower barcode scan was stopped without a valid barcode scan")
                        }
                    }
                }
                is ScanFailedResponse -> {
                    _scannerStateFlow.value = ScanState.Error(ScannerError.GeneralError)
                    logDebug("Empower barcode scan failed")
                }
            }
        }

        // Any scanner from an earlier device list is closed before the new one replaces it.
        try {
            barcodeScanner?.close()
            logInfo("Attempting to open Empower barcode scanner")
            barcodeScanner = deviceManager?.openBarcodeScanner(deviceInfo)
            barcodeScanner?.setCallback(barcodeScanCallback)

            // Re-applies the stored settings now that barcodeScanner exists; the calls in
            // initialize ran while it was still null.
            setBeepsEnabled(enableBeeps)
            setTimeoutInSeconds(timeoutInSeconds)
            startScan()
        } catch (e: DeviceException) {
            _scannerStateFlow.value = ScanState.Error(ScannerError.GeneralError)
            e.logError("Failed to open an Empower barcode scanner")
        }
    }

    /**
     * PausedState is set first, and even when barcodeScanner is null. Any non-Stopped state keeps
     * the search timer from reporting missing hardware.
     */
    fun startScan() {
        try {
            logInfo("Starting Empower barcode scan")
            _scannerStateFlow.value = ScanState.PausedState
            barcodeScanner?.startScan()
        } catch (e: DeviceException) {
            _scannerStateFlow.value = ScanState.Error(ScannerError.GeneralError)
            e.logError("Failed to start an Empower barcode scan")
        }
    }

    /**
     * The state is left alone; the ScanStoppedResponse that follows decides it in the callback.
     */
    fun stopScan() {
        try {
            logInfo("Stopping Empower barcode scan")
            barcodeScanner?.stopScan()
        } catch (e: DeviceException) {
            e.logError("Failed to stop an Empower barcode scan")
        }
    }

    /**
     * ReadyState is set before stopping, so the callback ignores the ScanStoppedResponse this
     * produces.
     */
    fun cancelScan() {
        try {
            logInfo("Cancelling (Stopping) Empower barcode scan")
            _scannerStateFlow.value = ScanState.ReadyState
            barcodeScanner?.stopScan()
        } catch (e: DeviceException) {
            _scannerStateFlow.value = ScanState.Error(ScannerError.GeneralError)
            e.logError("Failed to cancel/stop an Empower barcode scan")
        }
    }

    /**
     * A DeviceException is logged, not rethrown, and the scan state is not changed.
     */
    private fun setBeepsEnabled(enabled: Boolean) {
        enableBeeps = enabled
        try {
            barcodeScanner?.setSuccessBeepEnabled(enabled)
            barcodeScanner?.setFailureBeepEnabled(enabled)
        } catch (e: DeviceException) {
            e.logError("Unable to set Empower barcode scanner beeps")
        }
    }

    private fun setTimeoutInSeconds(seconds: Int) {
        timeoutInSeconds = seconds
        try {
            // Example: 30 becomes 30000 ms. The Int product overflows for values above 2147483
            // seconds.
            barcodeScanner?.setScanTimeout(seconds * 1000)
        } catch (e: DeviceException) {
            e.logError("Unable to set Empower barcode scanner timeout")
        }
    }

}
