/*
 * Decides whether a Telog full sync should follow this task, and always returns a successful
 * SyncTaskResult. doWork reads the SUB_TENANT_CAPABILITY_ENABLED global parameter. When that
 * parameter reads "true" in any letter case, the result is returned with no follow-on tasks added.
 * Otherwise each task of SyncService.SyncTaskSet.TELOG_FULL is wrapped in SyncTaskParams and set
 * as the result's follow-on tasks. The companion create only forwards to the constructor.
 */
package com.welvavex.unity.ws

import com.welvavex.common.util.AppLog
import com.welvavex.unity.data.FormDefinitionStore
import com.welvavex.unity.db.config.GlobalParameterData
import com.welvavex.util.android.task.BaseTask
import com.welvavex.util.android.task.SimpleTaskResult
import com.welvavex.util.android.task.SyncTaskParams
import com.welvavex.util.android.task.SyncTaskResult
import com.welvavex.util.android.task.TaskIdProvider
import com.welvavex.util.android.task.TaskResultStore
import com.welvavex.util.android.ws.WebServiceException
import java.util.Date
import java.util.Locale

class CheckAndSyncTelogTask(taskName: String, taskIdGenerator: TaskIdProvider, taskResultStore: TaskResultStore<SimpleTaskResult>, private val userId: Long) : BaseTask<SimpleTaskResult>(taskName, taskIdGenerator, taskResultStore) {
    override fun doWork(): SimpleTaskResult {
        AppLog.logInfo("CheckAndSyncTelogTask: userId $userId")

        val subTenantEnabledParam: GlobalParameterData? = FormDefinitionStore.getGlobalParameter(null, "SUB_TENANT_CAPABILITY_ENABLED")
        // The result is built as SUCCESS before the check, so both paths report success and only
        // the follow-on list differs.
        val result = SyncTaskResult(Date(), WebServiceException.ErrorStatus.SUCCESS)
        // With the sub-tenant capability enabled no Telog follow-on tasks are queued
        if (subTenantEnabledParam != null && subTenantEnabledParam.`val`.lowercase(Locale.ROOT) == "true") {
            return result
        }

        AppLog.logInfo("CheckAndSyncTelogTask: userId $userId")

        val newFollowOnTasks = mutableListOf<SyncTaskParams>()
        // The TELOG_FULL tasks go in first and any follow-on tasks the result already carried are
        // appended after them, so the Telog tasks come first in the list.
        newFollowOnTasks.addAll(SyncService.SyncTaskSet.TELOG_FULL.tasks.map { SyncTaskParams(it) })

        result.followOnTasks?.let {
            newFollowOnTasks.addAll(it)
        }

        result.followOnTasks = newFollowOnTasks

        return result
    }

    companion object {
        fun create(taskName: String, taskIdGenerator: TaskIdProvider, taskResultStore: TaskResultStore<SimpleTaskResult>, userId: Long): CheckAndSyncTelogTask {
            return CheckAndSyncTelogTask(taskName, taskIdGenerator, taskResultStore, userId)
        }
    }
}
