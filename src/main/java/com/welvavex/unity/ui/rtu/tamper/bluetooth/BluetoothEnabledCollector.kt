package com.welvavex.unity.ui.rtu.tamper.bluetooth

import androidx.compose.runtime.ProduceStateScope
import kotlinx.coroutines.flow.FlowCollector

internal class BluetoothEnabledCollector(private val produceStateScope: ProduceStateScope<Boolean>) :
    FlowCollector<Boolean> {
    private suspend fun setEnabledValue(value: Boolean) {
        produceStateScope.value = value
    }

    /**
     * Writes each emitted flag into the produced state. Repeating an equal value causes no
     * recomposition.
     */
    override suspend fun emit(value: Boolean) = setEnabledValue(value)
}
