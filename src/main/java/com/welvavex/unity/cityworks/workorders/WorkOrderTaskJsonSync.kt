/*
 * Stores a work order's task list on a domain item as a JSON array under "cw_tasks_json". Each
 * task's code is translated to the id of the matching response domain value for that task.
 */
package com.welvavex.unity.cityworks.workorders

import com.welvavex.cityworks.api.json.WorkOrderTaskJson
import com.welvavex.cityworks.api.models.WOTask
import com.welvavex.unity.data.FormDefinitionStore
import com.welvavex.unity.db.work.DomainItem
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json

fun DomainItem.storeTaskJson(workOrderTaskList: List<WOTask>) {
    val tasks = workOrderTaskList.map { task ->
        val accomplishCode = FormDefinitionStore.domainValuesByName["cw_wot_task_response_" + task.taskSid]
                .values.firstOrNull { it.description == task.taskCode }?.id ?: ""
        WorkOrderTaskJson(taskDescription = task.description,
                taskAssignedTo = task.assignedTo,
                taskAssignedToName = task.assignedToName,
                taskActualStartDate = task.actStartDate,
                taskActualFinishDate = task.actFinishDate,
                taskResponse = accomplishCode.toString(),
                taskComments = task.comments,
                taskStatus = task.status,
                woTaskId = task.woTaskId,
                taskSid = task.taskSid)
    }
    // Replaces the whole stored value with the serialized list; an empty task list stores an empty
    // JSON array.
    putValue("cw_tasks_json", Json.encodeToString(ListSerializer(WorkOrderTaskJson.serializer()), tasks))
}
