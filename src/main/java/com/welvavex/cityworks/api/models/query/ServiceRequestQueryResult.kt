/*
 * Decodes one service request query row from JSON keys RequestId and Status, each null when
 * missing.
 */
package com.welvavex.cityworks.api.models.query

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ServiceRequestQueryResult(
    @SerialName("RequestId")
    val requestId: Long? = null,
    @SerialName("Status")
    val status: String? = null
) {
    companion object {
        /**
         * Keys mirror the SerialName values above.
         */
        val responseFields: String = """{
    "RequestId":true,
    "Status":true
}"""
    }
}
