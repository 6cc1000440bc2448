package com.welvavex.unity.ui.rtu.templates

import androidx.compose.runtime.ProduceStateScope
import com.welvavex.common.util.AppLog
import com.welvavex.unity.json.work.telog.TelogRecorder
import kotlinx.coroutines.flow.FlowCollector

/**
 * Logs the whole recorder via its string form, then publishes it as selected template state.
 */
internal class SelectedTemplateCollector(private val scope: ProduceStateScope<TelogRecorder>) : FlowCollector<TelogRecorder> {
    override suspend fun emit(value: TelogRecorder) {
        AppLog.logDebug( "RtuTemplateActivity - Selected Template: $value" )
        scope.value = value
    }
}
