package com.welvavex.unity.ui.rtu.tamper.bluetooth

import androidx.compose.runtime.ProduceStateScope
import kotlinx.coroutines.flow.FlowCollector
import modem.DeviceEvent

/**
 * Each event replaces the previous one; only the latest is kept.
 */
class ModemStatusStateCollector(private val scope: ProduceStateScope<DeviceEvent>) : FlowCollector<DeviceEvent> {
    override suspend fun emit(value: DeviceEvent) {
            scope.value = value
    }
}
