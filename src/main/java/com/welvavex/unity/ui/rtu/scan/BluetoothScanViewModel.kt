/*
 * Runs a Bluetooth LE scan for RTU devices and raises a flag when a scanned device passes the
 * filters or matches a stored domain item. startScan starts the compat scanner with batched
 * reports, and scanCallback's onBatchScanResults handles each batch along one of two paths. In
 * domain item search it parses device names and looks up serial numbers through
 * DomainItemListBuilder before passing results to BluetoothDeviceScanner; otherwise it passes
 * results straight to that scanner. Either path sets the found-record flow to true, and onDisabled
 * and onCleared stop the scan. The isScanning flag keeps start and stop from running twice.
 */
package com.welvavex.unity.ui.rtu.scan

import android.annotation.SuppressLint
import android.app.Application
import android.os.CountDownTimer

import androidx.preference.PreferenceManager

import com.welvavex.common.util.AppLog
import com.welvavex.telog.BluetoothDeviceScanner
import com.welvavex.unity.State
import com.welvavex.unity.data.DomainItemListItem
import com.welvavex.unity.data.FormDefinitionStore
import com.welvavex.unity.db.config.WorkOrderTypeData
import com.welvavex.unity.db.work.DomainItemListBuilder
import com.welvavex.unity.forms.RtuResultModel
import com.welvavex.unity.ui.rtu.ConnectivityViewModel

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

import no.nordicsemi.android.support.v18.scanner.BluetoothLeScannerCompat
import no.nordicsemi.android.support.v18.scanner.ScanCallback
import no.nordicsemi.android.support.v18.scanner.ScanResult
import no.nordicsemi.android.support.v18.scanner.ScanSettings

import utils.Utils

class BluetoothScanViewModel(application: Application) : ConnectivityViewModel(application) {
    private var featureId: Long? = null
    private var isLiveReadingsMode: Boolean = false
    private var isAddWorkflow: Boolean = false
    private var isDomainItemSearch: Boolean = false
    private val timeoutMutableStateFlow = MutableStateFlow(false)
    private val timeoutStateFlow = timeoutMutableStateFlow.asStateFlow()
    /**
     * Counts 60 s in 1 s ticks, and each tick keeps the timeout flag false. Nothing in this class
     * starts the timer; it is reached through getTimeoutTimer, and the flag turns true only when
     * onFinish runs.
     */
    private var timeoutTimer = object : CountDownTimer(60000, 1000) {
        override fun onTick(millisUntilFinished: Long) {
            timeoutMutableStateFlow.value = false
        }

        override fun onFinish() {
            AppLog.logDebug("BluetoothScanViewModel: Timeout")
            timeoutMutableStateFlow.value = true
        }
    }
    /** Whether the Bluetooth permissions are granted; the screen sets it and reads it back. */
    val bluetoothPermissionGrantedFlow = MutableStateFlow(false)
    private val foundRecordMutableStateFlow = MutableStateFlow(false)
    private val foundRecordStateFlow = foundRecordMutableStateFlow.asStateFlow()
    private var isScanning: Boolean = false
    /**
     * Holds every RTU seen since the last start or disable, and is replaced rather than cleared on
     * reset.
     */
    private var scannedRtuSet = mutableSetOf<RtuResultModel>()
    private var matchedDomainItems = listOf<DomainItemListItem>()
    private val preferences = PreferenceManager.getDefaultSharedPreferences(application)
    /**
     * Both filter preferences are read once at construction, so a later change to them has no
     * effect on this instance.
     */
    private val filterByServiceId = preferences.getBoolean("filter_uuid", true)
    private val filterByDistance = preferences.getBoolean("filter_nearby", false)
    private val devices =
        BluetoothDeviceScanner(
            filterByServiceId,
            filterByDistance
        )

    /**
     * Each new RTU triggers a lookup over all serial numbers seen so far, not just the new one.
     * For example, after "A" then "B", buildListItems gets ["A", "B"]. A repeated device returns
     * before any lookup.
     */
    private fun addScannedRtu(modelName: String, serialNumber: String) {
        val result = RtuResultModel(modelName, serialNumber, "")

        if (scannedRtuSet.contains(result)) return

        val serialNumbers = mutableListOf<String>()

        scannedRtuSet.add(result)

        scannedRtuSet.forEach {
            serialNumbers.add(it.getSerialNumber())
        }

        matchedDomainItems = DomainItemListBuilder
            .buildListItems(serialNumbers, domainItemTypeData.id) ?: listOf()

        // An empty result leaves the flag as it was; nothing here sets it back to false.
        if (matchedDomainItems.isNullOrEmpty()) return

        foundRecordMutableStateFlow.value = true
    }

    /**
     * Reads the current classification from the State singleton once, at construction.
     */
    private val domainItemTypeData = FormDefinitionStore.findWorkOrderTypeByClassification(
        State.getInstance().currentClassificationId.toLong()
    )

    fun startScan() {
        if (isScanning || !bluetoothEnabledStateFlow.value || !locationEnabledStateFlow.value) {
            return
        }

        // A fresh set makes every scan start matching from nothing.
        scannedRtuSet =mutableSetOf<RtuResultModel>()
        // A 500 ms report delay makes the scanner deliver results through onBatchScanResults
        // rather than one at a time.
        val settings = ScanSettings.Builder().setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY)
            .setReportDelay(500)
            .setUseHardwareBatchingIfSupported(false).build()

