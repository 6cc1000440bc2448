/*
 * Serializable holder for an optional WorkOrderSid, which is null when the key is absent.
 */
package com.welvavex.cityworks.api.models.query

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * @suppress
 */
@Serializable
data class WorkOrderUserQueryResult(
    @SerialName("WorkOrderSid")
    val workOrderSid: Long? = null
) {
    companion object {
        /**
         * JSON text that marks WorkOrderSid as true, using the same key as the SerialName above.
         */
        val responseFields: String = "{\n" +
                "    \"WorkOrderSid\":true\n" +
                "}"
    }
}
