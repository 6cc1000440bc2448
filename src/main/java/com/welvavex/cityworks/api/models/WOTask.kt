/*
 * Holds one work-order task record exchanged as JSON through kotlinx.serialization, with each
 * Kotlin property bound by @SerialName to its PascalCase key. Every property is a nullable var
 * defaulting to null, so a payload may leave out any key, and callers can set or change fields
 * after construction.
 */
package com.welvavex.cityworks.api.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The generated serializer reads and writes keys exactly as spelled in the annotations, so
 * renaming a Kotlin property leaves the JSON unchanged, while editing a SerialName changes it.
 * WorkOrderSid is a Long while the other numeric ids are Int, so only it can hold values beyond
 * Int range.
 */
@Serializable
data class WOTask(
    @SerialName("ActFinishDate") var actFinishDate: String ?= null,
    @SerialName("ActStartDate") var actStartDate: String ?= null,
    @SerialName("AssignedTo") var assignedTo: Int ?= null,
    @SerialName("AssignedToName") var assignedToName: String ?= null,
    @SerialName("Comments") var comments: String ?= null,
    @SerialName("Description") var description: String ?= null,
    @SerialName("DomainId") var domainId: Int ?= null,
    @SerialName("Duration") var duration: Int ?= null,
    @SerialName("Effort") var effort: Double ?= null,
    @SerialName("EntityType") var entityType: String ?= null,
    @SerialName("EntityUid") var entityUid: String ?= null,
    @SerialName("IsRework") var isRework: Boolean ?= null,
    @SerialName("PermitNum") var permitNum: String ?= null,
    @SerialName("PermitSid") var permitSid: Int ?= null,
    @SerialName("ProceedOk") var proceedOk: Boolean ?= null,
    @SerialName("ProjFinishDate") var projFinishDate: String ?= null,
    @SerialName("ProjStartDate") var projStartDate: String ?= null,
    @SerialName("Shop") var shop: String ?= null,
    @SerialName("Status") var status: String ?= null,
    @SerialName("TaskCode") var taskCode: String ?= null,
    @SerialName("TaskName") var taskName: String ?= null,
    @SerialName("TaskSeqId") var taskSeqId: Int ?= null,
    @SerialName("TaskSid") var taskSid: Int ?= null,
    @SerialName("WorkOrderId") var workOrderId: String ?= null,
    @SerialName("WorkOrderSid") var workOrderSid: Long ?= null,
    @SerialName("WOTaskId") var woTaskId: Int ?= null
)