        val scanner = BluetoothLeScannerCompat.getScanner()

        // With null filters every advertising device is reported, so all filtering happens in the
        // callback.
        scanner.startScan(null, settings, scanCallback)
        AppLog.logInfo("BluetoothScanViewModel: startScan()")
        isScanning = true
    }

    /**
     * Cancels the timer and stops the scan before unregistering the receivers. Android throws if a
     * receiver was never registered, so that error is caught.
     */
    override fun onCleared() {
        super.onCleared()
        timeoutTimer.cancel()
        onDisabled()
        try {
            getApplication<Application>().unregisterReceiver(bluetoothStateReceiver)
            getApplication<Application>().unregisterReceiver(locationStateReceiver)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Clears the set even when no scan is running. stopScan is skipped when not scanning or when
     * Bluetooth is off.
     */
    override fun onDisabled() {
        scannedRtuSet = mutableSetOf<RtuResultModel>()
        if (!isScanning || !bluetoothEnabledStateFlow.value) {
            return
        }

        val bluetoothScanner = BluetoothLeScannerCompat.getScanner()
        bluetoothScanner.stopScan(scanCallback)
        AppLog.logInfo("BluetoothScanViewModel: stopScan()")
        isScanning = false
    }


    fun getDeviceFilter() = devices
    fun getTimeoutStateFlowPublic() = timeoutStateFlow
    fun getTimeoutTimer() = timeoutTimer

    fun getMutableStateFlow() = timeoutMutableStateFlow

    fun getFeatureId() = featureId

    fun setFeatureId(value: Long?) {
        featureId = value
    }

    fun setIsAddWorkflow(value: Boolean) {
        isAddWorkflow = value
    }

    fun getIsAddWorkflow() = isAddWorkflow

    fun setIsDomainItemSearch(value: Boolean) {
        isDomainItemSearch = value
    }

    fun getIsDomainItemSearch() = isDomainItemSearch

    fun setIsLiveReadingsMode(value: Boolean) {
        isLiveReadingsMode = value
    }

    fun getIsLiveReadingsMode() = isLiveReadingsMode

    fun getDomainItemTypeData() = domainItemTypeData

    fun getFoundRecordMutableStateFlow() = foundRecordMutableStateFlow
    fun getFoundRecordStateFlow() = foundRecordStateFlow

    fun getScannedRtuSet() = scannedRtuSet

    fun getMatchedDomainItems() = matchedDomainItems

    companion object

    private val scanCallback = object : ScanCallback() {
        override fun onScanFailed(errorCode: Int) {
            AppLog.logInfo("BluetoothScanViewModel: onScanFailed()")
            // Resetting the flag lets a later startScan call start again.
            isScanning = false
        }

        // Left empty because the report delay routes all results to onBatchScanResults.
        override fun onScanResult(callbackType: Int, result: ScanResult) {

        }

        @SuppressLint("MissingPermission")
        override fun onBatchScanResults(results: MutableList<ScanResult>) {
            // Domain item search path: the RTU identity comes from the advertised name.
            if (isDomainItemSearch) {
                results.forEach { result ->
                    val device = result.device
                    // Names take the form model:serial, for example "RU-32imA:12345" gives model
                    // "RU-32imA" and serial "12345". Names without a colon are skipped.
                    if (device.name?.contains(":") != true) {
                        return@forEach
                    }

                    val rtuInfo = device.name.split(":")

                    if (rtuInfo.size < 2) {
                        return@forEach
                    }

                    var modelName = rtuInfo[0].trim()
                    val serialNumber = rtuInfo[1].trim()

                    // Map the alternate advertised model name to the canonical one
                    if (modelName.equals(
                            "RU-32miA",
                            ignoreCase = true
                        )
                    ) {
                        modelName = "RU-32imA"
                    }

                    addScannedRtu(modelName, serialNumber)

                    // matchedDomainItems covers every RTU scanned so far. Once any of them
                    // matches, later devices in the batch also reach devices.addResult.
                    if (matchedDomainItems.isEmpty()) {
                        return@forEach
                    }

                    // The flag is set only when the device is added and the filters then pass.
                    if (devices.addResult(result, isAddWorkflow, domainItemTypeData.id)) {
                        if (devices.applyFilters()) {
                            foundRecordMutableStateFlow.value = true
                        }
                    }
                }
            } else {
                val context = getApplication<Application>()
                // If location is marked as required but is switched off, the requirement is
                // cleared so the scan can go on.
                if (Utils.isLocationRequired(context) && !Utils.isLocationEnabled(context)) {
                    Utils.markLocationNotRequired(context)
                }

                var found = false
                results.forEach {
                    // addResult is the left operand, so it still runs for every result after found
                    // becomes true.
                    if (devices.addResult(it, isAddWorkflow, domainItemTypeData.id) || found) {
                        found = true
                    }
                }

                // applyFilters runs only when at least one result in the batch was added.
                if (found && devices.applyFilters()) {
                    foundRecordMutableStateFlow.value = true
                }
            }
        }
    }
}
