/*
 * Scans for BLE advertisers and publishes, through two state flows, both the scan status and the
 * locators found. Results arrive in batches, are filtered by the locator service UUID, and each
 * non-empty batch replaces the whole device set. Call startScan before stopScan; either one clears
 * the list.
 */
package com.welvavex.unity.locator.ble

import kotlinx.coroutines.flow.MutableStateFlow

import no.nordicsemi.android.support.v18.scanner.BluetoothLeScannerCompat
import no.nordicsemi.android.support.v18.scanner.ScanCallback
import no.nordicsemi.android.support.v18.scanner.ScanResult
import no.nordicsemi.android.support.v18.scanner.ScanSettings

class LocatorScanManager {

    /**
     * Obtained lazily on the first startScan and reused afterwards.
     */
    private var scanner: BluetoothLeScannerCompat? = null
    val scannerStateFlow = MutableStateFlow<ScanState>(ScanState.Stopped)
    val locatorDevices = MutableStateFlow<Set<LocatorDevice>>(setOf())
    /**
     * A report delay of 1500 ms makes results arrive through onBatchScanResults roughly every 1.5
     * seconds rather than one at a time.
     */
    private val scannerSettings = ScanSettings.Builder()
        .setScanMode(2)
        .setReportDelay(1500)
        .setUseHardwareBatchingIfSupported(false)
        .build()
    private val scanCallback = object : ScanCallback() {
        override fun onBatchScanResults(results: MutableList<ScanResult>) {
            // Results without a scan record or service UUID list are dropped. Devices with a null
            // name get an empty string, and toSet collapses duplicates that have the same name,
            // address and device.
            val validDevices = results.filter {
                val uuids = it.scanRecord?.serviceUuids
                uuids?.any { uuid -> uuid.uuid == LocatorBleUuids.serviceUuid } ?: false
            }.map { scanResult ->
                LocatorDevice(scanResult.device.name ?: "", scanResult.device.address, scanResult.device)
            }.toSet()
            // An empty batch changes nothing, so a quiet window keeps the last list. For example,
            // batches of 2, 0 and 1 matching devices leave 2, then 2, then 1 devices listed.
            if (validDevices.isNotEmpty()) {
                scannerStateFlow.value = ScanState.LocatorDevicesFound(validDevices)
                locatorDevices.value = validDevices
            }
        }

        // This state survives stopScan and is replaced only when startScan next runs.
        override fun onScanFailed(errorCode: Int) {
            scannerStateFlow.value = ScanState.ScanFailed
        }

        // Left empty because, with a report delay set, results are delivered in batches instead.
        override fun onScanResult(callbackType: Int, result: ScanResult) {
        }

    }
    fun startScan() {
        if (scanner == null) {
            scanner = BluetoothLeScannerCompat.getScanner()
        }
        // A scan still running (the link was picked from its list) is stopped first: the scanner
        // refuses a callback it already holds.
        scanner?.stopScan(scanCallback)
        // No filters are passed, so every advertiser is reported and the UUID check happens in
        // onBatchScanResults.
        scanner?.startScan(null, scannerSettings, scanCallback)
        scannerStateFlow.value = ScanState.Scanning
        locatorDevices.value = setOf()
    }

    fun stopScan() {
        // Keeps ScanFailed visible after stopping, so observers can still see that the scan
        // failed.
        if (scannerStateFlow.value != ScanState.ScanFailed) {
            scannerStateFlow.value = ScanState.Stopped
        }
        scanner?.stopScan(scanCallback)
        locatorDevices.value = setOf()
    }
}
