package com.welvavex.unity.ui.rtu.tamper.bluetooth

import androidx.compose.runtime.ProduceStateScope
import kotlinx.coroutines.flow.FlowCollector

/**
 * Never writes null, so null can only be the producer's initial value.
 */
class LocationEnabledStateCollector(private val scope: ProduceStateScope<Boolean?>) :
    FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        scope.value = value
    }
}
