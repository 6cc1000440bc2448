/*
 * Wraps one sync request as a suspendable callable; invoking it passes the stored task params,
 * user id and optional application id to SyncServiceKt.runSyncTasks and returns that result.
 */
package com.welvavex.unity.ws

import com.welvavex.util.android.task.SimpleTaskResult
import com.welvavex.util.android.task.SyncTaskParams

class SyncTaskLambda(private var syncService: SyncServiceKt,
                     private var syncTaskParams: MutableList<SyncTaskParams>,
                     private var userId: Long,
                     private var applicationId: Long?) {

    suspend operator fun invoke(): SimpleTaskResult {
        return syncService.runSyncTasks(syncTaskParams, userId, applicationId)
    }

}
