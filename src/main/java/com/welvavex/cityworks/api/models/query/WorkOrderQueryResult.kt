/*
 * Decodes one work order query row from JSON keys WorkOrderSid and Status, each null when missing.
 */
package com.welvavex.cityworks.api.models.query

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class WorkOrderQueryResult (
    @SerialName("WorkOrderSid")
    val workOrderSid: Long? = null,
    @SerialName("Status")
    val status: String? = null,
){
    companion object {
        /**
         * Lists the same keys as the SerialName annotations.
         */
        val responseFields: String = """{   
    "WorkOrderSid":true,
    "Status":true
}"""
    }
}
