package com.welvavex.telog

import android.os.ParcelUuid
import com.welvavex.common.util.AppLog
import com.welvavex.telog.adapter.DiscoveredBluetoothDevice
import com.welvavex.unity.db.work.DomainItemListBuilder
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import no.nordicsemi.android.support.v18.scanner.ScanResult

/**
 * Collects Bluetooth scan results of devices named "model: serial" and filters them for display.
 *
 * When a filter is on: filterUuidRequired keeps only devices advertising
 * [TelogBLEManager.serviceUuid], and filterNearbyOnly keeps only devices with RSSI >= -50 dBm.
 */
class BluetoothDeviceScanner(private var filterUuidRequired: Boolean, private var filterNearbyOnly: Boolean) {

    /**
     * The discovered device whose serial number matches [scanSerialNumber], if found.
     */
    fun getDevice(): DiscoveredBluetoothDevice? {
        // Null until a result arrives whose serial equals scanSerialNumber; once set, it is never
        // replaced or cleared here.
        return foundDeviceWithSerialNumber
    }
    private var foundDeviceWithSerialNumber: DiscoveredBluetoothDevice? = null

    /** Backing state for [filteredDevicesSharedFlow]. */
    private val filteredDevicesMutableStateFlow = MutableStateFlow<List<DiscoveredBluetoothDevice>>(emptyList())

    /** The filtered discovered devices derived from the full discovered list. Recomputed on every filter change. */
    val filteredDevicesSharedFlow: StateFlow<List<DiscoveredBluetoothDevice>> = filteredDevicesMutableStateFlow.asStateFlow()

    /** The full discovered (model: serial) devices. */
    private val devices = ArrayList<DiscoveredBluetoothDevice>()

    /**
     * The physical device serial number that we're trying to scan.
     * If set, devices with other serial numbers are not added to the discovered list.
     */
    fun getScanSerialNumber(): String {
        return scanSerialNumber
    }

    fun setScanSerialNumber(value: String) {
        scanSerialNumber = value
    }

    /**
     * Empty means there is no target serial, so every device with a valid name is added.
     */
    private var scanSerialNumber = ""

    /**
     * Index in [devices] of the device matching the scan result, or -1 if not found.
     */
    private fun indexOfDevice(result: ScanResult): Int =
        devices.indexOfFirst { it.isSameDevice(result) }

    /** True if the nearby filter is off or the signal is strong enough to be nearby. */
    private fun matchesProximity(rssi: Int): Boolean = !filterNearbyOnly || rssi >= NEARBY_RSSI_THRESHOLD

    /** True if the Telog service-UUID filter is off or the device advertises the Telog service UUID. */
    private fun matchesUuidFilter(result: ScanResult): Boolean =
        !filterUuidRequired || (result.scanRecord?.serviceUuids?.contains(TELOG_SERVICE_UUID) == true)

    /** Whether the device passes both user-chosen filters. */
    private fun devicePassesFilters(discoveredDevice: DiscoveredBluetoothDevice): Boolean =
        matchesUuidFilter(discoveredDevice.lastScanResult) && matchesProximity(discoveredDevice.getHighestRssi())

    /**
     * Recomputes [filteredDevicesSharedFlow] from all [devices] (post-registered-check) according to the current user filter selections.
     * @return true if there is at least one filtered device; false otherwise.
     */
    @Synchronized
    fun applyFilters(): Boolean {
        // Synchronized with addResult so the device list does not change while it is being
        // filtered.
        filteredDevicesMutableStateFlow.value = devices.filter { devicePassesFilters(it) }
        return filteredDevicesMutableStateFlow.value.isNotEmpty()
    }

    /**
     * Adds a BLE scan result to the discovered list if its name has the form "model: serial".
     * On the Add Workflow, devices that are already registered are skipped.
     * @return true if the device is already displayed or passes the current filters; false otherwise.
     */
    @Synchronized
    fun addResult(result: ScanResult, isAddWorkflow: Boolean, rtuDomainItemTypeId: Long): Boolean {
        // If the device is already in the list, reuse it.
        val existing = indexOfDevice(result).takeIf { it != -1 }?.let { devices[it] }

        // A known device skips name parsing, the registration check and the serial filter; only
        // its scan data is refreshed below.
        val addedDevice = existing ?: run {
            // Validate the device name (should be in the form of "Model: Serial Number").
            val deviceName = result.device.name ?: return false
            if (!deviceName.contains(":")) return false
            // Only the first two colon-separated parts are used; "RU-32: 1234: x" gives model
            // "RU-32" and serial "1234".
            val splitDeviceName = deviceName.split(":")
            if (splitDeviceName.size < 2) return false
            val modelName = splitDeviceName[0].trim()
            val serialNumber = splitDeviceName[1].trim()

            // Save the model name "RU-32miA" as "RU-32imA" to avoid duplicate RTU models.
            val fixedModelName = if (modelName.equals("RU-32miA", ignoreCase = true)) "RU-32imA" else modelName

            // If we're on the Add Workflow and the device is already registered, don't add it.
            if (isAddWorkflow && DomainItemListBuilder.hasDomainItem(serialNumber, rtuDomainItemTypeId)) {
                AppLog.logInfo("BluetoothScanDevices: Already registered: $fixedModelName serial number: $serialNumber")
                return false
            }

            // The device is returned even when rejected below, so the update and filter check
            // still run on it, but it never enters devices.
            val discoveredDevice = DiscoveredBluetoothDevice(result, fixedModelName, serialNumber)

            // If we're looking for a specific serial number and this one isn't it, don't add it.
            if (scanSerialNumber.isNotBlank() && scanSerialNumber.lowercase().trim() != serialNumber) {
                AppLog.logInfo("BluetoothScanDevices: Rejecting device $fixedModelName serial number: $serialNumber")
            } else {
                AppLog.logInfo("BluetoothScanDevices: Adding device $fixedModelName serial number: $serialNumber")
                devices.add(discoveredDevice) // Add to the discovered (unfiltered) list.
            }
            discoveredDevice
        }

        // If we're looking for a specific serial number, mark that device as found.
        if (foundDeviceWithSerialNumber == null) {
            // This runs for every result, including ones that were not added, until a match is
            // stored.
            val foundDevice = devices.firstOrNull { it.serialNumber == scanSerialNumber }
            if (foundDevice != null) {
                AppLog.logInfo("BluetoothScanDevices: Found device with serial number =  $scanSerialNumber")
                foundDeviceWithSerialNumber = foundDevice
            }
        }

        // Refresh the device with the latest scan result.
        addedDevice.update(result)

        // True if the device is already displayed or passes the current filters.
        return if (filteredDevicesMutableStateFlow.value.isEmpty() || addedDevice !in filteredDevicesMutableStateFlow.value) {
            // A device already in the filtered list returns true without a recheck, so it stays
            // displayed until applyFilters runs again.
            matchesUuidFilter(result) && matchesProximity(addedDevice.getHighestRssi())
        } else { true }
    }

    /**
     * For example, -45 dBm counts as nearby and -60 dBm does not.
     */
    companion object {
        /**
         * A device with an RSSI of at least this many dB (RSSI is a negative number, where
         * higher/closer to zero is a stronger signal) is considered "nearby".
         */
        private const val NEARBY_RSSI_THRESHOLD = -50

        /** The Telog service UUID advertised by Telog devices. */
        private val TELOG_SERVICE_UUID: ParcelUuid = ParcelUuid(TelogBLEManager.serviceUuid)
    }
}
