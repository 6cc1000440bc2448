package com.welvavex.unity.cityworks.workorders

import com.welvavex.cityworks.api.CityworksApi
import com.welvavex.cityworks.api.json.WorkOrderTaskJson
import com.welvavex.cityworks.api.models.PostWorkorderTask
import com.welvavex.common.util.AppLog
import com.welvavex.unity.data.FormDefinitionStore
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.Json

/**
 * Pushes workorder tasks to Cityworks.
 */
object WorkOrderTasks {

    /**
     * Posts each workorder task of the json list to Cityworks and logs the outcome.
     * @param workOrderTaskJsonString The json string for the workorder tasks.
     */
     suspend fun  workOrderTaskPush (
        cityworksAPI: CityworksApi,
        workOrderTaskJsonString: String?)  {
        // Null or empty input posts nothing.
        if (!workOrderTaskJsonString.isNullOrEmpty()) {
            // The whole list is decoded before any post, so malformed json throws out of this
            // method and no task is sent.
            Json.decodeFromString<List<WorkOrderTaskJson>>(workOrderTaskJsonString.toString()).forEach { wot->
                // convert from task_response to task_response description
                val domainValues = FormDefinitionStore.domainValuesByName["cw_wot_task_response_${wot.taskSid}"].values
                // A response id with no matching domain value is sent as an empty description.
                val descriptionTr = domainValues.find { it.id == wot.taskResponse }?.description ?: ""

                // create the task
                val task = PostWorkorderTask(
                    actualFinishDate = wot.taskActualFinishDate,
                    actualStartDate = wot.taskActualStartDate,
                    assignedTo = wot.taskAssignedTo,
                    comments = wot.taskComments,
                    status = wot.taskStatus,
                    taskCode = descriptionTr,
                    woTaskId = wot.woTaskId ?: 0
                )

                // post to cw
                val result = cityworksAPI.postWorkorderTask(task)

                // A success with a null or empty value counts as a failure. Neither outcome stops
                // the loop or retries the task.
                if (result.isSuccess && !result.value.isNullOrEmpty()){
                    AppLog.logInfo("Successfully synced workorder task ${wot.woTaskId}")
                }
                else {
                    AppLog.logInfo("Failed to update workorder task ${wot.woTaskId}")
                }
            }
        }
    }
}
