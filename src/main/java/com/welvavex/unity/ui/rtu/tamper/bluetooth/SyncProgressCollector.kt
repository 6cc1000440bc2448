package com.welvavex.unity.ui.rtu.tamper.bluetooth

import androidx.compose.runtime.ProduceStateScope
import com.welvavex.unity.ui.sync.SyncProgress
import kotlinx.coroutines.flow.FlowCollector

class SyncProgressCollector(private val produceStateScope: ProduceStateScope<SyncProgress>) :
    FlowCollector<SyncProgress> {
    /**
     * Each progress update overwrites the previous one; none are queued.
     */
    override suspend fun emit(value: SyncProgress) {
        produceStateScope.value = value
    }
}
