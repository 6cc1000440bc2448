package com.welvavex.unity.ui.rtu.templates

import androidx.compose.runtime.ProduceStateScope
import com.welvavex.common.util.AppLog
import kotlinx.coroutines.flow.FlowCollector

/**
 * Forwards each screen from the flow into produced Compose state, logging its name for tracing.
 */
internal class CurrentScreenCollector(private val scope: ProduceStateScope<RtuTemplateViewModel.RtuTemplateScreen>) : FlowCollector<RtuTemplateViewModel.RtuTemplateScreen> {
    override suspend fun emit(value: RtuTemplateViewModel.RtuTemplateScreen) {
        AppLog.logDebug( "RtuTemplateActivity - Current Screen: ${value.name}" )
        scope.value = value
    }
}
