package com.welvavex.unity.ui.rtu.scan

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.internal.composableLambdaInstance
import com.welvavex.telog.adapter.DiscoveredBluetoothDevice

internal class BluetoothDeviceListContent(
    private val devices: List<DiscoveredBluetoothDevice>,
    private val activity: BluetoothScanActivity,
) : Function1<LazyListScope, Unit> {
    /**
     * Rows get no keys, so they are identified by position only. Key -632812321 matches the trace
     * id in BluetoothDeviceListItemsDefault4.
     */
    override fun invoke(scope: LazyListScope) {
        val contentType = BluetoothDeviceListItemsDefault1
        scope.items(
            devices.size,
            null,
            BluetoothDeviceListItemsDefault3(
                contentType,
                devices,
            ),
            composableLambdaInstance(-632812321,
                true,
                BluetoothDeviceListItemsDefault4(
                    devices,
                    activity,
                )),
        )
    }
}
