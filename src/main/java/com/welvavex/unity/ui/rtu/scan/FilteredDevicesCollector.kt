package com.welvavex.unity.ui.rtu.scan

import androidx.compose.runtime.ProduceStateScope
import com.welvavex.telog.adapter.DiscoveredBluetoothDevice
import kotlinx.coroutines.flow.FlowCollector

internal class FilteredDevicesCollector(
    private val produceStateScope: ProduceStateScope<List<DiscoveredBluetoothDevice>>
) : FlowCollector<List<DiscoveredBluetoothDevice>> {

    /**
     * Publishes each emitted filtered device list to the produced state, replacing the previous
     * list.
     */
    override suspend fun emit(value: List<DiscoveredBluetoothDevice>) {
        produceStateScope.value = value
    }
}
