/*
 * Wraps four Cityworks AMS task endpoints. Three read calls send a JSON object of ID arrays and
 * decode a typed list, while the update call serializes a task object and reports only success or
 * failure. Every call runs the same steps in order: build the body, get a token for the service's
 * base URL, build a form request, execute it, then turn a failure into an Answer with its error
 * code and message. The shared service field must be assigned before any call.
 */
package com.welvavex.cityworks.api.services.ams

import com.welvavex.cityworks.api.Answer
import com.welvavex.cityworks.api.CityworksAPIService
import com.welvavex.cityworks.api.CityworksTokenManager
import com.welvavex.cityworks.api.models.PostWorkorderTask
import com.welvavex.cityworks.api.models.WOTask
import com.welvavex.cityworks.api.models.WorkOrderTaskCodes
import com.welvavex.cityworks.api.models.WorkOrderTaskTemplate
import com.welvavex.cityworks.api.support.WOTaskResponse
import com.welvavex.cityworks.api.support.WorkorderTaskCodesResponse
import com.welvavex.cityworks.api.support.WorkorderTaskTemplateResponse
import com.welvavex.cityworks.api.toJsonArray

object Tasks {

    /**
     * All four methods share this field, and reading it before assignment throws
     * UninitializedPropertyAccessException.
     */
    lateinit var service: CityworksAPIService



    /**
     * GetWorkOrderTasks
     * @param workOrderIds List<String> : List of work order IDs
     * @return List<WOTask> : List of tasks
     */
    suspend fun byWorkOrder(workOrderIds: List<String>): Answer<List<WOTask>> {
        // The IDs are spliced into a raw JSON string by string templating rather than encoded by a
        // serializer.
        val body = """
            {
                "WorkOrderIds": ${workOrderIds.toJsonArray()}
            }
        """.trimIndent()
        val token = CityworksTokenManager.getToken(service.baseUrl)
        val request = service.buildFormRequest("services/Ams/Tasks/ByWorkOrder", body, token)
        val answer = service.executeParsedRequest(request, WOTaskResponse.serializer())
        // A failed request passes its error code and message through unchanged.
        if (answer.isFailure)
            return Answer(answer.errorCode, answer.message)
        // The elvis return tells a missing payload (error code 1, "Null Value Error") apart from
        // an empty list, which still counts as success.
        return Answer(answer.value?.value ?: return Answer(1, "Null Value Error"))
    }

    /**
     * GetWorkOrderTaskCodes
     * @param taskSids List<Int> : List of task SIDs
     * @return List<WorkOrderTaskCodes> : List of task codes
     */
    suspend fun codes(taskSids: List<Int>): Answer<List<WorkOrderTaskCodes>> {
        // Same shape as byWorkOrder, but the IDs are integers sent under the key TaskSids.
        val body = """
            {
                "TaskSids": ${taskSids.toJsonArray()}
            }
        """.trimIndent()
        val token = CityworksTokenManager.getToken(service.baseUrl)
        val request = service.buildFormRequest("services/Ams/Tasks/TaskCodes", body, token)
        // Decodes into a response wrapper whose value field holds the list of task codes.
        val answer = service.executeParsedRequest(request, WorkorderTaskCodesResponse.serializer())
        if (answer.isFailure)
            return Answer(answer.errorCode, answer.message)
        return Answer(answer.value?.value ?: return Answer(1, "Null Value Error"))
    }

    /**
     * GetWorkOrderTaskTemplates
     * @param taskSids List<Int> : List of task SIDs
     * @return List<WorkOrderTaskTemplate> : List of task templates
     */
    suspend fun templates(taskSids: List<Int>): Answer<List<WorkOrderTaskTemplate>> {
        val body = """
            {
                "TaskSids": ${taskSids.toJsonArray()}
            }
        """.trimIndent()
        val token = CityworksTokenManager.getToken(service.baseUrl)
        val request = service.buildFormRequest("services/Ams/Tasks/Templates", body, token)
        val answer = service.executeParsedRequest(request, WorkorderTaskTemplateResponse.serializer())
        if (answer.isFailure)
            return Answer(answer.errorCode, answer.message)
        // The same null check as the other read calls applies, so a decoded response without a
        // value gives code 1.
        return Answer(answer.value?.value ?: return Answer(1, "Null Value Error"))
    }

    /**
     * Update a work order task
     * @param postWorkorderTask PostWorkorderTask : The task to be updated
     * @return String : Completion status
     */
    suspend fun update(postWorkorderTask: PostWorkorderTask): Answer<String> {
        // Serializes with the service's jsonWithoutNull instance rather than a default Json
        // configuration.
        val json = service.jsonWithoutNull
        val body = json.encodeToString(PostWorkorderTask.serializer(), postWorkorderTask).toString()
        val token = CityworksTokenManager.getToken(service.baseUrl)
        val request = service.buildFormRequest("services/Ams/Tasks/Update", body, token)
        // The response body is read as plain text and never parsed, so only the failure flag
        // matters here.
        val answer = service.executeStringRequest(request)
        if (answer.isFailure)
            return Answer(answer.errorCode, answer.message)
        // "DONE" is returned for every non-failed request, whatever text the server sent back.
        return Answer("DONE")
    }
}
