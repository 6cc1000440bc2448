package com.welvavex.unity.ui.rtu.scan

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import com.welvavex.telog.adapter.DiscoveredBluetoothDevice
import kotlin.jvm.functions.Function3
import kotlin.jvm.internal.Lambda

internal class BluetoothScanScreenContentLambda6(
    private val filteredDevices: List<DiscoveredBluetoothDevice>,
    private val activity: BluetoothScanActivity,
    private val isTimeout: Boolean,
    private val isBluetoothEnabled: Boolean,
    private val isLocationEnabled: Boolean,
    private val dirty: Int
) : Lambda<Unit>(3), Function3<PaddingValues, Composer, Int, Unit> {

    /**
     * Fills the scaffold body: the scan status screen when there are no devices or a search is
     * active, otherwise the add-workflow device list or the domain item list.
     */
    override fun invoke(paddingValues: PaddingValues, composition: Composer, i: Int) {
        // Returns early only when the flags report no changed inputs and the composer allows
        // skipping.
        if ((i and 81) == 16 && composition.skipping) {
            composition.skipToGroupEnd()
            return
        }
        if (isTraceInProgress()) {
            traceEventStart(-898049303, i, -1, "com.welvavex.unity.ui.rtu.scan.BluetoothScanActivity.BluetoothScanScreenContent.<anonymous> (BluetoothScanActivity.kt:253)")
        }
        // Any non-empty search text shows the scan screen even when devices exist.
        if (filteredDevices.isEmpty() || activity.viewModel.deviceFilter.searchText.length > 0) {
            composition.startReplaceableGroup(751902386)
            // Timeout only counts while no RTU has been scanned.
            val z = isTimeout && activity.viewModel.scannedRtuSet.isEmpty()
            val z2 = isBluetoothEnabled
            val z3 = isLocationEnabled
            val searchText = activity.viewModel.deviceFilter.searchText
            val scanRetryAction = ScanRetryAction(activity)
            val i2 = dirty
            // Shifts the caller's flags three places into the callee's slots and sets 8; e.g.
            // dirty 14 gives 112 or 8 = 120.
            activity.showScanScreen(z2, z3, z, searchText, scanRetryAction, composition, ((i2 shl 3) and 112) or 8 or ((i2 shl 3) and 896), 0)
            composition.endReplaceableGroup()
        } else {
            // Each branch opens its own group key, so switching branches does not reuse the
            // other's slots.
            composition.startReplaceableGroup(751902099)
            if (activity.viewModel.isAddWorkflow) {
                composition.startReplaceableGroup(751902146)
                activity.renderDeviceList(activity.viewModel.deviceFilter.filteredDevices.value, composition, 72)
                composition.endReplaceableGroup()
            } else {
                composition.startReplaceableGroup(751902262)
                activity.renderDomainItemList(activity.viewModel.matchedDomainItems, composition, 72)
                composition.endReplaceableGroup()
            }
            composition.endReplaceableGroup()
        }
        if (isTraceInProgress()) {
            traceEventEnd()
        }
    }
}
