package com.welvavex.unity.ui.rtu.tamper.manual

import androidx.compose.runtime.ProduceStateScope
import com.welvavex.unity.ui.sync.SyncProgress
import com.welvavex.unity.ws.SyncBroadcastReceiver2

private suspend fun ProduceStateScope<SyncProgress>.collectSyncProgress() {
    // Each emitted progress replaces the produced state, so only the latest value remains.
    SyncBroadcastReceiver2.progressFlow.collect {
        value = it
    }
}
