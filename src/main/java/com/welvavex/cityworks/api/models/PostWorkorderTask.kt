/*
 * Holds the fields of a work order task as a kotlinx serializable data class, mapping each Kotlin
 * property to a PascalCase JSON key through SerialName.
 */
package com.welvavex.cityworks.api.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only woTaskId has no default, so callers must supply it and decoding fails when it is missing.
 * Every other field is nullable and defaults to null. The date fields are plain strings, so
 * nothing here checks their format.
 */
@Serializable
data class PostWorkorderTask(
    @SerialName("ActualFinishDate")
    var actualFinishDate: String? = null,
    @SerialName("ActualStartDate")
    var actualStartDate: String? = null,
    @SerialName("AssignedTo")
    var assignedTo: Int? = null,
    @SerialName("Comments")
    var comments: String? = null,
    @SerialName("Effort")
    var effort: Double? = null,
    @SerialName("EntityType")
    var entityType: String? = null,
    @SerialName("EntityUid")
    var entityUid: String? = null,
    @SerialName("PermitSid")
    var permitSid: Int? = null,
    @SerialName("ProceedOk")
    var proceedOk: Boolean? = null,
    @SerialName("ProjectedFinishDate")
    var projectedFinishDate: String? = null,
    @SerialName("ProjectedStartDate")
    var projectedStartDate: String? = null,
    @SerialName("Resequence")
    var resequence: Boolean? = null,
    @SerialName("Rework")
    var rework: Boolean? = null,
    @SerialName("SequenceId")
    var sequenceId: Int? = null,
    @SerialName("Shop")
    var shop: String? = null,
    @SerialName("Status")
    var status: String? = null,
    @SerialName("TaskCode")
    var taskCode: String? = null,
    @SerialName("WOTaskId")
    var woTaskId: Int
)
