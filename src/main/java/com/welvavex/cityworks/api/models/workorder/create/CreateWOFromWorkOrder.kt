/*
 * Holds four values that kotlinx.serialization writes under the JSON keys named in each
 * SerialName, as a subtype of PostWorkOrderBase.
 */
package com.welvavex.cityworks.api.models.workorder.create

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * All four constructor values are required with no defaults, and each is a var that can change
 * after construction.
 */
@Serializable
data class CreateWOFromWorkOrder(
    @SerialName("EntityType")
    var entityType: String,
    @SerialName("WorkOrderId")
    var workOrderId: String,
    @SerialName("WorkOrderSid")
    var workOrderSid: Long,
    @SerialName("WOTemplateId")
    var woTemplateId: String
) : PostWorkOrderBase()
