package com.welvavex.unity.ui.rtu.tamper.bluetooth

import androidx.compose.runtime.ProduceStateScope
import kotlinx.coroutines.flow.FlowCollector

/**
 * Writes every value, null included, straight into the produced state.
 */
class CallStatusMessageCollector(private val scope: ProduceStateScope<String?>) : FlowCollector<String?> {
    override suspend fun emit(value: String?) {
        scope.value = value
    }
}
