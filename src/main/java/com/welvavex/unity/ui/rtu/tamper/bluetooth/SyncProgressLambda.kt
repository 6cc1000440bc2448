package com.welvavex.unity.ui.rtu.tamper.bluetooth

import androidx.compose.runtime.ProduceStateScope
import com.welvavex.unity.ui.sync.SyncProgress
import com.welvavex.unity.ws.SyncBroadcastReceiver2

/**
 * Collects the flow held on SyncBroadcastReceiver2 itself, so no activity is needed.
 */
internal suspend fun ProduceStateScope<SyncProgress>.syncProgressLambda() {
    SyncBroadcastReceiver2.syncProgressFlow.collect(SyncProgressCollector(this@syncProgressLambda))
}
