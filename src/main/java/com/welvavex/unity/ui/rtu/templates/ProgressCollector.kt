package com.welvavex.unity.ui.rtu.templates

import androidx.compose.runtime.ProduceStateScope
import com.welvavex.unity.ui.ProgressDialogData
import kotlinx.coroutines.flow.FlowCollector

/**
 * Copies every emitted progress value into produced state without filtering or logging.
 */
internal class ProgressCollector(private val scope: ProduceStateScope<ProgressDialogData>) : FlowCollector<ProgressDialogData> {
    override suspend fun emit(value: ProgressDialogData) {
        scope.value = value
    }
}
