/*
 * Holds one work order task decoded from or encoded to JSON by kotlinx.serialization, mapping
 * snake_case keys to properties.
 */
package com.welvavex.cityworks.api.json

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property defaults to null, so an object missing any key still decodes. Start and finish
 * dates stay raw strings, unparsed.
 */
@Serializable
data class WorkOrderTaskJson(
    @SerialName("task_description") val taskDescription: String? = null,
    @SerialName("task_assigned_to") val taskAssignedTo: Int? = null,
    @SerialName("task_assigned_to_name") val taskAssignedToName: String? = null,
    @SerialName("task_actual_start_date") val taskActualStartDate: String? = null,
    @SerialName("task_actual_finish_date") val taskActualFinishDate: String? = null,
    @SerialName("task_response") val taskResponse: String? = null,
    @SerialName("task_comments") val taskComments: String? = null,
    @SerialName("task_status") val taskStatus: String? = null,
    @SerialName("wo_task_id") val woTaskId: Int? = null,
    @SerialName("task_sid") val taskSid: Int? = null,
)
