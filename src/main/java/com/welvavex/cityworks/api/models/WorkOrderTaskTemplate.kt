/*
 * Holds one task template as a serializable data class; each property maps to a PascalCase key in
 * the serialized form.
 */
package com.welvavex.cityworks.api.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property is nullable with a null default, so a missing key decodes to null; SerialName
 * keeps the wire key fixed if a property is renamed.
 */
@Serializable
data class WorkOrderTaskTemplate (
    @SerialName("AssignedTo")
    var assignedTo: Int? = null,
    @SerialName("AssignedToName")
    var assignedToName: String? = null,
    @SerialName("Cancel")
    var cancel:Boolean? = null,
    @SerialName("Comments")
    var comments: String? = null,
    @SerialName("Description")
    var description: String? = null,
    @SerialName("DomainId")
    var domainId: Int? = null,
    @SerialName("Duration")
    var duration: Int? = null,
    @SerialName("NotifyMM")
    var notifyMM: Boolean? = null,
    @SerialName("ResponseLabel")
    var responseLabel: String? = null,
    @SerialName("Shop")
    var shop: String? = null,
    @SerialName("TaskName")
    var taskName: String? = null,
    @SerialName("TaskSid")
    var taskSid: Int? = null,

    )
