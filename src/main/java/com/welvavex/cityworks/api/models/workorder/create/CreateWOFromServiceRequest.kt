/*
 * Serializable payload of entity type, request id and template id, extending PostWorkOrderBase.
 */
package com.welvavex.cityworks.api.models.workorder.create

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * No property has a default, so decoding requires all three JSON keys.
 */
@Serializable
data class CreateWOFromServiceRequest(
    @SerialName("EntityType") var entityType: String,
    @SerialName("RequestId") var requestId: Int,
    @SerialName("WOTemplateId") var woTemplateId: String
) : PostWorkOrderBase()
