package com.welvavex.unity.ui.alarms

import androidx.compose.runtime.ProduceStateScope
import kotlinx.coroutines.flow.FlowCollector

/**
 * Mirrors each emitted error flag into the produced state unchanged.
 */
internal class ErrorStateCollector(
    private val scope: ProduceStateScope<Boolean>,
) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        scope.value = value
    }
}
