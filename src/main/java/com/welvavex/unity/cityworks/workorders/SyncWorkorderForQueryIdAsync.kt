package com.welvavex.unity.cityworks.workorders

import com.welvavex.common.util.AppLog
import com.welvavex.unity.cityworks.common.AllActivitySync
import kotlin.jvm.internal.Ref

/**
 * Syncs the workorders for the given query id and stores the returned value in [result].
 */
suspend fun syncWorkorderForQueryIdAsync(queryId: Int, result: Ref.IntRef) {
    // The id stays set only while this query syncs and is cleared below even when the sync throws.
    AllActivitySync.lastSyncedId = queryId
    try {
        result.element = WorkOrderSync.syncWorkorderForQueryIdBlocking(queryId)
    } catch (e: Exception) {
        // On failure result.element keeps its previous value.
        AppLog.logFatal("Unable to download templates for queryId $queryId ${e.message}")
    }
    AllActivitySync.lastSyncedId = null
}
